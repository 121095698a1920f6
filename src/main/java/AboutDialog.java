/*
 * Builds a small dialog that copies its parent frame's title into a label beside an OK button. The
 * OK button's action and the window's close request both end in dispose, so only the dialog goes
 * away and the parent frame is left as it was.
 */
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

/**
 * Shows the main window's title. OK, or closing the dialog, closes it.
 */
public class AboutDialog extends Dialog
{
   public AboutDialog(Frame parent, boolean modal)
   {
      super(parent, "About", modal);
      setLayout(new FlowLayout());
      // The title is read once, here, so a later change to the parent's title does not reach a
      // dialog that is already open.
      titleLabel.setText(parent.getTitle());
      add(titleLabel);
      okButton.setLabel("OK");
      add(okButton);
      pack();
      //{{REGISTER_LISTENERS
      SymWindow aSymWindow = new SymWindow();
      addWindowListener(aSymWindow);
      SymAction lSymAction = new SymAction();
      okButton.addActionListener(lSymAction);
      //}}
   }
   
   //{{DECLARE_CONTROLS
   java.awt.Label titleLabel = new java.awt.Label();
   java.awt.Button okButton = new java.awt.Button();
   //}}
   
   class SymWindow extends java.awt.event.WindowAdapter
   {
      public void windowClosing(java.awt.event.WindowEvent event)
      {
         dispose();
      }
   }
   
   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();
         if (object == okButton)
         okButton_ActionPerformed(event);
      }
   }
   
   void okButton_ActionPerformed(java.awt.event.ActionEvent event)
   {
      dispose();
   }
}
