/*
 * Lets the user choose, by visibility, which attributes, constructors and methods a VueClasse
 * displays. show copies the view's twelve boolean flags into twelve check boxes, remembers the
 * view and opens the modal dialog. OK writes the check boxes back into that same view's flags and
 * hides the dialog; Annuler hides it and leaves the flags unchanged. Each of the three groups has
 * one button that ticks all four of its boxes and one that clears them. The dialog is built once
 * and reused by every later call to show.
 */
package reflexion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DialogueVueClasse extends JDialog {
  private Border border1;
  private JPanel jPanel1 = new JPanel();
  private GridLayout gridLayout1;
  private JButton boutonOK;
  private JButton boutonAnnuler;
  /**
   * The view being edited. show sets it, and only the OK handler reads it, so show must run before
   * OK can write anything.
   */
  private VueClasse laVue;

  private JPanel jPanel2 = new JPanel();
  private GridLayout gridLayout2;
  private JLabel jLabel4;
  /**
   * In check box names, the first letter (a, c or m) picks attributes, constructors or methods.
   * The rest picks public, private, package or protected and matches the afficheXxx flag with the
   * same suffix.
   */
  private JCheckBox apub;
  private JCheckBox apriv;
  private JCheckBox apac;
  private JCheckBox apro;
  private Border border2;

  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JCheckBox cpub;
  private JCheckBox cpriv;
  private JCheckBox cpac;
  private JCheckBox cpro;
  private JCheckBox mpub;
  private JCheckBox mpriv = new JCheckBox();

  private JCheckBox mpro = new JCheckBox();
  private JCheckBox mpac;

  private GridLayout gridLayout3;
  private GridLayout gridLayout4;
  private GridLayout gridLayout5;
  private TitledBorder titledBorder1;
  private TitledBorder titledBorder2;
  private TitledBorder titledBorder3;
  /**
   * jButton1 to jButton3 tick all attributes, constructors and methods in that order. jButton4 to
   * jButton6 clear them in the same order.
   */
  private JButton jButton1;
  private JButton jButton2;
  private JButton jButton3;
  private JButton jButton4;
  private JButton jButton5;
  private JButton jButton6;

  public DialogueVueClasse() {
    // The owner is null and the dialog is modal, so super.show in show blocks its caller until the
    // dialog is hidden.
    super ((Frame)null,"affichage d'une classe ...",true);
    mpac = new JCheckBox();
    jPanel5 = new JPanel();
    mpub = new JCheckBox();
    jPanel4 = new JPanel();
    jPanel3 = new JPanel();
    cpriv = new JCheckBox();
    apriv = new JCheckBox();
    gridLayout5 = new GridLayout();
    apro = new JCheckBox();
    gridLayout4 = new GridLayout();
    apac = new JCheckBox();
    gridLayout3 = new GridLayout();
    apub = new JCheckBox();
    cpub = new JCheckBox();
    cpac = new JCheckBox();
    cpro = new JCheckBox();
    gridLayout1 = new GridLayout();

    boutonOK = new JButton();
    boutonAnnuler = new JButton();
    gridLayout2 = new GridLayout();
    jLabel4 = new JLabel();
    jButton1 = new JButton();
    jButton2 = new JButton();
    jButton3 = new JButton();
    jButton4 = new JButton();
    jButton5 = new JButton();
    jButton6 = new JButton();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Hides without copying anything, so the view keeps its flags. The next show reloads the boxes
   * from the view, which discards any ticks that were not confirmed.
   */
  void boutonAnnuler_actionPerformed(ActionEvent e) {
    hide();
  }

  /**
   * Copies each box into the matching flag of laVue and then hides the dialog, which lets the
   * blocked show call return.
   */
  void boutonOK_actionPerformed(ActionEvent e) {
    laVue.afficheAPub = apub.isSelected ();
    laVue.afficheAPriv = apriv.isSelected ();
    laVue.afficheAPac = apac.isSelected ();
    laVue.afficheAPro = apro.isSelected ();

    laVue.afficheMPub = mpub.isSelected ();
    laVue.afficheMPriv = mpriv.isSelected ();
    laVue.afficheMPac = mpac.isSelected ();
    laVue.afficheMPro = mpro.isSelected ();

    laVue.afficheCPub = cpub.isSelected ();
    laVue.afficheCPriv = cpriv.isSelected ();
    laVue.afficheCPac = cpac.isSelected ();
    laVue.afficheCPro = cpro.isSelected ();

    hide ();
  }


  /**
   * This and the other all/none handlers only change the boxes. Nothing reaches the view until OK
   * is pressed.
   */
  void jButton1_actionPerformed(ActionEvent e) {
    apriv.setSelected (true);
    apub.setSelected (true);
    apro.setSelected (true);
    apac.setSelected (true);
  }

  void jButton2_actionPerformed(ActionEvent e) {
    cpriv.setSelected (true);
    cpub.setSelected (true);
    cpro.setSelected (true);
    cpac.setSelected (true);
  }

  void jButton3_actionPerformed(ActionEvent e) {
    mpriv.setSelected (true);
    mpub.setSelected (true);
    mpro.setSelected (true);
    mpac.setSelected (true);
  }

  void jButton4_actionPerformed(ActionEvent e) {
    apriv.setSelected (false);
    apub.setSelected (false);
    apro.setSelected (false);
    apac.setSelected (false);
  }

  void jButton5_actionPerformed(ActionEvent e) {
    cpriv.setSelected (false);
    cpub.setSelected (false);
    cpro.setSelected (false);
    cpac.setSelected (false);
  }

  void jButton6_actionPerformed(ActionEvent e) {
    mpriv.setSelected (false);
    mpub.setSelected (false);
    mpro.setSelected (false);
    mpac.setSelected (false);
  }

  /**
   * jPanel1, in the centre of the content pane, stacks three titled groups. jPanel2, at the east,
   * holds the label and the two dialog buttons.
   */
  private void jbInit() throws Exception {
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"afficher les constructeurs");
    border1 = BorderFactory.createEmptyBorder();
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"afficher les attributs");
    border2 = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"afficher les méthodes");

    mpriv.setText("private");
    mpro.setText("protected");
    mpac.setText("package");
    jPanel5.setBorder(titledBorder3);
    jPanel5.setPreferredSize(new Dimension(12, 80));
    jPanel5.setLayout(gridLayout5);
    mpub.setText("public");
    jPanel4.setBorder(titledBorder2);
    jPanel4.setPreferredSize(new Dimension(12, 80));
    jPanel4.setLayout(gridLayout4);
    jPanel3.setLayout(gridLayout3);
    jPanel3.setPreferredSize(new Dimension(12, 80));
    jPanel3.setBorder(titledBorder1);
    cpriv.setText("private");
    apriv.setText("private");
    // Each group is three rows by two columns, filled row by row: first its all/none buttons, then
    // public and private, then package and protected.
    gridLayout5.setColumns(2);
    gridLayout5.setHgap(5);
    gridLayout5.setRows(3);
    apro.setText("protected");
    gridLayout4.setColumns(2);
    gridLayout4.setHgap(5);
    gridLayout4.setRows(3);
    apac.setText("package");
    gridLayout3.setRows(3);
    gridLayout3.setColumns(2);
    gridLayout3.setHgap(5);
    apub.setText("public");
    cpub.setText("public");
    cpac.setText("package");
    cpro.setText("protected");
    // One column of three rows, filled in the order added below: attributes, constructors,
    // methods.
    jPanel1.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(3);

    boutonOK.setText("OK");
    boutonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        boutonOK_actionPerformed(e);
      }
    });
    boutonAnnuler.setText("Annuler");
    boutonAnnuler.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        boutonAnnuler_actionPerformed(e);
      }
    });

    jPanel2.setLayout(gridLayout2);
    gridLayout2.setColumns(1);
    // Six rows for only three components, so the label, OK and Annuler take the top three cells
    // and the lower three stay empty.
    gridLayout2.setRows(6);
    gridLayout2.setVgap(5);

    this.setForeground(Color.red);

    setResizable (false);
    jButton1.setText ("tous");

    jButton1.addActionListener (new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.addActionListener (new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    jButton2.setText("tous");
    jButton3.addActionListener (new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton3_actionPerformed(e);
      }
    });
    jButton3.setText("toutes");
    jButton4.setText("aucun");
    jButton4.addActionListener (new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton4_actionPerformed(e);
      }
    });
    jButton5.setText("aucun");
    jButton5.addActionListener (new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton5_actionPerformed(e);
      }
    });
    jButton6.setText("aucune");
    jButton6.addActionListener (new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton6_actionPerformed(e);
      }
    });
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);

    jPanel5.add (jButton3, null);
    jPanel5.add (jButton6, null);
    jPanel5.add(mpub, null);
    jPanel5.add(mpriv, null);
    jPanel5.add(mpac, null);
    jPanel5.add(mpro, null);

    // Added before jPanel3 and jPanel5, so attributes come first in the stack even though
    // jPanel5's contents were filled earlier.
    jPanel1.add (jPanel4, null);

    jPanel4.add(jButton1, null);
    jPanel4.add (jButton4, null);
    jPanel4.add(apub, null);
    jPanel4.add(apriv, null);
    jPanel4.add(apac, null);
    jPanel4.add(apro, null);

    jPanel1.add (jPanel3, null);
    jPanel3.add (jButton2, null);
    jPanel3.add (jButton5, null);
    jPanel3.add(cpub, null);
    jPanel3.add(cpriv, null);
    jPanel3.add(cpac, null);
    jPanel3.add(cpro, null);
