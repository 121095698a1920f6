/*
 * Shows one channel's trace in a window: a CmpPanel draws the samples, and a vertical scrollbar on
 * the east side passes its value to the panel as an amplitude factor. The constructor takes the
 * full screen size and gives the panel a quarter of the height and the width less 20.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class CmpFrame extends Frame implements AdjustmentListener {

 CmpPanel p3;
 String co;
 int HT;
 int WT;
 int wt;
 Scrollbar sb = new Scrollbar(Scrollbar.VERTICAL);

  public CmpFrame(String cmp,int HT,int WT,int nn,float smp[],byte temp[],float dc) {

this.HT=HT;
this.WT=WT;
wt=WT;
// These assignments change only the parameters; the fields keep the full size.
HT=HT/4;
WT=WT-20;
co=cmp;
setSize(new Dimension(WT, HT+60));
setLocation(0,150);
setTitle("                          Channel  " + co);
setBackground(Color.lightGray);
// A start value of 10 gives CmpPanel an amplitude factor of 1.0.
sb.setValue(10);
sb.addAdjustmentListener(this);
add(sb,"East");
p3 = new CmpPanel(WT,HT,nn,smp,temp,dc);
p3.setBackground(Color.black);
add(p3,"Center");
// Closing only hides the frame, so it and its panel stay available.
addWindowListener(new WindowAdapter(){public void windowClosing(WindowEvent e){System.out.println("CLOSING WIN`DOW");closeWindow();}});

  }
// the scrollbar value sets the amplitude scaling of the trace
public void adjustmentValueChanged(AdjustmentEvent ae){
p3.scroll(ae.getValue());
}

protected void closeWindow() {

this.setVisible(false);
  }
}
