package reflexion;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * cette classe affiche la forme de la vue de classe d'une classe
 * avec son nom, ses attributs, ses constructeurs et ses méthodes
 * filtrés selon leur visibilité.
 */
public class VueClasseD extends VueClasse {

	public VueClasseD(Class cls) {
		super(cls);
		nomClasse = cls.getName();
		nomClasse = nomSansPaquetage(nomClasse);

		lesAttributs = cls.getDeclaredFields();
		lesMethodes = cls.getDeclaredMethods();
        
		lesConstructeurs = cls.getDeclaredConstructors();


		// lesAttributsMod[i] and lesAttributsChaine[i] describe the same field. affiche and calcul
		// index both arrays with the same i, so they must keep the same length and order.
		lesAttributsMod = new int[lesAttributs.length];
		lesAttributsChaine = new String[lesAttributs.length];
		for (int i1=0; i1< lesAttributs.length; i1++) {
			Field f = lesAttributs[i1];
			lesAttributsMod[i1] = f.getModifiers();
			Class cRetour = f.getType();
			String type;
			// An array field shows its element type followed by "[]".
			if (cRetour.isArray()) {
				String nType = nomSansPaquetage(cRetour.
						getComponentType().toString());
				type =  " : " + nType + "[]";
			} else {
				type = " : " + nomSansPaquetage(cRetour.getName());
			}
			lesAttributsChaine[i1] = f.getName() + type;
		}
 
		
		lesMethodesMod = new int[lesMethodes.length];
		lesMethodesChaine = new String[lesMethodes.length];

		for (int i1=0; i1< lesMethodes.length; i1++) {
			Method f = lesMethodes[i1];
			lesMethodesMod[i1] = f.getModifiers();
			// Parameter types are joined with ", ", and a method without parameters gets "()".
			Class[] ps = lesMethodes[i1].getParameterTypes();
			String parametres = "";
			if (ps.length != 0) {
				String param = nomSansPaquetage(ps[0].getName());
				parametres = param;
				for (int k = 1; k < ps.length; k++) {
					param = nomSansPaquetage(ps[k].getName());
					parametres = parametres + ", " + param;
				}
			}
			Class cRetour = f.getReturnType();
			String type;
			if (cRetour.isArray()) {
				String nType = nomSansPaquetage(cRetour.
						getComponentType().toString());
				type =  " : " + nType + "[]";
			} else if (cRetour.getName().equals("void")) {
				type = "";
			} else {
				type = " : " + nomSansPaquetage(cRetour.getName());
			}
			lesMethodesChaine[i1] = f.getName() + " (" 
					+ parametres + ")" + type;
		}

	
		lesConstructeursMod = new int[lesConstructeurs.length];
		lesConstructeursChaine = new String[lesConstructeurs.length];
		
		for (int i1=0; i1< lesConstructeurs.length; i1++) {
			Constructor f = lesConstructeurs[i1];
			lesConstructeursMod[i1] = f.getModifiers();
			Class[] ps = lesConstructeurs[i1].getParameterTypes();
			String parametres = "";
			if (ps.length != 0) {
				String param = nomSansPaquetage(ps[0].getName());
				parametres = param;
				for (int k = 1; k < ps.length; k++) {
					param = nomSansPaquetage(ps[k].getName());
					parametres = parametres + ", " + param;
				}
			}
			String nom = f.getName();
			nom = nomSansPaquetage(nom);
			lesConstructeursChaine[i1] = nom + " (" + parametres + ")";
		}
	}

	

	
/**
 * This must apply the same filters as calcul. Each shown member moves y down by one font height,
 * and calcul sizes the box from those same counts.
 */
public void affiche(Graphics g) {
		g.setFont(fNormale);
		// on dessine le rectangle ombre gris clair légèrement décalé
		g.setColor(Color.lightGray);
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
		//la hauteur de police courante.
		int h = fm.getHeight();
		//position verticale de la ligne courante
		int y = h;
		// utiliser pour centrer le nom
		int lNom = fm.stringWidth(nomClasse);

		// afficher <<interface>> si cela s'applique 

		if (laClasse.isInterface()) {
			g.drawString("<<interface>>",
					bornes.x + (bornes.width - fm.stringWidth("<<interface>>")) / 2, bornes.y + y);
			y += h;
		}
		// si la classe est abstraite le nom est affiché en italique
		if (Modifier.isAbstract(laClasse.getModifiers())
				&& !laClasse.isInterface()) {
			g.setFont(fItalique);
		}
		g.drawString(nomClasse, bornes.x + (bornes.width - lNom) / 2, bornes.y
				+ y);
		g.setFont(fNormale);
		y += 5;
		g.drawLine(bornes.x, bornes.y + y, bornes.x + bornes.width, bornes.y
				+ y);
		
		// on affiche les attributs
		
		for (int i= 0; i< lesAttributsChaine.length; i++) {
			// The symbol goes at x + 2 and the text at x + 15, leaving room for the one-character
			// visibility marker.
			int m = lesAttributsMod[i];
			if (attributValide(m)) {
				y += h;
				g.drawString(	lesAttributsChaine[i], bornes.x + 15, bornes.y + y);
				String mo = chaineModifier(m);
				g.drawString(mo, bornes.x + 2, bornes.y + y);
				//si l'attribut est static, on souligne le texte
				if (Modifier.isStatic(m)) {
					// Static members are underlined one pixel below the baseline, across the
					// upright width of the text.
					g.drawLine(bornes.x + 15, bornes.y + y + 1,
					bornes.x + 15 + fm
						.stringWidth(lesAttributsChaine[i]), bornes.y + y + 1);
				}
			}
		}
		y += 5;
		g.drawLine(bornes.x, bornes.y + y, bornes.x + bornes.width, bornes.y
				+ y);
		// Constructors are drawn in blue. The color is set back to black afterwards so the methods
		// are drawn in black.
		g.setColor(Color.blue);
		
		// on affiche les constructeurs.
		for (int i= 0; i< lesConstructeursChaine.length; i++) {
			
			if (constructeurValide(lesConstructeursMod[i])) {
				y += h;
				g.drawString(lesConstructeursChaine[i], bornes.x + 15, bornes.y + y);
				String mo = chaineModifier(lesConstructeursMod[i]);
				g.drawString(mo, bornes.x + 2, bornes.y + y);
				}
		}
		g.setColor(Color.black);

		
		// on affiche les méthodes
		
		for (int i= 0; i< lesMethodesChaine.length; i++) {
			int m = lesMethodesMod[i];
			if (methodeValide(m)) {
				
				y += h;
				//si méthode abstraite en italique sauf pour la déclaration d'une interface.
				if (Modifier.isAbstract(m) && !laClasse.isInterface()) {
					g.setFont(fItalique);
				}
				g.drawString(lesMethodesChaine[i], bornes.x + 15,
								bornes.y + y);
				// Restores the upright font after each method so the visibility symbol and the
				// next line are not italic.
				g.setFont(fNormale);
 		        String mo = chaineModifier(m);
				g.drawString(mo, bornes.x + 2,
								bornes.y + y);
				//si méthode static souligné le texte 
				if (Modifier.isStatic(m)) {
					g.drawLine(bornes.x + 15, bornes.y + y + 1,	bornes.x + 15 + fm
									.stringWidth(lesMethodesChaine[i]),
									bornes.y + y + 1);
						}
				}
	
			}
		} 



	
	/**
	 * Private is tested first, then public, then protected, and anything else counts as package
	 * access. This is the same order as chaineModifier, so the filter and the symbol shown agree.
	 */
	private boolean attributValide(int m) {
		if (Modifier.isPrivate(m)) {
			return afficheAPriv;
		} else {
			if (Modifier.isPublic(m)) {
				return afficheAPub;
			} else {
				if (Modifier.isProtected(m)) {
					return afficheAPro;
				} else {
					return afficheAPac;
				}
			}
		}
	}


public void calcul(Graphics g) {

	g.setFont(fItalique);
	// The italic metrics are kept for measuring abstract methods.
	FontMetrics fmi = g.getFontMetrics();
	g.setFont(fNormale);
	FontMetrics fm = g.getFontMetrics();
	
	//mettre à jour les informations du rectangle nécessaires à son tracé
	
	int lMax = 0;
	int l = 0;
	int nA = 0;
	int nC = 0;
	int nM = 0;

	// compter le nombre d'attributs de constructeurs et de méthodes à afficher. 
	
	//commencer par le nom de la classe et éventuellement <<interface>>
	lMax = fm.stringWidth(nomClasse) - 15; 
	if (laClasse.isInterface()) {
		l = fm.stringWidth("<<interface>>");
	}
	// garder le plus grand entre le nom de la classe et le mot interface
	if (l > lMax) {
		lMax = l;
	}


	// retenir la largeur de la ligne la plus longue associée aux attributs
	// attention ne tenir compte que des attributs à afficher
	for (int i= 0; i< lesAttributsChaine.length; i++) {
		// Only members that pass the same filter used in affiche are measured and counted, so
		// hidden members add neither width nor height.
		if (attributValide(lesAttributsMod[i])) {
			l = fm.stringWidth(lesAttributsChaine[i]);
			if (l > lMax) {
				lMax = l;
			}
			nA++;
		}
	}

	// retenir la largeur de la ligne la plus longue associée aux constructeurs
	for (int i= 0; i< lesConstructeursChaine.length; i++) {
		if (constructeurValide(lesConstructeursMod[i])) {
			l = fm.stringWidth(lesConstructeursChaine[i]);
			if (l > lMax) {
				lMax = l;
			}
			nC++;
		}
	}
	
	// retenir la largeur de la ligne la plus longue associée aux méthodes
	for (int i= 0; i< lesMethodesChaine.length; i++) {
		int m =lesMethodesMod[i];
		if (methodeValide(m)) {
			if (Modifier.isAbstract(m)) {
				// les méthodes abstraites sont en italique, + 2 pour être sûr
				l = fmi.stringWidth(lesMethodesChaine[i]) + 2;   
			} else {
				l = fm.stringWidth(lesMethodesChaine[i]);
			}
			if (l > lMax) {
				lMax = l;
			}
			nM++;
		}
	}

	//maintenant les dimensions
	//les hauteurs prennent en compte le nb d'attributs, de constructeurs et de méthodes et le rectangle 
	// contenant le nom et éventuellement l'interface
	bornes.height = (nA+nC+nM) * fm.getHeight() + fm.getHeight() +15; 
	// For example, with a 17-pixel font and 2 attributes, 1 constructor and 3 methods shown: 6 ×
	// 17 + 17 + 15 = 134. An interface adds 17 more.
	if (laClasse.isInterface()) {
		bornes.height += fm.getHeight();
	}
	
	// on retient que la plus grande des largeurs. 
	// on ajoute 15 pixels de marge à gauche et 5 pixels de marge à droite
	bornes.width = lMax + 15+5;
}




	// controler l'affichage des constructeurs selon leur visibilité
	private boolean constructeurValide(int m) {
		// Uses the same order as attributValide, with the afficheC flags deciding each visibility.
		if (Modifier.isPrivate(m)) {
			return afficheCPriv;
		} else {
			if (Modifier.isPublic(m)) {
				return afficheCPub;
			} else {
				if (Modifier.isProtected(m)) {
					return afficheCPro;
				} else {
					return afficheCPac;
				}
			}
		}
	}

	
	private boolean methodeValide(int m) {
		if (Modifier.isPrivate(m)) {
			return afficheMPriv;
		} else {
			if (Modifier.isPublic(m)) {
				return afficheMPub;
			} else {
				if (Modifier.isProtected(m)) {
					return afficheMPro;
				} else {
					return afficheMPac;
				}
			}
		}
	}

	
}
