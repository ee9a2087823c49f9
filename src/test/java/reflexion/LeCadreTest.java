/*
 * Drives the LeCadre frame end to end: each test starts a fresh frame through its main method,
 * acts through menus, toolbar buttons and mouse events, then reads private fields such as
 * lesClassesDeBase, lesClasses, treeModel, statusBar, panneauUML and pf by reflection. Any action
 * that may open a modal box (file chooser, class view dialog, page setup) is posted to the event
 * thread with lancer, answered from the test thread, then awaited on its latch. Diagram positions
 * exist only after a paint, so tests that read bornes call dessiner first.
 */
package reflexion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static reflexion.Fenetres.*;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LeCadreTest {

	LeCadre cadre;

	@BeforeEach
	void demarrer() throws Exception {
		// demarrer compares Frame.getFrames() before and after main, so it returns this test's
		// frame even if an earlier one still exists.
		cadre = (LeCadre) Fenetres.demarrer(LeCadre.class);
	}

	@AfterEach
	void fermer() throws Exception {
		SwingUtilities.invokeAndWait(() -> cadre.dispose());
	}

	void ouvrir(File... fichiers) throws Exception {
		// The click runs without waiting because the chooser is modal; Fenetres.ouvrir selects the
		// files, approves, then waits up to 30 seconds for the click to return.
		Fenetres.ouvrir(article(cadre, "Ouvrir"), fichiers);
	}

	File torsaria(String nom) throws Exception {
		// exemples resolves against the directory holding the compiled LeCadre, so
		// torsaria("Base") names torsaria/Base.class under it.
		return new File(exemples("torsaria"), nom + ".class");
	}

	UneClasse classe(Class c) throws Exception {
		ArrayList l = (ArrayList) champ(cadre, "lesClassesDeBase");
		// UneClasse.equals compares only laClasse, so a probe with a null view finds the frame's
		// own instance; for a class that is not loaded, indexOf gives -1 and get throws.
		return (UneClasse) l.get(l.indexOf(new UneClasse(c, null)));
	}

	String statut() throws Exception {
		return ((JLabel) champ(cadre, "statusBar")).getText();
	}

	DefaultMutableTreeNode racine() throws Exception {
		return (DefaultMutableTreeNode) ((DefaultTreeModel) champ(cadre, "treeModel")).getRoot();
	}

	/** Dessine le panneau comme à l'écran, ce qui place les vues. */
	PanneauUML dessiner() throws Exception {
		PanneauUML p = (PanneauUML) champ(cadre, "panneauUML");
		// Painting into a throwaway image runs paintComponent, whose disposer call sets the bornes
		// of every placed view.
		SwingUtilities.invokeAndWait(() -> p.paint(new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_RGB).getGraphics()));
		return p;
	}

	@Test
	void demarrageMontreMenusBarreEtPanneaux() throws Exception {
		assertEquals("TP8 : Introspection", cadre.getTitle());
		String[] fichier = { "Ouvrir", null, "Configurer l'impression", "Imprimer", null, "Quitter" };
		for (int i = 0; i < fichier.length; i++) {
			// A null entry stands for a position whose component is not a JMenuItem, which is how
			// JMenu.getItem reports a separator.
			assertEquals(fichier[i], cadre.getJMenuBar().getMenu(0).getItem(i) == null ? null : cadre.getJMenuBar().getMenu(0).getItem(i).getText());
		}
		assertEquals("Aide", cadre.getJMenuBar().getMenu(1).getText());
		assertEquals("A propos", cadre.getJMenuBar().getMenu(1).getItem(0).getText());
		JToolBar barre = (JToolBar) composant(cadre, JToolBar.class, null);
		assertEquals(2, barre.getComponentCount());
		assertNotNull(bouton(cadre, 0).getIcon());
		assertTrue(((PanneauUML) champ(cadre, "panneauUML")).isShowing());
		assertTrue(((Container) champ(cadre, "jTree1")).isShowing());
	}

	@Test
	void aProposSOuvreEtOkLeFerme() throws Exception {
		aPropos(article(cadre, "A propos"));
		aPropos(bouton(cadre, 1));
	}

	@Test
	void quitterEtFermerTerminentLeProgramme() throws Exception {
		// Each case runs in a child JVM; exit code 0 shows the program ended itself, since
		// otherwise the child exits with 3 after 20 seconds.
		assertEquals(0, Enfant.lancer("reflexion.LeCadre", "Quitter"));
		assertEquals(0, Enfant.lancer("reflexion.LeCadre", "fermer"));
	}

	@Test
	void ouvrirMontreLePaquetageLesClassesEtLeursLiens() throws Exception {
		ouvrir(torsaria("Base"), torsaria("Derivee1"));
		assertEquals("torsaria.", racine().getUserObject());
		DefaultMutableTreeNode sous = fils(fils(racine(), "Base"), "sous classes : ");
		fils(sous, "Derivee1");
		fils(fils(racine(), "Derivee1"), "super classe : Base");
		// Derivee1 hangs under Base, so lesClasses keeps only the root Base.
		assertEquals(Collections.singletonList(classe(torsaria.Base.class)), champ(cadre, "lesClasses"));
	}

	@Test
	void uneDeuxiemeOuvertureOuUneAnnulationNeDoublentRien() throws Exception {
		ouvrir(torsaria("Base"), torsaria("Derivee1"), torsaria("MonInterface"));
		ouvrir(torsaria("Base"), torsaria("Derivee1"), torsaria("MonInterface"));
		CountDownLatch fin = lancer(() -> article(cadre, "Ouvrir").doClick());
		JFileChooser fc = (JFileChooser) composant(boite(JFileChooser.class), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> fc.cancelSelection());
		attendre(fin);
		// Three files opened twice plus a cancelled chooser still give three entries, and the
		// singleton lists below show no link was added twice.
		assertEquals(3, ((ArrayList) champ(cadre, "lesClassesDeBase")).size());
		assertEquals(torsaria.Base.class, classe(torsaria.Derivee1.class).laSuperClasse);
		assertEquals(Collections.singletonList(classe(torsaria.Derivee1.class)), classe(torsaria.Base.class).lesSousClasses);
		assertEquals(Collections.singletonList(classe(torsaria.MonInterface.class)), classe(torsaria.Base.class).lesInterfaces);
	}

	@Test
	void uneClasseImbriqueeConnaitSaClasseDeclarante() throws Exception {
		File elnonia = exemples("elnonia");
		ouvrir(new File(elnonia, "ArbreBinaire.class"), new File(elnonia, "ArbreBinaire$Noeud.class"));
		assertEquals(classe(elnonia.ArbreBinaire.class), classe(elnonia.ArbreBinaire.Noeud.class).laClasseDeclarante);
		// The link to the declaring class does not remove the nested class from lesClasses: both
		// are counted.
		assertEquals(2, ((ArrayList) champ(cadre, "lesClasses")).size());
	}

	@Test
	void ouvrirHorsDuClasspathUnPaquetageADeuxNiveauxEtLePaquetageParDefaut(@TempDir File dossier) throws Exception {
		// Compiled into a temporary directory outside the class path; the root shows the two-level
		// package with a trailing dot, and the node keeps the last package part before the class
		// name.
		ouvrir(compiler(dossier, "p/q/A", "package p.q; public class A { public int x; }"));
		assertEquals("p.q.", racine().getUserObject());
		fils(racine(), "q.A");
		ouvrir(compiler(dossier, "D", "public class D {}"));
		fils(racine(), "D");
		// The second opening replaces the first: only D remains, and an empty status means no
		// message was left.
		assertEquals(1, racine().getChildCount());
		assertEquals("", statut());
	}

	@Test
	void unFichierQuiNEstPasUneClasseLaisseUnMessage(@TempDir File dossier) throws Exception {
		File texte = new File(dossier, "notes.txt");
		File faux = new File(dossier, "Faux.class");
		Files.writeString(texte.toPath(), "rien");
		Files.writeString(faux.toPath(), "pas une classe");
		for (File f : new File[] { texte, faux }) {
			ouvrir(f);
			// The status must start with one of the two messages; the test does not fix which one
			// each file gives, and a valid opening must still work afterwards.
			assertTrue(statut().startsWith("classe introuvable") || statut().startsWith("chargement raté"), statut());
		}
		ouvrir(torsaria("Base"));
		fils(racine(), "Base");
	}

	@Test
	void leDiagrammePlaceLesSousClassesSousLeurSuperClasse() throws Exception {
		ouvrir(torsaria("Base"), torsaria("Derivee1"), torsaria("Derivee1Derivee1"), torsaria("MonInterface"), torsaria("Ahah"));
		PanneauUML p = dessiner();
		Rectangle base = classe(torsaria.Base.class).laVue.bornes;
		Rectangle d1 = classe(torsaria.Derivee1.class).laVue.bornes;
		Rectangle d2 = classe(torsaria.Derivee1Derivee1.class).laVue.bornes;
		// Strict comparisons: each subclass starts below the bottom edge of its superclass box,
		// since placer adds ECART_V between levels.
		assertTrue(d1.y > base.y + base.height);
		assertTrue(d2.y > d1.y + d1.height);
		ArrayList l = (ArrayList) champ(cadre, "lesClassesDeBase");
		// Every pair of loaded classes is checked for overlapping boxes, including classes in
		// different root subtrees.
		for (int i = 0; i < l.size(); i++) {
			for (int j = i + 1; j < l.size(); j++) {
				assertFalse(((UneClasse) l.get(i)).laVue.bornes.intersects(((UneClasse) l.get(j)).laVue.bornes));
			}
		}
		assertTrue(p.getPreferredSize().height > d2.y + d2.height);
	}

	/** Clique sur la vue, agit dans le dialogue puis le ferme par bouton. */
	void filtrer(VueClasse v, String panneau, String choix, String bouton) throws Exception {
		// The click hit test reads bornes from the last paint, so the panel is painted before the
		// click.
		PanneauUML p = dessiner();
		CountDownLatch fin = lancer(() -> p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0,
				(int) v.bornes.getCenterX(), (int) v.bornes.getCenterY(), 1, false)));
		JDialog d = (JDialog) boite(DialogueVueClasse.class);
		assertTrue(d.getTitle().endsWith("torsaria.Base"));
		for (java.awt.Component c : d.getContentPane().getComponents()) {
			for (java.awt.Component x : ((Container) c).getComponents()) {
				// Scans the panels two levels below the content pane; every JPanel there must
				// carry a TitledBorder, or the cast fails.
				if (x instanceof JPanel && ((TitledBorder) ((JPanel) x).getBorder()).getTitle().equals(panneau)) {
					cliquer((Container) x, choix);
				}
			}
		}
		cliquer(d, bouton);
		// The latch is released only once the modal dialog has closed and the click handler has
		// called reAfficher and returned.
		attendre(fin);
		dessiner();
	}

	@Test
	void leDialogueChoisitLesMembresAffiches() throws Exception {
		ouvrir(torsaria("Base"));
		VueClasse v = classe(torsaria.Base.class).laVue;
		dessiner();
		int hauteur = v.bornes.height;
		filtrer(v, "afficher les méthodes", "aucune", "Annuler");
		assertEquals(hauteur, v.bornes.height);
		filtrer(v, "afficher les attributs", "aucun", "OK");
		// Choosing aucun under attributes clears all four attribute visibility flags, while the
		// public method and constructor flags stay on.
		assertFalse(v.afficheAPub || v.afficheAPriv || v.afficheAPac || v.afficheAPro);
		assertTrue(v.afficheMPub && v.afficheCPub);
		// Base a cinq attributs : cinq lignes de moins
		assertEquals(hauteur - 5 * new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(v.fNormale).getHeight(), v.bornes.height);
	}

	@Test
	void laMiseEnPageGardeUnFormat() throws Exception {
		CountDownLatch fin = lancer(() -> article(cadre, "Configurer l'impression").doClick());
		// The page setup box is found as any showing JDialog and confirmed with OK; LeCadre then
		// keeps the format in pf.
		cliquer(boite(JDialog.class), "OK");
		attendre(fin);
		assertNotNull(champ(cadre, "pf"));
	}

	@Test
	void imprimerDessineLeDiagrammeEnPageZeroSeulement() throws Exception {
		ouvrir(torsaria("Base"), torsaria("Derivee1"));
		PanneauUML p = (PanneauUML) champ(cadre, "panneauUML");
		PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
		BufferedImage image = new BufferedImage(1000, 1200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 1000, 1200);
		assertEquals(Printable.PAGE_EXISTS, p.print(g, pf, 0));
		for (Class c : new Class[] { torsaria.Base.class, torsaria.Derivee1.class }) {
			Rectangle r = classe(c).laVue.bornes;
			// print translates by the imageable origin, so each box's top-left corner lands
			// shifted by the same truncated offsets and must be black.
			assertEquals(Color.black.getRGB(), image.getRGB(r.x + (int) pf.getImageableX(), r.y + (int) pf.getImageableY()));
		}
		assertEquals(Printable.NO_SUCH_PAGE, p.print(g, pf, 1));
	}
}
