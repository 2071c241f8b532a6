/*
 * Stand-in for the interface of SctApi's DDC server, which commands the power supplies, with the
 * members the panels call.
 */
package Sct_SctApi;

public interface SctApiDDCServer
{
    public void ddcChangeState(int crate, int channel, short state);
    
    public short ddcGetMultipleTimeout();
    
    public void ddcSetMultipleTimeout(short timeout);
    
    public void setSelectAllInCrate(int crate, boolean select);
    
    public float ddcGetChannelParameterFloat(int crate, int channel, String parameter);
}
