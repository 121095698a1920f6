/*
 * Drives the program's AWT windows. Some tests start the program through main and find its windows
 * by polling the global window list. Others build the frame directly and call read_file on files
 * that WaveformFile writes into a temporary folder. Menu clicks are queued with invokeLater
 * because a modal dialog blocks the event thread. Button presses use invokeAndWait, so their
 * effect is complete before the asserts run. Every window is disposed after each test, so no
 * window carries over into the next one.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SformatTest
{
   @Rule public TemporaryFolder folder = new TemporaryFolder();

   @After public void closeWindows()
   {
      for (Window w : Window.getWindows()) w.dispose();
   }

   // the last shown window of a type, waited for up to five seconds
   static <T extends Window> T shown(Class<T> type) throws InterruptedException
   {
      for (int i = 0; i < 100; i++)
      {
         Window[] windows = Window.getWindows();
         for (int w = windows.length - 1; w >= 0; w--)
         if (type.isInstance(windows[w]) && windows[w].isShowing()) return type.cast(windows[w]);
         Thread.sleep(50);
      }
      // Throwing AssertionError makes a window that never appears count as a test failure, not as
      // an error.
      throw new AssertionError("no " + type.getName() + " shown");
   }

   // clicks a menu item on the event thread, as the program does; a modal dialog blocks there
   static void click(final java.awt.MenuItem item)
   {
      EventQueue.invokeLater(new Runnable() {
         public void run() { item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")); }
      });
   }

   static void press(final java.awt.Button button) throws Exception
   {
      // invokeAndWait returns only after the dispatch has run on the event thread, so the assert
      // after a press already sees the dialog disposed.
      EventQueue.invokeAndWait(new Runnable() {
         public void run() { button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "")); }
      });
   }

   @Test public void startShowsMainWindowWithChannelListDisabled() throws Exception
   {
      // main returns before its windows are certain to be visible, so they are fetched through
      // shown, which waits for them.
      Sformat.main(new String[0]);
      Sformat frame = shown(Sformat.class);
      assertTrue(shown(BckFrame.class).isShowing());
      assertFalse(frame.channelChoice.isEnabled());
      assertEquals("Press Search", frame.channelChoice.getSelectedItem());
   }

   @Test public void aboutShowsTitleAndOkClosesIt() throws Exception
   {
      Sformat.main(new String[0]);
      Sformat frame = shown(Sformat.class);
      click(frame.aboutMenuItem);
      AboutDialog about = shown(AboutDialog.class);
      assertTrue(about.isModal());
      assertEquals(frame.getTitle(), about.titleLabel.getText());
      press(about.okButton);
      assertFalse(about.isShowing());
   }

   @Test public void quitNoClosesDialogAndLeavesMainWindowUp() throws Exception
   {
      Sformat.main(new String[0]);
      Sformat frame = shown(Sformat.class);
      click(frame.exitMenuItem);
      QuitDialog quit = shown(QuitDialog.class);
      assertEquals("Quit", quit.getTitle());
      press(quit.noButton);
      assertFalse(quit.isShowing());
      assertTrue(frame.isShowing());
   }

   // samples of both signs, of another length in each channel
   static int[][] data(int channels, int scale)
   {
      int[] lengths = {32, 40, 37, 25};
      int[][] data = new int[channels][];
      for (int c = 0; c < channels; c++)
      {
         data[c] = new int[lengths[c]];
         // Each value lies between -300 and 300, times the channel number and scale. For example,
         // k = 1 gives 7919 % 601 = 106, so channel 1 holds -194 × scale. For data(4, 1) the
         // fourth channel reaches ±1200, which fits two bytes; data(3, 1000) reaches ±900000,
         // which needs four. At most four channels are possible, because lengths has four entries.
         for (int k = 0; k < lengths[c]; k++) data[c][k] = (k * 7919 % 601 - 300) * (c + 1) * scale;
      }
      return data;
   }

   // reads the file as both file dialogs do, chooses its last channel and checks what is shown
   void readAndChooseLast(int format, boolean fourBytes, int[][] data, String label,
      String[] items) throws Exception
   {
      File file = WaveformFile.write(folder.newFile(), format, data, fourBytes);
      Sformat frame = new Sformat();
      frame.read_file(file.getParent() + File.separator, file.getName());
      assertEquals(label, frame.formatLabel.getText());
      assertTrue(frame.channelChoice.isEnabled());
      assertArrayEquals(items, items(frame));

      int n = data.length;
      frame.channelChoice.select(n - 1);
      // Choice.select does not fire item listeners, so the ItemEvent is dispatched by hand to run
      // the program's channel handling.
      frame.channelChoice.dispatchEvent(new ItemEvent(frame.channelChoice, ItemEvent.ITEM_STATE_CHANGED,
         items[n - 1], ItemEvent.SELECTED));
      int[] s = data[n - 1];
      double mean = 0, max = 0;
      for (int v : s) mean += v / (double) s.length;
      // The expected plot samples are the deviations from the mean divided by the largest absolute
      // deviation, so they span -1 to 1. For example, samples 100, -100 and 300 give mean 100, max
      // 200, and plots 0, -1 and 1.
      for (int v : s) max = Math.max(max, Math.abs(v - mean));
      assertEquals(s.length, frame.ne);
      // The tolerance is one millionth of the mean's size.
      assertEquals(mean, frame.dc, Math.abs(mean) * 1e-6);
      for (int k = 0; k < s.length; k++)
      assertEquals((s[k] - mean) / max, frame.plot_samples[k], 1e-5);

      String headerLine = WaveformFile.headerLine(n, s.length, fourBytes);
      PrtFrame header = shown(PrtFrame.class);
      assertEquals("Channel  " + items[n - 1] + "   Header info", header.getTitle());
      // The header window is expected to hold 14 items: a blank first, the channel's 80-character
      // header line second, and an 80-space line last; the items in between are not checked.
      assertEquals(14, header.list1.getItemCount());
      assertEquals(" ", header.list1.getItem(0));
      assertEquals(headerLine, header.list1.getItem(1));
      assertEquals(String.format("%80s", ""), header.list1.getItem(13));

      CmpFrame trace = shown(CmpFrame.class);
      assertEquals(items[n - 1], trace.co);
      assertEquals(s.length, trace.p3.ne);
      // Drawing into an off-screen image's Graphics runs the panel's drawing code without a
      // screen. SEC 37.5 and samplerate 100 match the 37.500 and 100.00 fields of the header line.
      trace.p3.tegn2(new BufferedImage(trace.p3.wt, trace.p3.ht, BufferedImage.TYPE_INT_RGB).getGraphics());
      assertEquals(37.5F, trace.p3.SEC, 0F);
      assertEquals(100F, trace.p3.samplerate, 0F);
      assertEquals(s.length, trace.p3.nschan);
   }

   static String[] items(Sformat frame)
   {
      String[] items = new String[frame.channelChoice.getItemCount()];
      for (int i = 0; i < items.length; i++) items[i] = frame.channelChoice.getItem(i);
      return items;
   }

   @Test public void pcNewFileListsChannelsAndShowsTwoByteChannel() throws Exception
   {
      readAndChooseLast(WaveformFile.PC_NEW, false, data(4, 1), "  PC new format", new String[] {
         "1   STAA  HHZ ", "2   STAB   HHN  ", "3   STAC   HHE  ", "4   STAD  HHZ "});
      // the trace window's scrollbar sets the gain to a tenth of its value
      CmpFrame trace = shown(CmpFrame.class);
      trace.sb.dispatchEvent(new AdjustmentEvent(trace.sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
         AdjustmentEvent.TRACK, 25));
      assertEquals(2.5F, trace.p3.forst, 1e-6F);
   }

   @Test public void sunFileListsChannelsAndShowsFourByteChannel() throws Exception
   {
      readAndChooseLast(WaveformFile.SUN, true, data(3, 1000), "  Sun/Linux format", new String[] {
         "1   STAA  HHZ ", "2   STAB   HHN  ", "3   STAC   HHE  "});
   }

   @Test public void oldPcFileListsChannelsAndShowsChannel() throws Exception
   {
      readAndChooseLast(WaveformFile.OLD_PC, true, data(3, 1000), "  Old PC format", new String[] {
         "1   STAA  HHZ ", "2   STAB  HHN ", "3   STAC   HHE  "});
   }

   @Test public void unreadableFilePrintsErrorAndLeavesChannelListEmpty() throws Exception
   {
      Sformat frame = new Sformat();
      ByteArrayOutputStream err = new ByteArrayOutputStream();
      PrintStream stderr = System.err;
      // The autoflush stream makes every error line land in the buffer. The finally block restores
      // System.err even if read_file throws, so later tests still print normally.
      System.setErr(new PrintStream(err, true));
      try
      {
         // a cancelled file dialog gives no directory and no file: the path "nullnull"
         frame.read_file(null, null);
      }
      finally
      {
         System.setErr(stderr);
      }
      assertTrue(err.toString().contains("I/O Exception Reading S-file"));
      assertEquals(0, frame.channelChoice.getItemCount());
   }

   @Test public void twoByteWordsAreSignExtendedInBothByteOrders()
   {
      Sformat frame = new Sformat();
      byte[] b = {(byte) 0xFE, (byte) 0xFF, 0x7F, 0x00, (byte) 0x80};
      // convert2 takes the byte at the index as the low byte: FE FF gives 0xFFFE = -2, and 00 80
      // gives 0x8000 = -32768. noswap2 takes it as the high byte: FE FF gives 0xFEFF = -257, and
      // 7F 00 gives 32512.
      assertEquals(-2, frame.convert2(0, b));
      assertEquals(127, frame.convert2(2, b));
      assertEquals(-32768, frame.convert2(3, b));
      assertEquals(-257, frame.noswap2(0, b));
      assertEquals(32512, frame.noswap2(2, b));
      assertEquals(128, frame.noswap2(3, b));
   }

   @Test public void axisPicksTickSpacingAndFirstTick()
   {
      CmpPanel panel = new CmpPanel(600, 200, 0, new float[1], new byte[51], 0F);
      // pixels a second, and the tick spacing in seconds that they give
      float[][] spacings = {{100, 1}, {50, 2}, {20, 5}, {10, 10}, {5, 20}, {1, 30}};
      for (float[] spacing : spacings)
      {
         panel.xscale = spacing[0];
         panel.axis();
         assertEquals(spacing[1], panel.delsec, 0F);
      }
      // the first tick is the next multiple of the spacing strictly after the start second
      panel.xscale = 10;
      panel.SEC = 37.5F;
      panel.axis();
      assertEquals(40, panel.isec);
      assertEquals(26, panel.ix0);
      panel.SEC = 50F;
      panel.axis();
      assertEquals(0, panel.isec);
      assertEquals(101, panel.ix0);
   }
}
