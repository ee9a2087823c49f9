package reflexion;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * la classe implemente l'affichage d'une classe comme forme du diagramme de classes
 */

public class VueClasse {	

	/**
	 * The visibility flags further down all start true, so every member is shown until a flag is
	 * cleared. VueClasseD checks the A flags for attributes, C for constructors and M for methods.
	 */
	protected Class laClasse;
	protected Rectangle bornes;
	protected String nomClasse;
	protected Font fNormale = new Font("Serif", Font.PLAIN, 14);
	protected Font fItalique = new Font("Serif", Font.ITALIC, 14);
   //tableau de toutes les informations sur les attributs 
	protected Field[] lesAttributs;
	//tableau de tous les modifiers des attributs publique privé protégé static
	protected int[] lesAttributsMod;
	//tableau de toutes les methodes.
	protected Method[] lesMethodes;
	//tableau de tous les modifiers des methodes public privé protégé static
	protected int[] lesMethodesMod;
	//tableau de tous les constructeurs.
	protected Constructor[] lesConstructeurs;
	//tableau de tous les modifiers des constructeurs public private protected
	protected int[] lesConstructeursMod;
	// référence à la vue indiquant la déclaration de la classe
	protected VueClasse laVueDeclarante;
	
	// chaines et couleurs
	protected String[] lesAttributsChaine;
	protected String[] lesMethodesChaine;
	protected String[] lesConstructeursChaine;
	protected Color couleurInterface = new Color(255, 255, 240);
	//pour la visibilité
	protected boolean afficheAPro = true;
	protected boolean afficheAPac = true;
	protected boolean afficheAPub = true;
	protected boolean afficheAPriv = true;
	
	protected boolean afficheCPro = true;
	protected boolean afficheCPac = true;
	protected boolean afficheCPub = true;
	protected boolean afficheCPriv = true;

	protected boolean afficheMPro = true;
	protected boolean afficheMPac = true;
	protected boolean afficheMPub = true;
	protected boolean afficheMPriv = true;

	/**
	 * constructeur de la classe
	 *  
	 * @param cls la classe à représenter
	 */
	public VueClasse(Class cls) {
		
		// The arrays below start empty, so calcul and affiche work for a view with no members.
		// Subclasses replace each Mod/Chaine pair with arrays of equal length, where the same
		// index describes the same member.
		laClasse = cls;
		// on initialise le rectangle que contiendra la forme voir methode calcul(g)
		bornes = new Rectangle(0, 0, 100, 30);
		// on enlève le paquetage devant le nom de la classe.
		nomClasse = cls.getName();
		nomClasse = nomSansPaquetage(nomClasse);
		lesAttributsChaine = new String[0];
		lesMethodesChaine = new String[0];
		lesConstructeursChaine = new String[0];
		lesAttributsMod = new int[0];
		lesMethodesMod = new int[0];
		lesConstructeursMod = new int[0];
		
	}


