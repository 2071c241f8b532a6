package Sct;

import java.io.IOException;

/**
 * An object that writes its fields, by name, into an OStream.
 */
public interface Streamable
{
    /**
     * The type the inspector shows for the object, such as "Inner".
     */
    public String getClassName();
    
    public void write(OStream os, ObjectManager om) throws IOException;
}
