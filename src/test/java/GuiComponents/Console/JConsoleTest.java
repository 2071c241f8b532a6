/*
 * Checks JConsole's line entry and its input stream. It also checks where output goes relative to
 * the prompt, that text before the prompt stays locked, history recall, and the popup menu's cut,
 * copy and paste. Each test builds its console through console(), which records every entered line
 * from the action events in entered.
 */
package GuiComponents.Console;

import static GuiComponents.TestGui.enter;
import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

public class JConsoleTest
{
    private List<String> entered = new ArrayList<String>();
    
    private JConsole console(String prompt)
    {
        JConsole console = new JConsole();
        console.setPrompt(prompt);
        console.initialize();
        console.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                entered.add(e.getActionCommand());
            }
        });
        return console;
    }
    
    private void key(JConsole console, int code)
    {
        // Calls keyPressed directly instead of posting the event, so the key is handled at once on
        // this thread.
        console.keyPressed(new KeyEvent(console, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    }
    
    private void menu(JConsole console, String item)
    {
        for (int i = 0; i < console.mPopup.getComponentCount(); i++)
        {
            JMenuItem m = (JMenuItem)console.mPopup.getComponent(i);
            if (m.getText().equals(item)) m.doClick();
        }
    }
    
    private String clipboard() throws Exception
    {
        return (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    }
    
    @Test
    public void entersLinesPrintsAboveThePromptAndRecallsHistory() throws Exception
    {
        JConsole console = console("> ");
        InputStream in = console.getInputStream();
        enter(console, "first");
        assertEquals("[first\n]", entered.toString());
        byte[] read = new byte[6];
        // The entered line, newline included, can be read byte by byte from the console's input
        // stream.
        for (int i = 0; i < 6; i++) read[i] = (byte)in.read();
        assertEquals("first\n", new String(read));
        
        console.print("out");
        console.println("put");
        // Printed text lands before the fresh prompt, not after it.
        assertEquals("> first\noutput\n> ", console.getText());
        // Removing the first four characters, which lie before the prompt, leaves the text
        // unchanged.
        console.getDocument().remove(0, 4);
        assertEquals("> first\noutput\n> ", console.getText());
        
        enter(console, "second");
        // Up recalls the latest line, a second Up recalls the one before it, and Down moves
        // forward again.
        key(console, KeyEvent.VK_UP);
        assertEquals("second", console.getText().substring(console.getText().length() - 6));
        key(console, KeyEvent.VK_UP);
        assertEquals("first", console.getText().substring(console.getText().length() - 5));
        key(console, KeyEvent.VK_DOWN);
        assertEquals("second", console.getText().substring(console.getText().length() - 6));
    }
    
    /**
     * The timeout keeps a blocked read from hanging the run.
     */
    @Test(timeout = 10000)
    public void aReaderGetsEachLineAsEnteredAndBytesAreUnsigned() throws Exception
    {
        JConsole console = console("> ");
        InputStream in = console.getInputStream();
        enter(console, "first");
        assertEquals("first", new BufferedReader(new InputStreamReader(in)).readLine());
        enter(console, "\u00e9");
        // read returns the character's first byte as a value from 0 to 255, which is the platform
        // encoding's first byte masked with 0xff.
        assertEquals("\u00e9".getBytes()[0] & 0xff, in.read());
    }
    
    @Test
    public void popupMenuCutsCopiesAndPastesButLeavesLockedText() throws Exception
    {
        JConsole console = console("> ");
        console.println("locked");
        console.append("typed");
        String text = console.getText();
        
        console.select(0, 6);
        menu(console, "Cut");
        // Cut over locked text copies it to the clipboard but leaves the console unchanged.
        assertEquals(text, console.getText());
        assertEquals("locked", clipboard());
        
        console.select(text.length() - 5, text.length());
        menu(console, "Copy");
        assertEquals("typed", clipboard());
        menu(console, "Cut");
        // Cutting the typed text after the prompt removes it, and Paste puts it back.
        assertEquals("locked\n> ", console.getText());
        menu(console, "Paste");
        assertEquals(text, console.getText());
    }
    
    @Test
    public void outputWithoutAPromptStaysOutOfTheNextLine()
    {
        JConsole console = console(null);
        enter(console, "one");
        console.print("echo\n");
        enter(console, "two");
        assertEquals("[one\n, two\n]", entered.toString());
        // With no prompt, printed output sits on its own line between the entered lines and is
        // part of neither entered command.
        assertEquals("one\necho\ntwo\n", console.getText());
    }
}
