/*
 * Checks ModuleConfigurationPanel for a known module, M1, and an unknown one. It covers the table
 * shown in the first scroll pane, the switch to the SctApi copy of the configuration, and the
 * confirmation asked before all configurations are copied to the server.
 */
package GuiComponents.Panels;

import static GuiComponents.TestGui.answer;
import static GuiComponents.TestGui.find;
import static GuiComponents.TestGui.findAll;
import static GuiComponents.TestGui.output;
import static org.junit.Assert.assertEquals;

import GuiComponents.Inspector.TreeTable.JTreeTable;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.Test;

public class ModuleConfigurationPanelTest
{
    private Component shown(ModuleConfigurationPanel panel)
    {
        return findAll(panel, JScrollPane.class).get(0).getViewport().getView();
    }
    
    private String values(JTreeTable table)
    {
        String values = "";
        // Starts at row 1 to skip the root row and lists each field as name=value. Int arrays read
        // as hex, so rx holds 10 and 11.
        for (int row = 1; row < table.getRowCount(); row++) values += table.getValueAt(row, 0) + "=" + table.getValueAt(row, 2) + " ";
        return values;
    }
    
    @Test
    public void showsTheServersAndSctApisConfiguration()
    {
        ModuleConfigurationPanel panel = new ModuleConfigurationPanel("M1");
        String module = "active=true select=false groupId=3 pTTC=1 rTTC=0 rx=0xa, 0xb ";
        assertEquals(module, values((JTreeTable)shown(panel)));
        find(panel, AbstractButton.class, "Configuration in SctApi").doClick();
        assertEquals(module, values((JTreeTable)shown(panel)));
        
        panel = new ModuleConfigurationPanel("unknown");
        // Where no configuration exists, a text area with this message replaces the table in both
        // views.
        assertEquals("Configuration data not available", ((JTextArea)shown(panel)).getText());
        find(panel, AbstractButton.class, "Configuration in SctApi").doClick();
        assertEquals("Configuration data not available", ((JTextArea)shown(panel)).getText());
    }
    
    @Test
    public void storesAllConfigurationsOnlyWhenConfirmed()
    {
        final ModuleConfigurationPanel panel = new ModuleConfigurationPanel("M1");
        Runnable copy = new Runnable()
        {
            public void run()
            {
                find(panel, AbstractButton.class, "Copy all SctApi configurations to server").doClick();
            }
        };
        // With the reply No the copy prints nothing, and with Yes it prints exactly one store
        // request.
        answer("No");
        assertEquals("", output(copy));
        answer("Yes");
        assertEquals("SctApi: store all module configurations in CALIBRATION_CONFIG\n", output(copy));
    }
}
