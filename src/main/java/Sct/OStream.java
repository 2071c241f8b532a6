/*
 * Receives an object's fields one at a time, each under its field name. A field can be a boolean,
 * an integer of one of four widths, a float, a double or a string, or an array of any of these.
 * The byte, short, int and long writers and their array forms take a compact flag, and what it
 * changes is left to the implementing stream. Every writer may throw IOException.
 */
package Sct;

import java.io.IOException;

/**
 * The stream a Streamable writes its named fields into.
 */
public interface OStream
{
    public void writeBoolean(String name, boolean value) throws IOException;
    public void writeBooleanArray(String name, boolean[] value) throws IOException;
    public void writeByte(String name, byte value, boolean compact) throws IOException;
    public void writeByteArray(String name, byte[] value, boolean compact) throws IOException;
    public void writeDouble(String name, double value) throws IOException;
    public void writeDoubleArray(String name, double[] value) throws IOException;
    public void writeFloat(String name, float value) throws IOException;
    public void writeFloatArray(String name, float[] value) throws IOException;
    public void writeInt(String name, int value, boolean compact) throws IOException;
    public void writeIntArray(String name, int[] value, boolean compact) throws IOException;
    public void writeLong(String name, long value, boolean compact) throws IOException;
    public void writeLongArray(String name, long[] value, boolean compact) throws IOException;
    public void writeShort(String name, short value, boolean compact) throws IOException;
    public void writeShortArray(String name, short[] value, boolean compact) throws IOException;
    public void writeString(String name, String value) throws IOException;
    public void writeStringArray(String name, String[] value) throws IOException;
}
