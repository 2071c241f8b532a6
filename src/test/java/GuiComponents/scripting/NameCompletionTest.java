/*
 * Checks Tab completion in BeanShell and Jython consoles. Each case types text, presses Tab and
 * reads the line back, then enters an empty line so the next case starts on a fresh prompt.
 */
package GuiComponents.scripting;

import static GuiComponents.TestGui.enter;
import static GuiComponents.TestGui.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GuiComponents.Console.JConsole;
import GuiComponents.Example;

import org.junit.Test;

public class NameCompletionTest
{
    private JConsole console;
    
    /** The command line after the text is typed and Tab pressed. */
    private String complete(String text)
    {
        console.append(text);
        tab(console);
        // lastIndexOf finds the current prompt, and adding 5 skips the five characters of "bsf> ".
        String line = console.getText().substring(console.getText().lastIndexOf("bsf> ") + 5);
        enter(console, "");
        return line;
    }
    
    @Test
    public void completesRegisteredNamesAndMembersInPlace() throws Exception
    {
        console = Example.console("beanshell");
        assertEquals("console", complete("cons"));
        assertEquals("print console", complete("print con"));
        // A single matching method is completed with its opening parenthesis, while a name with no
        // match, such as x or console.no, is left as typed.
        assertEquals("console.getPostPrompt(", complete("console.getPostP"));
        assertEquals("x", complete("x"));
        assertEquals("console.no.getFont().s", complete("console.no.getFont().s"));
    }
    
    @Test
    public void listsSeveralMatchesAndPlacesTheirCommonPrefix() throws Exception
    {
        console = Example.console("jython");
        // Both getInputStream and getInputMap match, so the line gets only their common prefix and
        // each full name is listed on its own line.
        assertEquals("console.getInput", complete("console.getInp"));
        assertTrue(console.getText().contains("\nconsole.getInputStream(\n"));
        assertTrue(console.getText().contains("\nconsole.getInputMap(\n"));
    }
}
