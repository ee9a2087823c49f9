package reflexion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.tools.ToolProvider;

/** Aides des tests : démarrer un cadre par son main, répondre à ses boîtes, lire ses champs. */
public class Fenetres {

	/** Le cadre que main crée et montre. */
	public static JFrame demarrer(Class cadre) throws Exception {
		List avant = Arrays.asList(Frame.getFrames());
		cadre.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		for (Frame f : Frame.getFrames()) {
			if (!avant.contains(f) && cadre.isInstance(f) && f.isShowing()) {
				return (JFrame) f;
			}
		}
		throw new AssertionError("aucun cadre");
	}

	public static JMenuItem article(JFrame cadre, String texte) {
		for (int i = 0; i < cadre.getJMenuBar().getMenuCount(); i++) {
			JMenu m = cadre.getJMenuBar().getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && texte.equals(m.getItem(j).getText())) {
					return m.getItem(j);
				}
			}
		}
		throw new AssertionError("pas d'article " + texte);
	}

	/** Le bouton i de la barre d'outils du cadre. */
	public static AbstractButton bouton(JFrame cadre, int i) {
		return (AbstractButton) ((JToolBar) composant(cadre, JToolBar.class, null)).getComponent(i);
	}

	/** Lance l'action sur l'EDT sans l'attendre, car elle peut ouvrir une boîte modale. */
	public static CountDownLatch lancer(Runnable action) {
		CountDownLatch fin = new CountDownLatch(1);
		SwingUtilities.invokeLater(() -> {
			try {
				action.run();
			} finally {
				fin.countDown();
			}
		});
		return fin;
	}

	public static void attendre(CountDownLatch fin) throws Exception {
		assertTrue(fin.await(30, TimeUnit.SECONDS), "l'action ne finit pas");
	}

	/** La fenêtre montrée du type donné, ou qui contient un composant de ce type. */
	public static Window boite(Class type) throws Exception {
		for (int essai = 0; essai < 300; essai++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (type.isInstance(w) || composant(w, type, null) != null)) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("pas de fenêtre " + type.getName());
	}

	/** Le premier composant du type, et du texte s'il est donné, sous c. */
	public static Component composant(Container c, Class type, String texte) {
		for (Component x : c.getComponents()) {
			String t = x instanceof AbstractButton ? ((AbstractButton) x).getText()
					: x instanceof JLabel ? ((JLabel) x).getText() : null;
			if (type.isInstance(x) && (texte == null || texte.equals(t))) {
				return x;
			}
			if (x instanceof Container) {
				Component y = composant((Container) x, type, texte);
				if (y != null) {
					return y;
				}
			}
		}
		return null;
	}

	public static void cliquer(Container c, String texte) throws Exception {
		AbstractButton b = (AbstractButton) composant(c, AbstractButton.class, texte);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** Répond au JFileChooser ouvert : choisit les fichiers, puis approuve. */
	public static void choisir(File... fichiers) throws Exception {
		JFileChooser fc = (JFileChooser) composant(boite(JFileChooser.class), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFiles(fichiers);
			fc.approveSelection();
		});
	}

	/** Le bouton ou l'article ouvre le JFileChooser, qui reçoit les fichiers. */
	public static void ouvrir(AbstractButton declencheur, File... fichiers) throws Exception {
		CountDownLatch fin = lancer(() -> declencheur.doClick());
		choisir(fichiers);
		attendre(fin);
	}

	public static DefaultMutableTreeNode fils(DefaultMutableTreeNode n, String nom) {
		for (int i = 0; i < n.getChildCount(); i++) {
			if (nom.equals(((DefaultMutableTreeNode) n.getChildAt(i)).getUserObject())) {
				return (DefaultMutableTreeNode) n.getChildAt(i);
			}
		}
		throw new AssertionError("pas de noeud " + nom + " sous " + n);
	}

	public static Object champ(Object o, String nom) throws Exception {
		Field f = o.getClass().getDeclaredField(nom);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Le bouton ou l'article ouvre APropos avec ses libellés ; Ok le ferme. */
	public static void aPropos(AbstractButton declencheur) throws Exception {
		CountDownLatch fin = lancer(() -> declencheur.doClick());
		Window d = boite(APropos.class);
		assertNotNull(composant(d, JLabel.class, "TP Introspection"));
		assertNotNull(composant(d, JLabel.class, "Caylux"));
		cliquer(d, "Ok");
		attendre(fin);
		assertFalse(d.isDisplayable());
	}

	/** Compile une source dans dossier et retourne son .class. */
	public static File compiler(File dossier, String chemin, String source) throws Exception {
		File java = new File(dossier, chemin + ".java");
		java.getParentFile().mkdirs();
		Files.writeString(java.toPath(), source);
		assertTrue(ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dossier.getPath(), java.getPath()) == 0);
		return new File(dossier, chemin + ".class");
	}

	/** Les classes d'exemple compilées : target/classes/nom. */
	public static File exemples(String nom) throws Exception {
		return new File(new File(LeCadre.class.getProtectionDomain().getCodeSource().getLocation().toURI()), nom);
	}
}