	/**
	 * permet de dessiner sur le graphisque la forme de la vue de classe
	 * le rectangle associé à la vue doit avoir été défini par le calcul
	 * 
	 * @param g le Graphics sur lequel dessiner
	 */
	public void affiche(Graphics g) {
		g.setFont(fNormale);
		// on dessine le rectangle ombre gris clair légèrement décalé
		g.setColor(Color.lightGray);
		// The shadow is drawn before the fill, so the fill and the black outline hide it except
		// for a one-pixel strip beyond the right and bottom edges.
		g.drawRect(bornes.x + 1, bornes.y + 1, bornes.width, bornes.height);

		// on remplit le rectangle de blanc (ou de crème si c'est une interface)
		if (laClasse.isInterface()) {
			g.setColor(couleurInterface);
		}else{
		g.setColor(Color.white);
		}
		g.fillRect(bornes.x, bornes.y, bornes.width, bornes.height);
		// on dessine son contour en noir
		g.setColor(Color.black);
		g.drawRect(bornes.x, bornes.y, bornes.width, bornes.height);

		// on commence à dessiner le nom de la classe
		FontMetrics fm = g.getFontMetrics();
		// y is the baseline of the current line, so the first line sits one font height below the
		// top edge.
		int h = fm.getHeight();
		int y = h;
		// utiliser pour centrer le nom
		int lNom = fm.stringWidth(nomClasse);

		if (laClasse.isInterface()) {
			g.drawString("<<interface>>",
					bornes.x + (bornes.width - fm.stringWidth("<<interface>>")) / 2, bornes.y + y);
			y += h;
		}
		if (Modifier.isAbstract(laClasse.getModifiers())
				&& !laClasse.isInterface()) {
			g.setFont(fItalique);
		}
		// lNom was measured with the upright font, so the name is centered by its upright width
		// even when drawn in italic.
		g.drawString(nomClasse, bornes.x + (bornes.width - lNom) / 2, bornes.y
				+ y);
		// Restores the upright font so nothing drawn after the name comes out in italic.
		g.setFont(fNormale);
		// The two 5-pixel gaps put the last separator at h + 10, which the h + 15 height in calcul
		// covers.
		y += 5;
		g.drawLine(bornes.x, bornes.y + y, bornes.x + bornes.width, bornes.y
				+ y);
		y += 5;
		g.drawLine(bornes.x, bornes.y + y, bornes.x + bornes.width, bornes.y
				+ y);
	}


	/**
	 * elle calcule les coordonnees et les dimensions du rectangle associé
	 * à la vue de classe
	 * 
	 * @param g le Graphics nécessaire à l'obtention d'informations
	 * sur le graphisque
	 */
	public void calcul(Graphics g) {

		g.setFont(fNormale);
		FontMetrics fm = g.getFontMetrics();
		
		//mettre à jour les informations du rectangle nécessaires à son tracé
		
		int lMax = 0;
		int l = 0;		

		// Subtracting 15 here and adding 20 below makes a name-only box 5 pixels wider than the
		// name. For example, a 60-pixel name gives a width of 65, about 2 pixels on each side once
		// centered.
		lMax = fm.stringWidth(nomClasse) - 15; 
		if (laClasse.isInterface()) {
			l = fm.stringWidth("<<interface>>");
		}

		if (l > lMax) {
			lMax = l;
		}

        // les hauteurs prennent en compte le nb d'attributs, de constructeurs et de méthodes et le rectangle contenant le nom et éventuellement l'interface
		bornes.height = (lesAttributsChaine.length+lesConstructeursChaine.length
	+ lesMethodesChaine.length) * fm.getHeight() + fm.getHeight() +15; 
		// With the empty arrays set by the constructor, the height is h + 15, e.g. 17 + 15 = 32
		// for a 17-pixel font. An interface adds one line for <<interface>>.
		if (laClasse.isInterface()) {
			bornes.height += fm.getHeight();
		}
	
		// la largeur dépend du nom le plus long
		// on ajoute 15 pixels de marge à gauche et 5 pixels de marge à droite
		bornes.width = lMax + 15+5;
	}

	// retourne le symbole UML de visibilité : - privé, + public, # protégé, ~ paquetage
	protected String chaineModifier(int mod) {
        if (Modifier.isPrivate(mod)) {
            return "-";
        } 
        if (Modifier.isPublic(mod)) {
            return "+";
        } 
        if (Modifier.isProtected(mod)) {
            return "#";
        } 
        // With none of private, public or protected set, the member has package access, shown as
        // ~.
        return "~";
	}

	//pour avoir le nom sans le paquetage.
	protected String nomSansPaquetage(String nom) {
		// Only the text up to the first dot is dropped, and any remaining dots become "::", so
		// "a.b.C" gives "b::C". A name without a dot comes back unchanged, since indexOf gives -1
		// and substring(0) keeps everything.
		String nouveauNom = nom.substring(nom.indexOf(".") + 1);
		// on s'assure que les :: remplacent  les "."

		int i = nouveauNom.indexOf(".");
		while (i != -1) {
			nouveauNom = nouveauNom.substring(0, i) + "::"
					+ nouveauNom.substring(i + 1);
			i = nouveauNom.indexOf(".");
		}

		return nouveauNom;
	}

}
