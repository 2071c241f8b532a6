package GuiComponents.Console;

import java.util.List;

/**
 * Asked by JConsole, when TAB is pressed, for the names that complete the command line.
 */
public interface NameCompletionListener {
    
    /** Returns the whole completed command lines, or null for none. */
    public List completeName(String text);
}
