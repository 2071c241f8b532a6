/*
 * Shows one module's configuration, looked up by serial number. Radio buttons switch between the
 * copy held by the configuration service and the copy currently in SctApi. Each view is fetched
 * the first time it is asked for, converted to a ModuleConfiguration and wrapped for an
 * InspectorPanel. That panel's treeTable is then put into the shared scroll pane and the result is
 * cached in fields, so later switches reuse it. When a service is missing or the fetch fails, a
 * placeholder text area is shown instead. The save buttons ask for confirmation and then have
 * SctApi store all module configurations.
 */
package GuiComponents.Panels;

import GuiComponents.Inspector.InspectorPanel;
import GuiComponents.System.SystemInterface;

import Sct.SerializableWrapper;

import SctData.ModuleConfiguration;

import Sct_SctApi.BankType;
import Sct_SctApi.SctApiIPC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import sctConf.ABCDModule;
import sctConf.Configuration;
import sctConf.ConfigurationException;

/**
 * Panel displaying the ModuleConfiguration of a module, either as stored in the
 * configuration server or as currently held by SctApi.
 * Allows the user to store all the module configurations.
 */
public class ModuleConfigurationPanel extends JPanel
{
    /**
     * Serial used for every lookup and in the title and inspector labels.
     */
    private String serialNo;
            
    /**
     * SctApi view cache. It and currentIP stay null until a fetch succeeds, and
     * getCurrentModuleConfig skips fetching only when both are set.
     */
    private ModuleConfiguration currentModuleConfig;
    private InspectorPanel currentIP;
    
    /**
     * Configuration-service view cache, kept under the same both-non-null rule as the SctApi one.
     */
    private ModuleConfiguration savedModuleConfig;
    private InspectorPanel savedIP;

    private ButtonGroup buttonGroup1;
    private JRadioButton currentConfigButton;
    private JButton saveAllConfigButton;
    private JButton saveConfigButton;
    private JScrollPane scrollPane;
    private JRadioButton storedConfigButton;
    /**
     * Placeholder shown whenever the chosen view has no data.
     */
    private JTextArea defaultText;
    private JLabel title;

    /**
     * Construction already queries the configuration service, because initComponents loads the
     * default server view.
     */
    public ModuleConfigurationPanel(String serialNo)
    {
        this.serialNo=serialNo;
        initComponents();
     }
    
    /**
     * Fetches the module as SctApi holds it, via the result of findModuleSerial for this serial.
     * Any exception only logs. Because the cache check needs both fields set, the next selection
     * tries again.
     */
    private void getCurrentModuleConfig()
    {    
        // Already got it
        if (currentModuleConfig!=null && currentIP!=null) return;
  
        // A null SctApi leaves both fields null, and the button handler then shows the
        // placeholder.
        SctApiIPC sctApi = SystemInterface.getInstance().getSctApi();
        if(sctApi==null)
        {
            Logger.getLogger("TestGUI").info("ModuleConfigurationPanel unable to get SctApi - so no data!");
            return;
        }
        // Get Module Configuation
        try
        {
            ABCDModule mod=sctApi.retrieveModule(sctApi.findModuleSerial(serialNo));
            currentModuleConfig = new ModuleConfiguration(mod);
            // Wrapped because InspectorPanel only accepts a Serializable.
            currentIP= new InspectorPanel("Module Configuration "+serialNo,new SerializableWrapper(currentModuleConfig,serialNo,"ModuleConfiguration"));
            return;
        }
        catch(Exception e)
        {
               Logger.getLogger("TestGUI").info("ConfigurationException whilst ModuleConfigurationPanel getting saved Module Configuration: "+e.getMessage()); 
              return;
        }
    }

    /**
     * Fetches the module as stored by the configuration service. Only ConfigurationException is
     * caught here, so other runtime failures reach the button handler or the constructor.
     */
    private void getSavedModuleConfig()
    {
        // Already got it
        if (savedModuleConfig!=null && savedIP!=null) return;
         
        Configuration configurationService = SystemInterface.getInstance().getConfigurationService();
        // A null service leaves the cache empty, so the placeholder is shown.
        if (configurationService==null)
        {
            Logger.getLogger("TestGUI").info("ModuleConfigurationPanel unable to get ConfigurationService - so no data!");
            return;
        }
        // Get Module Configuation
        try
        {
            ABCDModule mod = configurationService.getModuleConfig(serialNo);
            savedModuleConfig = new ModuleConfiguration(mod);
            savedIP= new InspectorPanel("Module Configuration "+serialNo,new SerializableWrapper(savedModuleConfig,serialNo,"ModuleConfiguration"));
            return;
        }
        catch(ConfigurationException e)
        {
               Logger.getLogger("TestGUI").info("ConfigurationException whilst ModuleConfigurationPanel getting current Module Configuration: "+e.getMessage()); 
              return;
        }
    }
    
