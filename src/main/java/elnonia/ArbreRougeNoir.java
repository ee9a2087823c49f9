/*
 * Subclass of ArbreBinaire with empty ajout and suppression and an appartient that always returns
 * true; its node type adds an AWT Color field.
 */
package elnonia;

import java.awt.Color;

public  class ArbreRougeNoir extends ArbreBinaire{
	public void ajout(Comparable c) {
	}

	public boolean appartient(Comparable c) {
		return true;
	}

	public void suppression(Comparable c) {
	}
	class NoeudRN extends Noeud{
		Color couleur;

		public NoeudRN(Comparable c, Noeud d, Noeud g) {
			super(c, d, g);
		}
	
	}

}
