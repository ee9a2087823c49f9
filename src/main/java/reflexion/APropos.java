/*
 * Shows a small dialog that describes the program: a picture to the left of four stacked lines of
 * text, with an Ok button below. The constructor builds all the components once, in jbInit. The Ok
 * button and the window's close box both lead to cancel, which disposes the dialog.
 */
package reflexion;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * The dialog is its own ActionListener. The source check in actionPerformed means only button1
 * closes it.
 */
public class APropos extends JDialog implements ActionListener {
  private GridLayout gridLayout1 = new GridLayout();
  private Border border1;
  private JPanel insetsPanel1 = new JPanel();
  private JPanel insetsPanel2 = new JPanel();
  private JPanel insetsPanel3 = new JPanel();
  private JButton button1 = new JButton();
  private JLabel imageLabel = new JLabel();
  private JLabel label1 = new JLabel();
  private JLabel label2 = new JLabel();
  private JLabel label3 = new JLabel();
  private JLabel label4 = new JLabel();
  private JPanel panel1 = new JPanel();
  private JPanel panel2 = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private String product = "";
  private String version = "1.0";
  private String copyright = "Copyright (c) 2002";
  private String comments = "";
  private BorderLayout borderLayout3 = new BorderLayout();

  public APropos(Frame parent) {
    super(parent);
    // Turns on delivery of window events to processWindowEvent even when no WindowListener is
    // registered, so closing the window still reaches cancel.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == button1) {
      cancel();
    }
  }

  void cancel() {
    dispose();
  }

  private void jbInit() throws Exception {
    border1 = BorderFactory.createEmptyBorder(10,60,10,10);
    this.setTitle("A propos");
    panel1.setLayout(borderLayout1);
    panel2.setLayout(borderLayout2);
    insetsPanel2.setLayout(borderLayout3);
    insetsPanel2.setBackground(Color.lightGray);
    insetsPanel2.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    insetsPanel2.setPreferredSize(new Dimension(120, 37));
    label1.setBackground(Color.white);
    label1.setFont(new Font("Dialog", Font.BOLD, 14));
    label1.setForeground(Color.red);
    label1.setText("TP Introspection");
    label2.setFont(new Font("Dialog", Font.PLAIN, 14));
    label2.setText(version);
    label3.setFont(new Font("Dialog", Font.PLAIN, 14));
    label3.setText("Copyright (c) janvier 2003");
    label4.setFont(new Font("Dialog", Font.PLAIN, 14));
    label4.setForeground(Color.blue);
    label4.setText("Caylux");
    insetsPanel3.setLayout(gridLayout1);
    insetsPanel3.setBackground(Color.lightGray);
    button1.setText("Ok");
    button1.addActionListener(this);
    // The picture is looked up on the class path, relative to this class's own package.
    imageLabel.setIcon(new ImageIcon(APropos.class.getResource("Noeud.gif")));
    panel1.setBackground(Color.lightGray);
    insetsPanel1.setBackground(Color.lightGray);
    // One column of four rows, one row per text label, filled in the order the labels are added
    // below.
    gridLayout1.setColumns(1);
    gridLayout1.setRows(4);
    insetsPanel2.add(imageLabel, BorderLayout.CENTER);
    panel2.add(insetsPanel2, BorderLayout.WEST);
    // panel1 holds everything: panel2 in its centre and the button panel at SOUTH. panel2 has the
    // picture at WEST and the labels at CENTER.
    this.getContentPane().add(panel1, null);
    insetsPanel3.add(label1, null);
    insetsPanel3.add(label2, null);
    insetsPanel3.add(label3, null);
    insetsPanel3.add(label4, null);
    panel2.add(insetsPanel3, BorderLayout.CENTER);
    insetsPanel1.add(button1, null);
    panel1.add(insetsPanel1, BorderLayout.SOUTH);
    panel1.add(panel2, BorderLayout.CENTER);
    this.setResizable(true);
  }

  /**
   * Closing from the title bar disposes the dialog first. The event is then passed to the
   * superclass so its default window handling still runs.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      cancel();
    }
    super.processWindowEvent(e);
  }
}
