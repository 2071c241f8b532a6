package GuiComponents.System;

import Sct_SctApi.SctApiDDCServer;
import Sct_SctApi.SctApiIPC;

import java.util.Iterator;
import java.util.ServiceLoader;

import sctConf.Configuration;

/**
 * The servers the panels reach. Each is the server of its interface found on the class path, or
 * null when none is, which means that server is not running.
 */
public class SystemInterface
{
    private static SystemInterface instance;
    
    /**
     * Each server is looked up once, when the single instance is built, so one added later is not
     * seen.
     */
    private SctApiIPC sctApi = find(SctApiIPC.class);
    private SctApiDDCServer sctApiDDCServer = find(SctApiDDCServer.class);
    private Configuration configurationService = find(Configuration.class);
    
    public static synchronized SystemInterface getInstance()
    {
        // Synchronized, so concurrent first calls build only one instance and run only one lookup.
        if (instance == null) instance = new SystemInterface();
        return instance;
    }
    
    private static <T> T find(Class<T> type)
    {
        Iterator<T> servers = ServiceLoader.load(type).iterator();
        // The first provider in ServiceLoader order wins and the rest are ignored.
        return servers.hasNext() ? servers.next() : null;
    }
    
    public SctApiIPC getSctApi()
    {
        return sctApi;
    }
    
    public SctApiDDCServer getSctApiDDCServer()
    {
        return sctApiDDCServer;
    }
    
    public Configuration getConfigurationService()
    {
        return configurationService;
    }
}
