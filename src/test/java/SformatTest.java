import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Test;

public class SformatTest
{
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
      EventQueue.invokeAndWait(new Runnable() {
         public void run() { button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "")); }
      });
   }

   @Test public void startShowsMainWindowWithChannelListDisabled() throws Exception
   {
      Sformat.main(new String[0]);
      Sformat frame = shown(Sformat.class);
      assertTrue(shown(BckFrame.class).isShowing());
      assertFalse(frame.choice1.isEnabled());
      assertEquals("Press Search", frame.choice1.getSelectedItem());
   }

   @Test public void aboutShowsTitleAndOkClosesIt() throws Exception
   {
      Sformat.main(new String[0]);
      Sformat frame = shown(Sformat.class);
      click(frame.aboutMenuItem);
      AboutDialog about = shown(AboutDialog.class);
      assertTrue(about.isModal());
      assertEquals(frame.getTitle(), about.label1.getText());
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
}
