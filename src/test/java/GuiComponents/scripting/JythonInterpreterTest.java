package GuiComponents.scripting;

import static GuiComponents.TestGui.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GuiComponents.Console.JConsole;
import GuiComponents.Example;

import org.junit.Test;

public class JythonInterpreterTest
{
    private JConsole console;
    
    /** What the console printed for the line, less the indent of the next prompt. */
    private String run(String line)
    {
        int length = console.getText().length();
        enter(console, line);
        String text = console.getText();
        return text.substring(length + line.length() + 1, text.lastIndexOf("bsf> "));
    }
    
    @Test
    public void printsValuesExecutesStatementsAndBlocks() throws Exception
    {
        console = Example.console("jython");
        assertEquals("3\n", run("1 + 2"));
        assertEquals("", run("x = 5"));
        assertEquals("10\n", run("x * 2"));
        assertTrue(run("foo(").startsWith("org.apache.bsf.BSFException"));
        
        assertEquals("", run("for i in range(3):"));
        assertEquals("", run("  y = i"));
        assertEquals("2\n", run("y"));
        
        assertEquals("", run("z = 1 + \\"));
        assertEquals("", run("2"));
        assertEquals("3\n", run("z"));
    }
}
