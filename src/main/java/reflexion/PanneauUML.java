package reflexion;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * le panneau qui dessine le diagramme de classes : chaque classe racine
 * et, en dessous, ses sous classes, avec les liens d'héritage,
 * d'implémentation et d'imbrication
 */
public class PanneauUML extends JPanel implements Printable {

	// marge autour du diagramme, écarts entre les sous arbres et entre les niveaux
	private static final int MARGE = 20;
	private static final int ECART_H = 30;
	private static final int ECART_V = 40;

	// les UneClasse racines ; la liste est celle du cadre, relue à chaque dessin
	private ArrayList lesArbres;
	// les UneClasse placées au dernier dessin
	private ArrayList lesPlacees = new ArrayList();
	private int hauteur;
	// créé au premier clic, puis réutilisé
	private DialogueVueClasse dialogue;

	public PanneauUML() {
		this(new ArrayList());
	}

	public PanneauUML(ArrayList lesArbres) {
		this.lesArbres = lesArbres;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setBackground(Color.white);
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				this_mouseClicked(e);
			}
		});
	}

	public void setLesArbres(ArrayList lesArbres) {
		this.lesArbres = lesArbres;
		reAfficher();
	}

	// le placement est refait au prochain dessin
	public void reAfficher() {
		revalidate();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = disposer(g);
		if (!d.equals(getPreferredSize())) {
			setPreferredSize(d);
			revalidate();
		}
		dessiner(g);
	}

	/**
	 * page 0 : le diagramme depuis l'origine de la zone imprimable ; pas d'autre page
	 */
	public int print(Graphics g, PageFormat pf, int page) {
		if (page != 0) {
			return NO_SUCH_PAGE;
		}
		g.translate((int) pf.getImageableX(), (int) pf.getImageableY());
		disposer(g);
		dessiner(g);
		return PAGE_EXISTS;
	}

	// un clic sur une classe ouvre le choix des membres affichés
	void this_mouseClicked(MouseEvent e) {
		for (int i = 0; i < lesPlacees.size(); i++) {
			UneClasse uc = (UneClasse) lesPlacees.get(i);
			if (uc.laVue.bornes.contains(e.getPoint())) {
				if (dialogue == null) {
					dialogue = new DialogueVueClasse();
				}
				// modal : revient après OK ou Annuler
				dialogue.show(uc.laVue, e.getXOnScreen(), e.getYOnScreen(), uc.laClasse.getName());
				reAfficher();
				return;
			}
		}
	}

	/**
	 * calcule et place toutes les vues ; retourne l'étendue du diagramme
	 */
	private Dimension disposer(Graphics g) {
		lesPlacees.clear();
		hauteur = 0;
		int x = MARGE;
		for (int i = 0; i < lesArbres.size(); i++) {
			x += placer((UneClasse) lesArbres.get(i), g, x, MARGE) + ECART_H;
		}
		return new Dimension(x - ECART_H + MARGE, hauteur + MARGE);
	}

	/**
	 * place la classe en (x, y) et ses sous classes en dessous, de gauche à droite ;
	 * retourne la largeur de ce sous arbre
	 */
	private int placer(UneClasse uc, Graphics g, int x, int y) {
		VueClasse v = uc.laVue;
		v.calcul(g);
		lesPlacees.add(uc);
		int l = 0;
		for (int i = 0; i < uc.lesSousClasses.size(); i++) {
			if (i > 0) {
				l += ECART_H;
			}
			l += placer((UneClasse) uc.lesSousClasses.get(i), g, x + l, y + v.bornes.height + ECART_V);
		}
		// la classe est centrée au dessus de ses sous classes
		v.bornes.x = x + Math.max(0, (l - v.bornes.width) / 2);
		v.bornes.y = y;
		hauteur = Math.max(hauteur, y + v.bornes.height);
		return Math.max(l, v.bornes.width);
	}

	// les liens d'abord, les classes par dessus
	private void dessiner(Graphics g) {
		for (int i = 0; i < lesPlacees.size(); i++) {
			UneClasse uc = (UneClasse) lesPlacees.get(i);
			for (int j = 0; j < uc.lesSousClasses.size(); j++) {
				lien(g, ((UneClasse) uc.lesSousClasses.get(j)).laVue.bornes, uc.laVue.bornes, false, true);
			}
			for (int j = 0; j < uc.lesInterfaces.size(); j++) {
				UneClasse ui = (UneClasse) uc.lesInterfaces.get(j);
				if (lesPlacees.contains(ui)) {
					lien(g, uc.laVue.bornes, ui.laVue.bornes, true, true);
				}
			}
			if (uc.laClasseDeclarante != null && lesPlacees.contains(uc.laClasseDeclarante)) {
				lien(g, uc.laVue.bornes, uc.laClasseDeclarante.laVue.bornes, false, false);
			}
		}
		for (int i = 0; i < lesPlacees.size(); i++) {
			((UneClasse) lesPlacees.get(i)).laVue.affiche(g);
		}
	}

	/**
	 * trait du centre de r1 au bord de r2, en pointillés ou non,
	 * terminé ou non par un triangle creux sur le bord de r2
	 */
	private void lien(Graphics g, Rectangle r1, Rectangle r2, boolean pointille, boolean triangle) {
		int x1 = r1.x + r1.width / 2;
		int y1 = r1.y + r1.height / 2;
		double dx = x1 - (r2.x + r2.width / 2.0);
		double dy = y1 - (r2.y + r2.height / 2.0);
		if (dx == 0 && dy == 0) {
			return;
		}
		// le point du bord de r2 sur la droite qui joint les deux centres
		double t = Math.min(dx == 0 ? Double.MAX_VALUE : r2.width / 2.0 / Math.abs(dx),
				dy == 0 ? Double.MAX_VALUE : r2.height / 2.0 / Math.abs(dy));
		int x2 = (int) Math.round(r2.x + r2.width / 2.0 + t * dx);
		int y2 = (int) Math.round(r2.y + r2.height / 2.0 + t * dy);
		Graphics2D g2 = (Graphics2D) g;
		Stroke trait = g2.getStroke();
		if (pointille) {
			g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 5, 5 }, 0));
		}
		g.setColor(Color.black);
		g.drawLine(x1, y1, x2, y2);
		g2.setStroke(trait);
		if (triangle) {
			// pointe sur le bord, base à 12 pixels, 7 pixels de part et d'autre
			double d = Math.sqrt(dx * dx + dy * dy);
			double ux = dx / d;
			double uy = dy / d;
			int[] px = { x2, (int) Math.round(x2 + 12 * ux - 7 * uy), (int) Math.round(x2 + 12 * ux + 7 * uy) };
			int[] py = { y2, (int) Math.round(y2 + 12 * uy + 7 * ux), (int) Math.round(y2 + 12 * uy - 7 * ux) };
			g.setColor(Color.white);
			g.fillPolygon(px, py, 3);
			g.setColor(Color.black);
			g.drawPolygon(px, py, 3);
		}
	}
}
