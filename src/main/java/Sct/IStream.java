package Sct;

/**
 * The stream objects are read from.
 */
public interface IStream
{
}