jPanel1.add (jPanel5, null);

    this.getContentPane().add(jPanel2, BorderLayout.EAST);

    jPanel2.add(jLabel4, null);
    jPanel2.add(boutonOK, null);
    jPanel2.add(boutonAnnuler, null);
// Fixed size. Because the dialog is not resizable, show keeps this width and height when it moves
// the dialog.
this.setSize (new Dimension(292, 250));
  }

  /**
   * x and y place the top-left corner, and nom is used only in the title. The boxes are loaded
   * from vc before the dialog appears, so each opening shows the view's current flags.
   */
  public void show (VueClasse vc, int x, int y, String nom) {
    apub.setSelected (vc.afficheAPub);
    apriv.setSelected (vc.afficheAPriv);
    apac.setSelected (vc.afficheAPac);
    apro.setSelected (vc.afficheAPro);

    mpub.setSelected (vc.afficheMPub);
    mpriv.setSelected (vc.afficheMPriv);
    mpac.setSelected (vc.afficheMPac);
    mpro.setSelected (vc.afficheMPro);

    cpub.setSelected (vc.afficheCPub);
    cpriv.setSelected (vc.afficheCPriv);
    cpac.setSelected (vc.afficheCPac);
    cpro.setSelected (vc.afficheCPro);
    // Stored for the OK handler. A later show with another view replaces it.
    laVue = vc;

    setTitle ("affichage de la classe : " + nom);

    setBounds(x, y, getWidth(), getHeight());
    // Because the dialog is modal, this returns only after the dialog is hidden, by OK, Annuler or
    // the window's close box.
    super.show();
  }
}
