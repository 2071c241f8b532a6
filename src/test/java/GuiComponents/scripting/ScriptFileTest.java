/*
 * Runs script files with the .x command. A bare name is looked up in share/scripts under the
 * folder named by the sct.daq.root property, and a path is used as given. A missing file prints
 * "Not a valid filename" with the path that was tried.
 */
package GuiComponents.scripting;

import static GuiComponents.TestGui.enter;
import static org.junit.Assert.assertTrue;

import GuiComponents.Console.JConsole;
import GuiComponents.Example;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScriptFileTest
{
    @Rule
    public TemporaryFolder root = new TemporaryFolder();
    
    @Test
    public void runsAFileByPathOrByBareNameInTheScriptsFolder() throws Exception
    {
        File scripts = root.newFolder("share", "scripts");
        Files.write(new File(scripts, "six.bsh").toPath(), "a = 2;\na * 3;\n".getBytes());
        File py = root.newFile("seven.py");
        Files.write(py.toPath(), "b = 3\nprint b\nc = b + 4 # \u00e9\n".getBytes());
        // The property points the consoles at the temporary folder, so it is set before they are
        // made.
        System.setProperty("sct.daq.root", root.getRoot().getPath());
        
        JConsole beanshell = Example.console("beanshell");
        enter(beanshell, ".x six.bsh");
        // six.bsh sets a to 2, and its last line a * 3 prints 6 directly after the echoed command.
        assertTrue(beanshell.getText(), beanshell.getText().contains(".x six.bsh\n6\n"));
        enter(beanshell, ".x none.bsh");
        assertTrue(beanshell.getText().contains("Not a valid filename: " + new File(scripts, "none.bsh")));
        enter(beanshell, ".x /no/such.bsh");
        assertTrue(beanshell.getText().contains("Not a valid filename: /no/such.bsh\n"));
        
        JConsole jython = Example.console("jython");
        enter(jython, ".x " + py);
        // Variables set by the file stay in the console, so c gives 3 + 4 = 7.
        enter(jython, "c");
        assertTrue(jython.getText(), jython.getText().contains("c\n7\n"));
    }
}
