/*
 * Builds a dialog that asks whether to quit, with Yes and No buttons. Both buttons share one
 * action listener, which tells them apart by the event source. Yes calls System.exit, which stops
 * the whole virtual machine without disposing any window. No and the window close request only
 * dispose this dialog, so the parent frame stays up.
 */
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

/**
 * Asks whether to quit. Yes ends the program, with every window still open; No, or closing the
 * dialog, closes only the dialog.
 */
public class QuitDialog extends Dialog
{
   public QuitDialog(Frame parent, boolean modal)
   {
      super(parent, "Quit", modal);
      setLayout(new FlowLayout());
      questionLabel.setText("Do you really want to quit?");
      add(questionLabel);
      yesButton.setLabel("Yes");
      add(yesButton);
      noButton.setLabel("No");
      add(noButton);
      pack();
      //{{REGISTER_LISTENERS
      SymWindow aSymWindow = new SymWindow();
      addWindowListener(aSymWindow);
      // One listener instance serves both buttons; an event from any other source falls through
      // both tests and is ignored.
      SymAction lSymAction = new SymAction();
      yesButton.addActionListener(lSymAction);
      noButton.addActionListener(lSymAction);
      //}}
   }
   
   //{{DECLARE_CONTROLS
   java.awt.Label questionLabel = new java.awt.Label();
   java.awt.Button yesButton = new java.awt.Button();
   java.awt.Button noButton = new java.awt.Button();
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
         if (object == yesButton)
         yesButton_ActionPerformed(event);
         else if (object == noButton)
         noButton_ActionPerformed(event);
      }
   }
   
   void yesButton_ActionPerformed(java.awt.event.ActionEvent event)
   {
      // Status zero reports a normal end to the process.
      System.exit(0);
   }
   
   void noButton_ActionPerformed(java.awt.event.ActionEvent event)
   {
      dispose();
   }
}
