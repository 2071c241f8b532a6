package GuiComponents.scripting;

/**
 * A console's command interpreter.
 */
public interface Interpreter
{
}
