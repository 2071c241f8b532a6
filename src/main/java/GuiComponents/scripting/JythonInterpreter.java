/*
 * Adapts the console to Python-style input: a trailing colon opens a block, a line with fewer
 * leading tabs than the nesting level closes blocks, and statements that fail eval are retried
 * with exec.
 */
package GuiComponents.scripting;

import GuiComponents.Console.JConsole;

import org.apache.bsf.BSFEngine;
import org.apache.bsf.BSFException;

public class JythonInterpreter
	extends DefaultInterpreter
{
	
	public JythonInterpreter(JConsole c, BSFEngine e,
		NameCompleter n)
	{
		super(c,e,n);
		lineContinueChar = '\\';
		blockStartChar = ':';
	}
	
	protected boolean endBlock(String s)
	{
		if (indentLevel(s) < nestLevel())
		{
			return true;
		}
		else return false;
	}
	
	private int lastLevel = 0;
	private int indentLevel(String s)
	{
		lastLevel = 0;
		while (lastLevel < s.length() && s.charAt(lastLevel) == '\t')
		{
			lastLevel++;
		}
		return lastLevel;
	}
	
	protected void decIndent()
	{
		// Uses the tab count that endBlock's call to indentLevel left in lastLevel; nesting 3 with
		// a 1-tab line closes 2 levels.
		int rep = nestLevel() - lastLevel;
		System.out.println(rep);
		while ((rep--) > 0)
		{
			super.decIndent();
		}
	}
	
	public void exec(String cmd, String source, int line,
		int col)
	{
		try
		{
			Object o = engine.eval(source, line, col, cmd);
			if (printObject(o))
			{
				console.println(o.toString());
			}
		}
		catch (BSFException e)
		{
			try
			{
				engine.exec(source, line, col, cmd);
			}
			catch (BSFException e2)
			{
				console.println(e2.toString());
				e2.printStackTrace();
			}
		}
	}
	
}
