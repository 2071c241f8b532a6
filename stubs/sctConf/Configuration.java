/*
 * Stand-in for the configuration service's interface, with the members the panels call.
 */
package sctConf;

import org.omg.CORBA.IntHolder;

public interface Configuration
{
    public ABCDModule getModuleConfig(String serial) throws ConfigurationException;
    
    public void getMapRODMUR(int partition, int crate, int rod, int order, IntHolder mur)
        throws ConfigurationException;
    
    public void translateToPowerSupply(int mur, int number, IntHolder partition, IntHolder crate,
        IntHolder channel) throws ConfigurationException;
}
