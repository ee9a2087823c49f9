package reflexion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLClassLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VueClasseTest {

	@Test
	void leLibelleInterfaceResteDansLaBoite(@TempDir File dossier) throws Exception {
		Fenetres.compiler(dossier, "p/I", "package p; public interface I {}");
		Class i = new URLClassLoader(new java.net.URL[] { dossier.toURI().toURL() }).loadClass("p.I");
		for (VueClasse v : new VueClasse[] { new VueClasse(i), new VueClasseD(i) }) {
			BufferedImage image = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB);
			Graphics g = image.getGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 400, 100);
			v.calcul(g);
			v.bornes.x = 10;
			v.bornes.y = 10;
			v.affiche(g);
			int droite = 0;
			// la ligne du libellé : sous le bord haut, au dessus de la ligne du nom
			for (int y = 12; y < 10 + g.getFontMetrics().getHeight(); y++) {
				for (int x = 0; x < 400; x++) {
					if ((image.getRGB(x, y) & 0xff) < 100) {
						droite = Math.max(droite, x);
					}
				}
			}
			// le bord droit est à x + largeur, rien de noir au delà
			assertTrue(droite <= 10 + v.bornes.width, v.getClass() + " " + droite + " > " + (10 + v.bornes.width));
		}
	}
}
