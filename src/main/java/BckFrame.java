/*
 * Opens a black window at the screen origin holding one BckPanel, sized from the given height and
 * width, and only hides itself when closed.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class BckFrame extends Frame {

 

 BckPanel p3;

 int HT=0;
 int WT=0;

  public BckFrame(int HT,int WT) {
    this.HT=HT;
    this.WT=WT;
    // Height is reduced by 20 for the window, while the HT and WT fields keep the values passed
    // in.
    setSize(new Dimension(WT, HT-20));
    setBackground(Color.black);
    setLocation(0,0);
    p3 = new BckPanel();
    add(p3);
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          closeWindow();
        }
      }
    );
    try {
          jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

protected void closeWindow() {

// Hiding rather than disposing keeps the frame and its panel ready to be shown again.
this.setVisible(false);
  }

  private void jbInit() throws Exception {
    this.setLayout(null);
    this.setBackground(Color.black);
  }

}
