/*
 * A panel with absolute positioning and no child components; exceptions from jbInit are printed,
 * not thrown.
 */
import java.awt.FileDialog;
import java.awt.Panel;
import java.awt.event.ActionEvent;

public class UsrPanel extends Panel
 {                     
  FileDialog loader;   
  public UsrPanel() 
    {
  try  {
      jbInit();
       }
  catch(Exception ex)
        {
        ex.printStackTrace();
	}
    }
  void button1_actionPerformed(ActionEvent e) 
    {

    }
  void jbInit() throws Exception 
    {
    this.setLayout(null);
    }
}
