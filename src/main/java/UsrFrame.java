/*
 * Opens an 800 by 300 window titled "Component" holding one UsrPanel; closing it only hides it.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class UsrFrame extends Frame 
{
UsrPanel p1;

  public UsrFrame() 
    {
     int HT=300;
     int WT=800;
    setSize(new Dimension(WT, HT));
    setTitle("Component  ");
    p1 = new UsrPanel();
    add(p1);
    addWindowListener(new WindowAdapter() 
      {
    public void windowClosing(WindowEvent e) 
      {
        closeWindow();
        }
      }
    );
    }

  protected void closeWindow() 
    {
    // The frame is hidden, not disposed, so it can be shown again.
    this.setVisible(false);
    }
}
