/*
 * Shows a channel header in a fixed-size window as a monospaced list. setChHd adds a blank line
 * and then the header bytes as 80-character lines, and setYear appends one more line of text.
 * jbInit, run from the constructor, switches to absolute layout and places the list at fixed
 * bounds.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class PrtFrame extends Frame {


PrtPanel p3;
List list1 = new List();
int HT=0;
int WT=0;

  public PrtFrame(int HT,int WT,String title)
    {
    this.HT=HT;
    this.WT=WT;
    setSize(new Dimension(590, 280));
    setTitle("Channel  " + title + "   Header info");
    setLocation(0,480);
    p3 = new PrtPanel();
    add(p3);
    addWindowListener(new WindowAdapter()
      {
      public void windowClosing(WindowEvent e)
        {
        closeWindow();
        }
      }
    );

try
     { 
     jbInit(); 
     }

catch(Exception e) 
     {
     e.printStackTrace();
     }
}

protected void closeWindow() {

// Hiding keeps the frame and its list contents for later display.
this.setVisible(false);
}

private void jbInit() throws Exception {

this.setLayout(null);
list1.setBounds(new Rectangle(3, 23, 590, 245));
list1.setFont(new Font("Monospaced", Font.PLAIN, 12));
setBackground(Color.lightGray);
add(list1, null);
}


// lists the channel header as 13 lines of 80 characters
public void setChHd(byte ch_hd[])
    {
     // ch_hd must hold at least 1040 bytes (13 lines of 80), and each line is decoded with the
     // platform default charset.
     byte temp[]=new byte[80];
     String blank=" ";
     list1.add(blank);
     int next=0;
     for (int l=0;l<13;l++)
        {
         // Reusing temp is harmless because each new String copies the bytes.
         for (int p=0;p<80;p++)temp[p]=ch_hd[next+p];
         next=next+80;
         list1.add(new String(temp));
        } 
    }

public void setYear(String yr)
      {
       list1.add(yr);
      }


}
