/*
 * Draws one channel of samples as a polyline, with a header line (station, component, time, sample
 * rate, sample count, DC) and a seconds axis underneath. On each repaint, tegn2 parses the header
 * from fixed columns, sets samplerate, time2 and xscale, draws the trace and then calls axis(),
 * which derives tick spacing from those values. update paints into an off-screen image that paint
 * creates on its first call, then copies it to the screen.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class CmpPanel extends Panel 
 {

 float val[];
 float DC = 0F;
 /**
  * Amplitude multiplier set by scroll; 1.0 draws samples unscaled.
  */
 float forst=1.0F;
 float ttotal = 0.0F;
 float time1 = 0F;
 float time2 = 0F;
 float xscale = 0F;

 float delsec = 0F;
 float SEC = 0F;	
 int nschan = 0;	
 int nsec = 0;
 int isec = 0; 
 int ix0;
 int tsize = 0;
 int yax_dis = -5;		
							
 float samplerate = 0F;
 int ne = 0; 
 int wt = 0;
 int ht = 0;
 int sw = 0;
 String text ;
 private Image offScreenImg;
 private Graphics offScreenG;

   public CmpPanel(int WT,int HT,int ant,float val[],byte temp[],float dc)
     {
	this.val=val;
	DC=dc;
	ne=ant;
	wt=WT;
	ht=HT;
	text=new String(temp);
     }


  // picks the tick spacing in seconds and the first tick position on the time axis
  public void axis()
     {
     // i is the number of seconds covered by 100 pixels; e.g. wt 800 over 60 s gives xscale 13.33,
     // i = 7 and delsec = 10.
     int i = (int)(100/xscale);
    if (i<=1) delsec=1.0F;
    if (i>1) delsec=2.0F;
    if (i>2) delsec=5.0F;
    if (i>5) delsec=10.0F;
    if (i>10) delsec=20.0F;
    if (i>20) delsec=30.0F;
    nsec=(int)(time2-time1);
    // The first tick is the next multiple of delsec after the start second; with SEC 23.5, delsec
    // 10 and xscale 13.33 this gives isec 30 and ix0 87.
    isec=(int)(SEC/delsec)+1;
    isec=(int)(isec*delsec);
    ix0=(int)((isec-SEC)*xscale+1.0);	
    // Labels wrap at a full minute.
    isec%=60;
    tsize=10;
    }

  public void paint(Graphics g)
     {
      // sw marks that the off-screen buffer exists, so it is made once, at wt by ht.
      if (sw == 0) {
                        offScreenImg = createImage(wt, ht);
                        offScreenG = offScreenImg.getGraphics();
                        sw = 1;
                }
                tegn2(g);
      }

 public void scroll(int ampl)
     {
     // The scrollbar value is divided by 10, so 20 doubles the trace height and 5 halves it.
     forst = ampl * .1F;
     repaint();
     }

  public void tegn2(Graphics g) 
	{
        float xstep = 0F;
        float xx = 0F;
        float xn = 0F;
        float fac = 0F;
        int center = 0;
        int ma = 0;
        int mi = 0;
        int x1 = 0;
        int x2 = 0;
        int ix = 0; 
	String dato="";
	String cen="";
	String MTH=""; 
	String YR="";
	String DY=""; 
	String HRR=""; 
	String MNN=""; 
	String SCC=""; 

	// channel header fields are read from fixed column positions
	String stcode=text.substring(0,5);
	String stcomp=text.substring(5,9);
	String century=text.substring(9,10);
	century=century.trim();
	// Century digit 0 or blank means 19 and 1 means 20; any other digit leaves cen empty.
	if(century.compareTo("0")==0 || century.compareTo("")==0) cen="19";
	if(century.compareTo("1")==0) cen="20";
	String year=text.substring(10,12);
	year=year.trim();
	if(year.length()<2)YR=YR+"0"+year;
	else YR=YR+year;
	String month=text.substring(17,19);
	month=month.trim();
	if(month.length()<2)MTH=MTH+"0"+month;
	else MTH=MTH+month;
	String day=text.substring(20,22);
	day=day.trim();
	if(day.length()<2)DY=DY+"0"+day;
	else DY=DY+day;
	String hr=text.substring(23,25);
	hr=hr.trim();
	if(hr.length()<2)HRR=HRR+"0"+hr;
	else HRR=HRR+hr;
	String minute=text.substring(26,28);
	minute=minute.trim();
	if(minute.length()<2)MNN=MNN+"0"+minute;
	else MNN=MNN+minute;
	String seconds=text.substring(29,35);
	String sechel=text.substring(29,31);
	sechel=sechel.trim();
	// Whole seconds come from columns 29 to 30 and thousandths from 32 to 34, so " 5.250" gives
	// SEC 5.25.
	int sh=Integer.parseInt(text.substring(29,31).trim());
	int sd=Integer.parseInt(text.substring(32,35).trim());
	SEC=sh+sd/1000F;
	String secdec=text.substring(31,35);
	if(sechel.length()<2)SCC=SCC+"0"+sechel;
	else SCC=SCC+sechel;
	SCC=SCC+secdec;
	dato=dato+HRR+":"+MNN+":"+SCC+"  "+DY+"/"+MTH+"/"+cen+YR;
	String sr=text.substring(36,43);
	String ns=text.substring(44,51);
	String dece=String.valueOf(DC);
	String sjekk=text.substring(35,43);
	samplerate=Float.parseFloat(sjekk);
	nschan=Integer.parseInt(text.substring(44,51).trim());
	// Total duration sets the horizontal scale; 6000 samples at 100 per second span 60 s, so
	// xscale is wt/60 pixels per second.
	ttotal=nschan/samplerate;
	time1=0F;
	time2=ttotal;
	xscale=wt/(time2-time1);
	g.setColor(Color.lightGray);
	g.fillRect(0,0,0,ht+30);
	g.setColor(Color.lightGray);
	g.fill3DRect(0,0,wt,ht+30,true);
	g.setColor(Color.black);
        g.drawString(stcode,10,20);
	g.drawString(stcomp,50,20);
        g.drawString(dato,100,20);
        g.drawString("Sample rate: "+sr,270,20);
        g.drawString("Number of samples: "+ns,400,20);
	g.drawString("DC: "+dece,580,20);
	xstep=(float)wt/ne;
	// center works out to (ht-20)/2+20, midway between y 20 and ht, and fac is half that span, so
	// a sample of 1 at factor 1 reaches the top.
	center=((ht+50-20 -50)/2)+20;
	ma=ht;
        fac=(ht-20)/2;
        for(ix=0; ix<ne; ix++)
                {
                xn+=xstep;
                x2=(int)xn;
                // Values are negated because screen y grows downward; val[ix+1] is read, so val
                // needs at least ne+1 entries.
                g.drawLine(x1,(int)(val[ix]*fac*forst*-1.0F+center),x2,(int)(val[ix+1]*fac*forst*-1.0F+center));
                x1=x2;
               }

        axis();
        g.setColor(Color.black);
        g.drawLine(0,ht-yax_dis,wt,ht-yax_dis);
 	// One tick per delsec across the whole duration; ticks beyond the right edge are skipped
 	// below.
 	for(int i=1; i<nsec/(int)delsec+1; i++)
                {
         ix = (int)(ix0+(i-1)*delsec*xscale);
         if (ix <=wt)
                {
                g.drawString(String.valueOf(isec),ix-7,ht-yax_dis+12);
                // A tick labelled 60 is drawn 20 long and the count restarts at 0; later ticks are
                // 8 long.
                if (isec == 60) {isec=0;tsize=20;}
                g.drawLine(ix,ht-yax_dis,ix,ht-yax_dis+tsize);
                tsize = 8;
                isec=(int)(isec+delsec);
                }

                }
        }

public void update(Graphics g) {
                // Drawing the whole panel off-screen and copying it once avoids the flicker of
                // clearing the background first.
                paint(offScreenG);
                g.drawImage(offScreenImg, 0, 0, this);
        }
}
