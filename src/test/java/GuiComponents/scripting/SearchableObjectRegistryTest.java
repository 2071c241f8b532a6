/*
 * Checks that a SearchableObjectRegistry set on a BSFManager receives the beans declared there. It
 * also checks that a child registry searches its own entries first and then its parent's, and that
 * lookup fails once neither holds the name.
 */
package GuiComponents.scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import GuiComponents.Console.JConsole;

import org.apache.bsf.BSFManager;
import org.junit.Test;

public class SearchableObjectRegistryTest
{
    @Test
    public void registersLooksUpAndUnregistersWithTheParentBehind() throws Exception
    {
        SearchableObjectRegistry parent = new SearchableObjectRegistry();
        BSFManager manager = new BSFManager();
        manager.setObjectRegistry(parent);
        JConsole console = new JConsole();
        manager.declareBean("console", console, JConsole.class);
        assertSame(console, parent.lookup("console"));
        
        SearchableObjectRegistry child = new SearchableObjectRegistry(parent);
        child.register("console", "local");
        assertEquals("local", child.lookup("console"));
        // completeName returns a match from each level, so console appears twice: once from the
        // child and once from the parent.
        assertEquals("[console, console]", child.completeName("", "con").toString());
        child.unregister("console");
        // Unregistering from the child uncovers the parent's entry again.
        assertSame(console, child.lookup("console"));
        
        parent.unregister("console");
        try
        {
            child.lookup("console");
            fail();
        }
        catch (IllegalArgumentException e)
        {
            // The failed lookup throws IllegalArgumentException, and its message names the missing
            // key.
            assertEquals("object 'console' not in registry", e.getMessage());
        }
    }
}
