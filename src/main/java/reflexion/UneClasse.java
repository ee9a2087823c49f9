package reflexion;

import java.util.ArrayList;

/**
 * une classe chargée, avec ses liens vers les autres classes chargées
 * et la vue qui la dessine dans le diagramme
 */
public class UneClasse {

	public Class laClasse;
	public VueClasse laVue;
	// la classe mère (ou la première interface mère) si elle est chargée
	public Class laSuperClasse;
	// les UneClasse des sous classes chargées
	public ArrayList lesSousClasses = new ArrayList();
	// les UneClasse des interfaces chargées qu'elle implémente
	public ArrayList lesInterfaces = new ArrayList();
	// la classe chargée qui déclare cette classe imbriquée
	public UneClasse laClasseDeclarante;

	public UneClasse(Class c, VueClasse vue) {
		laClasse = c;
		laVue = vue;
	}

	// deux UneClasse sont égales si elles représentent la même classe
	public boolean equals(Object o) {
		return o instanceof UneClasse && ((UneClasse) o).laClasse == laClasse;
	}

	public int hashCode() {
		return laClasse == null ? 0 : laClasse.hashCode();
	}
}
