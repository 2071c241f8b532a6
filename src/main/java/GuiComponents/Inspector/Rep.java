package GuiComponents.Inspector;

/**
 * One row of the inspector: a field's name, type and value.
 */
interface Rep
{
    String getName();
    
    /**
     * The text of the type column, such as java.lang.Integer, int[12] or a Streamable's class
     * name.
     */
    String getClassName();
    
    String getValue();
}
