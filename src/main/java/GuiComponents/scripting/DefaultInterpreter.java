package GuiComponents.scripting;

import GuiComponents.Console.JConsole;
import GuiComponents.Console.NameCompletionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.bsf.BSFEngine;
import org.apache.bsf.BSFException;

public class DefaultInterpreter
	implements ActionListener, NameCompletionListener,
	Interpreter
{
	protected JConsole console;
	protected BSFEngine engine;
	protected NameCompleter completer;
	protected String defaultPath;
	protected String consoleCommandString = ".";
	protected char endCommandChar = '\n';
	protected char lineContinueChar = '\\';
	protected char blockStartChar = '{';
	protected char blockEndChar = '}';
	private int nestLevel = 0;
	private StringBuffer buffered = new StringBuffer();
	
	public DefaultInterpreter(JConsole c, BSFEngine e)
	{
		this(c,e,null);
	}
	
	public DefaultInterpreter(JConsole c, BSFEngine e,
		NameCompleter n)
	{
		completer = n;
		console = c;
		console.addActionListener(this);
		console.addNameCompletionListener(this);
		console.setPrompt("bsf> ");
		engine = e;
		printStartMaterial();
		c.initialize();
		// If the "sct.daq.root" property is unset, the path starts with the text "null".
		defaultPath = System.getProperty("sct.daq.root") +
			File.separatorChar + "share" +
			File.separatorChar + "scripts" +
			File.separatorChar;
	}
	
	public JConsole getConsole()
	{
		return console;
	}
	
	protected boolean printObject(Object o)
	{
		if (null == o) return false;
		return true;
	}
	
	protected boolean startBlock(String s)
	{
		// Trailing whitespace is trimmed first, so "if (x) {  " still opens a block; an empty line
		// never does.
		StringBuffer tmp = new StringBuffer(s.trim());
		if ((tmp.length() > 0) &&
			(tmp.charAt(tmp.length()-1) == blockStartChar))
		{
			return true;
		}
		else return false;
	}
	
	protected boolean endBlock(String s)
	{
		StringBuffer tmp = new StringBuffer(s.trim());
		if ((tmp.length() > 0) &&
			(tmp.charAt(tmp.length()-1) == blockEndChar))
		{
			return true;
		}
		else return false;
	}
	
	protected boolean continueLine(String s)
	{
		StringBuffer tmp = new StringBuffer(s.trim());
		if ((tmp.length() > 0) &&
			(tmp.charAt(tmp.length()-1) == lineContinueChar))
		{
			return true;
		}
		else return false;
	}
	
	public String toString()
	{
		return "DefaultInterpreter";
	}
	
	protected int nestLevel()
	{
		return nestLevel;
	}
	
	protected void incIndent()
	{
		nestLevel++;
		setIndent(nestLevel);
	}
	
	protected void decIndent()
	{
		nestLevel--;
		// Extra closing braces are clamped at zero rather than making the level negative.
		if (nestLevel < 0) nestLevel = 0;
		setIndent(nestLevel);
	}
	
	protected void setIndent(int n)
	{
		String indent = "";
		for (int i=0; i<n; i++)
		{
			indent += "\t";
		}
		console.setPostPrompt(indent);
	}
	
	protected void printStartMaterial()
	{
	}
	
	protected void printHelp()
	{
	}
	
	protected void consoleCommand(String s)
	{
		if (s.startsWith(".x"))
		{
			// ".x name" runs a script file; console commands other than ".x" are ignored.
			loadFile(s.substring(2).trim());
		}
	}
	
	protected void loadFile(String s)
	{
		File file = new File(s);
		if (file.exists() && file.isFile())
		{
			try (FileReader stream =
					new FileReader(file))
			{
				// A file has no more characters than bytes, so a buffer sized from file.length()
				// holds it; reads go on until the end of the file.
				char[] tmp = new char[(int)file.length()];
				int n = 0, r;
				while ((r = stream.read(tmp, n, tmp.length - n)) > 0) n += r;
				exec(new String(tmp, 0, n), s, 0, 0);
			}
			catch (IOException e)
			{
				console.println("Error opening file: "+
					e.toString());
			}
			return;
		}
		// bare file names are looked up in the default script directory
		if (-1 != (s.indexOf(File.separatorChar)))
		{
			console.println("Not a valid filename: "+s);
			return;
		}
		loadFile(defaultPath+s);
	}
	
	public List completeName(String name)
	{
		if (null == completer) return null;
		name = name.trim();
		// Completion applies only to the last space-separated word; the earlier text, with the
		// space, is put back in front of each result. For example, "print foo.b" completes "foo.b"
		// with command "print ".
		int index = name.lastIndexOf(" ");
		String command, last;
		if (index != -1)
		{
			command = name.substring(0,index+1);
			last = name.substring(index+1);
		}
		else
		{
			command = "";
			last = name;
		}
		List l = completer.completeName(command, last);
		for (int i=0; i<l.size(); i++)
		{
			l.set(i, command + l.get(i));
		}
		return l;
	}
	
	public void exec(String cmd, String source, int line,
		int column)
	{
		try
		{
			Object o = engine.eval(source, line, column, cmd);
			if (printObject(o))
			{
				console.println(o.toString());
			}
			else
			{
				console.println("[null]");
			}
		}
		catch (BSFException e)
		{
			console.println(e.toString());
		}
	}
	
	public void exec(String cmd)
	{
		// toString() is used as the source name; line and column are -1 because the text does not
		// come from a file.
		exec(cmd, toString(), -1, -1);
	}
	
	/**
	 * Lines are collected until a line continuation or an open block ends, and only then passed to
	 * exec as one command.
	 */
	public void actionPerformed(ActionEvent event)
	{
		String string = event.getActionCommand();
		// Lines starting with "." are console commands and are never sent to the engine.
		if (string.startsWith(consoleCommandString))
		{
			consoleCommand(string);
			return;
		}
		if (continueLine(string))
		{
			buffered.append(string.substring(0,
				string.lastIndexOf(lineContinueChar)));
			return;
		}
		if (startBlock(string))
		{
			// A line such as "} else {" closes a block before it opens the next one.
			if (string.trim().charAt(0) == blockEndChar) decIndent();
			buffered.append(string);
			incIndent();
			return;
		}
		if (endBlock(string))
		{
			decIndent();
		}
		// keep buffering until every open block is closed
		if (nestLevel > 0)
		{
			buffered.append(string);
			return;
		}
		// Each line comes from the console with its newline, so the joined lines keep their breaks.
		String str = buffered + string;
		buffered.delete(0, buffered.length());
		exec(str);
	}
	
}
