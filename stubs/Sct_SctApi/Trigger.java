/*
 * Stand-in for SctApi's trigger of a scan. The stand-in's probe answers from its data file, so the
 * trigger's settings are not kept.
 */
package Sct_SctApi;

public class Trigger
{
    public void doubleL1A(short count)
    {
    }
}
