package GuiComponents.scripting;

import static GuiComponents.TestGui.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import GuiComponents.Console.JConsole;
import GuiComponents.Example;

import org.junit.Test;

public class BeanShellInterpreterTest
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
    public void printsResultsKeepsBlocksAndJoinsContinuedLines() throws Exception
    {
        console = Example.console("beanshell");
        assertEquals("3\n", run("1 + 2;"));
        assertEquals("[null]\n", run("null;"));
        assertTrue(run("foo(;").startsWith("org.apache.bsf.BSFException"));
        
        assertEquals("1\n", run("y = 1;"));
        assertEquals("", run("if (true) {"));
        assertEquals("", run("y = 5;"));
        run("}");
        assertEquals("5\n", run("y;"));
        
        assertEquals("", run("x = 1 + \\"));
        assertEquals("3\n", run("2;"));
    }
}
