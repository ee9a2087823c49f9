/*
 * Builds a Swing window that loads compiled .class files chosen by the user and shows how they
 * relate. It loads them through a URLClassLoader rooted at the first file's ancestor directories
 * and wraps each in an UneClasse that carries a VueClasseD. Each open or cancel then runs four
 * steps in a fixed order. miseAJourDesClasses links superclasses, subclasses, interfaces and
 * declaring classes among the loaded set. Then miseAJourDeLArbre and oterLesClassesNonRacine read
 * those links, and PanneauUML redraws. PanneauUML receives the lesClasses list at construction,
 * and this class only clears and refills that list, never replaces it.
 */
package reflexion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class LeCadre extends JFrame {

      private BorderLayout borderLayout1;
      private JPanel contentPane;
      private JScrollPane jScrollPane1;
      private JScrollPane jScrollPane3;
      private JToolBar jToolBar;
      private JButton jButton1;
      private JButton jButton3;
      private JLabel statusBar;
      private JTree jTree1;
      private DefaultTreeModel treeModel;
      private DefaultMutableTreeNode racine;
      private JSplitPane jSplitPane1;
      private JMenuItem jMenuItem1;
      private JMenuItem jMenuItemConfImp;

      private String leChemin;
      private String lePaquetage;
      /**
       * Classes whose parent was not among the loaded ones; the same list object handed to
       * PanneauUML, cleared and refilled by oterLesClassesNonRacine.
       */
      private ArrayList lesClasses;
      /**
       * Every class loaded by the last approved selection. Lookups probe it with a fresh
       * UneClasse(c, null), so they match only if UneClasse equality compares the wrapped class.
       */
      private ArrayList lesClassesDeBase;
      /**
       * Page format shared by the setup and print actions; null until either one first asks the
       * printer job for a default page.
       */
      private PageFormat pf;

      public LeCadre() {
            jMenuBar1 = new JMenuBar();
            jMenuFile = new JMenu();
            jMenuFileExit = new JMenuItem();
            jMenuHelp = new JMenu();
            jMenuHelpAbout = new JMenuItem();
            jToolBar = new JToolBar();
            jButton1 = new JButton();
            jButton3 = new JButton();
            statusBar = new JLabel();
            borderLayout1 = new BorderLayout();
            jMenuItem1 = new JMenuItem();
            jMenuItemConfImp = new JMenuItem();
            jMenuItemImprimer = new JMenuItem();
            lesClasses = new ArrayList();
            lesClassesDeBase = new ArrayList();
            // Created after the lists so the panel receives the same lesClasses instance that
            // later refreshes refill.
            panneauUML = new PanneauUML(lesClasses);

            racine = new DefaultMutableTreeNode("les classes");
            treeModel = new DefaultTreeModel(racine);
            jTree1 = new JTree(treeModel);

            pf = null;
            jSplitPane1 = new JSplitPane();
            jScrollPane1 = new JScrollPane();
            jScrollPane3 = new JScrollPane(panneauUML);

            // Without this mask processWindowEvent would not receive the closing event that ends
            // the program.
            enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);
            try {
                  jbInit();
            } catch (Exception e) {
                  e.printStackTrace();
            }
      }
      public static void main(String[] args) {
            new LeCadre().setVisible(true);
      }

      /**
       * Builds one URL per ancestor directory of a path, deepest first, splitting on the platform's
       * separator. Example: /a/b/X.class has 3 separators and gives file:/a/b/, file:/a/ and
       * file:/. A path without separators gives an empty array, so only the system loader is
       * consulted.
       */
      URLClassLoader extraire(String chemin) {
            URLClassLoader cc;

            URL[] lesURL;
            // calcul du nombre de dossiers dans l'arborescence pour
            // connaitre la taille du tableau lesURL ...
            try {
                  int count = 0;
                  // The number of separators fixes how many ancestor directories, and therefore
                  // URLs, there are.
                  for (int i = 0; i < chemin.length(); i++) {
                        if (chemin.charAt(i) == File.separatorChar) {
                              count++;
                        }
                  }

                  lesURL = new URL[count];
                  String s = chemin;

                  for (int i = 0; i < count; i++) {
                        // Each pass cuts the last path segment, so the first pass drops the file
                        // name itself and later passes climb one directory at a time.
                        s = s.substring(0, s.lastIndexOf(File.separator));
                        lesURL[i] = new File(s + File.separator).toURI().toURL();
                  }

            } catch (MalformedURLException mue) {
                  statusBar.setText(mue.toString());
                  return null;
            } catch (Exception e) {
                  statusBar.setText(e.toString());
                  return null;
            }
            // The system loader is the parent, so JDK and classpath classes resolve through it
            // before these directory URLs are searched.
            cc = new URLClassLoader(lesURL, ClassLoader.getSystemClassLoader());

            return cc;
      }
      public void jMenuFileExit_actionPerformed(ActionEvent e) {
            System.exit(0);
      }

      public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
            APropos dlg = new APropos(this);
            Dimension dlgSize = dlg.getPreferredSize();
            Dimension frmSize = getSize();
            Point loc = getLocation();
            // Centers the dialog on the frame: a 400x300 frame at (100,100) with a 200x100 dialog
            // puts it at (200,200).
            dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            dlg.setModal(true);
            dlg.pack();
            dlg.show();
      }

      private JFileChooser fc;
      private ImageIcon image1;
      private ImageIcon image2;
      private ImageIcon image3;

      /**
       * Lets the user pick class files, then resets the tree and the loaded list and loads each
       * file. On cancel the tree and list are left as they were, and the four refresh steps at the
       * end run again on the previous result.
       */
      void jMenuItem1_actionPerformed(ActionEvent e) {
            statusBar.setText("");

            // Creation du filtre avec extension et description
            JFileFilter monFiltre = new JFileFilter();
            monFiltre.addType("class");
            monFiltre.setDescription("les classes (*.class)");
            new MonFileView();
            // construction du JFileChooser
            fc = new JFileChooser(System.getProperty("user.dir"));
            fc.setFileFilter(monFiltre);
            fc.setDialogTitle(" ouverture de classes");
            fc.setApproveButtonText("OK ...");
            fc.setMultiSelectionEnabled(false);

            fc.addChoosableFileFilter(monFiltre);
            fc.setMultiSelectionEnabled(true);

            int returnVal = fc.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                  // on repart d'un arbre vierge
                  racine.removeAllChildren();
                  racine = new DefaultMutableTreeNode("les classes");
                  treeModel.setRoot(racine);
                  // Clearing here makes a new selection replace the earlier one instead of adding
                  // to it.
                  lesClassesDeBase.clear();

                  File[] f;
                  // Plusieurs classes sont selectionnees
                  f = fc.getSelectedFiles();

                  // Returning here skips the refresh steps, leaving the tree on its fresh empty
                  // root.
                  if (f.length == 0) {
                        return;
                  }

                  // extraction prise sur le premier fichier ...
                  URLClassLoader ucl = extraire(f[0].getAbsolutePath());
                  String s;
                  String nClasse;
                  for (int i = 0; i < f.length; i++) {
s = f[i].getAbsolutePath();
                        if (s.endsWith(".class")) {
// Removes the six characters of ".class" to leave the path without extension.
s = s.substring(0, s.length() - 6);
                        }
int sep;
String lePaquetageb;
                        // Reset for each file; after the loop it holds the prefix of the last
                        // file, with a trailing dot such as "p.q.", which miseAJourDeLArbre uses
                        // as the root label.
                        lePaquetage = "";
// si pas de paquetage declare, on recupere le nom de classe ...
                        nClasse = s.substring(s.lastIndexOf(File.separator) + 1);
s = s.substring(0, s.lastIndexOf(File.separator));
                        // Tries ever longer package prefixes, one parent directory per pass.
                        // Example: /p/q/A.class gives q.A and then p.q.A. When no separator
                        // remains, sep is -1, substring(0, -1) throws, and the generic catch below
                        // ends the loop through the break.
                        while (true) {
                              try {
                                    sep = s.lastIndexOf(File.separator);
lePaquetageb = s.substring(sep + 1);
                                    s = s.substring(0, sep);
                                    lePaquetage = lePaquetageb + "." + lePaquetage;
                                    String aCharger = lePaquetage + nClasse;
// With /p/q/A.class, trying q.A finds /p/q/A.class under the /p/ URL, but the bytes declare p.q.A,
// so defining it throws NoClassDefFoundError rather than ClassNotFoundException.
Class classeChargee = ucl.loadClass(aCharger);
                                    lesClassesDeBase.add(new UneClasse(classeChargee, new VueClasseD(classeChargee)));

                              } catch (ClassNotFoundException cnfe) {
                                    // The name is not found under any URL, so the next pass adds
                                    // one more parent directory to the prefix; the status line
                                    // keeps only the latest miss.
                                    statusBar.setText("classe introuvable : " + cnfe);
                                    // on remonte d'un niveau de paquetage
                                    continue;
                              } catch (NoClassDefFoundError cnfe) {
                                    try {
//On force le chargement (utile pour les classes ayant un
// paquetage par defaut )
                                          Class classeChargee = ucl.loadClass(nClasse);
                                          lesClassesDeBase.add(new UneClasse(classeChargee, new VueClasseD(classeChargee)));
                                    } catch (ClassNotFoundException cnfe1) {
                                          statusBar.setText("classe introuvable : " + cnfe1);
                                    } catch (NoClassDefFoundError cnfe1) {
                                          // mauvais nom : on remonte d'un niveau de paquetage
                                          continue;
                                    }
                              } catch (Throwable se) {
                                    statusBar.setText("chargement raté : " + se);
                              }
                              // Reached after a successful load or after a failure already
                              // reported on the status line, ending the search for this file.
                              break;
                        }
                  }
            }
            // Links must be computed first, because the tree and the root filter both read
            // laSuperClasse and lesSousClasses.
            miseAJourDesClasses();
            miseAJourDeLArbre();
            oterLesClassesNonRacine();
            panneauUML.reAfficher();
      }

      //Overridden so we can exit when window is closed
      protected void processWindowEvent(WindowEvent e) {
            // The superclass call runs first so normal frame handling happens before the process
            // exits on closing.
            super.processWindowEvent(e);
            if (e.getID() == WindowEvent.WINDOW_CLOSING) {
                  jMenuFileExit_actionPerformed(null);
            }
      }

      /**
       * Accepts directories so the chooser can navigate, and accepts files whose names end with
       * any registered suffix. The suffix is matched without a dot, so "class" also accepts a file
       * named "myclass".
       */
      static class JFileFilter extends FileFilter {

            String description;
            ArrayList exts;

            JFileFilter() {
                  exts = new ArrayList();
            }

            public boolean accept(File f) {
                  if (f.isDirectory()) {
                        return true;
                  }
                  if (f.isFile()) {
                        Iterator it = exts.iterator();
                        while (it.hasNext()) {
                              String ext = (String) it.next();
                              if (f.getName().endsWith(ext)) {
                                    return true;
                              }
                        }
                        return false;
                  }
                  // Entries that are neither file nor directory are rejected.
                  return false;
            }

            public void addType(String s) {
                  exts.add(s);
            }

            public String getDescription() {
                  return description;
            }

            public void setDescription(String s) {
                  description = s;
            }

      }

      static class MonFileView extends FileView {

            MonFileView() {
            }

            /**
             * Reports every file as not traversable.
             */
            public Boolean isTraversable(File f) {
                  return false;
            }
      }

      //Component initialization
      private void jbInit() throws Exception {
            // Resources are resolved relative to the reflexion package, where the icons sit next
            // to this class.
            image1 = new ImageIcon(getClass().getResource("openFile.gif"));
            image3 = new ImageIcon(LeCadre.class.getResource("help.gif"));
            this.setIconImage(Toolkit.getDefaultToolkit().createImage(LeCadre.class.getResource("iconeREF16.gif")));

            contentPane = (JPanel) this.getContentPane();
            contentPane.setLayout(borderLayout1);
            this.setSize(new Dimension(400, 300));
            this.setTitle("TP8 : Introspection");

            statusBar.setFont(new Font("Dialog", Font.PLAIN, 14));
            statusBar.setForeground(Color.red);
            statusBar.setText(" ");

            jMenuFile.setText("Fichier");

            jMenuFileExit.setText("Quitter");
            jMenuFileExit.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                        jMenuFileExit_actionPerformed(e);
                  }
            });
            jMenuHelp.setText("Aide");
            jMenuHelpAbout.setText("A propos");
            jMenuHelpAbout.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                        jMenuHelpAbout_actionPerformed(e);
                  }
            });
            jButton1.setIcon(image1);
            jButton1.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                        jMenuItem1_actionPerformed(e);
                  }
            });
            jButton1.setToolTipText("Ouvrir un fichier");
            jButton3.setIcon(image3);
            jButton3.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                        jMenuHelpAbout_actionPerformed(e);
                  }
            });
            jButton3.setToolTipText("Aide");
            jMenuItem1.setText("Ouvrir");
            jMenuItem1.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                        jMenuItem1_actionPerformed(e);
                  }
            });
            jMenuItemConfImp.setText("Configurer l'impression");
            jMenuItemConfImp.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                        jMenuItemConfImp_actionPerformed(e);
                  }
            });
            jMenuItemImprimer.setText("Imprimer");
            jMenuItemImprimer.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e) {
                        jMenuItemImprimer_actionPerformed(e);
                  }
            });
            jToolBar.add(jButton1);
            jToolBar.add(jButton3);
            jMenuFile.add(jMenuItem1);
            jMenuFile.addSeparator();
            jMenuFile.add(jMenuItemConfImp);
            jMenuFile.add(jMenuItemImprimer);
            jMenuFile.addSeparator();
            jMenuFile.add(jMenuFileExit);
            jMenuHelp.add(jMenuHelpAbout);
            jMenuBar1.add(jMenuFile);
            jMenuBar1.add(jMenuHelp);
            this.setJMenuBar(jMenuBar1);
            contentPane.add(jToolBar, BorderLayout.NORTH);
            contentPane.add(statusBar, BorderLayout.SOUTH);
            contentPane.add(jSplitPane1, BorderLayout.CENTER);
            jSplitPane1.add(jScrollPane1, JSplitPane.LEFT);
            jScrollPane1.getViewport().add(jTree1, null);
            jSplitPane1.add(jScrollPane3, JSplitPane.RIGHT);
            // Gives the tree a 125-pixel left pane and the rest of the width to the UML panel.
            jSplitPane1.setDividerLocation(125);
      }
      private JMenuBar jMenuBar1;
      private JMenu jMenuFile;
      private JMenuItem jMenuFileExit;
      private JMenu jMenuHelp;
      private JMenuItem jMenuHelpAbout;
      private PanneauUML panneauUML;

      /**
       * Rebuilds the tree from scratch under a root labelled with lePaquetage, adding one node per
       * loaded class. Under each class node it places a super class child and a sous classes
       * group, both from the links set by miseAJourDesClasses. setRoot then makes the JTree
       * display the new structure.
       */
      void miseAJourDeLArbre() {
// raz de la racine :
            racine = new DefaultMutableTreeNode(lePaquetage);
            for (int i = 0; i < lesClassesDeBase.size(); i++) {
                  UneClasse uneClasse = (UneClasse) lesClassesDeBase.get(i);
String nom = uneClasse.laClasse.getName();
                  // Drops only the text up to the first dot: "p.q.A" becomes "q.A". A name without
                  // a dot gives index -1 + 1 = 0 and stays whole.
                  nom = nom.substring(nom.indexOf(".") + 1);
DefaultMutableTreeNode tn = new DefaultMutableTreeNode(nom);
if (uneClasse.laSuperClasse != null) {
                        nom = uneClasse.laSuperClasse.getName();
                        nom = nom.substring(nom.indexOf(".") + 1);
tn.add(new DefaultMutableTreeNode("super classe : " + nom));
                  }
                  if (!uneClasse.lesSousClasses.isEmpty()) {
DefaultMutableTreeNode tsc = new DefaultMutableTreeNode("sous classes : ");
tn.add(tsc);
                        for (int j = 0; j < uneClasse.lesSousClasses.size(); j++) {
                              UneClasse ucc = (UneClasse) uneClasse.lesSousClasses.get(j);
nom = ucc.laClasse.getName();
                              nom = nom.substring(nom.indexOf(".") + 1);
tsc.add(new DefaultMutableTreeNode(nom));
                        }
                  }
                  racine.add(tn);
            }
            treeModel.setRoot(racine);
      }
      /**
       * Starts from the default page the first time. pageDialog returns the original page on
       * cancel, so pf keeps its earlier value then.
       */
      void jMenuItemConfImp_actionPerformed(ActionEvent e) {
PrinterJob pj = PrinterJob.getPrinterJob();
if (pf == null) {
                  pf = pj.defaultPage();
            }
            pf = pj.pageDialog(pf);
      }
      void jMenuItemImprimer_actionPerformed(ActionEvent e) {
PrinterJob pj = PrinterJob.getPrinterJob();
            if (pf == null) {
                  pf = pj.defaultPage();
            }
            // The UML panel is the Printable, laid out with the page format chosen in setup or the
            // default one.
            pj.setPrintable(panneauUML, pf);
            // printDialog returns false when the user cancels, and nothing is printed.
            if (pj.printDialog()) {
                  try {
                        pj.print();
                  } catch (PrinterException exception) {
JOptionPane.showMessageDialog(this, exception);
                  } //catch
            } //if
      }
      private JMenuItem jMenuItemImprimer;
      /**
       * For each loaded class, finds its parent among the loaded ones and links both ways, then
       * records its loaded interfaces and its loaded declaring class. The contains checks keep
       * repeated runs over the same list from adding duplicates.
       */
      void miseAJourDesClasses() {
// mise à jour des classes :
      for(int i = 0; i < lesClassesDeBase.size();i++) {
UneClasse uneClasse = (UneClasse)lesClassesDeBase.get(i);
Class [] li = uneClasse.laClasse.getInterfaces();
Class c;
// An interface has no superclass, so its first superinterface stands in as the parent; an
// interface with no superinterface gets null from getSuperclass.
if (uneClasse.laClasse.isInterface() && li.length != 0) {
		     c = li[0];
		       } else {
		     c = uneClasse.laClasse.getSuperclass();
		       }	       
int is = lesClassesDeBase.indexOf(new UneClasse(c,null));
if (is != -1) {
UneClasse laSuper = (UneClasse)lesClassesDeBase.get(is);
	    uneClasse.laSuperClasse = laSuper.laClasse;
	  // Guards against adding the same subclass twice when the method runs again after a later
	  // open or cancel.
	  if (!laSuper.lesSousClasses.contains(uneClasse))
	    laSuper.lesSousClasses.add(uneClasse);
      }// if1
// Records each directly implemented interface that was also loaded, ignoring JDK or unselected
// interfaces.
for (int j= 0; j < li.length;j++) {
	       c = li[j];
int k = lesClassesDeBase.indexOf(new UneClasse(c,null));
if (k != -1 && !uneClasse.lesInterfaces.contains(lesClassesDeBase.get(k))) {
	uneClasse.lesInterfaces.add(lesClassesDeBase.get(k));
		       } // if
		} // for2
// Non-null only for member classes; links a nested class to its enclosing class when that class
// was loaded too.
Class cd = uneClasse.laClasse.getDeclaringClass();
if (cd != null) {
		     c = cd;
		     is = lesClassesDeBase.indexOf(new UneClasse(c,null));
		     if (is != -1) {
			   UneClasse laDec = (UneClasse)lesClassesDeBase.get(is);
			   uneClasse.laClasseDeclarante = laDec;
			  }
		    }
	} // for1
      }

      /**
       * Keeps only classes whose parent was not found among the loaded ones, so a subclass is
       * drawn under its superclass rather than again as a root.
       */
      void oterLesClassesNonRacine() {
lesClasses.clear();
for (int i = 0; i < lesClassesDeBase.size();i++) {
UneClasse uneClasse = (UneClasse)lesClassesDeBase.get(i);
if (uneClasse.laSuperClasse == null)
lesClasses.add(uneClasse);
	} // -- for
      }
} // end class
