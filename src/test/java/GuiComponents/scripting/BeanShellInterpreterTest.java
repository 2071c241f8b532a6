/*
 * Drives a BeanShell console through TestGui.run and checks its output: an expression prints its
 * value and a newline, null prints as [null], a syntax error prints a BSFException, and a line
 * that opens a brace block or ends in a backslash prints nothing until the block or joined line is
 * complete.
 */
package GuiComponents.scripting;

import static GuiComponents.TestGui.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GuiComponents.Console.JConsole;
import GuiComponents.Example;

import org.junit.Test;

public class BeanShellInterpreterTest
{
    @Test
    public void printsResultsKeepsBlocksAndJoinsContinuedLines() throws Exception
    {
        JConsole console = Example.console("beanshell");
        assertEquals("3\n", run(console, "1 + 2;"));
        assertEquals("[null]\n", run(console, "null;"));
        assertTrue(run(console, "foo(;").startsWith("org.apache.bsf.BSFException"));
        
        assertEquals("1\n", run(console, "y = 1;"));
        assertEquals("", run(console, "if (true) {"));
        assertEquals("", run(console, "y = 5;"));
        run(console, "}");
        assertEquals("5\n", run(console, "y;"));
        run(console, "if (false) {");
        run(console, "y = 1;");
        run(console, "} else {");
        run(console, "y = 2;");
        run(console, "}");
        assertEquals("2\n", run(console, "y;"));
        
        // The trailing backslash joins this line with the next, so x = 1 + 2; runs when 2; is
        // entered and prints 3.
        assertEquals("", run(console, "x = 1 + \\"));
        assertEquals("3\n", run(console, "2;"));
    }
}
