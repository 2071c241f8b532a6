/*
 * Drives an ExternalProcess window through its console. Lines typed into the console reach the
 * process, and its standard output and standard error appear in the console. Both the Close button
 * and a window-closing event end the process and dispose the window.
 */
package GuiComponents.Console;

import static GuiComponents.TestGui.enter;
import static GuiComponents.TestGui.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.Test;

public class ExternalProcessTest
{
    private void waitFor(JConsole console, String text) throws InterruptedException
    {
        // Polls every 50 ms for up to 100 tries, about five seconds, then asserts with the whole
        // console text as the failure message.
        for (int i = 0; i < 100 && !console.getText().contains(text); i++) Thread.sleep(50);
        assertTrue(console.getText(), console.getText().contains(text));
    }
    
    @Test
    public void sendsTypedLinesAndShowsOutputUntilClosed() throws Exception
    {
        ExternalProcess window = new ExternalProcess("cat");
        enter(window.console, "one");
        // cat copies its input, so each typed line shows twice: once as typed and once as cat's
        // output.
        waitFor(window.console, "one\none\n");
        enter(window.console, "two");
        waitFor(window.console, "one\none\ntwo\ntwo\n");
        
        find(window, JButton.class, "Close").doClick();
        assertTrue(window.process.waitFor(5, TimeUnit.SECONDS));
        assertFalse(window.isDisplayable());
    }
    
    @Test
    public void showsStandardErrorAndEndsWhenTheWindowCloses() throws Exception
    {
        ExternalProcess window = new ExternalProcess("ls /no-such-folder");
        waitFor(window.console, "no-such-folder");
        
        window = new ExternalProcess("cat");
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        assertTrue(window.process.waitFor(5, TimeUnit.SECONDS));
        assertFalse(window.isDisplayable());
    }
}
