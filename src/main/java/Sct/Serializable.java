package Sct;

/**
 * A Streamable that is stored on its own, under a unique ID.
 */
public interface Serializable extends Streamable
{
    /**
     * The ID the object is stored under, which a nested Streamable does not have.
     */
    public String getUniqueID();
}
