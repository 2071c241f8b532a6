/*
 * Adapts one module's settings to Streamable by writing its fields into an OStream.
 */
package SctData;

import Sct.ObjectManager;
import Sct.OStream;
import Sct.Streamable;

import java.io.IOException;

import sctConf.ABCDModule;

/**
 * The configuration of one module, written as one named field for each of its settings.
 */
public class ModuleConfiguration implements Streamable
{
    private ABCDModule module;
    
    public ModuleConfiguration(ABCDModule module)
    {
        this.module = module;
    }
    
    public String getClassName()
    {
        return "SctData.ModuleConfiguration";
    }
    
    public void write(OStream os, ObjectManager om) throws IOException
    {
        // Writes active, select, groupId, pTTC, rTTC and then the rx array, each under its own
        // name with compact off. The configuration panel test shows them in this order.
        os.writeBoolean("active", module.active);
        os.writeBoolean("select", module.select);
        os.writeInt("groupId", module.groupId, false);
        os.writeInt("pTTC", module.pTTC, false);
        os.writeInt("rTTC", module.rTTC, false);
        os.writeIntArray("rx", module.rx, false);
    }
}
