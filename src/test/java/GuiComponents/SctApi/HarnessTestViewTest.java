/*
 * Exercises HarnessTestView over the SctApi that SystemInterface finds. It covers DAQ and DCS
 * scans per harness and select line, the summary table, the data file the view writes, power
 * supply state changes, the Rx threshold and Tx current settings, and the full harness test. The
 * helpers find tables by their order in the view and press each harness's own button after
 * selecting its tab.
 */
package GuiComponents.SctApi;

import static GuiComponents.TestGui.answer;
import static GuiComponents.TestGui.find;
import static GuiComponents.TestGui.findAll;
import static GuiComponents.TestGui.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import GuiComponents.System.SystemInterface;

import Sct_SctApi.SctApiIPC;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

public class HarnessTestViewTest
{
    private HarnessTestView view;
    private List<JTable> tables;
    
    @Before
    public void open()
    {
        // Makes sure this folder exists before each view is built.
        new File("/work/ppatlas4/logs/HarnessTest/saved_data").mkdirs();
        view = new HarnessTestView(SystemInterface.getInstance().getSctApi());
        tables = findAll(view, JTable.class);
    }
    
    private JTable summary(int harness) { return tables.get(harness); }
    /**
     * Tables come in view order: the two summaries first, then DAQ tables at 2 + 2 times harness +
     * select and DCS tables at 6 + 2 times harness + select. So daq(1, 0) is table 4 and dcs(0, 1)
     * is table 7.
     */
    private JTable daq(int harness, int select) { return tables.get(2 + 2 * harness + select); }
    private JTable dcs(int harness, int select) { return tables.get(6 + 2 * harness + select); }
    
    private String column(JTable table, int column)
    {
        String values = "" + table.getValueAt(0, column);
        for (int row = 1; row < table.getRowCount(); row++) values += "," + table.getValueAt(row, column);
        return values;
    }
    
    /** Selects the harness's tab of the "DAQ Data" (1) or "DCS Data" (2) tab and clicks the button. */
    private void click(int tabs, int harness, String button)
    {
        findAll(view, JTabbedPane.class).get(tabs).setSelectedIndex(harness);
        // Each harness tab has its own button with the same text, so skip(harness) picks the
        // harness-th one. Selecting the tab first makes that harness the visible one.
        findAll(view, JButton.class).stream().filter(b -> b.getText().equals(button)).skip(harness).findFirst().get().doClick();
    }
    
    private String dataFile() throws Exception
    {
        return new String(Files.readAllBytes(new File(view.dataFile).toPath()));
    }
    
    @Test
    public void findsTheHarnessesWithAMurAndStartsAnEmptyDataFile() throws Exception
    {
        JTabbedPane daqTabs = findAll(view, JTabbedPane.class).get(1);
        assertEquals(2, daqTabs.getTabCount());
        assertEquals("Harness 3", daqTabs.getTitleAt(1));
        assertEquals("Harness 1", summary(0).getColumnName(0));
        // Two harnesses are found, and the second is numbered 3. Harness index 1, channel 5 maps
        // to power supply channel 35 on crate 2, and the data file starts empty.
        assertEquals(35, view.getPSChannel(1, 5).value);
        assertEquals(2, view.getPSCrate().value);
        assertEquals("", dataFile());
    }
    
