/*
 * Runs one component of the library in its own frame, chosen by the first argument: a scripting
 * console, an external process window, the inspector, a module's configuration panel or the
 * harness test view. main only dispatches to the right case. console builds the scripting console,
 * and show puts a component in a frame whose closing ends the program.
 */
package GuiComponents;

import GuiComponents.Console.ExternalProcess;
import GuiComponents.Console.JConsole;
import GuiComponents.Inspector.InspectorPanel;
import GuiComponents.Panels.ModuleConfigurationPanel;
import GuiComponents.SctApi.HarnessTestView;
import GuiComponents.System.SystemInterface;
import GuiComponents.scripting.BeanShellInterpreter;
import GuiComponents.scripting.JythonInterpreter;
import GuiComponents.scripting.SearchableObjectRegistry;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.apache.bsf.BSFEngine;
import org.apache.bsf.BSFManager;

/**
 * The library's example: does the host program's part for the component its first argument names.
 *   console beanshell | console jython | process COMMAND... | inspector | module SERIAL | harness
 */
public class Example
{
    /**
     * With no arguments, args[0] throws, and an unknown first argument does nothing. The "process"
     * case joins every later argument with single spaces, so "process ls -l" hands ExternalProcess
     * the one line "ls -l".
     */
    public static void main(String[] args) throws Exception
    {
        if (args[0].equals("console"))
            show("Console " + args[1], new JScrollPane(console(args[1])));
        else if (args[0].equals("process"))
            new ExternalProcess(String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)));
        else if (args[0].equals("inspector"))
            InspectorPanel.main(args);
        else if (args[0].equals("module"))
            show("Module " + args[1], new ModuleConfigurationPanel(args[1]));
        else if (args[0].equals("harness"))
            show("Harness test", new HarnessTestView(SystemInterface.getInstance().getSctApi()));
    }
    
    /** A console run by the interpreter of the BSF engine named language ("beanshell" or "jython"). */
    public static JConsole console(String language) throws Exception
    {
        JConsole console = new JConsole();
        BSFManager manager = new BSFManager();
        SearchableObjectRegistry registry = new SearchableObjectRegistry();
        // The registry is installed before the console bean is declared and before the engine is
        // loaded, and this same registry is then given to the interpreter.
        manager.setObjectRegistry(registry);
        manager.declareBean("console", console, JConsole.class);
        BSFEngine engine = manager.loadScriptingEngine(language);
        // Any language other than "jython" gets the BeanShell interpreter, and the interpreter
        // object is not kept here.
        if (language.equals("jython")) new JythonInterpreter(console, engine, registry);
        else new BeanShellInterpreter(console, engine, registry);
        return console;
    }
    
    private static void show(String title, Component component)
    {
        JFrame frame = new JFrame(title);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(component);
        frame.setSize(900, 700);
        frame.setVisible(true);
    }
}
