/*
 * Stand-in for the configuration service: answers from the data file named by the system
 * property sct.stubs (by default stubs/system.properties).
 */
package sctConf;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.omg.CORBA.IntHolder;

public class ConfigurationStandIn implements Configuration
{
    private Properties data = load();
    
    /** Reads the data file of the stand-ins. */
    public static Properties load()
    {
        Properties data = new Properties();
        try (Reader in = new FileReader(System.getProperty("sct.stubs", "stubs/system.properties")))
        {
            data.load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        return data;
    }
    
    /** The values of the entry, split at blanks. */
    private String[] entry(String key) throws ConfigurationException
    {
        String value = data.getProperty(key);
        if (value == null) throw new ConfigurationException("No entry " + key);
        return value.trim().split("\\s+");
    }
    
    public ABCDModule getModuleConfig(String serial) throws ConfigurationException
    {
        String[] v = entry("module." + serial);
        ABCDModule module = new ABCDModule();
        module.active = Integer.parseInt(v[0]) != 0;
        module.select = Integer.parseInt(v[1]) != 0;
        module.groupId = Integer.parseInt(v[2]);
        module.pTTC = Integer.parseInt(v[3]);
        module.rTTC = Integer.parseInt(v[4]);
        module.rx[0] = Integer.parseInt(v[5]);
        module.rx[1] = Integer.parseInt(v[6]);
        return module;
    }
    
    public void getMapRODMUR(int partition, int crate, int rod, int order, IntHolder mur)
        throws ConfigurationException
    {
        mur.value = Integer.parseInt(entry("rodmur." + partition + "." + crate + "." + rod + "." + order)[0]);
    }
    
    public void translateToPowerSupply(int mur, int number, IntHolder partition, IntHolder crate,
        IntHolder channel) throws ConfigurationException
    {
        String[] v = entry("ps." + mur + "." + number);
        partition.value = Integer.parseInt(v[0]);
        crate.value = Integer.parseInt(v[1]);
        channel.value = Integer.parseInt(v[2]);
    }
}
