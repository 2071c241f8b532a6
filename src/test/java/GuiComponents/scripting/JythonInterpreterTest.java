/*
 * Drives a Jython console through TestGui.run: expressions print their value, assignments print
 * nothing, and a syntax error prints a BSFException. A line ending in a colon or a backslash also
 * prints nothing, and the line after it completes the statement.
 */
package GuiComponents.scripting;

import static GuiComponents.TestGui.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GuiComponents.Console.JConsole;
import GuiComponents.Example;

import org.junit.Test;

public class JythonInterpreterTest
{
    @Test
    public void printsValuesExecutesStatementsAndBlocks() throws Exception
    {
        JConsole console = Example.console("jython");
        assertEquals("3\n", run(console, "1 + 2"));
        assertEquals("", run(console, "x = 5"));
        assertEquals("10\n", run(console, "x * 2"));
        assertTrue(run(console, "foo(").startsWith("org.apache.bsf.BSFException"));
        
        assertEquals("", run(console, "for i in range(3):"));
        assertEquals("", run(console, "  y = i"));
        // range(3) gives 0, 1 and 2, so the loop leaves y at 2.
        assertEquals("2\n", run(console, "y"));
        
        assertEquals("", run(console, "z = 1 + \\"));
        assertEquals("", run(console, "2"));
        assertEquals("3\n", run(console, "z"));
    }
}
