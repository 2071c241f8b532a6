/*
 * Holds a leaf row's name, its runtime class name and its value as text.
 */
package GuiComponents.Inspector;

/**
 * Shows a primitive or String field as one leaf.
 */
class PrimitiveRep implements Rep
{
    protected String name;
    protected Object value;
    protected String typeName;
    
    PrimitiveRep(String name, Object value)
    {
        this.name = name;
        this.value = value;
        // A null value gets the type "null", and getValue then renders it as "null"; a boxed 7
        // gets "java.lang.Integer".
        typeName = (value == null) ? "null" : value.getClass().getName();
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getClassName()
    {
        return typeName;
    }
    
    public String getValue()
    {
        return String.valueOf(value);
    }
}
