/*
 * Treats BeanShell's Primitive.NULL like a Java null, so the inherited exec prints "[null]" for
 * either instead of the value's text.
 */
package GuiComponents.scripting;

import GuiComponents.Console.JConsole;

import bsh.Primitive;

import org.apache.bsf.BSFEngine;

public class BeanShellInterpreter
	extends DefaultInterpreter
{
	
	public BeanShellInterpreter(JConsole c, BSFEngine e,
		NameCompleter n)
	{
		super(c,e,n);
	}
	
	protected boolean printObject(Object o)
	{
		if (null == o) return false;
		if ((o instanceof Primitive) &&
			o.equals(Primitive.NULL))
		{ 
			return(false);
		}
		return(true);
	}
	
	public String toString()
	{
		return "BeanshellInterpreter";
	}
	
}
