package GuiComponents.scripting;

import java.util.List;

/**
 * Completes the last word of a command line.
 */
public interface NameCompleter
{
	/**
	 * Returns the completions of last; command is the text before it.
	 */
	public List completeName(String command, String last);
}