    /**
     * Asks first, then has SctApi store the configurations of all modules with
     * BankType.CALIBRATION_CONFIG. The cached views in this panel are not refetched afterwards.
     */
    private void updateConfiguration()
    {
         int value = JOptionPane.showConfirmDialog(this, "This will update the configuration for all modules but it is NOT persistent.\nAre you sure?", "Configuration Update", JOptionPane.YES_NO_OPTION);
         // Any answer but Yes, including closing the dialog, cancels.
         if (value!=JOptionPane.YES_OPTION) return;

         SctApiIPC sctApi = SystemInterface.getInstance().getSctApi();
        if(sctApi==null)
        {
            Logger.getLogger("TestGUI").info("ModuleConfigurationPanel unable to get SctApi - so no data!");
            return;
        }
        // Store all module configurations
        try
        {
            sctApi.storeModuleConfigurations(BankType.CALIBRATION_CONFIG);
            return;
        }
        catch(Exception e)
        {
               Logger.getLogger("TestGUI").info("ConfigurationException whilst ModuleConfigurationPanel getting saved Module Configuration: "+e.getMessage()); 
              return;
        }
    }
    
    /**
     * Builds a GridBagLayout with the title in row 0, the two radio buttons in row 1, the scroll
     * pane in row 2 and the save buttons in row 3.
     */
    private void initComponents()
    {
        setBackground(new java.awt.Color(255, 255, 255));
        defaultText = new JTextArea("Configuration data not available");
        defaultText.setMinimumSize(new Dimension(500,400));
        defaultText.setPreferredSize(new Dimension(600,600));
        // The viewport starts on the placeholder and is later swapped between it and a tree table.
        scrollPane = new JScrollPane(defaultText);
            
        saveConfigButton = new JButton();
        saveAllConfigButton = new JButton();
        storedConfigButton = new JRadioButton();
        storedConfigButton.setBackground(new Color(255,255,255));
        currentConfigButton = new JRadioButton();
        currentConfigButton.setBackground(new Color(255,255,255));
        title = new JLabel("Configuration data for "+serialNo);
        title.setFont(new Font("Arial", Font.BOLD, 16));
        title.setForeground(new java.awt.Color(51, 0, 153));
        buttonGroup1 = new ButtonGroup();

        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints1.weighty = 0.1;
        add(title, gridBagConstraints1);
        
        GridBagConstraints gridBagConstraintsS = new GridBagConstraints();
        gridBagConstraintsS.gridx = 0;
        gridBagConstraintsS.gridy = 2;
        gridBagConstraintsS.gridwidth = 2;
        gridBagConstraintsS.insets = new Insets(2, 0, 2, 0);
        // The scroll pane has weight 0.7 against 0.1 for the other rows, and with fill BOTH it
        // takes most of any extra height.
        gridBagConstraintsS.weighty = 0.7;
        gridBagConstraintsS.fill=GridBagConstraints.BOTH;
        add(scrollPane,gridBagConstraintsS);

        saveAllConfigButton.setFont(new Font("Arial", Font.PLAIN, 12));
        saveAllConfigButton.setText("Copy all SctApi configurations to server");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.gridwidth = 2;
        gridBagConstraints4.weighty = 0.1;
        add(saveAllConfigButton, gridBagConstraints4);
        saveAllConfigButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateConfiguration();
            }
        });

        saveConfigButton.setFont(new Font("Arial", Font.PLAIN, 12));
        saveConfigButton.setText("Copy SctApi configuration to server");
        GridBagConstraints gridBagConstraints4b = new GridBagConstraints();
        gridBagConstraints4b.gridx = 0;
        gridBagConstraints4b.gridy = 3;
        gridBagConstraints4b.gridwidth = 2;
        gridBagConstraints4b.weighty = 0.1;
        add(saveConfigButton, gridBagConstraints4b);
        saveConfigButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                updateConfiguration();
            }
        });
        
        storedConfigButton.setFont(new Font("Arial", Font.PLAIN, 12));
        storedConfigButton.setText("Configuration in server");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.insets = new Insets(0, 0, 0, 2);
        gridBagConstraints5.anchor = GridBagConstraints.EAST;
        // Both radio buttons get weightx 0.5 and split the width evenly. The EAST and WEST anchors
        // pull them toward the centre line.
        gridBagConstraints5.weightx = 0.5;
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        add(storedConfigButton, gridBagConstraints5);

        currentConfigButton.setFont(new Font("Arial", Font.PLAIN, 12));
        currentConfigButton.setText("Configuration in SctApi");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.insets = new Insets(0, 2, 0, 0);
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 0.5;
        gridBagConstraints6.weighty = 0.1;
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        add(currentConfigButton, gridBagConstraints6);

        // Grouping makes the two views mutually exclusive.
        buttonGroup1.add(storedConfigButton);
        buttonGroup1.add(currentConfigButton);

     storedConfigButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Fetches on the first click and reuses the cache afterwards. With no data it
                // falls back to the placeholder.
                getSavedModuleConfig();   
                if(savedIP!=null) scrollPane.setViewportView(savedIP.treeTable);
                else scrollPane.setViewportView(defaultText);
            }
        });
        currentConfigButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Runs on the Swing event thread, so the window waits while SctApi answers the
                // first fetch.
                getCurrentModuleConfig();   
                if(currentIP!=null) scrollPane.setViewportView(currentIP.treeTable);
                else scrollPane.setViewportView(defaultText);
            }
        });
        
        // Initialise things
        storedConfigButton.setSelected(true);
        // setSelected fires no ActionEvent, so the server view has to be loaded and shown here
        // directly.
        getSavedModuleConfig();   
        if(savedIP!=null) scrollPane.setViewportView(savedIP.treeTable);
        else scrollPane.setViewportView(defaultText);
    }
}