    @Test
    public void daqScanClassifiesLinksAndDoglegs() throws Exception
    {
        click(1, 0, "Perform DAQ scan");
        // Column 25 holds the classification of each of the twelve links, and the summary has six
        // rows per harness.
        assertEquals("L1A,CLK,CLK,L1A,Dead,Dead,Stuck,Stuck,Clock by 2,Event,L1A,Junk", column(daq(0, 0), 25));
        assertEquals("PASS,SWAP,Both Dead,Both Stuck,FAIL,FAIL", column(summary(0), 1));
        assertEquals("PASS,SWAP,Link0 Dead,Link0 Stuck,PASS,PASS", column(summary(0), 2));
        
        Calendar now = Calendar.getInstance();
        // The date is day/month/year with no zero padding. The file name carries it with
        // underscores, and the file body carries it with slashes.
        String date = now.get(Calendar.DAY_OF_MONTH) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR);
        assertTrue(view.dataFile.contains(date.replace('/', '_')));
        String data = dataFile();
        assertTrue(data.contains("---- DAQ Data for harness 1 Select Line 1\n" + date));
        assertTrue(data.contains("Select0 0  1  2  3  4  5  6  7  8  9 10 11 12 13 14 15 16 17 18 19 20 21 22 23 P/F \n"));
        assertTrue(data.contains("Harness 1 DAQ Select 0 DAQ Select 1 DCS Select 0 DCS Select 1 DCS S0vsS1 RESULTS \n"));
    }
    
    @Test
    public void aFailedDaqScanLeavesNoEarlierSamplesOrResults() throws Exception
    {
        final SctApiIPC real = SystemInterface.getInstance().getSctApi();
        // The proxy forwards each call to the real SctApi until fail is set, and after that
        // probeScanHarnessWithTrigger throws.
        final boolean[] fail = { false };
        view = new HarnessTestView((SctApiIPC)Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { SctApiIPC.class }, (proxy, method, args) -> {
                if (fail[0] && method.getName().equals("probeScanHarnessWithTrigger")) throw new NumberFormatException();
                return method.invoke(real, args);
            }));
        tables = findAll(view, JTable.class);
        click(1, 0, "Perform DAQ scan");
        fail[0] = true;
        findAll(view, JComboBox.class).get(1).setSelectedItem("Normal");
        answer("OK");
        click(1, 1, "Perform DAQ scan");
        // Harness 0 was scanned first, so the all-? link column and summary show that harness 1
        // took none of its samples or results.
        assertEquals("?,?,?,?,?,?,?,?,?,?,?,?", column(daq(1, 0), 25));
        assertEquals("?,?,?,?,?,?", column(summary(1), 1));
    }
    
    @Test
    public void dcsScanChecksLimitsTripsAndBothSelectLines() throws Exception
    {
        click(2, 0, "Perform DCS scan");
        // Column 9 is each channel's pass/fail on select 0. One channel tripped, with status 0x20
        // in column 1, and one failed.
        assertEquals("PASS,TRIP,FAIL,PASS,PASS,PASS", column(dcs(0, 0), 9));
        assertEquals("0x0,0x20,0x0,0x0,0x0,0x0", column(dcs(0, 0), 1));
        assertEquals("FAIL,PASS,FAIL,PASS,PASS,PASS", column(dcs(0, 1), 9));
        // Harness 0 fails the first row of column 5 and every row of the results column 6. Harness
        // 1 passes all six rows once both its DAQ and DCS scans have run.
        assertEquals("FAIL,PASS,PASS,PASS,PASS,PASS", column(summary(0), 5));
        assertEquals("FAIL,FAIL,FAIL,FAIL,FAIL,FAIL", column(summary(0), 6));
        assertTrue(dataFile().contains("Select1 Status Icc Idd VCSI PINI Tm0 Tm1 HVCu P/F \n"));
        
        click(1, 1, "Perform DAQ scan");
        click(2, 1, "Perform DCS scan");
        assertEquals("PASS,PASS,PASS,PASS,PASS,PASS", column(summary(1), 6));
    }
    
    @Test
    public void changesThePowerSupplyStateOfTheHarness()
    {
        JComboBox states = findAll(view, JComboBox.class).get(4);
        String[] choices = { "ON", "OFF", "STANDBY" };
        // The chosen state is sent as a code: ON is 1, OFF is 0 and STANDBY is 2.
        int[] codes = { 1, 0, 2 };
        for (int state = 0; state < 3; state++)
        {
            states.setSelectedItem(choices[state]);
            String out = output(() -> click(2, 1, "Change STATE"));
            // Harness 1's power supply channels are 30 to 35 on crate 2, and each gets one state
            // line.
            for (int channel = 30; channel < 36; channel++)
            {
                assertTrue(out, out.contains("DDC: crate 2 channel " + channel + " state " + codes[state] + "\n"));
            }
        }
    }
    
    private JTextField fieldAfter(String label)
    {
        JLabel l = find(view, JLabel.class, label);
        List<java.awt.Component> row = java.util.Arrays.asList(l.getParent().getComponents());
        // Returns the component right after the label in its parent, which the form holds as a
        // text field.
        return (JTextField)row.get(row.indexOf(l) + 1);
    }
    
    @Test
    public void sendsRxThresholdAndTxCurrentToEveryChannelFound()
    {
        fieldAfter("  Rx Threshold ").setText("100");
        String out = output(() -> fieldAfter("  Rx Threshold ").postActionEvent());
        fieldAfter("  Tx Current ").setText("170");
        out += output(() -> fieldAfter("  Tx Current ").postActionEvent());
        // Only these twelve channels are found. Each gets parameter 50 for the Rx threshold and
        // parameter 53 for the Tx current.
        for (int channel : new int[] { 6, 7, 8, 9, 10, 11, 18, 19, 20, 21, 22, 23 })
        {
            assertTrue(out.contains("SctApi: BOC 0.0.0 channel " + channel + " parameter 50 = 100\n"));
            assertTrue(out.contains("SctApi: BOC 0.0.0 channel " + channel + " parameter 53 = 170\n"));
        }
        // Twenty-four occurrences split the output into 25 parts, so no other BOC line was sent.
        assertEquals(24, out.split("SctApi: BOC").length - 1);
    }
    
    @Test
    public void harnessTestRunsDaqAndDcsOnSelect0ThenDaqOnSelect1() throws Exception
    {
        find(view, JButton.class, "Perform Harness Test").doClick();
        assertEquals("PASS,PASS,PASS,PASS,PASS,PASS", column(summary(1), 1));
        assertEquals("PASS,PASS,PASS,PASS,PASS,PASS", column(summary(1), 2));
        assertEquals("PASS,PASS,PASS,PASS,PASS,PASS", column(summary(1), 3));
        // The header names column 4 as DCS Select 1, which this run does not measure, so it stays
        // ?. Harness 0's DCS Select 0 column matches the select 0 pass/fail seen in the DCS scan
        // test.
        assertEquals("?,?,?,?,?,?", column(summary(1), 4));
        assertEquals("PASS,TRIP,FAIL,PASS,PASS,PASS", column(summary(0), 3));
        assertTrue(dataFile().contains("---- DAQ-DCS Data Summary for harness 3\n"));
    }
    
    @Test
    public void closeDisposesTheWindow()
    {
        JFrame frame = new JFrame();
        frame.getContentPane().add(view);
        frame.pack();
        frame.setVisible(true);
        // Close disposes the window that holds the view.
        find(view, JButton.class, "Close").doClick();
        assertFalse(frame.isDisplayable());
    }
}
