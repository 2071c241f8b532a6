package Sct;

import java.io.IOException;

/**
 * Makes a Streamable a Serializable, under the given unique ID and class name.
 */
public class SerializableWrapper implements Serializable
{
    private Streamable object;
    private String uniqueID;
    private String className;
    
    public SerializableWrapper(Streamable object, String uniqueID, String className)
    {
        this.object = object;
        this.uniqueID = uniqueID;
        // getClassName returns the name given here, not the wrapped object's own; only write is
        // passed through.
        this.className = className;
    }
    
    public String getClassName()
    {
        return className;
    }
    
    public String getUniqueID()
    {
        return uniqueID;
    }
    
    /** Writes the wrapped object's fields. */
    public void write(OStream os, ObjectManager om) throws IOException
    {
        object.write(os, om);
    }
}
