/*
 * Opens a waveform file chosen through a file dialog, works out its byte layout from the file's
 * first byte and lists its channels in a drop-down. When a channel is picked, it loads that
 * channel's samples, removes their mean and scales them to a peak of 1 for display. The Search
 * button and the Open menu both lead to read_file, which calls read_event_hdr to set platform and
 * then pcnew_format or pcold_format to fill channelChoice and set no_of_stations, hel and rest.
 * Picking a channel runs read_new_format or read_old_format, which reuse those counts and fill
 * channel_header, samples, plot_samples, ne and dc before PrtFrame and CmpFrame are opened. A file
 * must therefore be read before any channel can be chosen, and every step shares instance fields
 * rather than passing values.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.MenuShortcut;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

//===============================================
public class Sformat extends Frame {
   //===============================================
   //===============================================
   FileDialog loader;
   /**
    * Path built by read_file from the dialog's directory and file name; each reader reopens the
    * file from its start through this path.
    */
   String fullname;
   //================================================
   String stat; String comp; String stat5; String stim;
   /**
    * title ends up holding a channel entry: the header pass sets it from the third entry of a
    * line, and the channel readers overwrite it with the selected entry before it goes to PrtFrame
    * and CmpFrame.
    */
   String sint;String title; String year;
   /**
    * Text fields cut from the channel header, columns 36 to 43 for sample_rate and 44 to 50 for
    * nsamp; read_old_format parses nsamp as the sample count.
    */
   String sample_rate;
   String nsamp;
   byte[] lineold = new byte[82];  // event S-file old format
   byte[] head = new byte[1048];
   /**
    * Old-layout buffers: each record is read as a one-byte length into reclold, then up to 129
    * bytes into onerec of which at most 128 are kept; the ninth header record goes into lstrec.
    */
   byte[] onerec = new byte[129];
   byte[] lstrec = new byte[17];
   byte[] channel_header = new byte[1040];
   /**
    * Length fields read around the channel blocks, four bytes wide in the PCNEW and SUN layouts
    * and one byte wide in the old one.
    */
   byte[] recl = new byte[4];
   byte[] reclold = new byte[1];
   /**
    * Raw data bytes, decoded integer samples and normalized plot values of the selected channel;
    * their sizes bound how much one channel can hold, so tabell takes at most 100000 data bytes.
    */
   byte[] tabell= new byte[100000];
   int[] samples = new int[100000];
   float[] plot_samples = new float[100000];
   /**
    * Set by read_event_hdr to PCNEW, SUN or PCOLD; it chooses the reader and whether multi-byte
    * values are decoded little-endian or big-endian.
    */
   String platform;
   /**
    * Used by read_old_format to size the data as records samples of four bytes each, split into
    * full 128-byte records plus a remainder.
    */
   int records = 0;
   float  frec = 0.0F;
   float dc = 0.0F;
   float frest = 0.0F;
   /**
    * Byte count decoded from a length field; in read_new_format it is the size of a channel's data
    * block.
    */
   int verdi = 0;
   int ix = 0;
   int idx = 0;
   int xx = 0;
   /**
    * Channel count from the first header line, and the running count of entries handled while
    * walking the station lines.
    */
   int no_of_stations = 0;
   int stations_read = 0;
   /**
    * Header lines consumed so far; the channel readers compare it with 12 to skip the rest of the
    * header.
    */
   int mt; int antall_linjer = 0;
   int no_of_lines = 0;
   /**
    * hel is the number of full station lines of three entries and rest the remainder; both are set
    * by the header pass and reused by the channel readers.
    */
   int hel = 0;
   int rest = 0;
   /**
    * Number of samples decoded for the selected channel, passed to CmpFrame.
    */
   int ne = 0;
   
   
   boolean isStandalone = false;
   /**
    * Screen height and width, handed on to the frames this class opens.
    */
   int HT=0;
   int WT=0;
   //===============================================
   //===============================================
   public Sformat()
   {
      // This constructor is for a standalone frame
      super();
      // The screen size is read first because BckFrame and the later plot and print frames are
      // sized from it.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      HT = screenSize.height;
      WT = screenSize.width;
      BckFrame bckframe = new BckFrame(HT,WT);
      bckframe.setVisible(true);
      // With a null layout every control keeps the bounds given below; addNotify later shifts them
      // by the frame insets.
      setLayout(null);
      setBackground(Color.lightGray);
      setSize(570,99);
      //===============================================
      setVisible(false);
      openFileDialog1.setMode(FileDialog.LOAD);
      openFileDialog1.setTitle("Open");
      // The placeholder entry keeps the choice non-empty, and the choice stays disabled until
      // read_file fills it with channels.
      channelChoice.addItem("Press Search");
      try{channelChoice.select(0);} catch(IllegalArgumentException e){}
      channelChoice.setEnabled(false);
      channelChoice.setBackground(Color.white);
      add(channelChoice);
      channelChoice.setBounds(12,60,120,21);
      searchButton.setLabel("Search for file");
      add(searchButton);
      searchButton.setBounds(180,60,108,24);
      formatLabel.setText(" ");
      add(formatLabel);
      formatLabel.setBackground(Color.white);
      formatLabel.setForeground(Color.black);
      formatLabel.setBounds(384,60,180,24);
      label4.setText("View SEISAN wave form");
      add(label4);
      label4.setForeground(Color.black);
      label4.setFont(new Font("Dialog", Font.PLAIN, 20));
      label4.setBounds(12,12,252,24);
      label5.setText("Select channel");
      add(label5);
      label5.setForeground(Color.black);
      label5.setBounds(12,36,108,24);
      label2.setText(" File format:");
      add(label2);
      label2.setForeground(Color.black);
      label2.setBounds(300,60,84,24);
      //===============================================
      setTitle("View SEISAN files");
      menu1.setLabel("File");
      menu1.add(newMenuItem);
      newMenuItem.setLabel("New");
      newMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_N, false));
      menu1.add(openMenuItem);
      openMenuItem.setLabel("Open...");
      openMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_O, false));
      menu1.add(saveMenuItem);
      saveMenuItem.setLabel("Save");
      saveMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_S, false));
      menu1.add(saveAsMenuItem);
      saveAsMenuItem.setLabel("Save As...");
      menu1.add(separatorMenuItem);
      separatorMenuItem.setLabel("-");
      menu1.add(exitMenuItem);
      exitMenuItem.setLabel("Exit");
      mainMenuBar.add(menu1);
      menu2.setLabel("Edit");
      menu2.add(cutMenuItem);
      cutMenuItem.setLabel("Cut");
      cutMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_X, false));
      menu2.add(copyMenuItem);
      copyMenuItem.setLabel("Copy");
      copyMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_C, false));
      menu2.add(pasteMenuItem);
      pasteMenuItem.setLabel("Paste");
      pasteMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_V, false));
      mainMenuBar.add(menu2);
      menu3.setLabel("Help");
      menu3.add(aboutMenuItem);
      aboutMenuItem.setLabel("About...");
      mainMenuBar.add(menu3);
      setMenuBar(mainMenuBar);
      //==============================================
      //{{REGISTER_LISTENERS
      SymWindow aSymWindow = new SymWindow(this);
      // Closing the window only opens QuitDialog; nothing in this class disposes the frame itself.
      addWindowListener(aSymWindow);
      //}}
      SymAction lSymAction = new SymAction();   openMenuItem.addActionListener(lSymAction);
      exitMenuItem.addActionListener(lSymAction); aboutMenuItem.addActionListener(lSymAction);
      searchButton.addActionListener(lSymAction);
      // Selecting a channel triggers the whole read-and-plot step through SymItem.
      SymItem lSymItem = new SymItem();
      channelChoice.addItemListener(lSymItem);
      //=================================================
   }
   
   /**
   * Creates a new instance of Sformat with the specified title.
   */
   public Sformat(String title)
   {
      // Runs the full setup first, so this title replaces the one set there.
      this();
      setTitle(title);
   }
   
   static public void main(String args[])
   {
      // Starts the standalone frame; the constructor itself leaves it hidden until this call.
      new Sformat().setVisible(true);
   }
   
   /**
   * Shows or hides the component depending on the boolean flag b.
   * @param b  if true, show the component; otherwise, hide the component.
   * @see java.awt.Component#isVisible
   */
   public void setVisible(boolean b)
   {
      if(b)
      {
         // Each time the frame is shown it is moved to the top-left corner of the screen.
         setLocation(0, 0);
      }
      super.setVisible(b);
   }
   
   //===============================================
   //===============================================
   
   //{{DECLARE_CONTROLS
   java.awt.FileDialog openFileDialog1 = new java.awt.FileDialog(this);
   java.awt.Choice channelChoice = new java.awt.Choice();
   java.awt.Button searchButton = new java.awt.Button();
   java.awt.Label formatLabel = new java.awt.Label();
   java.awt.Label label4 = new java.awt.Label();
   java.awt.Label label5 = new java.awt.Label();
   java.awt.Label label2 = new java.awt.Label();
   java.awt.MenuBar mainMenuBar = new java.awt.MenuBar();
   java.awt.Menu menu1 = new java.awt.Menu();
   java.awt.MenuItem newMenuItem = new java.awt.MenuItem();
   java.awt.MenuItem openMenuItem = new java.awt.MenuItem();
   java.awt.MenuItem saveMenuItem = new java.awt.MenuItem();
   java.awt.MenuItem saveAsMenuItem = new java.awt.MenuItem();
   java.awt.MenuItem separatorMenuItem = new java.awt.MenuItem();
   java.awt.MenuItem exitMenuItem = new java.awt.MenuItem();
   java.awt.Menu menu2 = new java.awt.Menu();
   java.awt.MenuItem cutMenuItem = new java.awt.MenuItem();
   java.awt.MenuItem copyMenuItem = new java.awt.MenuItem();
   java.awt.MenuItem pasteMenuItem = new java.awt.MenuItem();
   java.awt.Menu menu3 = new java.awt.Menu();
   java.awt.MenuItem aboutMenuItem = new java.awt.MenuItem();
   //}}
   //===============================================
   //===============================================
   
   static class SymWindow extends java.awt.event.WindowAdapter
   {
      public void windowClosing(java.awt.event.WindowEvent event)
      {
         Object object = event.getSource();
         // Events are forwarded only when they come from the frame this adapter was built for.
         if (object == adaptee)
         adaptee.Sformat_WindowClosing(event);
      }
      
      public void windowClosed(java.awt.event.WindowEvent event)
      {
         Object object = event.getSource();
         if (object == adaptee)
         adaptee.Sformat_WindowClosed(event);
      }
      
      SymWindow(Sformat adaptee) {this.adaptee = adaptee; }
      private final Sformat adaptee;
   }
   
   void Sformat_WindowClosed(java.awt.event.WindowEvent event)
   {
   }
   
   void Sformat_WindowClosing(java.awt.event.WindowEvent event)
   {
      Sformat_WindowClosing_Interaction1(event);
   }
   
   void Sformat_WindowClosing_Interaction1(java.awt.event.WindowEvent event)
   {
      
      try
      {
         // Exceptions from building or showing the dialog are dropped silently.
         QuitDialog quitdialog = new QuitDialog(this, true);
         quitdialog.setVisible(true);
      }
      catch(Exception e) {}
   }
   
   class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         Object object = event.getSource();
         // One listener serves the menu items and the Search button; sources not tested here, such
         // as New or Save, do nothing.
         if (object == openMenuItem)
         openMenuItem_ActionPerformed(event);
         else if (object == aboutMenuItem)
         aboutMenuItem_ActionPerformed(event);
         else if (object == exitMenuItem)
         exitMenuItem_ActionPerformed(event);
         else if (object == searchButton)
         searchButton_ActionPerformed(event);
      }
   }
   
   void openMenuItem_ActionPerformed(java.awt.event.ActionEvent event)
   {
      openMenuItem_ActionPerformed_Interaction1(event);
   }
   
   void openMenuItem_ActionPerformed_Interaction1(java.awt.event.ActionEvent event)
   {
      
      try
      {
         // The dialog is rebuilt with the previous mode, title, directory and file, so the next
         // Open starts where the last one left off; FileDialog is modal, so read_file runs after
         // the user closes it.
         int defMode = openFileDialog1.getMode();
         String defTitle = openFileDialog1.getTitle();
         String defDirectory = openFileDialog1.getDirectory();
         String defFile = openFileDialog1.getFile();
         openFileDialog1 = new java.awt.FileDialog(this,defTitle,defMode);
         openFileDialog1.setDirectory(defDirectory);
         openFileDialog1.setFile(defFile);
         openFileDialog1.setVisible(true);
         // Any exception from reading, including a parse failure of the channel count, is
         // swallowed by the catch below.
         read_file(openFileDialog1.getDirectory(), openFileDialog1.getFile());
      }
      catch(Exception e) {}
   }
   
   void aboutMenuItem_ActionPerformed(java.awt.event.ActionEvent event)
   {
      aboutMenuItem_ActionPerformed_Interaction1(event);
   }
   
   void aboutMenuItem_ActionPerformed_Interaction1(java.awt.event.ActionEvent event)
   {
      
      try
      {
         AboutDialog aboutdialog = new AboutDialog(this, true);
         aboutdialog.setVisible(true);
      }
      catch(Exception e) {}
   }
   
   void exitMenuItem_ActionPerformed(java.awt.event.ActionEvent event)
   {
      exitMenuItem_ActionPerformed_Interaction1(event);
   }
   
   void exitMenuItem_ActionPerformed_Interaction1(java.awt.event.ActionEvent event)
   {
      
      try
      {
         QuitDialog quitdialog = new QuitDialog(this, true);
         quitdialog.setVisible(true);
      }
      catch(Exception e) {}
   }
   
   //** calculates and returns dc of data .
   
   public float FindDC(int no_of_smp, int[] A)
   {
      // Averages the first no_of_smp values as a float, so 10, 12 and 14 give 12.0; with a count
      // of zero the float division gives NaN.
      float sum = 0;
      float dc;
      
      for(int k=0; k < no_of_smp; k++)
      {
         sum += A[k];
      }
      dc = sum/no_of_smp;
      return(dc);
   }
   
   //** returns the maximum amplitude  **/
   
   public float FindMAX(int no_of_smp, float[] A)
   {
      
      // Needs at least one element because A[0] seeds the result; returns the largest absolute
      // value, so -3 and 2 give 3.
      float max = Math.abs(A[0]);
      
      for(int k=1; k<no_of_smp; k++)
      if( Math.abs(A[k]) >= max)
      max = Math.abs(A[k]);
      return(max);
   }
   
   
   
   
   /**
   * Adjusts the component positions for the frame insets (menu bar size).
   */
   public void addNotify()
   {
      // Record the size of the window prior to calling parents addNotify.
      Dimension d = getSize();
      // Once the peer exists the insets are known, so the frame is enlarged by them and each
      // control shifted right and down to keep the constructor's bounds inside the border; the
      // flag stops a second addNotify call from shifting them again.
      super.addNotify();
      if (fComponentsAdjusted)
      return;
      // Adjust components according to the insets
      setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
      Component components[] = getComponents();
      for (int i = 0; i < components.length; i++)
      {
         Point p = components[i].getLocation();
         p.translate(getInsets().left, getInsets().top);
         components[i].setLocation(p);
      }
      fComponentsAdjusted = true;
   }
   // Used for addNotify check.
   boolean fComponentsAdjusted = false;
   //===============================================
   //=========== Main-event
   //===============================================
   void searchButton_ActionPerformed(java.awt.event.ActionEvent event)
   {
      // A hidden UsrFrame owns the dialog; show blocks until the user picks or cancels, and
      // read_file then uses the chosen path.
      UsrFrame usrframe = new UsrFrame();
      usrframe.setBackground(Color.white);
      usrframe.setForeground(Color.black);
      usrframe.setVisible(false);
      loader = new FileDialog(usrframe, "Browse", FileDialog.LOAD);
      loader.setBackground(Color.lightGray);
      loader.setForeground(Color.black);
      loader.show();
      read_file(loader.getDirectory(), loader.getFile());
   }
   
   // reads the file chosen in either file dialog: fills the channel list and the format label
   void read_file(String directory, String file)
   {
      // The choice is enabled and emptied before the header pass, so entries from a previous file
      // do not remain; if the dialog was cancelled, getFile returns null, opening the built path
      // fails in each reader and only an error message is printed.
      channelChoice.setEnabled(true);
      fullname = directory + file;
      formatLabel.setText("                                   ");
      channelChoice.removeAll();
      read_event_hdr();
      // The label stays blank when platform is unset.
      if(platform == "PCNEW")
      formatLabel.setText("  PC new format");
      if(platform == "SUN")
      formatLabel.setText("  Sun/Linux format");
      if(platform == "PCOLD")
      formatLabel.setText("  Old PC format");
   }
   
   
   //===============================================
   class SymItem implements ItemListener{
      public void itemStateChanged(ItemEvent event){
         Object object = event.getSource();
         if (object == channelChoice)
         channelChoice_ItemStateChanged(event);
      }
   }
   
   void channelChoice_ItemStateChanged(ItemEvent event)
   {
      // The counters are reset so the channel readers skip exactly 12 header lines from the file
      // start.
      byte[] temp = new byte[51];
      antall_linjer = 0;
      stations_read = 0;
      
      // Only the PCOLD layout uses the one-byte-length reader; PCNEW and SUN share the
      // four-byte-length reader.
      if (platform == "PCOLD")
      read_old_format();
      else
      read_new_format();
      // CmpFrame receives the first 51 header bytes, PrtFrame the whole 1040-byte header.
      for (int t=0; t<51; t++)
      temp[t] = channel_header[t];
      PrtFrame prtframe = new PrtFrame(HT,WT,title);
      prtframe.setVisible(true);
      prtframe.setChHd(channel_header);
      CmpFrame cmpframe = new CmpFrame(title,HT,WT,ne,plot_samples,temp,dc);
      cmpframe.show();
   }
   
   /* Read a signed 2-byte int stored in Intel (little-endian) byte order,
    as written by PC type computers
    */
   public int convert2(int ii, byte[] bb)
   {
      // Byte ii is the low byte and ii+1 the high byte; shifting left and then arithmetically
      // right by 16 sign-extends the value, so bytes 0xFE and 0xFF give 0xFFFE and then -2.
      // Masking with 0xFF is needed because casting a negative byte to char yields a value like
      // 0xFF80 instead of 0x80.
      int valor;
      char n1=0, n2=0, n3=0, n4=0;
      
      n2=(char) bb[ii];
      n2&=0xFF;
      n1=(char) bb[ii+1];
      n1&=0xFF;
      valor=n1;
      valor=(valor<<8) | n2;
      valor=valor << 16;
      valor=valor >> 16;
      return(valor);
   }
   
   
   /**
    * Little-endian 32-bit read: byte ii is lowest and ii+3 highest, and the top bit becomes the
    * int's sign, so bytes 0x10, 0, 0, 0 give 16 and four bytes of 0xFF give -1.
    */
   public int convert4(int ii, byte[] bb)
   {
      int valor;
      char n1=0, n2=0, n3=0, n4=0;
      
      
      n4=(char) bb[ii];
      n4&=0xFF;
      n3=(char) bb[ii+1];
      n3&=0xFF;
      n2=(char) bb[ii+2];
      n2&=0xFF;
      n1=(char) bb[ii+3];
      n1&=0xFF;
      valor=n1;
      valor=(valor<<8) | n2;
      valor=(valor<<8) | n3;
      valor=(valor<<8) | n4;
      return(valor);
   }
   // Read int from non-Intel PC type format
   public int noswap1(int ii, byte[] bb)
   {
      // Returns one byte as an unsigned value from 0 to 255, so a stored -128 reads as 128;
      // old-layout record lengths are read this way.
      int valor;
      char n1=0;
      n1=(char) bb[ii];
      n1&=0xFF;
      valor=n1;
      return(valor);
   }
   /**
    * Big-endian 16-bit read with the same sign extension as convert2, so bytes 0xFF then 0xFE give
    * -2.
    */
   public int noswap2(int ii, byte[] bb)
   {
      int valor;
      char n1=0, n2=0, n3=0, n4=0;
      n1=(char) bb[ii];
      n1&=0xFF;
      n2=(char) bb[ii+1];
      n2&=0xFF;
      valor=n1;
      valor=(valor<<8) | n2;
      valor=valor << 16;
      valor=valor >> 16;
      return(valor);
   }
   
   /**
    * Big-endian 32-bit read with byte ii as the highest, so bytes 0, 0, 1, 0 give 256.
    */
   public int noswap4(int ii, byte[] bb)
   {
      int valor;
      char n1=0, n2=0, n3=0, n4=0;
      n1=(char) bb[ii];
      n1&=0xFF;
      n2=(char) bb[ii+1];
      n2&=0xFF;
      n3=(char) bb[ii+2];
      n3&=0xFF;
      n4=(char) bb[ii+3];
      n4&=0xFF;
      valor=n1;
      valor=(valor<<8) | n2;
      valor=(valor<<8) | n3;
      valor=(valor<<8) | n4;
      return(valor);
   }
   //===============================================
   void pcnew_format()
   {
      // Header pass for the PCNEW and SUN layouts, with lines read as 88-byte blocks: the first
      // gives the channel count, the second is skipped, and each one after it lists up to three
      // channels.
      byte[] line = new byte[88];
      String pal;
      try (DataInputStream bis  = new DataInputStream(new FileInputStream(fullname))) {
         bis.read(line);
         antall_linjer++;
         // Bytes 34 to 36 hold the channel count; a non-numeric value throws
         // NumberFormatException, which the IOException handler below does not catch.
         String no_stations = new String(line,34,3);       //index starter på0
         no_of_stations = Integer.parseInt(no_stations.substring(0,3).trim());
         pal = new String(line,37,1);
         year = new String(line,38,2);
         String month = new String(line,41,3);
         String day = new String(line,45,2);
         String hh = new String(line,48,2);
         String mm = new String(line,51,2);
         String ss = new String(line,54,2);
         String wfil = new String(line,57,6);
         String comment = new String(line,64,9);
         bis.read(line);
         antall_linjer ++;
         /* Read station, component, etc */
         hel = no_of_stations / 3;
         rest = no_of_stations - (hel * 3);
         if (rest > 0)
         no_of_lines = hel + 1;
         else
         no_of_lines = hel;
         for(int ln=0; ln < no_of_lines; ln++) {
            bis.read(line);
            antall_linjer ++;
            stat = new String(line,5,4);
            comp = new String(line,9,4);
            stat5 = new String(line,13,1);
            stim = new String(line,14,7);
            sint = new String(line,22,8);
            // Each entry starts with the one-based channel number followed by three spaces; the
            // channel readers recover the number from the first three characters, so this layout
            // and their parsing must stay in step.
            String kanal = String.valueOf(stations_read+1) + "   " + stat + stat5 + " " + comp;
            channelChoice.add(kanal);
            stations_read++;
            // These checks stop reading entries past the channel count on the last, partly filled
            // line.
            if(stations_read < no_of_stations) {
               stat = new String(line,30,5);
               comp = new String(line,35,5);
               stat5 = new String(line,40,1);
               stim = new String(line,39,8);
               sint = new String(line,47,9);
               kanal = String.valueOf(stations_read+1) + "   " + stat + stat5 + " " + comp;
               channelChoice.add(kanal);
               stations_read++;
               if(stations_read < no_of_stations) {
                  stat = new String(line,56,5);
                  comp = new String(line,61,5);
                  stat5 = new String(line,65,1);
                  stim = new String(line,65,8);
                  sint = new String(line,73,9);
                  kanal = String.valueOf(stations_read+1) + "   " + stat + stat5 + " " + comp;
                  // Only the third entry of a line sets title here.
                  title = kanal;
                  channelChoice.add(kanal);
                  stations_read++;
               }
            }
         }
      }catch(IOException e) {
         System.err.println("I/O Exception Reading S-file");
      }
   }
   //===============================================
   public void pcold_format()
   {
      // Old layout: one leading byte is skipped and lines are read as 82-byte blocks, with the
      // channel fields at other offsets; the line and entry counting matches pcnew_format.
      try (DataInputStream bis  = new DataInputStream(new FileInputStream(fullname))) {
         bis.skipBytes(1);
         bis.read(lineold);
         antall_linjer++;
         String no_stations = new String(lineold,30,3);       //index starter på0
         no_of_stations = Integer.parseInt(no_stations.substring(0,3).trim());
         String pal = new String(lineold,34,1);
         year = new String(lineold,35,2);
         String month = new String(lineold,38,3);
         String day = new String(lineold,42,2);
         String hh = new String(lineold,45,2);
         String mm = new String(lineold,48,2);
         String ss = new String(lineold,51,2);
         String wfil = new String(lineold,54,6);
         String comment = new String(lineold,63,9);
         bis.read(lineold);
         antall_linjer ++;
         /* Read station, component, etc (PC old format) */
         hel = no_of_stations / 3;
         rest = no_of_stations - (hel * 3);
         if (rest > 0)
         no_of_lines = hel + 1;
         else
         no_of_lines = hel;
         for(int ln=0; ln < no_of_lines; ln++) {
            bis.read(lineold);
            antall_linjer ++;
            stat = new String(lineold,2,4);
            comp = new String(lineold,6,4);
            stat5 = new String(lineold,11,1);
            stim = new String(lineold,11,7);
            sint = new String(lineold,20,8);
            String kanal = String.valueOf(stations_read+1) + "   " + stat + stat5 + " " + comp;
            channelChoice.add(kanal);
            stations_read++;
            if(stations_read < no_of_stations) {
               stat = new String(lineold,28,4);
               comp = new String(lineold,32,4);
               stat5 = new String(lineold,36,1);
               stim = new String(lineold,39,8);
               sint = new String(lineold,47,9);
               kanal = String.valueOf(stations_read+1) + "   " + stat + stat5 + " " + comp;
               channelChoice.add(kanal);
               stations_read++;
               if(stations_read < no_of_stations) {
                  stat = new String(lineold,54,5);
                  comp = new String(lineold,61,5);
                  stat5 = new String(lineold,65,1);
                  stim = new String(lineold,65,8);
                  sint = new String(lineold,73,9);
                  kanal = String.valueOf(stations_read+1) + "   " + stat + stat5 + " " + comp;
                  title = kanal;
                  channelChoice.add(kanal);
                  stations_read++;
               }
            }
         }
      }catch(IOException e) {
         System.err.println("I/O Exception Reading S-file");
      }
   }
   //===============================================
   public void read_event_hdr()
   {
      // The file's first byte decides the layout: 'P' gives PCNEW, a zero byte SUN and 'K' PCOLD.
      // Any other byte, or a failed read, leaves platform as it was for the previous file, or null
      // on the first.
      byte[] line = new byte[88];
      stations_read = 0;
      try (DataInputStream bis  = new DataInputStream(new FileInputStream(fullname))) {
         bis.read(line);
         if (line[0] == 'P')
         platform = "PCNEW";
         if (line[0] == 0x0)
         platform = "SUN";
         if (line[0] == 'K')
         platform = "PCOLD";
      }catch(IOException e) {
         System.err.println("I/O Exception Reading S-file");
      }
      // Everything except PCOLD, including an unset platform, goes to the four-byte-length header
      // pass.
      if(platform == "PCOLD")
      pcold_format();
      else
      pcnew_format();
   }
   
   
   /**
    * Reads the selected channel of a PCNEW or SUN file: it skips the header lines and every
    * earlier channel block, then reads the selected channel's header and data and turns them into
    * normalized samples.
    */
   void read_new_format() {
      byte[] line = new byte[88];
      String selected;
      int sel_kan = 0;
      int smp = 0;
      
      selected = channelChoice.getSelectedItem();
      title = selected;          // output til printer
      // The entry's first three characters give the one-based channel number; after the decrement
      // it counts the channel blocks to skip, so entry 3 skips 2.
      sel_kan = Integer.parseInt(selected.substring(0,3).trim());
      sel_kan--;
      stat=selected.substring(4,8);
      try (DataInputStream fis = new DataInputStream(new FileInputStream(fullname))) {
         fis.read(line);
         antall_linjer++;
         fis.read(line);
         antall_linjer++;
         // The station-line count is rebuilt from hel and rest left by the header pass of the same
         // file, and the loop reads those lines again so antall_linjer matches.
         if (rest > 0)
         no_of_lines = hel + 1;
         else
         no_of_lines = hel;
         for(int ln=0; ln < no_of_lines; ln++) {
            fis.read(line);
            antall_linjer ++;
            stations_read++;
            if(stations_read < no_of_stations) {
               stations_read++;
               if(stations_read < no_of_stations) {
                  stations_read++;
               }
            }
         }
         // The header occupies 12 lines in all. With 7 stations, 2+3 = 5 lines are read and 7 more
         // skipped. When 2 + no_of_lines reaches 12, nothing extra is skipped. antall_linjer must
         // start at 0, which channelChoice_ItemStateChanged ensures.
         for(int rl=0; rl < 12-antall_linjer; rl++)
         fis.read(line);
         // Each earlier channel is a length field, the 1040-byte header, a length field, a second
         // length field holding the data size, the data bytes and a closing length field; the size
         // is decoded in the file's byte order so the data can be skipped.
         for(int sk=0; sk < sel_kan; sk++){
            fis.read(recl);
            fis.read(channel_header);
            fis.read(recl);
            fis.read(recl);
            xx = 0;
            if (platform == "PCNEW") {
               verdi = convert4(xx,recl);
            }else{
               verdi = noswap4(xx,recl);
            }
            fis.read(tabell,0, verdi);
            fis.read(recl);
         }
         /* kanaler før valgt kanal er nå lest */
         fis.read(recl);          /* channel header */
         fis.read(channel_header);
         // Byte 76 of the header chooses the sample width: 52 means four bytes per sample, any
         // other value two.
         int res=channel_header[76];
         fis.read(recl);
         sample_rate = new String(channel_header,36, 8);
         nsamp = new String(channel_header,44, 7);
         fis.read(recl);
         xx = 0;
         if (platform == "PCNEW") {
            verdi = convert4(xx,recl);
         }else{
            verdi = noswap4(xx,recl);
         }
         // The block size verdi must fit in tabell; the division below turns it into a sample
         // count, so 4000 bytes at four bytes per sample give ne 1000.
         fis.read(tabell,0, verdi);
         fis.read(recl);
         if(res == 52){                //4 byte/sample
            ne = verdi/4;
         }else{                        //2 byte/sample
            ne = verdi/2;
         }
         // PCNEW data are decoded little-endian and SUN data big-endian.
         if (platform == "PCNEW") {
            ix = 0; idx = 0;
            for (ix=0; ix < ne; ix++) {
               if(res == 52){
                  smp = convert4(idx,tabell);
                  idx+=4;
                  samples[ix] = smp;
               }else{
                  smp = convert2(idx,tabell);
                  idx+=2;
                  samples[ix] = smp;
               }
            }
         }else{
            ix = 0; idx = 0;
            for (ix=0; ix < ne; ix++) {
               if(res == 52){
                  smp = noswap4(idx,tabell);
                  idx+=4;
                  samples[ix] = smp;
               }else{
                  smp = noswap2(idx,tabell);
                  idx+=2;
                  samples[ix] = smp;
               }
            }
         }
         // Removing the mean and dividing by the peak leaves values between -1 and 1: samples 10,
         // 12 and 14 give dc 12, then -2, 0 and 2, then -1, 0 and 1.
         dc = FindDC(ne, samples);
         for(int p = 0; p<ne; p++)   plot_samples[p] = samples[p]-dc;
         float max = FindMAX(ne,plot_samples);
         // A flat channel has peak 0 after mean removal; using 1 avoids dividing by zero and
         // leaves all plot values at 0.
         if (max == 0) max = 1;

         for(int xx=0; xx<ne; xx++) {
            plot_samples[xx] = plot_samples[xx] / max;
         }
         max = FindMAX(ne,plot_samples);
      }catch(IOException e) {
         System.err.println("I/O Exception Reading S-file");
      }
   }
   
   
   /**
    * Reads the selected channel of an old-layout file, where each record is preceded by a one-byte
    * length; unlike read_new_format it resets its own counters.
    */
   void read_old_format() {
      String selected;
      int sel_kan = 0;
      int smp = 0;
      
      int irec = 0;
      int r=0;
      int last_bytes = 0;
      antall_linjer = 0;
      stations_read = 0;
      selected = channelChoice.getSelectedItem();
      title = selected;            // output til printer
      sel_kan = Integer.parseInt(selected.substring(0,3).trim());
      sel_kan--;
      stat=selected.substring(4,8);
      try (DataInputStream fis = new DataInputStream(new FileInputStream(fullname))) {
         // The same leading byte skipped in pcold_format is skipped here so the line boundaries
         // match.
         fis.skipBytes(1);
         fis.read(lineold);
         antall_linjer++;
         fis.read(lineold);
         antall_linjer++;
         if (rest > 0)
         no_of_lines = hel + 1;
         else
         no_of_lines = hel;
         for(int ln=0; ln < no_of_lines; ln++) {
            fis.read(lineold);
            antall_linjer ++;
            stations_read++;
            if(stations_read < no_of_stations) {
               stations_read++;
               if(stations_read < no_of_stations) {
                  stations_read++;
               }
            }
         }
         for(int rl=0; rl < 12-antall_linjer; rl++) {
            fis.read(lineold);
         }
         int indx = 0;
         // Each channel header is rebuilt from eight 129-byte reads and one 17-byte read, copying
         // only as many bytes as each length byte states.
         if(sel_kan != 0){
            for(int sk=0; sk < sel_kan; sk++){     //les kanaler før valgt
               indx = 0;
               for (r=0; r < 8; r++) {
                  fis.read(reclold);
                  xx = 0;
                  verdi = noswap1(xx,reclold);
                  fis.read(onerec);
                  for (int s=0; s < verdi; s++) {
                     channel_header[indx] = onerec[s];
                     indx++;
                  }
               }
               fis.read(reclold);
               xx = 0;
               verdi = noswap1(xx,reclold);
               fis.read(lstrec);
               for (int s=0; s < verdi; s++) {
                  channel_header[indx] = lstrec[s];
                  indx++;
               }
               // skip the data records of this channel
               nsamp = new String(channel_header,44, 7);
               // The sample count in header columns 44 to 50 decides how many data bytes to skip,
               // taken as four bytes per sample.
               records = Integer.parseInt(nsamp.trim());
               // For 1000 samples, 4000 bytes divided by 128 gives 31.25, so irec is 31 full
               // records and last_bytes is 4000 - 3968 = 32.
               frec = ((float) records * 4) / 128;
               irec = (int) frec;
               frest = frec - irec;
               last_bytes = (records*4) - (irec * 128);
               for (r=0; r < irec; r++) {
                  fis.read(reclold);
                  fis.read(onerec);
               }
               // The short last record is read together with its leading length byte and a
               // trailing byte, hence last_bytes plus 2.
               fis.read(onerec,0, last_bytes+2);
            }
         }
         indx = 0;
         for (r=0; r < 8; r++) {
            fis.read(reclold);
            xx = 0;
            verdi = noswap1(xx,reclold);
            fis.read(onerec);
            for (int s=0; s < verdi; s++) {
               channel_header[indx] = onerec[s];
               indx++;
            }
         }
         fis.read(reclold);
         xx = 0;
         verdi = noswap1(xx,reclold);
         fis.read(lstrec);
         for (int s=0; s < verdi; s++) {
            channel_header[indx] = lstrec[s];
            indx++;
         }
         // Nå er valgt kanalheading (lest channel_header)
         // Leser data og legger i tabell. legger verdier i samples[]
         nsamp = new String(channel_header,44, 7);
         records = Integer.parseInt(nsamp.trim());
         frec = ((float) records * 4) / 128;
         irec = (int) frec;
         frest = frec - irec;
         last_bytes = (records*4) - (irec * 128);
         int res=channel_header[76];
         sample_rate = new String(channel_header,36, 8);
         nsamp = new String(channel_header,44, 7);
         indx = 0;
         // Each full data record is a length byte followed by a 129-byte read, of which the first
         // 128 bytes are data.
         for (r=0; r < irec; r++) {
            fis.read(reclold);
            fis.read(onerec);
            for(int t=0; t<128; t++) {
               tabell[indx] = onerec[t];
               indx++;
            }
         }
         fis.read(reclold);
         // Here the length byte was read separately, so last_bytes plus 1 covers the remaining
         // data and the trailing byte, and only last_bytes are copied.
         fis.read(onerec,0, last_bytes+1);
         for(int f=0; f<last_bytes; f++){
            tabell[indx] = onerec[f];
            indx++;
         }
         // ne comes from the bytes actually copied, so 4000 bytes of two-byte samples give 2000.
         if(res == 52){
            ne = indx/4;
         }else{
            ne = indx/2;
         }
         // This method runs only for PCOLD, so the samples are decoded little-endian here.
         if (platform == "PCOLD") {
            ix = 0; idx = 0;
            for (ix=0; ix < ne; ix++) {
               if(res == 52){
                  smp = convert4(idx,tabell);
                  idx+=4;
                  samples[ix] = smp;
               }else{
                  smp = convert2(idx,tabell);
                  idx+=2;
                  samples[ix] = smp;
               }
            }
         }else{
            ix = 0; idx = 0;
            for (ix=0; ix < ne; ix++) {
               if(res == 52){
                  smp = noswap4(idx,tabell);
                  idx+=4;
                  samples[ix] = smp;
               }else{
                  smp = noswap2(idx,tabell);
                  idx+=2;
                  samples[ix] = smp;
               }
            }
         }
         // Same mean removal and peak scaling as in read_new_format, with 1 used as the peak of a
         // flat channel.
         dc = FindDC(ne, samples);
         for(int p = 0; p<ne; p++)   plot_samples[p] = samples[p]-dc;
         float max = FindMAX(ne,plot_samples);
         if (max == 0) max = 1;
         for(int xx=0; xx<ne; xx++) {
            plot_samples[xx] = plot_samples[xx] / max;
         }
         max = FindMAX(ne,plot_samples);
      }catch(IOException e) {
         System.err.println("I/O Exception Reading S-file");
      }
   }
   //===============================================
}
