/*
 * Keeps named objects in a table, optionally chained to a parent registry that is searched when a
 * name is missing, and completes names typed at the console. A name without a dot is matched
 * against registered names here and in every ancestor. A dotted name resolves its head through
 * lookup, then follows any further dotted steps by reflection over field types and method return
 * types before listing matching members.
 */
package GuiComponents.scripting;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.bsf.util.ObjectRegistry;

public class SearchableObjectRegistry
	extends ObjectRegistry
	implements NameCompleter
{
	public SearchableObjectRegistry()
	{
	}
	
	/**
	 * A name here shadows the same name in the parent for lookup, yet completeVarName lists both,
	 * so duplicates can appear.
	 */
	Hashtable reg = new Hashtable();
	SearchableObjectRegistry parent = null;
	
	public SearchableObjectRegistry(SearchableObjectRegistry p)
	{
		parent = p;
	}
	public void register(String s, Object o)
	{
		reg.put(s,o);
	}
	public void unregister(String s)
	{
		reg.remove(s);
	}
	/**
	 * Searches this table, then the parent chain, and throws instead of returning null when no
	 * level holds the name.
	 */
	public Object lookup(String s)
		throws IllegalArgumentException
	{
		Object o = reg.get(s);
		if (null == o && null != parent)
		{
			o = parent.lookup(s);
		}
		if (null == o)
		{
			throw(new IllegalArgumentException(
				"object '"+s+"' not in registry"));
		}
		return o;
	}
	
	public List completeName(String prefix, String s)
	{
		int index = s.indexOf('.');
		if (-1 == index)
		{
			return(completeVarName(s));
		}
		else
		{
			// For "foo.ba", name is "foo." and suffix "ba"; an unregistered head yields an empty
			// list.
			String name = s.substring(0,index+1);
			String varName = s.substring(0,index);
			String suffix = s.substring(index+1);
			try
			{
				return completeMemberName(lookup(varName),
					name, suffix);
			}
			catch (IllegalArgumentException e)
			{
				return new Vector(0);
			}
		}
	}
	
	protected List completeVarName(String s)
	{
		Vector v = new Vector();
		Enumeration e = reg.keys();
		String name;
		while (e.hasMoreElements())
		{
			name = (String)(e.nextElement());
			if (name.startsWith(s))
			{
				v.add(name);
			}
		}
		if (null != parent) v.addAll(
			parent.completeVarName(s));
		return v;
	}
	
	/** Takes an object and a partial member name,
	 * and returns a list of possible completions, with
	 * the given prefix in front */
	protected List completeMemberName(Object o, String prefix,
		String partial)
	{
		Class c = o.getClass();
		int index = partial.indexOf('.');
		// Only text after the last dot is matched; earlier steps choose the class, e.g.
		// "getName().len" matches "len" against getName's return type.
		if (index != -1)
		{
			index = partial.lastIndexOf('.');
			String method = partial.substring(0,index);
			partial = partial.substring(index+1);
			prefix += method + '.';
			c = parseString(c, method);
		}
		if (null == c) return new Vector(0);
		Vector v = new Vector();
		// Public methods, inherited ones included, get a trailing "(" and appear once per
		// overload; fields come only from the class itself, at any access.
		Method[] methods = c.getMethods();
		for (int i=0; i<methods.length; i++)
		{
			if (methods[i].getName().startsWith(partial))
			{
				v.add(prefix + methods[i].getName()+'(');
			}
		}
		Field[] fields = c.getDeclaredFields();
		for (int i=0; i<fields.length; i++)
		{
			if (fields[i].getName().startsWith(partial))
			{
				v.add(prefix + fields[i].getName());
			}
		}
		return v;
	}
	
	/** Recursively finds the type of the field/method
	 * pointed to by the string, starting from Class c */
	protected Class parseString(Class c, String s)
	{
		int index = s.indexOf('.');
		if (index != -1)
		{
			index = s.lastIndexOf('.');
			String method = s.substring(0,index);
			s = s.substring(index+1);
			c = parseString(c, method);
			if (null == c) return null;
		}
		if (s.indexOf('(') == -1)
		{
			try
			{
				return c.getDeclaredField(s).getType();
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			s = s.substring(0,s.indexOf('('));
			Method[] methods = c.getMethods();
			for (int i=0; i<methods.length; i++)
			{
				if (methods[i].getName().equals(s))
				{
					return methods[i].getReturnType();
				}
			}
		}
		return null;
	}
	
	public List provideHelp(String s)
	{
		return new Vector(0);
	}
	
}
