/*
 * Handles two kinds of object. A Serializable is written on its own and yields its Name, while a
 * Streamable is written inside an OStream under a field name. The reads mirror both, optionally
 * with an expected superclass or a description.
 */
package Sct;

import java.io.IOException;

/**
 * Stores and reads Serializables, and writes nested Streamables into a stream.
 */
public interface ObjectManager
{
    public Name writeObject(Serializable s) throws IOException;
    
    public void writeObject(OStream os, String name, Streamable object, boolean compact) throws IOException;
    
    public Serializable readObject(String name) throws IOException;
    
    public Streamable readObject(IStream is, String name) throws IOException;
    
    public Serializable readObject(String name, String expectedSuperClass) throws IOException;
    
    public Streamable readObject(IStream is, String name, String description) throws IOException;
}
