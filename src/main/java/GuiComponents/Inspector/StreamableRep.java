/*
 * Builds the inspector's tree by acting as the write side of the Sct streaming API. The object
 * writes its fields into this rep through the OStream and ObjectManager calls, and each call adds
 * one child. Nested objects are listed first and leaves after them. The root, made from a
 * Serializable, writes its fields at once. Nested reps, made from a Streamable, write theirs only
 * when getChildCount is first called, so the tree fills in as it is expanded. Every read method
 * throws.
 */
package GuiComponents.Inspector;

import Sct.IStream;
import Sct.Name;
import Sct.OStream;
import Sct.ObjectManager;
import Sct.Serializable;
import Sct.Streamable;

import java.io.IOException;
import java.util.ArrayList;

 /**
  * A Rep of a Streamable object, which collects the object's fields as child reps
  * by acting as a write-only OStream and ObjectManager.
  */
class StreamableRep implements Rep, OStream, ObjectManager {

  /**
   * Nested object reps in write order; getChild lists them first.
   */
  protected ArrayList streamables;
  /**
   * Leaf reps for scalars, arrays, strings and nulls in write order; they are listed after all
   * nested reps.
   */
  protected ArrayList primitives;
  protected String name;
  protected String className;
  
  /**
   * True once the object's fields are in the lists; it keeps them from being written, and so
   * duplicated, a second time.
   */
  private boolean written;
  private Streamable object;
  
  StreamableRep ( String name, Serializable serializable )
  {
    streamables = new ArrayList();
    primitives = new ArrayList();
    className = serializable.getClassName();
    written = false;
    this.object = serializable;
    this.name = name;
    writeObject(serializable);
    // Set only after writing, so a later getChildCount does not write every field again.
    written = true;
  }
  
  StreamableRep ( String name, Streamable object )
  {
    streamables = new ArrayList();
    primitives = new ArrayList();
    className = object.getClassName();
    written = false;
    this.object = object;
    this.name = name;
    // A field named chip holding a Serializable of class Foo with ID 3 is labelled chip (Foo.3);
    // the root from the other constructor keeps its plain name.
    if(object instanceof Serializable) this.name =this.name+" ("+object.getClassName()+"."+((Serializable)object).getUniqueID()+")";
  }

  public String toString()
  {
    return( getName() );
  }

  public String getName()
  {
    return(name);
  }

  public String getClassName()
  {
    return(className);
  }

  public String getValue()
  {
    return("");
  }

  int getChildCount()
  {
    // Lazy fill for reps made by the Streamable constructor.
    if ( written==false ) writeChildren();
    return( streamables.size() +  primitives.size() );
  }

  /**
   * Does not fill the lists itself, so for a lazy rep getChildCount must already have run.
   * Example: with 2 streamables, index 1 is streamables[1] and index 3 is primitives[1].
   */
  Rep getChild( int index )
  {
    if (index >= streamables.size())
      return( (Rep)primitives.get(index - streamables.size() ) );
    else
      return( (Rep)streamables.get(index) );
  }

  private void writeChildren()
  {
    if ( written ) return;
    try
    {
      // The object writes its fields back into this rep, which serves as both stream and object
      // manager.
      object.write(this,this);
      written = true;
    }
    catch(IOException e)
    {
      /* Unlikely */
      throw new RuntimeException(e);
    }
  }

  /**
   * Writes the fields of the serializable object into this rep.
   * 
   * @param s the serializable object.
   * @return always null.
   */
  public Name writeObject(Serializable s)
  {
    try
    {
      s.write(this,this);
    }
    catch(IOException e)
    {
      /* Unlikely */
      throw new RuntimeException(e);
    }
    return(null);
  }

  public void writeObject(OStream os, String name, Streamable object, boolean compact)
  {
    if (object == null)
    {
      // A null field becomes a NullRep leaf, listed after all nested objects.
      primitives.add( new NullRep(name) );
    }
    else
    {
      // The Streamable constructor is chosen here because that is the parameter's static type,
      // even for a Serializable value. So the child is filled lazily and gets the class and ID
      // label.
      StreamableRep rep = new StreamableRep(name,object);
      streamables.add( rep );
    }
  }

  //
  // Primitive write methods
  //

  public void writeBoolean(String name, boolean value)
  {
    // Each scalar becomes a PrimitiveRep leaf holding its boxed value.
    primitives.add ( new PrimitiveRep(name,new Boolean(value)) );
  }

  public void writeBooleanArray(String name, boolean[] value)
  {
    // Array writes become ArrayRep leaves, which show at most ten elements.
    primitives.add ( new ArrayRep(name,value) );
  }


  public void writeByte(String name, byte value, boolean compact)
  {
    primitives.add ( new PrimitiveRep(name,new Byte(value)) );
  }

  public void writeByteArray(String name, byte[] value, boolean compact)
  {
    primitives.add ( new ArrayRep(name,value) );
  }

  public void writeDouble(String name, double value)
  {
    primitives.add ( new PrimitiveRep(name,new Double(value)) );
  }

  public void writeDoubleArray(String name, double[] value)
  {
    primitives.add ( new ArrayRep(name,value) );
  }

  public void writeFloat(String name, float value)
  {
    primitives.add ( new PrimitiveRep(name,new Float(value)) );
  }

  public void writeFloatArray(String name, float[] value)
  {
    primitives.add ( new ArrayRep(name,value) );
  }

  public void writeInt(String name, int value, boolean compact)
  {
    primitives.add ( new PrimitiveRep(name,new Integer(value)) );
  }

  public void writeIntArray(String name, int[] value, boolean compact)
  {
    primitives.add ( new ArrayRep(name,value) );
  }

  public void writeLong(String name, long value, boolean compact) throws java.io.IOException {
    primitives.add ( new PrimitiveRep(name,new Long(value)) );
  }
  public void writeLongArray(String name, long[] value, boolean compact) throws java.io.IOException {
    primitives.add ( new ArrayRep(name,value) );
  }
  
  public void writeShort(String name, short value, boolean compact)
  {
    primitives.add ( new PrimitiveRep(name,new Short(value)) );
  }

  public void writeShortArray(String name, short[] value, boolean compact)
  {
    primitives.add ( new ArrayRep(name,value) );
  }

  public void writeString(String name, String value)
  {
    primitives.add ( new PrimitiveRep(name,value) );
  }

  public void writeStringArray(String name, String[] value)
  {
    primitives.add ( new ArrayRep(name,value) );
  }
  
  public Serializable readObject(String name) throws UnsupportedOperationException {
    // Reads are never used while the rep only collects written fields, so each read method fails.
    throw new UnsupportedOperationException("TestGUI.Inspector.ObjectManager only supports write operations");
  }

  public Streamable readObject(IStream is, String name) throws UnsupportedOperationException {
    throw new UnsupportedOperationException("TestGUI.Inspector.ObjectManager only supports write operations");
  }

  public Serializable readObject(String name, String expectedSuperClass) throws UnsupportedOperationException {
    throw new UnsupportedOperationException("TestGUI.Inspector.ObjectManager only supports write operations");
  }

  public Streamable readObject(IStream is, String name, String description) throws UnsupportedOperationException {
    throw new UnsupportedOperationException("TestGUI.Inspector.ObjectManager only supports write operations");
  }
  
}
