package Sct;

/**
 * The name under which an ObjectManager stores a Serializable.
 */
public interface Name
{
}
