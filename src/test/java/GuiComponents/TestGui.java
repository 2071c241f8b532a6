package GuiComponents;

import GuiComponents.Console.JConsole;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** What the tests do as a user would: type, press keys, click, answer dialogs. */
public class TestGui
{
    /** Types the line at the end of the console and presses Enter. */
    public static void enter(JConsole console, String line)
    {
        // The event is passed straight to keyTyped rather than posted to the event queue, so the
        // console's handler runs on this thread before enter returns.
        console.append(line);
        console.keyTyped(new KeyEvent(console, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
    }
    
    /** Enters the line and returns what the console printed for it, less the next prompt. */
    public static String run(JConsole console, String line)
    {
        int length = console.getText().length();
        enter(console, line);
        String text = console.getText();
        // The start skips the earlier text, the echoed line and the newline Enter added: after
        // "bsf> " (5 characters), the line "1 + 2;" (6) gives 12. The end is the last prompt, so
        // the console must have printed a new prompt after the output.
        return text.substring(length + line.length() + 1, text.lastIndexOf(console.getPrompt()));
    }
    
    /**
     * Like enter, this calls the handler directly, so completion is done when this returns.
     */
    public static void tab(JConsole console)
    {
        console.keyTyped(new KeyEvent(console, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\t'));
    }
    
    /** The components of the type under the container, in order. */
    public static <T> List<T> findAll(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c)) found.add(type.cast(c));
            // Components are listed depth first, each before its children.
            if (c instanceof Container) found.addAll(findAll((Container)c, type));
        }
        return found;
    }
    
    /** The first button or label under the container with the text. */
    public static <T extends Component> T find(Container container, Class<T> type, String text)
    {
        for (T c : findAll(container, type))
        {
            // Any match that is not a button is cast to JLabel, so type must be a button or label
            // class.
            String t = (c instanceof AbstractButton) ? ((AbstractButton)c).getText() : ((JLabel)c).getText();
            if (text.equals(t)) return c;
        }
        // An AssertionError makes JUnit report a failure rather than an error.
        throw new AssertionError("no " + text);
    }
    
    /** What the action prints on standard output. */
    public static String output(Runnable action)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try
        {
            action.run();
        }
        finally
        {
            // Restored in finally, so a throwing action does not leave later tests writing into
            // the buffer.
            System.setOut(out);
        }
        return bytes.toString();
    }
    
    /** Clicks the button of the next dialog that shows. */
    public static void answer(final String button)
    {
        Thread t = new Thread()
        {
            public void run()
            {
                for (int i = 0; i < 200; i++)
                {
                    for (Window w : Window.getWindows())
                    {
                        if (w instanceof JDialog && w.isShowing())
                        {
                            // The first showing dialog is taken. If it lacks the button, the
                            // AssertionError ends only this thread, not the test.
                            final AbstractButton b = find((JDialog)w, AbstractButton.class, button);
                            // The click runs on the event thread, where Swing components are meant
                            // to be used.
                            SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
                            return;
                        }
                    }
                    try { sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        };
        // A daemon thread does not keep the JVM running while it polls.
        t.setDaemon(true);
        t.start();
    }
}
