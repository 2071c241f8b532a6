/*
 * Stand-in for the configuration service's ABCDModule struct: a few of a module's settings.
 */
package sctConf;

public class ABCDModule
{
    public boolean active;
    public boolean select;
    public int groupId;
    public int pTTC;
    public int rTTC;
    public int[] rx = new int[2];
}
