/*
 * Runs the tp8 variant of LeCadre through the same reflexion.Fenetres helpers: a fresh frame per
 * test, started by main and disposed on the event thread afterwards. Opening goes through toolbar
 * button 0 and A propos through button 2; results are read from private fields by reflection.
 */
package tp8;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static reflexion.Fenetres.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import reflexion.Enfant;
import reflexion.PanneauUML;
import reflexion.UneClasse;
import reflexion.VueClasse;

class LeCadreTest {

	LeCadre cadre;

	@BeforeEach
	void demarrer() throws Exception {
		cadre = (LeCadre) reflexion.Fenetres.demarrer(LeCadre.class);
	}

	@AfterEach
	void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> cadre.dispose());
	}

	@Test
	void demarrageMontreMenusBarreEtDiagramme() throws Exception {
		assertEquals("Fichier", cadre.getJMenuBar().getMenu(0).getText());
		assertEquals("Quitter", cadre.getJMenuBar().getMenu(0).getItem(0).getText());
		assertEquals("A propos", cadre.getJMenuBar().getMenu(1).getItem(0).getText());
		JToolBar barre = (JToolBar) composant(cadre, JToolBar.class, null);
		// Three toolbar buttons, each with an icon: 0 opens class files, 2 opens A propos.
		assertEquals(3, barre.getComponentCount());
		for (int i = 0; i < 3; i++) {
			assertNotNull(bouton(cadre, i).getIcon());
		}
		assertTrue(((PanneauUML) champ(cadre, "panneauUML")).isShowing());
	}

	@Test
	void ouvrirDonneLesRacinesAvecLeursSousClasses(@TempDir File vrac) throws Exception {
		File dossier = exemples("torsaria");
		File texte = new File(vrac, "notes.txt");
		Files.writeString(texte.toPath(), "rien");
		ouvrir(bouton(cadre, 0), new File(dossier, "Base.class"), new File(dossier, "Derivee1.class"));
		// une deuxième ouverture repart de zéro ; un fichier qui n'est pas une classe est passé
		ouvrir(bouton(cadre, 0), texte, new File(dossier, "Base.class"), new File(dossier, "Derivee1.class"));
		ArrayList racines = (ArrayList) champ(cadre, "lesClasses");
		// Only Base is a root after both openings, with Derivee1 listed once as its subclass.
		assertEquals(1, racines.size());
		UneClasse base = (UneClasse) racines.get(0);
		assertEquals(torsaria.Base.class, base.laClasse);
		assertEquals(1, base.lesSousClasses.size());
		assertEquals(torsaria.Derivee1.class, ((UneClasse) base.lesSousClasses.get(0)).laClasse);
		// The view must be exactly VueClasse, not the VueClasseD subclass.
		assertEquals(VueClasse.class, base.laVue.getClass());
		JTree arbre = (JTree) composant(cadre, JTree.class, null);
		assertTrue(arbre.isShowing());
		DefaultMutableTreeNode racine = (DefaultMutableTreeNode) arbre.getModel().getRoot();
		assertEquals("torsaria.", racine.getUserObject());
		// The tree shows the same package root and subclass node labels as the reflexion frame.
		fils(fils(fils(racine, "Base"), "sous classes : "), "Derivee1");
	}

	@Test
	void aProposSOuvreEtOkLeFerme() throws Exception {
		aPropos(article(cadre, "A propos"));
		aPropos(bouton(cadre, 2));
	}

	@Test
	void quitterTermineLeProgramme() throws Exception {
		// The child JVM clicks Quitter; exit code 0 means the frame ended the program, not the
		// child's timeout exit with 3.
		assertEquals(0, Enfant.lancer("tp8.LeCadre", "Quitter"));
	}
}
