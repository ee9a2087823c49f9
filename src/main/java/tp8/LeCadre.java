package tp8;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import reflexion.APropos;
import reflexion.PanneauUML;
import reflexion.UneClasse;
import reflexion.VueClasse;

public class LeCadre extends JFrame {
  private JPanel contentPane;
  private ImageIcon image1;
  private ImageIcon image2;
  private ImageIcon image3;
  private JLabel statusBar;
  private JToolBar jToolBar = new JToolBar();
  private JButton jButton1;
  private JButton jButton2;
  private JButton jButton3;
  private BorderLayout borderLayout1;
  private JMenuBar jMenuBar1 = new JMenuBar();
  private JMenu jMenuFile = new JMenu();
  private JMenuItem jMenuFileExit = new JMenuItem();
  private JMenu jMenuHelp = new JMenu();
  private JMenuItem jMenuHelpAbout = new JMenuItem();
  private PanneauUML panneauUML;

  private JFileChooser fc;
  private DefaultMutableTreeNode racine;
  private DefaultTreeModel treeModel;
  private JTree jTree1;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2 = new JScrollPane();
  private JSplitPane jSplitPane1 = new JSplitPane();

  String lePaquetage;
  //0- Définir quelques ArrayList
  ArrayList lesClasses;

  public LeCadre() {

	// init. des attributs
    jButton1 = new JButton();
    jButton2 = new JButton();
    jButton3 = new JButton();
	statusBar = new JLabel();	
    borderLayout1 = new BorderLayout();
	racine = new DefaultMutableTreeNode("les classes");
    treeModel = new DefaultTreeModel(racine);
    jTree1 = new JTree(treeModel);
    lesClasses=new ArrayList();
	jScrollPane1 = new JScrollPane();

	panneauUML = new PanneauUML();

    // Without this mask processWindowEvent gets no window events, and closing the frame would not
    // exit.
    enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);

    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }

}

  public static void main(String[] args) {
    new LeCadre().setVisible(true);
  }

  /**
   * Builds one URL per ancestor directory, nearest first. For "/a/b/X.class": 3 separators give
   * /a/b/, /a/, /. Only the platform's separator is counted. Returns null on a malformed URL.
   */
  URLClassLoader extraire(String chemin) {
	  URL[] lesURL;
	  //2- Analyse de ce chemin pour retrouver les répertoires parents
	  try {
		  //a- le nombres de separateurs
		  int nbSeparateurs=0;
		  for(int i=0;i<chemin.length();i++)
			  if(chemin.charAt(i)==File.separatorChar) nbSeparateurs++;
		  //b- calculer les urls
		  lesURL=new URL[nbSeparateurs];
		  String s = chemin;
		  for(int i=0;i<nbSeparateurs;i++) {
		  	//b-1- suppression du dernier élément
		  	s=s.substring(0,s.lastIndexOf(File.separator));
			//b-2- ajout dans le tableau
			lesURL[i]=new File(s+File.separator).toURI().toURL();
		  }
        } catch( MalformedURLException mue ) {
		  return null;
		}
		
	//3- création du classloader avec le tableau des url lesURL
	URLClassLoader cc=new URLClassLoader(lesURL);
	
	return cc;
   }	     

  void jButton1_actionPerformed(ActionEvent e) {
    //1- définir un viewer d'ouverture de fichier (JFileChooser) et
	// positionner ...
	JFileFilter monFiltre=new JFileFilter();
	monFiltre.addType("class");
	monFiltre.setDescription("les classes (*.class)");
	MonFileView vue=new MonFileView();
	fc = new JFileChooser(System.getProperty("user.dir"));
	fc.setFileFilter(monFiltre);
	fc.setDialogTitle(" ouverture de classes");
	fc.setApproveButtonText("OK ...");
	fc.setMultiSelectionEnabled(false);
	fc.addChoosableFileFilter(monFiltre);
	
	// This overrides the false set above, so several files can be chosen.
	fc.setMultiSelectionEnabled(true);
	
    int returnVal = fc.showOpenDialog(this);

    if (returnVal == JFileChooser.APPROVE_OPTION) 
	  {
	  //+ initialisation de l'arbre
	  racine.removeAllChildren();
  	  racine = new DefaultMutableTreeNode("les classes");
	  treeModel.setRoot(racine);
	  lesClasses.clear();
	  //2- Analyse de ce chemin pour retrouver les 
	  //  classes sélectionnées
	  //a- extraire les fichiers qui ont été sélectionnés
	  File[] f=fc.getSelectedFiles();
	  // With nothing selected, the class links and tree below are not rebuilt.
	  if(f.length==0) return;
	  URLClassLoader ucl=extraire(f[0].getAbsolutePath());
	  //b- pour chaque fichier construire son URL et le faire charger
	  for(int i=0;i<f.length;i++)
		{
		// enlever .class
		String s=f[i].getAbsolutePath();
	    // Drops the 6 characters of ".class" to keep the bare class name.
	    if(s.endsWith(".class")) 
			s=s.substring(0,s.length()-6);
		//b-2- calculer le paquetage et la classe à charger
		lePaquetage="";
		String nClasse=s.substring(s.lastIndexOf(File.separator)+1);
		s=s.substring(0,s.lastIndexOf(File.separator));
		// Tries longer package prefixes until a name loads. For /w/p/q/X.class it tries "q.X",
		// then "p.q.X", then "w.p.q.X". Loading under a wrong package name raises
		// NoClassDefFoundError, which is why that error is also caught and the loop keeps going.
		// lePaquetage keeps its trailing dot.
		while(true)
		  {
		  String lePaquetageb;
		  int pos=s.lastIndexOf(File.separator);
		  // plus de séparateur : aucun paquetage ne convient, la classe n'est pas chargée
		  if(pos==-1) break;
		  lePaquetageb=s.substring(pos+1);
		  s=s.substring(0,pos);
		  lePaquetage=lePaquetageb+"."+lePaquetage;
		  try {
		  	String aCharger=lePaquetage+nClasse;
			// charger cette classe
		  	Class classeChargee=ucl.loadClass(aCharger);
			//b-3-  ajout une UneClasse à lesClasses						
			lesClasses.add(new UneClasse(classeChargee,new VueClasse(classeChargee)));
			break;
		  	}
		  catch(java.lang.ClassNotFoundException cnfe) {}
		  catch(java.lang.NoClassDefFoundError cnfe) {}
		  }
		}
	  }
	  // 3- mise à jour des classes extends/implements ces classes
	miseAJourDesClasses();
    // 4- mise à jour de l'arbre
	miseAJourDeLArbre();

	//+ enlever toutes les classes qui sont intermédiaires de la lesclasses
	oterLesClassesNonRacine();
	//+ init du panneau
	 panneauUML.setLesArbres(lesClasses);
    }

  /**
   * Keeps only classes whose superclass is not in the list. The loop walks backwards so each
   * removal does not shift entries still to be visited.
   */
  void oterLesClassesNonRacine() {
     //a- Vérifier si chaque classe n'appartient à 
	  // la liste d'une autre classe
		for(int i=lesClasses.size()-1;i>=0;i--)
		  {
		UneClasse uneClasse=(UneClasse)lesClasses.get(i);
		//a-1- regarder si elle n'est classe de base de cette classe
		if(uneClasse.laSuperClasse==null) continue;
		lesClasses.remove(i);
		}	
  	}
	//+ FinLesClassesNonRacine

  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    APropos dlg = new APropos(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog on the frame. A 400-wide frame and a 200-wide dialog give x = loc.x +
    // 100.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();	// force le dessin de la boîte.
	dlg.show();
	
  }

  private void jbInit() throws Exception  {
    // getResource resolves the name relative to the tp8 package.
    image1= new ImageIcon( LeCadre.class.getResource( "openFile.gif"));
    image2= new ImageIcon( LeCadre.class.getResource( "closeFile.gif"));
    image3= new ImageIcon( LeCadre.class.getResource( "help.gif"));
    contentPane = ( JPanel ) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setSize(new Dimension(400, 300));
    this.setTitle("blabla");
    statusBar.setText(" ");
    jMenuFile.setText("Fichier");
    jMenuFileExit.setText("Quitter");
    jMenuFileExit.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e) {
        jMenuFileExit_actionPerformed(e);
      }
    });
    jMenuHelp.setText("Aide");
    jMenuHelpAbout.setText("A propos");
    jMenuHelpAbout.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e) {
        jMenuHelpAbout_actionPerformed(e);
      }
    });
    jButton1.setIcon(image1);
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton1.setToolTipText("Ouvrir un fichier");
    jButton2.setIcon(image2);
    jButton2.setToolTipText("Fermer le fichier");
    jButton3.setIcon(image3);
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuHelpAbout_actionPerformed(e);
      }
    });
    jButton3.setToolTipText("Aide");


	panneauUML.setLesArbres(lesClasses);
		
    // Mettre les divers composants à leur place
    jToolBar.add(jButton1);
    jToolBar.add(jButton2);
    jToolBar.add(jButton3);
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    contentPane.add(jToolBar, BorderLayout.NORTH);
    contentPane.add(statusBar,  BorderLayout.SOUTH);
    // mettre le panneau UML dans le JScrollPane
    contentPane.add(jSplitPane1,  BorderLayout.CENTER);
    jSplitPane1.add(jScrollPane2, JSplitPane.LEFT);
    jScrollPane2.getViewport().add(jTree1, null);
    jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
    jScrollPane1.getViewport().add(panneauUML, null);
  }
  void miseAJourDeLArbre()
	{
 	// parcours de ArrayList des classes
	racine = new DefaultMutableTreeNode(lePaquetage);
	for(int i=0;i<lesClasses.size();i++)
	  {
	  UneClasse uneClasse=(UneClasse)lesClasses.get(i);
	  String nom=uneClasse.laClasse.getName();
	  // Cuts up to the first dot only: "a.b.X" becomes "b.X". A name with no dot stays unchanged,
	  // since indexOf gives -1 and -1 + 1 = 0.
	  nom=nom.substring(nom.indexOf(".")+1);
	  // mise en place du noeud (DefaultMutableTreeNode(nom de la classe))
	  DefaultMutableTreeNode tn=new DefaultMutableTreeNode(nom);
	  //a- ses classes mères, si elles y sont
	  if(uneClasse.laSuperClasse!=null)
		{
		nom=uneClasse.laSuperClasse.getName();
		nom=nom.substring(nom.indexOf(".")+1);
	    tn.add(new DefaultMutableTreeNode("super classe : "+nom));
		}
	  //b- ses classes sous jascentes, si elles y sont
	  if(!uneClasse.lesSousClasses.isEmpty())
		{
		DefaultMutableTreeNode tsc = new DefaultMutableTreeNode("sous classes : ");
		tn.add(tsc);
		for(int j=0;j<uneClasse.lesSousClasses.size();j++)
		  {
		  UneClasse ucc = (UneClasse) uneClasse.lesSousClasses.get(j);
		  nom=ucc.laClasse.getName();
		  nom=nom.substring(nom.indexOf(".")+1);
		  tsc.add(new DefaultMutableTreeNode(nom));
		  }
		}
	  // accrochage du noeud à la racine de l'arbre
	  racine.add(tn);
	  }
	// le modèle de l'arbre reçoit la nouvelle racine
	treeModel.setRoot(racine);
	}
  /**
   * Links each class to its parent, its interfaces and its declaring class, but only when those
   * are also loaded. Lookups go through indexOf with a temporary UneClasse whose view is null.
   */
  void miseAJourDesClasses() {
	  //a- parcourir la liste des classes lesClasses
	  for(int i=0;i<lesClasses.size();i++)
		{
		UneClasse uneClasse=(UneClasse)lesClasses.get(i);
		//a-1- calculer la classe mère
		//cas1 : la classe est une interface
		Class[] li=uneClasse.laClasse.getInterfaces();
		Class c;
		// For an interface, the first super-interface is treated as its parent.
		if(uneClasse.laClasse.isInterface()&&li.length!=0) 
		  c=li[0];
		//cas2 : la classe est une classe  
		else c=uneClasse.laClasse.getSuperclass();
		int is=lesClasses.indexOf(new UneClasse(c,null));
		if(is!=-1)
		  {			
		  //- mettre à jour à la fois la classe mère et la sous classe
		  UneClasse laSuper=(UneClasse)lesClasses.get(is);
		  uneClasse.laSuperClasse=laSuper.laClasse;
		  laSuper.lesSousClasses.add(uneClasse);
		  }
			//a-2- calculer les interfaces
		for(int j=0;j<li.length;j++) {
		  //- calculer l'indice
		  c=li[j];
		  int k=lesClasses.indexOf(new UneClasse(c,null));
		  if(k!=-1 && !uneClasse.lesInterfaces.contains(lesClasses.get(k)))
			uneClasse.lesInterfaces.add(lesClasses.get(k));
		  }
		//a-3- calculer l'indice de celle qui déclare cette classe (classe non nulle)
		Class cd=uneClasse.laClasse.getDeclaringClass();
		if(cd!=null)
		  {
		  c=cd;
		  is=lesClasses.indexOf(new UneClasse(c,null));
		  if(is!=-1)
			{			
			//- mettre à jour la classe déclarante
			UneClasse laDec=(UneClasse)lesClasses.get(is);
			uneClasse.laClasseDeclarante=laDec;
		  	}
		  }
  		}
  }

    //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Calls super first so registered window listeners still run before the exit.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }
  //++ classes locales
  static class MonFileView extends FileView 
	{
    MonFileView() {}

    /**
     * Reports every file as not traversable.
     */
    public Boolean isTraversable(File f) 
      {
            return Boolean.FALSE;
	  }
	}  
    
  // classe imbriquée : filtre acceptant les répertoires
  // et les fichiers des types sélectionnés
  static class JFileFilter extends javax.swing.filechooser.FileFilter {
    String description;
    ArrayList exts;

	JFileFilter() {
      exts=new ArrayList();
	  }

    /* Whether the given file is accepted by this filter. */
    public boolean accept(File f) {
        // Directories are always accepted so the user can navigate. Files match by suffix without
        // a dot, so "class" also matches "Xclass". With no types added, every file is rejected.
        if (f.isDirectory()) return true;
        if (f.isFile()) {
            Iterator it=exts.iterator();
            while(it.hasNext()) {
                String extName = (String)it.next();
                if(f.getName().endsWith(extName))
                    return true;
            }
            return false;
        }
        return false;
    }
	
    public void addType(String s) { exts.add(s); }
    /**
     * Returns null until setDescription is called.
     */
    public String getDescription() { return description; }
	public void setDescription(String s) { description = s; }
	}
}
