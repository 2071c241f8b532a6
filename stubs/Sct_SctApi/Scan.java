/*
 * Stand-in for SctApi's scan. The stand-in's probe answers from its data file, so the scan's
 * settings are not kept.
 */
package Sct_SctApi;

public class Scan
{
    private Trigger trigger1 = new Trigger();
    
    public Trigger getTrigger1()
    {
        return trigger1;
    }
    
    public void configure(short nLines, double initialStep, double timeInterval, double phasePerStep)
    {
    }
}
