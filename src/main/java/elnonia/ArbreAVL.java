/*
 * Subclass of ArbreBinaire whose ajout and suppression do nothing and whose appartient returns
 * true for any argument.
 */
package elnonia;

public  class ArbreAVL extends ArbreBinaire{
	public void ajout(Comparable c) {
	}

	public boolean appartient(Comparable c) {
		return true;
	}

	public void suppression(Comparable c) {
	}
	class NoeudAVL extends Noeud{

		int equilibre;

		public NoeudAVL(Comparable c, Noeud d, Noeud g) {
			super(c, d, g);
		}
	}
}
