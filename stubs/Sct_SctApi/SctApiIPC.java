/*
 * Stand-in for SctApi's interface, the readout server's, with the members the panels call.
 */
package Sct_SctApi;

import sctConf.ABCDModule;

public interface SctApiIPC
{
    public int findModuleSerial(String serial);
    
    public ABCDModule retrieveModule(int index);
    
    public void storeModuleConfigurations(BankType bank);
    
    public void modifyBOCParam(int partition, int crate, int rod, int channel, int type, int value);
    
    public Scan createScan();
    
    /** Returns [24 samples][12 links]. */
    public short[][] probeScanHarnessWithTrigger(int partition, int crate, int rod, Scan scan,
        int harness);
}
