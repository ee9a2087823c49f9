package reflexion;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Lancé dans une JVM fille : démarre le cadre args[0], puis Quitter ou fermeture selon args[1]. */
public class Enfant {

	public static void main(String[] args) throws Exception {
		JFrame cadre = Fenetres.demarrer(Class.forName(args[0]));
		SwingUtilities.invokeLater(() -> {
			if (args[1].equals("Quitter")) {
				Fenetres.article(cadre, "Quitter").doClick();
			} else {
				cadre.dispatchEvent(new WindowEvent(cadre, WindowEvent.WINDOW_CLOSING));
			}
		});
		Thread.sleep(20000);
		System.exit(3);
	}

	/** Le code de sortie de la JVM fille. */
	public static int lancer(String cadre, String action) throws Exception {
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), Enfant.class.getName(), cadre, action).inheritIO().start();
		return p.waitFor();
	}
}
