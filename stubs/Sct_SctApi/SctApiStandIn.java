/*
 * Stand-in for SctApi and its DDC server, which command readout crates and power supplies. It
 * answers from the data file of sctConf.ConfigurationStandIn and prints one line for each command.
 */
package Sct_SctApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

import sctConf.ABCDModule;
import sctConf.ConfigurationException;
import sctConf.ConfigurationStandIn;

public class SctApiStandIn implements SctApiIPC, SctApiDDCServer
{
    /** The select line of the crates, shared by both interfaces. */
    private static int select = 0;
    
    private Properties data = ConfigurationStandIn.load();
    private ConfigurationStandIn configuration = new ConfigurationStandIn();
    private ArrayList serials = new ArrayList();
    private short timeout = 10;
    
    public SctApiStandIn()
    {
        for (Object key : data.keySet())
        {
            if (((String)key).startsWith("module.")) serials.add(((String)key).substring(7));
        }
        Collections.sort(serials);
    }
    
    public int findModuleSerial(String serial)
    {
        return serials.indexOf(serial);
    }
    
    public ABCDModule retrieveModule(int index)
    {
        try
        {
            return configuration.getModuleConfig((String)serials.get(index));
        }
        catch (ConfigurationException e)
        {
            throw new IllegalStateException(e);
        }
    }
    
    public void storeModuleConfigurations(BankType bank)
    {
        System.out.println("SctApi: store all module configurations in " + bank);
    }
    
    public void modifyBOCParam(int partition, int crate, int rod, int channel, int type, int value)
    {
        System.out.println("SctApi: BOC " + partition + "." + crate + "." + rod + " channel " + channel
            + " parameter " + type + " = " + value);
    }
    
    public Scan createScan()
    {
        return new Scan();
    }
    
    /** Each link's pattern in the data file is repeated over its 24 samples; none gives '0'. */
    public short[][] probeScanHarnessWithTrigger(int partition, int crate, int rod, Scan scan,
        int harness)
    {
        String[] patterns = data.getProperty("probe." + partition + "." + crate + "." + rod + "."
            + harness + "." + select, "").trim().split("\\s+");
        short[][] samples = new short[24][12];
        for (int link = 0; link < 12; link++)
        {
            String pattern = (link < patterns.length && patterns[link].length() > 0) ? patterns[link] : "0";
            for (int i = 0; i < 24; i++)
            {
                samples[i][link] = (short)pattern.charAt(i % pattern.length());
            }
        }
        return samples;
    }
    
    public void ddcChangeState(int crate, int channel, short state)
    {
        System.out.println("DDC: crate " + crate + " channel " + channel + " state " + state);
    }
    
    public short ddcGetMultipleTimeout()
    {
        return timeout;
    }
    
    public void ddcSetMultipleTimeout(short timeout)
    {
        this.timeout = timeout;
        System.out.println("DDC: timeout " + timeout);
    }
    
    public void setSelectAllInCrate(int crate, boolean select)
    {
        SctApiStandIn.select = select ? 1 : 0;
        System.out.println("DDC: crate " + crate + " select " + SctApiStandIn.select);
    }
    
    public float ddcGetChannelParameterFloat(int crate, int channel, String parameter)
    {
        String value = data.getProperty("dcs." + select + "." + crate + "." + channel + "." + parameter,
            data.getProperty("dcs." + parameter, "0"));
        return Float.parseFloat(value.trim());
    }
}
