package elnonia;

/**
 * classe de base des arbres binaires
 */
public  class ArbreBinaire{
	/**
	 * Méthode d'insertion d'un élément
	 */
	public void ajout(Comparable c) {
	}

	public boolean appartient(Comparable c) {
		return true;
	}

	public void suppression(Comparable c) {
	}
	/**
	 * Non-static inner class, so creating a Noeud requires an enclosing ArbreBinaire instance.
	 */
	public  class Noeud{

		Comparable element;

		Noeud droit;

		Noeud gauche;

		public Noeud(Comparable c, Noeud d, Noeud g) {
		}
	}

	Noeud racine;
   
}
