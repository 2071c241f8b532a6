/*
 * Runs harness tests for one readout board and shows the results in a Swing panel. The constructor
 * asks the configuration service which harness slots have a MUR and maps each one's six doglegs to
 * power-supply channels. It then builds a summary, a DAQ and a DCS tab for each configured
 * harness. DAQ scans return 24 samples for each of 12 links, which are classified per link and
 * reduced to a status per dogleg. DCS scans read eight PS channel parameters per dogleg from the
 * DDC server and check them against limits. Both analyses write into m_summary_scanResults,
 * reloading it from the summary model first and pushing it back after; each three-argument newData
 * appends its table to the data file that the constructor truncates.
 */
package GuiComponents.SctApi;

import GuiComponents.System.SystemInterface;

import Sct_SctApi.Scan;
import Sct_SctApi.SctApiDDCServer;
import Sct_SctApi.SctApiIPC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

import org.omg.CORBA.IntHolder;

import sctConf.Configuration;
import sctConf.ConfigurationException;

public class HarnessTestView extends javax.swing.JPanel {
	
	private javax.swing.JPanel topPanel;
	private javax.swing.JPanel panelForLabels;
	private javax.swing.JLabel partitionLabel;
	private javax.swing.JLabel crateLabel;
	private javax.swing.JLabel rodLabel;
	private javax.swing.JLabel harnessMaxLabel;
	private javax.swing.JLabel rxLabel;
	private javax.swing.JLabel txLabel;
	private javax.swing.JLabel fileNameLabel;
	private javax.swing.JTextField partitionValue;
	private javax.swing.JTextField crateValue;
	private javax.swing.JTextField rodValue;
	private javax.swing.JTextField harnessMaxValue;
	private javax.swing.JTextField rxThValue;
	private javax.swing.JTextField txCurrentValue;
	private javax.swing.JTextField fileNameValue;

	private javax.swing.JTabbedPane jTabbedPaneTest;
	private javax.swing.JPanel panelForClose;	
	private javax.swing.JButton closeButton;
	
	private javax.swing.JPanel summaryHarnessPanel;
	private javax.swing.JButton performHarnessTestButton;
	/**
	 * Sized to m_harnessMax by createTabs, so index i is the compacted harness index, not the slot
	 * number.
	 */
	private javax.swing.JScrollPane[] summaryScrollPanelForTable;
	private javax.swing.JTable[] summaryHarnessTable;
	
	private javax.swing.JTabbedPane jTabbedPaneDAQData;
	private javax.swing.JPanel[] daqHarnessPanels;
	private javax.swing.JPanel[] daqPanelForLabels;
	private javax.swing.JLabel[] daqSelectLineLabel;
	private javax.swing.JComboBox[] daqSelectLineChoices;
	private javax.swing.JButton[] performDAQScanButton;
	private javax.swing.JScrollPane[] daqScrollPanelForTable_Select0;
	private javax.swing.JTable[] daqHarnessTable_Select0;
	private javax.swing.JPanel[] daqPanelForSecondTable;
	private javax.swing.JScrollPane[] daqScrollPanelForTable_Select1;
	private javax.swing.JTable[] daqHarnessTable_Select1;

	private javax.swing.JTabbedPane jTabbedPaneDCSData;
	private javax.swing.JPanel[] dcsHarnessPanels;
	private javax.swing.JScrollPane[] dcsScrollPanelForTable_Select0;
	private javax.swing.JTable[] dcsHarnessTable_Select0;
	private javax.swing.JPanel[] dcsPanelForSecondTable;
	private javax.swing.JScrollPane[] dcsScrollPanelForTable_Select1;
	private javax.swing.JTable[] dcsHarnessTable_Select1;
	private javax.swing.JPanel[] dcsPanelForLabels;
	private javax.swing.JLabel[] stateTransitionLabel;
	private javax.swing.JComboBox[] transitionStateChoices;
	private javax.swing.JButton[] changePSStateButton;
	private javax.swing.JLabel[] dcsSelectLineLabel;
	private javax.swing.JComboBox[] dcsSelectLineChoices;
	private javax.swing.JButton[] performDCSScanButton;

	
	/**
	 * One DCS model per harness tab, holding the select 0 readings; the _Select1 array holds the
	 * select 1 readings and daqDcsAnalyse compares the two.
	 */
	private DCSDataTableModel[] dcsHarnessTableModels_Select0;
	private DCSDataTableModel[] dcsHarnessTableModels_Select1;
	
	private SamplingDataTableModel[] daqHarnessTableModels_Select0;
	private SamplingDataTableModel[] daqHarnessTableModels_Select1;
	
	
	/**
	 * Each summary model holds a reference to m_summary_scanResults[i], so writes to that array
	 * appear in the table after the next newData.
	 */
	private HarnessTestsSummaryTableModel[] summaryHarnessTableModels;
	
	/**
	 * Null when the no-argument constructor is used; each path that calls the SctApi checks it
	 * first.
	 */
	SctApiIPC 			api;
	SctApiDDCServer 	apiDDC;
	SystemInterface 	sys;
	Configuration 		conf;
		
	/**
	 * Fixes the first dimension of ps_channel and the slot range scanned in the constructor.
	 */
	int maxHarnessOnROD=8;
	/**
	 * Also the number of rows in every summary table and the number of BOC channels per harness in
	 * the Rx/Tx handlers (slot*6 to slot*6+5).
	 */
	int maxDoglegNumberInHarness=6;
	
	short ps_state=2; // 1= on 2= standby 0=off
	
	String passedFailed;
	String dataFile;
	/**
	 * Directory prefix of the default data file name built in initComponents.
	 */
	String log_root="/work/ppatlas4/logs/HarnessTest";	
	
	/**
	 * Filled by getMapRODMUR with the MUR of the harness slot being probed, then passed to
	 * translateToPowerSupply.
	 */
	IntHolder murID;	
	
	/**
	 * Read by the constructor's MUR mapping while still 0, so that mapping always uses partition
	 * 0, crate 0, ROD 0; later edits in the text fields affect only scans and BOC settings.
	 */
	int m_partition=0;
	int m_crate=0;
	int m_rod=0;
	/**
	 * Because -1 matches neither 0 nor 1, the first changeSelect call never takes its early
	 * return.
	 */
	int m_select=-1;	// set initially to -1 which is none of the possible choices.
	
	/**
	 * Filled in ascending slot order from index 0; with MURs at slots 1 and 4 it holds {1,4,0,...}
	 * and m_harnessMax becomes 2. Tab index i always stands for slot m_harnessList[i].
	 */
	int[] m_harnessList;  		// harness numbers on the ROD that have a MUR configured
	int m_harnessMax=0;		// max number of harness which will be tested
	
	int m_rxThreshold=128;	// Rx threshold sent to the BOC for the tested harnesses
	int m_txCurrent=160;	// Tx current sent to the BOC for the tested harnesses

	/**
	 * Its shape comes from the SctApi call; the analysis reads indices [0..23][0..11] only.
	 */
	short[][] m_daq_scanResults;			// [0-23=samples][0-11=links]	
	/**
	 * Row order follows psChannelParametersList, so row i is checked against
	 * psChannelParametersLimits[i].
	 */
	float[][] m_dcs_scanResults;			// [parameter list][0-5=doglegs]	
	
	String[][] m_daq_scanResultsTable;		//	[0-24][0-11], row 24 holds the link classification
	/**
	 * Rows 0-7 are the formatted parameter values and row 8 is the dogleg's PASS/FAIL/TRIP
	 * verdict.
	 */
	String[][] m_dcs_scanResultsTable;		//	[parameter list + P/F][0-5]
	/**
	 * Indexed [harness tab][entry 0-5][dogleg 0-5]: entries are DAQ select 0, DAQ select 1, DCS
	 * select 0, DCS select 1, select 0 vs 1 comparison and the combined result. Each entry appears
	 * one column to the right in the summary table.
	 */
	String[][][] m_summary_scanResults;

	/**
	 * Parameter names passed to ddcGetChannelParameterFloat; their index is the row index in
	 * m_dcs_scanResults and in the limits table.
	 */
	String[] psChannelParametersList = { 
		"LVchStat",
		"LVch_Icc",
		"LVch_Idd",
		"LVchVCSI",
		"LVchPINI",
		"MOch_Tm0",
		"MOch_Tm1",
	   "HVchCurr"
	};
	
	/**
	 * Column headings for the DCS tables, in the same order as psChannelParametersList.
	 */
	String[] psChannelParametersList_short = { 
		"Status",
		"Icc",
		"Idd",
		"VCSI",
		"PINI",
		"Tm0",
		"Tm1",
	   "HVCu"
	};	
		
	/**
	 * Inclusive [lower, upper] bounds per parameter; a reading below the lower or above the upper
	 * bound fails the dogleg. For example, an Icc of 120 exceeds 115 and gives FAIL. The status
	 * row has very wide bounds, so only its trip bit decides it.
	 */
	float[][] psChannelParametersLimits = { 
		{-999999,999999},	// LVchStat
		{55,115},		// LVch_Icc
		{175,245},		// LVch_Idd
		{1.8f,2.4f},		// LVchVCSI
		{0.2f,1},		// LVchPINI
		{20,30},			// MOch_Tm0
		{5,10},			// MOch_Tm1
		{140,160}		// HVchCurr
	};
	
	/**
	 * Both are overwritten by every translateToPowerSupply call, so they keep the values from the
	 * last mapping done. getPSCrate supplies that crate for every channel request.
	 */
	IntHolder ps_partition;			//  ps_partition,ps_crate used in DDC queries
	IntHolder ps_crate;				//  
	/**
	 * Indexed [compacted harness index][dogleg 0-5], not by slot number.
	 */
	IntHolder[][] ps_channel;		//  Accessors for the ps channels is via the 		
								//  getPSPartition(), getPSCrate()
								//   and getPSChannel() methods
	
	int selectLine=2;
	
	float[][] dcs_scanResults_select0Harness0;
	float[][] dcs_scanResults_select0Harness1;
	float[][] dcs_scanResults_select1Harness0;
	float[][] dcs_scanResults_select1Harness1;	
	String[] psChannelParameterList;
		
	Boolean dcsScanCompletedSelect0Harness0=false;
	Boolean dcsScanCompletedSelect0Harness1=false;
	Boolean dcsScanCompletedSelect1Harness0=false;
	Boolean dcsScanCompletedSelect1Harness1=false;		
		
	// ---- Constructor ----
	public HarnessTestView(SctApiIPC sctConn){
		
	api=sctConn;	
	// Taken from the system singleton and may be null; changeSelect, changePSState, readDCSData
	// and daqDcsAnalyse check for null before use.
	apiDDC=(SystemInterface.getInstance()).getSctApiDDCServer();
		
	// CORBA IntHolders used to map the harnesses on the
	// rod to the PS channels on the DDC.
	murID=new org.omg.CORBA.IntHolder();
	ps_partition=new org.omg.CORBA.IntHolder();
	ps_crate=new org.omg.CORBA.IntHolder();	
					
	// All 8x6 holders are created up front, so getPSChannel returns a holder for any index below
	// 8, whether or not that harness was mapped.
	ps_channel=new org.omg.CORBA.IntHolder[maxHarnessOnROD][maxDoglegNumberInHarness];	
	for(int i=0;i<maxHarnessOnROD;i++)
		for(int j=0;j<maxDoglegNumberInHarness;j++)
	    	ps_channel[i][j]=new org.omg.CORBA.IntHolder();			
	// These are buffers in which the scan results are stored prior to 
	//  their analysis/storage						
	m_daq_scanResults=new short[0][0]; 
				//  N.B. This is replaced by the result of 
				// 		probeScanHarnessWithTrigger
	
	// Define buffers for results
	m_daq_scanResultsTable=new String[25][12];
	// Eight parameter rows by six doglegs, refilled by each readDCSData call.
	m_dcs_scanResults=new float[psChannelParametersList.length][maxDoglegNumberInHarness];
	// One row more than the parameters, for the per-dogleg verdict.
	m_dcs_scanResultsTable=new String[psChannelParametersList.length+1][maxDoglegNumberInHarness]; 
	
	// Placeholders shown until a scan fills the tables, and returned unchanged when the api is
	// missing.
	for(int i=0;i<25;i++)
		for(int j=0;j<12;j++)
			m_daq_scanResultsTable[i][j]="?";
	for(int i=0;i<m_dcs_scanResultsTable.length;i++)
		for(int j=0;j<maxDoglegNumberInHarness;j++)
			m_dcs_scanResultsTable[i][j]="?";
			
	sys=SystemInterface.getInstance();
	conf=sys.getConfigurationService();
	
	//
	//   Find out which harness exist and build the map of PS
	// 		channels in the harness
	//
	m_harnessMax=0;	
	m_harnessList=new int[maxHarnessOnROD];
	if (conf!=null){

		// Each slot is probed; a ConfigurationException means no MUR, and the catch skips that
		// slot so only mapped slots are added to m_harnessList.
		for(int i=0;i<maxHarnessOnROD;i++){		// i=Harness # 
			try {
				System.out.println("part "+m_partition+" crate "+m_crate+" rod "+m_rod+" harness "+i);
				conf.getMapRODMUR(m_partition,m_crate,m_rod,i,this.murID);
				System.out.println(" harness "+i+" MUR "+murID.value);

				// Stored before the increment, so after it m_harnessMax-1 is the index of the
				// harness just added and is used for its ps_channel row.
				m_harnessList[m_harnessMax]=i;
				m_harnessMax++;	// index the number of configured harness found

				// Logical dogleg numbers 1-6 go to the configuration, while the holders are stored
				// at positions 0-5.
				for(int j=1;j<=maxDoglegNumberInHarness;j++) {		// j=logical number
					conf.translateToPowerSupply(murID.value,j,ps_partition,ps_crate,ps_channel[m_harnessMax-1][j-1]);
					System.out.println("Map for harness "+i+" chan "+j+"ps chan "+ps_channel[m_harnessMax-1][j-1].value);
				}		
			
			} catch (ConfigurationException caught) {
				System.out.println("No MUR at harness "+i);					
			}
		}				
	}
	else{ 
		// In this case m_harnessMax stays 0 and createTabs builds no harness pages.
		JOptionPane.showMessageDialog(null,"Unable to connect to the configuration service");
	}
	
	passedFailed="?";

	// Must run after the mapping above, because createTabs sizes every per-harness array from
	// m_harnessMax.
	initComponents();	// This sets up the components on the panel which is the view

	
	// The name comes from the field that initComponents filled with the timestamped path. Opening
	// it without append creates or empties the file, so the blocks appended later by the models
	// start from an empty file.
	dataFile=fileNameValue.getText();					// get a GUI display of where data is stored
	File file=new File(dataFile);
	try{
		BufferedWriter data_out=new BufferedWriter(new FileWriter(dataFile,false));	
		data_out.close();		
	}
	catch (IOException caught){
		// Reached when the file cannot be created, for example if the directory does not exist;
		// each later save then shows its own dialog.
		JOptionPane.showMessageDialog(null,"Failed to Open File? "+file.getPath());
	}
	
	// Empty hook, called after the components exist.
	modifyComponents();

	
	}
	
/**
 * Leaves api, apiDDC and the configuration unset, so m_harnessMax is 0 and createTabs adds only
 * the empty tab frames.
 */
public HarnessTestView(){
	
	initComponents();	// This sets up the components on the panel which is the view
		
	
	modifyComponents();
}

public void modifyComponents(){


	}


private void initComponents() {

	topPanel=new JPanel();
	panelForLabels=new JPanel();
	partitionLabel=new JLabel();
	crateLabel=new JLabel();
	rodLabel=new JLabel();
	harnessMaxLabel=new JLabel();
	rxLabel=new JLabel();
	txLabel=new JLabel();
	fileNameLabel=new JLabel();
	partitionValue=new JTextField();
	crateValue=new JTextField();
	rodValue=new JTextField();
	harnessMaxValue=new JTextField();
	rxThValue=new JTextField();
	txCurrentValue=new JTextField();
	fileNameValue=new JTextField();  		
	panelForClose=new JPanel();
	closeButton=new JButton();
	jTabbedPaneTest=new JTabbedPane();	
	jTabbedPaneDAQData=new JTabbedPane();
	jTabbedPaneDCSData=new JTabbedPane();

	// Close button at the south and the parameter fields at the north; createTabs adds the tabbed
	// pane at the centre.
	setLayout(new java.awt.BorderLayout());
	
	add(panelForClose, BorderLayout.SOUTH);	
	panelForClose.setOpaque(false);
	panelForClose.add(closeButton);
	closeButton.setText("Close");
	closeButton.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(ActionEvent e){closeButtonPerformed(e);}
	});

	add(topPanel, BorderLayout.NORTH);
	topPanel.setLayout(new javax.swing.BoxLayout(topPanel,javax.swing.BoxLayout.Y_AXIS));
	topPanel.add(panelForLabels);	
	panelForLabels.setLayout(new javax.swing.BoxLayout(panelForLabels,javax.swing.BoxLayout.X_AXIS));
	panelForLabels.add(partitionLabel);
	partitionLabel.setText("  Partition ");
	panelForLabels.add(partitionValue);
	partitionValue.setText(Integer.toString(m_partition));
	// Fires when Enter is pressed in the field; it only updates the value used by later scans and
	// BOC calls.
	partitionValue.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e){
			m_partition=Integer.parseInt(partitionValue.getText());			
		}
	});		
	panelForLabels.add(crateLabel);
	crateLabel.setText("  Crate ");
	panelForLabels.add(crateValue);
	crateValue.setText(Integer.toString(m_crate));
	crateValue.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e){
			m_crate=Integer.parseInt(crateValue.getText());
		}
	});	
	panelForLabels.add(rodLabel);
	rodLabel.setText("  ROD ");
	panelForLabels.add(rodValue);
	rodValue.setText(Integer.toString(m_rod));		
	rodValue.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e){
			m_rod=Integer.parseInt(rodValue.getText());
		}
	});
	panelForLabels.add(harnessMaxLabel);
	harnessMaxLabel.setText("  HarnessMax ");
	panelForLabels.add(harnessMaxValue);
	harnessMaxValue.setText(Integer.toString(m_harnessMax)); // number of configured harnesses found
	// Rebuilds every tab for the new count. The count must not exceed the number of entries filled
	// in m_harnessList, because createTabs indexes it by tab.
	harnessMaxValue.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e){
			m_harnessMax=Integer.parseInt(harnessMaxValue.getText());
			createTabs(m_harnessMax);
		}
	});
	panelForLabels.add(rxLabel);
	rxLabel.setText("  Rx Threshold ");
	panelForLabels.add(rxThValue);
	rxThValue.setText("?");
	// For each configured harness, sends the threshold to the six BOC channels slot*6 to slot*6+5
	// with parameter code 50. Slot 2, for example, updates channels 12 to 17. The stored value
	// changes only when the api is present.
	rxThValue.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e){
 			if(api!=null){
 				m_rxThreshold=Integer.parseInt(rxThValue.getText());
				for(int i=0;i<m_harnessMax;i++)
					for(int j=m_harnessList[i]*6;j<(m_harnessList[i]+1)*6;j++)
						api.modifyBOCParam(m_partition,m_crate,m_rod,j,50,m_rxThreshold);			
 			}
		}
	});
	panelForLabels.add(txLabel);
	txLabel.setText("  Tx Current ");
	panelForLabels.add(txCurrentValue);
	txCurrentValue.setText("?");
	// Same channel range as the Rx handler but with parameter code 53; m_txCurrent is updated even
	// when the api is null.
	txCurrentValue.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e){
			m_txCurrent=Integer.parseInt(txCurrentValue.getText());
			if(api!=null)
				for(int i=0;i<m_harnessMax;i++)
					for(int j=m_harnessList[i]*6;j<(m_harnessList[i]+1)*6;j++)
						api.modifyBOCParam(m_partition,m_crate,m_rod,j,53,m_txCurrent);
		}
	});
	panelForLabels.add(fileNameLabel);
	fileNameLabel.setText("  FileName ");
	panelForLabels.add(fileNameValue);
	Date clock=new Date();
	
	// The file name is built from the current date and time, with the calendar month and full year
	// as getTimeStamp prints them.
	String date_file=clock.getDate()+"_"+(clock.getMonth()+1)+"_"+(clock.getYear()+1900)+"_"+clock.getHours()+"."+clock.getMinutes()+"."+clock.getSeconds();	
	// The date fields are not zero-padded, so a minute of 7 appears as ".7.", not ".07.".
	String save=log_root+"/saved_data/"+"harnessData_"+date_file+".txt"; 					 
	fileNameValue.setText(save);  		
	
	// Built last, so the tabs use the m_harnessMax found by the constructor (0 when no
	// configuration was available).
	createTabs(m_harnessMax);	
		
}
	
	
private void createTabs(int maxRodHarness){
	//
	//   Create and initiate the tabs
	//
	m_summary_scanResults=new String[m_harnessMax][6][maxDoglegNumberInHarness];
	for(int i=0;i<m_harnessMax;i++)
		for(int j=0;j<6;j++)
			for(int k=0;k<maxDoglegNumberInHarness;k++)
				m_summary_scanResults[i][j][k]="?";

	// Adding the same pane again keeps it in the centre, and removeAll clears the old tabs so
	// repeated calls do not stack pages.
	add(jTabbedPaneTest, java.awt.BorderLayout.CENTER);
	jTabbedPaneTest.removeAll();

	
	//
	//  Summary tab of test results - build one for each harness present on ROD
	//
	summaryScrollPanelForTable=new JScrollPane[m_harnessMax];
	summaryHarnessTable=new JTable[m_harnessMax];
	summaryHarnessTableModels=new HarnessTestsSummaryTableModel[m_harnessMax];
		
	summaryHarnessPanel=new JPanel();
	jTabbedPaneTest.addTab("Test",summaryHarnessPanel);
	summaryHarnessPanel.setLayout(new BoxLayout(summaryHarnessPanel,BoxLayout.Y_AXIS));	
	summaryHarnessPanel.setPreferredSize(new java.awt.Dimension(150,180));
				
	performHarnessTestButton=new JButton();
	summaryHarnessPanel.add(performHarnessTestButton,BorderLayout.CENTER);
	performHarnessTestButton.setText("Perform Harness Test");
	performHarnessTestButton.addActionListener(new java.awt.event.ActionListener(){
		public void actionPerformed(ActionEvent e){ doTestsForAllHarnesses();}
	});	
		
	
	for(int i=0; i<m_harnessMax;i++) {		

		summaryScrollPanelForTable[i]=new JScrollPane();
		summaryHarnessPanel.add(summaryScrollPanelForTable[i],BorderLayout.CENTER);
		summaryHarnessTable[i]=new JTable();
		summaryScrollPanelForTable[i].setViewportView(summaryHarnessTable[i]);
		summaryHarnessTable[i].setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,12));

		// Column 0 carries the slot number, so slot 3 gives the heading "Harness 3"; the other six
		// headings name entries 0-5 of m_summary_scanResults.
		String[] summaryColumnNames={"Harness ","DAQ Select 0","DAQ Select 1","DCS Select 0","DCS Select 1","DCS S0vsS1", "RESULTS"};
		summaryColumnNames[0]+=m_harnessList[i];
		summaryHarnessTableModels[i]=new HarnessTestsSummaryTableModel(m_harnessList[i],summaryColumnNames);	
		// Uses the one-argument newData, which shows the "?" entries without writing to the data
		// file.
		summaryHarnessTableModels[i].newData(m_summary_scanResults[i]); //init to '?' display.					
		summaryHarnessTable[i].setModel(summaryHarnessTableModels[i]);

		changeSummaryTableCellsColor(summaryHarnessTable[i]);				

	}	
			
	//
	//  DAQ Device tests tab - build one for each harness present on ROD		
	//
	jTabbedPaneTest.addTab("DAQ Data",jTabbedPaneDAQData);	
	jTabbedPaneDAQData.removeAll();
	daqHarnessPanels=new JPanel[m_harnessMax];	
	daqPanelForLabels=new JPanel[m_harnessMax];
	daqSelectLineLabel=new JLabel[m_harnessMax];	
	daqSelectLineChoices=new JComboBox[m_harnessMax];
	performDAQScanButton=new JButton[m_harnessMax];
	
	daqScrollPanelForTable_Select0=new JScrollPane[m_harnessMax];
	daqHarnessTable_Select0=new JTable[m_harnessMax];	
	daqHarnessTableModels_Select0=new SamplingDataTableModel[m_harnessMax];
	daqPanelForSecondTable=new JPanel[m_harnessMax];
	daqScrollPanelForTable_Select1=new JScrollPane[m_harnessMax];
	daqHarnessTable_Select1=new JTable[m_harnessMax];	
	daqHarnessTableModels_Select1=new SamplingDataTableModel[m_harnessMax];
		
	
	for (int i=0;i<m_harnessMax;i++){		// This is the harness #, not doglegs in it 
													// which is set by 24 lines.
						
		daqHarnessPanels[i]=new JPanel();
		// Tab titles show slot numbers, while the tab position equals the compacted index that the
		// handlers use for every array.
		jTabbedPaneDAQData.addTab("Harness "+m_harnessList[i],daqHarnessPanels[i]);	
		daqPanelForLabels[i]=new JPanel();	// Takes a line at top for selection of scan type
		daqHarnessPanels[i].setLayout(new BorderLayout());			
		daqHarnessPanels[i].add(daqPanelForLabels[i],BorderLayout.NORTH);
		daqPanelForLabels[i].setLayout(new BoxLayout(daqPanelForLabels[i],BoxLayout.X_AXIS));
		
		//
		// GUI buttons for button to do and choice of select line scan
		//
		daqSelectLineLabel[i]=new JLabel();
		daqPanelForLabels[i].add(daqSelectLineLabel[i]);
		daqSelectLineLabel[i].setText("  Select Line  ");
		daqSelectLineChoices[i]=new JComboBox();
		daqPanelForLabels[i].add(daqSelectLineChoices[i]);
		daqSelectLineChoices[i].setModel(new javax.swing.DefaultComboBoxModel(new String[] {"Normal + Redundant","Normal","Redundant"}));
		performDAQScanButton[i]=new JButton();
		daqPanelForLabels[i].add(performDAQScanButton[i]);						
		performDAQScanButton[i].setText("Perform DAQ scan");
		// The handler reads the selected tab when it runs rather than capturing i; the button
		// lives on that tab, so the index matches. The select line is switched before each scan,
		// and the combined choice runs select 0 then select 1.
		performDAQScanButton[i].addActionListener(new java.awt.event.ActionListener() {	
			public void actionPerformed(ActionEvent e){
				int tabIndex=jTabbedPaneDAQData.getSelectedIndex();
				String harnessScanTypeChoice=(String) daqSelectLineChoices[tabIndex].getSelectedItem();
					 if(harnessScanTypeChoice.equals("Normal"))		{
						changeSelect(0);
						// newData copies the returned shared table and appends it to the data
						// file, so the next scan cannot alter what this model shows.
						daqHarnessTableModels_Select0[tabIndex].newData(probeScanHarnessWithTrigger(tabIndex,(short) 0),dataFile,getTimeStamp());	
				    	}
					 else if(harnessScanTypeChoice.equals("Redundant")) {
						changeSelect(1);
						daqHarnessTableModels_Select1[tabIndex].newData(probeScanHarnessWithTrigger(tabIndex,(short) 1),dataFile,getTimeStamp());	
				    	}
					 else if(harnessScanTypeChoice.equals("Normal + Redundant")) {
						changeSelect(0);
						daqHarnessTableModels_Select0[tabIndex].newData(probeScanHarnessWithTrigger(tabIndex,(short) 0),dataFile,getTimeStamp());	
						changeSelect(1);
						daqHarnessTableModels_Select1[tabIndex].newData(probeScanHarnessWithTrigger(tabIndex,(short) 1),dataFile,getTimeStamp());	
				    	}	     
			}
		});		
		daqHarnessPanels[i].setPreferredSize(new java.awt.Dimension(850,550));	 				

		//
		// Scrollpanels for results tables
		//			
		daqScrollPanelForTable_Select0[i]=new JScrollPane();
		daqHarnessPanels[i].add(daqScrollPanelForTable_Select0[i],BorderLayout.CENTER);
		daqHarnessTable_Select0[i]=new JTable();
		daqScrollPanelForTable_Select0[i].setViewportView(daqHarnessTable_Select0[i]);
		daqHarnessTable_Select0[i].setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,12));
		// The second argument only labels the table and file block with the select line; the data
		// comes from newData.
		daqHarnessTableModels_Select0[i]=new SamplingDataTableModel(m_harnessList[i],0);
		daqHarnessTable_Select0[i].setModel(daqHarnessTableModels_Select0[i]);
		changeDAQTableCellsColor(daqHarnessTable_Select0[i]);				
		 
		
		daqPanelForSecondTable[i]=new JPanel();
		// The select 1 table sits below the select 0 table in the same harness page.
		daqHarnessPanels[i].add(daqPanelForSecondTable[i],BorderLayout.SOUTH);
		daqPanelForSecondTable[i].setLayout(new BorderLayout()); 
		daqPanelForSecondTable[i].setPreferredSize(new java.awt.Dimension(550,250));
		daqScrollPanelForTable_Select1[i]=new JScrollPane();
		daqPanelForSecondTable[i].add(daqScrollPanelForTable_Select1[i],BorderLayout.CENTER);
		daqHarnessTable_Select1[i]=new JTable();
		daqScrollPanelForTable_Select1[i].setViewportView(daqHarnessTable_Select1[i]);
		daqHarnessTable_Select1[i].setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,12));
		daqHarnessTableModels_Select1[i]=new SamplingDataTableModel(m_harnessList[i],1);
		daqHarnessTable_Select1[i].setModel(daqHarnessTableModels_Select1[i]);		
		changeDAQTableCellsColor(daqHarnessTable_Select1[i]);			

					
	}	

	
	//
	//  DCS tab - build one for each harness present on ROD
	//
	jTabbedPaneTest.addTab("DCS Data",jTabbedPaneDCSData);	
	jTabbedPaneDCSData.removeAll();
 
	// Both callers pass m_harnessMax, so these arrays have the same length as the DAQ ones.
	dcsHarnessPanels = new JPanel[maxRodHarness];
	
	dcsScrollPanelForTable_Select0=new JScrollPane[maxRodHarness];
	dcsHarnessTable_Select0=new JTable[maxRodHarness];
					
	dcsHarnessTableModels_Select0=new DCSDataTableModel[maxRodHarness];
		
	dcsPanelForSecondTable=new JPanel[maxRodHarness];	
	dcsScrollPanelForTable_Select1=new JScrollPane[maxRodHarness];
	dcsHarnessTable_Select1=new JTable[maxRodHarness];
	
	dcsHarnessTableModels_Select1=new DCSDataTableModel[maxRodHarness];
				
	dcsPanelForLabels=new JPanel[maxRodHarness];							
	stateTransitionLabel=new JLabel[maxRodHarness];												
	transitionStateChoices=new JComboBox[maxRodHarness];
	changePSStateButton=new JButton[maxRodHarness];
	
	dcsSelectLineLabel=new JLabel[maxRodHarness];
	dcsSelectLineChoices=new JComboBox[maxRodHarness];
	performDCSScanButton=new JButton[maxRodHarness];
				 

	
	for (int i=0;i<maxRodHarness;i++){					// This is the harness, not doglegs in it 
														// which is set by 6
															
		dcsHarnessPanels[i]=new JPanel();
		jTabbedPaneDCSData.addTab("Harness "+m_harnessList[i],dcsHarnessPanels[i]);	
		dcsHarnessPanels[i].setLayout(new java.awt.BorderLayout());
		dcsHarnessPanels[i].setPreferredSize(new java.awt.Dimension(350,550));				
		dcsHarnessPanels[i].setPreferredSize(new java.awt.Dimension(250,350));
		
		dcsScrollPanelForTable_Select0[i]=new JScrollPane();
		dcsHarnessPanels[i].add(dcsScrollPanelForTable_Select0[i],BorderLayout.CENTER);
		dcsHarnessTable_Select0[i]=new JTable();
		dcsScrollPanelForTable_Select0[i].setViewportView(dcsHarnessTable_Select0[i]);
		dcsHarnessTable_Select0[i].setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,12));
		dcsHarnessTableModels_Select0[i]=new DCSDataTableModel(m_harnessList[i],0);
		dcsHarnessTable_Select0[i].setModel(dcsHarnessTableModels_Select0[i]);
		changeDCSTableCellsColor(dcsHarnessTable_Select0[i]);					
	 	
						
		dcsPanelForSecondTable[i]=new JPanel();
		dcsHarnessPanels[i].add(dcsPanelForSecondTable[i],BorderLayout.SOUTH);
		dcsPanelForSecondTable[i].setLayout(new BorderLayout()); 
		dcsPanelForSecondTable[i].setPreferredSize(new java.awt.Dimension(350,250));
		dcsScrollPanelForTable_Select1[i]=new JScrollPane();
		dcsPanelForSecondTable[i].add(dcsScrollPanelForTable_Select1[i],BorderLayout.CENTER);
		dcsHarnessTable_Select1[i]=new JTable();
		dcsScrollPanelForTable_Select1[i].setViewportView(dcsHarnessTable_Select1[i]);
		dcsHarnessTable_Select1[i].setFont(new java.awt.Font("Monospaced",java.awt.Font.PLAIN,12));
		dcsHarnessTableModels_Select1[i]=new DCSDataTableModel(m_harnessList[i],1);
		dcsHarnessTable_Select1[i].setModel(dcsHarnessTableModels_Select1[i]);		
		changeDCSTableCellsColor(dcsHarnessTable_Select1[i]);					
						
		//
		// Code to print labels and buttons for Power Supplies
		//
		dcsPanelForLabels[i]=new JPanel();	// Takes a line at top for PS state and select line controls
		dcsHarnessPanels[i].add(dcsPanelForLabels[i],BorderLayout.NORTH);
		dcsPanelForLabels[i].setLayout(new BoxLayout(dcsPanelForLabels[i],BoxLayout.X_AXIS));
		stateTransitionLabel[i]=new JLabel();
		dcsPanelForLabels[i].add(stateTransitionLabel[i]);
		stateTransitionLabel[i].setText("  Select PS State  ");																			
		transitionStateChoices[i]=new JComboBox();
		dcsPanelForLabels[i].add(transitionStateChoices[i]);	
		transitionStateChoices[i].setModel(new DefaultComboBoxModel(new String[] {"STANDBY","ON","OFF"}));
		changePSStateButton[i]=new JButton();																	
		dcsPanelForLabels[i].add(changePSStateButton[i]);						
		changePSStateButton[i].setText("Change STATE");											
		// Maps the choice to state codes 1 for ON, 0 for OFF and 2 for STANDBY, as in the ps_state
		// comment; an unmatched choice keeps the initial 0.
		changePSStateButton[i].addActionListener(new java.awt.event.ActionListener() {	
			public void actionPerformed(ActionEvent e){
				int tabIndex=jTabbedPaneDCSData.getSelectedIndex();
				String transitionStateChoice=(String)transitionStateChoices[tabIndex].getSelectedItem();
				int newState=0;
				     if(transitionStateChoice.equals("ON"))				newState=1;
				else if(transitionStateChoice.equals("OFF"))			newState=0;	    
				else if(transitionStateChoice.equals("STANDBY"))		newState=2;
				changePSState(tabIndex,(short) newState);	
			}
		});		
		//
		// GUI buttons for button to do and choice of select line scan
		//
		dcsSelectLineLabel[i]=new JLabel();
		dcsPanelForLabels[i].add(dcsSelectLineLabel[i]);
		dcsSelectLineLabel[i].setText("  Select Line  ");
		dcsSelectLineChoices[i]=new JComboBox();
		dcsPanelForLabels[i].add(dcsSelectLineChoices[i]);
		dcsSelectLineChoices[i].setModel(new DefaultComboBoxModel(new String[] {"Normal + Redundant","Normal","Redundant"}));
		performDCSScanButton[i]=new JButton();
		dcsPanelForLabels[i].add(performDCSScanButton[i]);						
		performDCSScanButton[i].setText("Perform DCS scan");
		// Mirrors the DAQ handler with readDCSData. Only the combined choice runs daqDcsAnalyse,
		// right after both select tables have been refreshed in this call.
		performDCSScanButton[i].addActionListener(new java.awt.event.ActionListener() {	
			public void actionPerformed(ActionEvent e){
				int tabIndex=jTabbedPaneDCSData.getSelectedIndex();
				String harnessScanTypeChoice=(String) dcsSelectLineChoices[tabIndex].getSelectedItem();
					 if(harnessScanTypeChoice.equals("Normal"))		{
						changeSelect(0);
						dcsHarnessTableModels_Select0[tabIndex].newData(readDCSData(tabIndex,(short) 0),dataFile,getTimeStamp());	
				    	}
					 else if(harnessScanTypeChoice.equals("Redundant")) {
						changeSelect(1);
						dcsHarnessTableModels_Select1[tabIndex].newData(readDCSData(tabIndex,(short) 1),dataFile,getTimeStamp());	
				    	}
					 else if(harnessScanTypeChoice.equals("Normal + Redundant")) {
						changeSelect(0);
						dcsHarnessTableModels_Select0[tabIndex].newData(readDCSData(tabIndex,(short) 0),dataFile,getTimeStamp());	
						changeSelect(1);
						dcsHarnessTableModels_Select1[tabIndex].newData(readDCSData(tabIndex,(short) 1),dataFile,getTimeStamp());	
						daqDcsAnalyse(tabIndex);
				    	}	     
			}
		});							
	}		
}

/**
 * Returns the shared m_daq_scanResultsTable, which callers copy through newData before the next
 * scan overwrites it.
 */
private String[][] probeScanHarnessWithTrigger(int tabIndex,short select_line){
	//
	//  Run routine to read the results of DAQ sampling from the scan module and return them in a table format 
	//	Note: tabIndex refers to one of the tabs which in turn refers to the harness 
	//			which is being tested
	//
	   
	if(api==null) {
		System.out.println("Error: api pointer is NULL");
		return m_daq_scanResultsTable;
	}
	
	// Create a scan configuration and trigger + configure it
	Scan scan=api.createScan();
   short nL1A=10;
	short nLines=20;
	double initialStep=0.0;
	double timeInterval=24.0;
	double phasePerStep=1.0;
	scan.getTrigger1().doubleL1A(nL1A);
	scan.configure(nLines,initialStep,timeInterval,phasePerStep);
		
	// run the scan and get the return data as a matrix of shorts
	// which is translated to a 25 row string table (0-23 samples, 24= link classification)
	try{
		// The harness is addressed by its slot number from m_harnessList, not by the tab index.
		m_daq_scanResults=api.probeScanHarnessWithTrigger(m_partition,m_crate,m_rod,scan,m_harnessList[tabIndex]);								
	}	
	catch(NumberFormatException caught){
		JOptionPane.showMessageDialog(null,"Failed to interpet harness value");
		// Nothing was scanned, so no earlier samples are shown or analysed for this harness.
		for(int i=0;i<25;i++)
			for(int j=0;j<12;j++)
				m_daq_scanResultsTable[i][j]="?";
		return m_daq_scanResultsTable;
	}

	// Also writes the DAQ entry for this select line into the summary.
	harnessDAQTestAnalyse(tabIndex,select_line);	// Fills m_daq_scanResultsTable and the DAQ summary entries
	return m_daq_scanResultsTable;
}


/**
 * Sends newState to the six channels mapped for this harness, addressed by crate and channel only;
 * the partition holder is not used.
 */
private void changePSState(int tabIndex,short newState){
	//
	//  Requests a state change of the 6 PS channels of the harness.
	//
	
	if(apiDDC==null){
		System.out.println("Error: apiDDC pointer is NULL");
		return;
	}

	for(int k=0;k<maxDoglegNumberInHarness;k++){

		System.out.println("Requesting PS state change: "+getPSCrate().value+" "+getPSChannel(tabIndex,k).value+" "+newState);
		apiDDC.ddcChangeState(getPSCrate().value,getPSChannel(tabIndex,k).value,newState);
	}

	
}

/**
 * Only 1 maps to a true select; 0 and every other value map to false. m_select caches the last
 * value set, so repeated calls with the same line send nothing.
 */
private void changeSelect(int select_line){
	//
	//  Sets the select for doglegs
	//
	boolean select;
	
	if(select_line==1)	select=true;
	else 				select=false;
	
	// Returning here leaves m_select unchanged, so a later call with a DDC server will still
	// switch.
	if(apiDDC==null){
		System.out.println("Error: apiDDC pointer is NULL");
		return;
	}

	if(select_line==this.m_select){
		System.out.println("changeSelect: select already set to "+select_line+". No action taken.");
		return;
	}
		
	//
	//  Raise the DDC timeout while the select line of the whole crate
	//  is switched, then restore it
	//
	short prevTimeout=apiDDC.ddcGetMultipleTimeout();
	short timeout=60;
	apiDDC.ddcSetMultipleTimeout(timeout);
	System.out.println("changeSelect: Requesting Select "+select_line+" Timeout "+timeout);
	apiDDC.setSelectAllInCrate(getPSCrate().value,select);		
	apiDDC.ddcSetMultipleTimeout(prevTimeout);


	// Recorded only after the switch has been requested, so the cache matches the last request
	// sent.
	this.m_select=select_line;		// update internal state of ROD's select (if to the same, then no action)
	
}	


/**
 * Makes one DDC read per dogleg and parameter (6 x 8 = 48 reads), filling
 * m_dcs_scanResults[parameter][dogleg]. The analysis then formats the values into
 * m_dcs_scanResultsTable.
 */
private String[][] readDCSData(int tabIndex,short select_line){
	//
	//  Reads the PS channel parameters of each dogleg from the DDC and returns them in a table format 
	//	Note: tabIndex refers to one of the tabs which in turn refers to the harness 
	//			which is being tested
	//
	   

	if(apiDDC==null){
		// Without the DDC server, the previous or placeholder table is returned and the summary is
		// not touched.
		System.out.println("Error: apiDDC pointer is NULL");
		return m_dcs_scanResultsTable;
	}
		
	for(int k=0;k<maxDoglegNumberInHarness;k++){
		System.out.println("DOGLEG N = "+k);	

		for(int i=0;i<psChannelParametersList.length;i++){	
			System.out.println("  Parameter: "+psChannelParametersList[i]+" channel "+getPSChannel(tabIndex,k).value);			
			m_dcs_scanResults[i][k]=apiDDC.ddcGetChannelParameterFloat(getPSCrate().value,getPSChannel(tabIndex,k).value,psChannelParametersList[i]);
			System.out.println("  ParameterValue = "+m_dcs_scanResults[i][k]);	

		}		
	}		
	// Also writes the DCS entry for this select line into the summary.
	harnessDCSTestAnalyse(tabIndex,select_line);	// Fills m_dcs_scanResultsTable and the DCS summary entries

	return m_dcs_scanResultsTable;
}


/**
 * Switches the select line only twice: once for all select 0 work, once for all select 1 work. DCS
 * is read only under select 0, so the DCS select 1, comparison and RESULTS entries keep their
 * earlier values ("?" after createTabs).
 */
private void doTestsForAllHarnesses(){
	//
	//  Do test on all harness: DAQ + DCS with select 0, then DAQ with select 1
	//

	changeSelect(0);
	
	for(int i=0;i<m_harnessMax;i++){
		// DAQ first, then DCS, for each harness. Each analysis already appends the summary, and
		// the explicit newData below appends it once more.
		daqHarnessTableModels_Select0[i].newData(probeScanHarnessWithTrigger(i,(short) 0),dataFile,getTimeStamp());
		dcsHarnessTableModels_Select0[i].newData(readDCSData(i,(short) 0),dataFile,getTimeStamp());	
		summaryHarnessTableModels[i].newData(m_summary_scanResults[i],dataFile,getTimeStamp());	
	}			

	changeSelect(1);

	// Second pass after the switch; only the DAQ select 1 entries change.
	for(int i=0;i<m_harnessMax;i++){
		daqHarnessTableModels_Select1[i].newData(probeScanHarnessWithTrigger(i,(short) 1),dataFile,getTimeStamp());	
		summaryHarnessTableModels[i].newData(m_summary_scanResults[i],dataFile,getTimeStamp());	
	}		
	
} 

public void harnessDAQTestAnalyse(int tabIndex,short select_line){
	//
	//	This routine analyses the results of probeScanHarnessWithTrigger.
	//	m_daq_scanResults[0-23][0-11] holds 24 samples for each of the 12 links.
	//	Each link is classified (Dead, Stuck, CLK, Clock by 2, Event, L1A, Junk)
	//	and each pair of links of a dogleg gives the DAQ summary entry.
	//
	
	// -- Must first refresh m_summary_scanResults before using it.
	m_summary_scanResults[tabIndex]=summaryHarnessTableModels[tabIndex].getData();

	// Each of the 12 links is handled independently; its 24 samples are counted by value and
	// copied into the display table.
	for(int i=0;i<12;i++){	// For each link
		int eCount=0,lCount=0,jCount=0,zCount=0,oCount=0,uCount=0;
		int twoCount=0;
	
		// count the sample values and copy them into the table
		for(int j=0;j<24;j++){
			// Each sample is taken as a character code; the classification below depends on that
			// character.
			char scanResultsCharValue=(char) m_daq_scanResults[j][i];
			// Lower- and upper-case l both count as L1A samples; any character not listed is
			// counted in uCount and only leaves the link short of every threshold.
			if     ((scanResultsCharValue=='l')|(scanResultsCharValue=='L'))				lCount++;		
			else if(scanResultsCharValue=='1')												oCount++;
			else if(scanResultsCharValue=='2')												twoCount++;
			else if(scanResultsCharValue=='E')												eCount++;
			else if(scanResultsCharValue=='J')												jCount++;
			else if(scanResultsCharValue=='0')												zCount++;
			else																			uCount++;
			
			
			this.m_daq_scanResultsTable[j][i]=""+scanResultsCharValue;
		}					
		
		// The first matching rule wins. Example: 10 zeros, 10 ones and 4 others give zeros+ones =
		// 20 ≥ 18 with zeros ≤ 14, so CLK. 20 zeros and 4 ones fail both the Dead (≥ 22) and the
		// CLK (zeros ≤ 14) tests; with no other count reaching 18, the link is Junk.
		if     (zCount>=22)	this.m_daq_scanResultsTable[24][i]="Dead";
		else if(oCount>=22)	this.m_daq_scanResultsTable[24][i]="Stuck";
		else if(((oCount+zCount)>=18)&(zCount<=14))
								this.m_daq_scanResultsTable[24][i]="CLK";
		else if(twoCount>=18)	this.m_daq_scanResultsTable[24][i]="Clock by 2";
		else if(eCount>=18)	this.m_daq_scanResultsTable[24][i]="Event";
		else if(lCount>=18)	this.m_daq_scanResultsTable[24][i]="L1A";
		else					this.m_daq_scanResultsTable[24][i]="Junk";
 				
	}		
	
    // Dogleg i uses links 2i and 2i+1, so dogleg 2 takes links 4 and 5.
    String status;
	for(int i=0;i<maxDoglegNumberInHarness;i++){
		
		//
		//  Each dogleg uses the two links 2*i and 2*i+1
		//					
		
		String tx1SR1_0=m_daq_scanResultsTable[24][i*2+0];
		String tx1SR1_1=m_daq_scanResultsTable[24][i*2+1];		
		// Stays FAIL unless the pair shows the expected CLK/L1A pattern or its reverse.
		status="FAIL";
	
		
		// The two select lines expect the CLK and L1A links in opposite order; the reverse pattern
		// is reported as SWAP, not PASS.
		if(select_line==1){									// select 1 expects Link0=CLK Link1=L1A
			if      (tx1SR1_0 =="CLK"){
				if(tx1SR1_1 == "L1A")							status="PASS";
			}
			else if(tx1SR1_0  =="L1A"){
				if(tx1SR1_1  == "CLK")		status="SWAP";
			}
		}			
		else{	   											// select 0 expects Link0=L1A Link1=CLK
			if     (tx1SR1_0  =="L1A"){
				if(tx1SR1_1  == "CLK")		status="PASS";
			}
			else if(tx1SR1_0  =="CLK"){
				if(tx1SR1_1  == "L1A")		status="SWAP";		// links in the wrong order
			}
		}
			
		//
		//  Tests for error reported in each line.
		//
		if      (tx1SR1_0 =="Dead") {	
			if(tx1SR1_1 =="Dead")		status="Both Dead";					
			else						status="Link0 Dead";
		}
		else if (tx1SR1_1 =="Dead")		status="Link1 Dead";
		
		if      (tx1SR1_0 =="Stuck") {	
			if(tx1SR1_1 =="Stuck")		status="Both Stuck";					
			else						status="Link0 Stuck";							
		}
		else if (tx1SR1_1 =="Stuck")	status="Link1 Stuck";
										
		// Entry 0 or 1, shown in the summary's DAQ Select 0 or DAQ Select 1 column.
		m_summary_scanResults[tabIndex][select_line][i]=status;
	}; 	

	// Shows the updated entries and appends the summary block to the data file.
	summaryHarnessTableModels[tabIndex].newData(m_summary_scanResults[tabIndex],dataFile,getTimeStamp());
}


public void harnessDCSTestAnalyse(int tabIndex,short select_line){
	//
	//	This routine takes the monitoring readings of the PS channels associated with the harness
	//  and checks them against limits. It saves the result in a table, per dogleg.
	//	
	//	m_dcs_scanResults[parameter][dogleg]
	//			parameter:	0=Status
	//					1=ICC
	//					2=IDD
	//					3=VCSI
	//					4=PINI
	//					5=TM0
	//					6=TM1
	//					7=HVCU
	//			dogleg: 0-5
	//

	// -- Must first refresh m_summary_scanResults before using it.
	m_summary_scanResults[tabIndex]=summaryHarnessTableModels[tabIndex].getData();

	
	// -- main loop
	for(int dogleg=0;dogleg<maxDoglegNumberInHarness;dogleg++){
		// -- check limits and flag up if fail
		String pass="PASS";		// init table				
		// Any single parameter outside its bounds fails the dogleg, but the loop continues so
		// every value is still formatted.
		for(int i=0;i<psChannelParametersList.length;i++){
			float lowerLimit=this.psChannelParametersLimits[i][0];
			float upperLimit=this.psChannelParametersLimits[i][1];
			if((m_dcs_scanResults[i][dogleg]<lowerLimit)|(m_dcs_scanResults[i][dogleg]>upperLimit))
				pass="FAIL";
			// The status word is shown in hex after an int cast, so 33.0 becomes "0x21"; the DCS
			// renderer parses this form back.
			if(i==0)		this.m_dcs_scanResultsTable[i][dogleg]="0x"+Integer.toHexString((int) m_dcs_scanResults[i][dogleg]);
			else			this.m_dcs_scanResultsTable[i][dogleg]=""+m_dcs_scanResults[i][dogleg];			
		}		
		//
		// -- check for powersupply trip
		//
		int ssCell0=(int) m_dcs_scanResults[0][dogleg];
		if((ssCell0&0x20)==0x20) pass="TRIP";	// TRIP has precedence
		
		//
		// -- update table
		//
		this.m_dcs_scanResultsTable[psChannelParametersList.length][dogleg]=pass;	// update table
		// select_line+2 gives entry 2 or 3, the DCS Select 0 or DCS Select 1 column of the
		// summary.
		this.m_summary_scanResults[tabIndex][select_line+2][dogleg]=pass;
		
	}; 	

	summaryHarnessTableModels[tabIndex].newData(m_summary_scanResults[tabIndex],dataFile,getTimeStamp());
	
	
}
	

public void daqDcsAnalyse(int tabIndex){
	//
	//  This routine takes the 2 DCS tables (select 0 and select 1)
	//	and compares the readings across both select lines (ratio within 5%),
	//	storing PASS/FAIL in summary entry 4. Entries 0-4 are then combined
	//	into the RESULTS entry 5, which is PASS only if all of them are PASS.
	//

	// Without the DDC the tables hold no readings to compare.
	if(apiDDC==null){
		System.out.println("Error: apiDDC pointer is NULL");
		return;
	}

	// -- Must first refresh m_summary_scanResults before using it.
	m_summary_scanResults[tabIndex]=summaryHarnessTableModels[tabIndex].getData();

	// -- Retrieve the data from both tables
	String[][] select0_table=dcsHarnessTableModels_Select0[tabIndex].getData();
	String[][] select1_table=dcsHarnessTableModels_Select1[tabIndex].getData();

	String[] select0_diff=new String[maxDoglegNumberInHarness];
		
	if((select0_table==null)|(select1_table==null)){
		System.out.println("pointer select0_table or select1_table is null. this means one select line table is empty");
		return;
	}

	// -- main loop
	for(int i=0;i<select0_table[0].length;i++){						// i=dogleg #
		select0_diff[i]="PASS";
		
		for(int j=1; j<(select0_table.length-1);j++){
			// Both tables must hold numeric readings; a "?" placeholder would make parseFloat
			// throw.
			float select0_temp=Float.parseFloat(select0_table[j][i]);
			float select1_temp=Float.parseFloat(select1_table[j][i]);

			float select0_select1;				
			// The dogleg passes if the ratio lies within [0.95, 1.05]: Icc 100 against 97 gives
			// 1.031 and passes, while 100 against 94 gives 1.064 and fails. When the select 1
			// value is 0, a select 0 value within ±0.05 counts as ratio 1, otherwise as 0.
			if(select1_temp!=0){
				select0_select1=select0_temp/select1_temp;
				}							
			else if((select0_temp<-0.05)|(select0_temp>0.05))
				select0_select1=0;
			else																	
				select0_select1=1;					
			// Any parameter out of range fails the dogleg.
			if((select0_select1>1.05)|(select0_select1<0.95))
				select0_diff[i]="FAIL";
		}	// j
	
		// Entry 4 is the summary's "DCS S0vsS1" column.
		if(select0_diff[i]!="PASS")		m_summary_scanResults[tabIndex][4][i]="FAIL";		// dcs select1 vs sel0 match
		else    							m_summary_scanResults[tabIndex][4][i]="PASS";
		
	}		// i, dogleg


	
	// Entries 0-4 must all be PASS. A SWAP, TRIP, Dead or still-"?" entry makes RESULTS FAIL, so a
	// dogleg only passes after all five tests have run.
	for(int i=0;i<maxDoglegNumberInHarness;i++){											// i= dogleg number
		String totalResult="PASS";
		for(int j=0; j<5;j++){ 										// j= summary entry
			if(m_summary_scanResults[tabIndex][j][i]!="PASS") {
				totalResult="FAIL";					
			}
		}	// j

		m_summary_scanResults[tabIndex][5][i]=totalResult;		// totalResults from DAQ+DCS
	}	// i
	
	// Shows the comparison and RESULTS entries and appends the summary to the data file.
	summaryHarnessTableModels[tabIndex].newData(m_summary_scanResults[tabIndex],dataFile,getTimeStamp());

}

//
// Methods
//

private void closeButtonPerformed(ActionEvent e)
{((Window)getTopLevelAncestor()).dispose();}


/**
 * The holder is shared, not copied, and keeps the values from the last mapping made in the
 * constructor.
 */
public IntHolder getPSPartition(){
	return ps_partition;
	}

public IntHolder getPSCrate(){
	return ps_crate;
	}

/**
 * tabIndex is the compacted harness index, so tab i reads the channels mapped for slot
 * m_harnessList[i].
 */
public IntHolder getPSChannel(int tabIndex,int doglegNumber){
	return ps_channel[tabIndex][doglegNumber];
	}

/**
 * An inner class, so saveDataToFile can read the outer m_rxThreshold. The data is held [sample row
 * 0-24][link 0-11] but shown transposed: 12 table rows, one per link, and 26 columns (link label,
 * 24 samples, classification).
 */
class SamplingDataTableModel extends javax.swing.table.AbstractTableModel {
	
	int m_harness;
	int m_selectLine;
	String[][] m_harnessSamplingData;
	
	
	public SamplingDataTableModel(int harness,int select){

	m_harness=harness;
	m_selectLine=select;
	m_harnessSamplingData=new String[25][12];

	// getColumnCount()-1 is 25 and getRowCount() is 12, so every entry starts as "?".
	for(int j=0;j<(this.getColumnCount()-1);j++)
		for(int k=0;k<this.getRowCount();k++)
			m_harnessSamplingData[j][k]="?";
	}

	/**
	 * Every cell is a String, so the String renderer installed by changeDAQTableCellsColor covers
	 * every column.
	 */
	public Class getColumnClass(int c)
		{return this.getValueAt(0,c).getClass();}
			
	/**
	 * Copies element by element rather than keeping the reference, because the caller passes the
	 * shared scan table that the next scan overwrites.
	 */
	public void newData(String[][] data,String filename, String date){
		for(int i=0;i<(this.getColumnCount()-1);i++)
			for(int j=0;j<this.getRowCount();j++)
				m_harnessSamplingData[i][j]=data[i][j];
		
		// A structure change makes the table rebuild its columns and headings before the data is
		// appended to the file.
		fireTableStructureChanged();
		saveDataToFile(filename,date);
	}
		
	public String[][] getData(){
		return m_harnessSamplingData;
		}
				
	public int getColumnCount() 
		{return 1+m_harnessSamplingData.length;}

	public int getRowCount()
		{return m_harnessSamplingData[0].length;}

	/**
	 * Column 0 labels the link; column c shows sample row c-1 of that link.
	 */
	public Object getValueAt(int r,int c){
		if(c==0)
			return ("Ln"+r);
		else
			return (""+m_harnessSamplingData[c-1][r]);
	}
	
	/**
	 * Column 25 holds the classification and is headed "P/F"; the other columns are numbered from
	 * 0, so column 1 is headed "0".
	 */
	public String getColumnName(int i) {
		String columnName;		
		if		(i==0)										columnName="Select"+m_selectLine;
		else if (i==25)									  	columnName="P/F";
		else													columnName=""+(i-1);
		
		return columnName;
	}
	
	/**
	 * Opens the file in append mode on each call and closes it after the block, so successive
	 * scans build one log in order.
	 */
	public void saveDataToFile(String filename,String date){
		
		File file=new File(filename);
		try{
			BufferedWriter data_out=new BufferedWriter(new FileWriter(file,true));
			
			data_out.write("---- DAQ Data for harness "+m_harness+" Select Line "+m_selectLine);
			data_out.newLine();			
			
			data_out.write(date);
			data_out.write("   Rx Threshold = "+m_rxThreshold);
			data_out.newLine();
			data_out.newLine();
			data_out.write(getColumnName(0)+" ");							
			// Columns 1 to 25: the 24 samples and the "P/F" heading of the classification row.
			for(int i=1;i<=m_harnessSamplingData.length;i++){ 
					if(i<10)	data_out.write(getColumnName(i)+"  ");
					else		data_out.write(getColumnName(i)+" ");
			}
			data_out.newLine();
			data_out.newLine();
			
			// One line per link: its label followed by its 24 samples and its classification.
			for(int i=0;i<m_harnessSamplingData[0].length;i++){
				if(i<10)	data_out.write("Link"+i+"   ");
				else 		data_out.write("Link"+i+"  ");
				for(int j=0;j<m_harnessSamplingData.length;j++){
					data_out.write(m_harnessSamplingData[j][i]+"  ");
				}
				data_out.newLine();
			}
			
			data_out.newLine();
			data_out.newLine();
			data_out.close();
	}
	catch(IOException caught){
		JOptionPane.showMessageDialog(null,"Failed to Open File = "+file.getAbsolutePath());
	}		
	}
	
}
 

/**
 * Holds [parameter row 0-8][dogleg 0-5] and shows one table row per dogleg, with 10 columns: the
 * dogleg label, eight parameters and the verdict. It reads the outer parameter lists, so it must
 * be an inner class.
 */
class DCSDataTableModel extends javax.swing.table.AbstractTableModel {
	
	int m_harness;
	int m_selectLine;
	String[][] m_harnessDCSData;
	
	
	public DCSDataTableModel(int harness,int select_line){
		
	m_harness=harness;
	m_selectLine=select_line;
	m_harnessDCSData=new String[psChannelParametersList.length+1][maxDoglegNumberInHarness];		

	for(int j=0;j<(this.getColumnCount()-1);j++)
		for(int k=0;k<this.getRowCount();k++)
			m_harnessDCSData[j][k]="?";
	}

	/**
	 * Copies the data for the same reason as the sampling model: readDCSData returns a shared
	 * table.
	 */
	public void newData(String[][] data,String filename, String date){
			for(int i=0;i<(this.getColumnCount()-1);i++)
				for(int j=0;j<this.getRowCount();j++)
					m_harnessDCSData[i][j]=data[i][j];
			
			fireTableStructureChanged();
			saveDataToFile(filename,date);
	}
		
			
	public Class getColumnClass(int c)
		{return this.getValueAt(0,c).getClass();}
			
	public String[][] getData(){
		return m_harnessDCSData;
		}
				
	public int getColumnCount() 
		{return 1+m_harnessDCSData.length;}

	public int getRowCount()
		{return m_harnessDCSData[0].length;}

	public Object getValueAt(int r,int c){
		if(c==0)
			return ("Dogleg "+(r+1));
		else
			return (""+m_harnessDCSData[c-1][r]);
	}
	
	/**
	 * Column 9 is the verdict ("P/F"), the column the DCS renderer colours by PASS; column 2, for
	 * example, is headed "Icc".
	 */
	public String getColumnName(int i) {
		String columnName;
		
		if		(i==0)											columnName="Select"+m_selectLine;
		else if (i==(psChannelParametersList_short.length+1))	columnName="P/F";
		else													columnName=""+psChannelParametersList_short[i-1];
				
		return columnName;
	}
	
	public void saveDataToFile(String filename,String date){
		
		File file=new File(filename);
		try{
			BufferedWriter data_out=new BufferedWriter(new FileWriter(file,true));
			
			// Appends one block per call with the harness slot, select line and timestamp, then
			// one line per dogleg.
			data_out.write("---- DCS Data for harness "+m_harness+" Select Line "+m_selectLine);
			data_out.newLine();	
			data_out.write(date);
			data_out.newLine();
			data_out.newLine();
			data_out.write(getColumnName(0)+" ");							
			for(int i=1;i<=m_harnessDCSData.length;i++) data_out.write(getColumnName(i)+" ");
			data_out.newLine();
			data_out.newLine();
			
			for(int i=0;i<m_harnessDCSData[0].length;i++){
				data_out.write("Dogleg"+(i+1)+"   ");
					for(int j=0;j<m_harnessDCSData.length;j++){
						data_out.write(m_harnessDCSData[j][i]+"  ");
					}
				data_out.newLine();
			}
			
			data_out.newLine();
			data_out.newLine();
			data_out.close();
		
		}
		catch (IOException caught){
		JOptionPane.showMessageDialog(null,"Failed to Open File:"+file.getAbsolutePath());
		}
	}
	
		
	}

/**
 * Keeps a reference to the harness's m_summary_scanResults row set rather than a copy, so analyses
 * that write that array and then call newData update the display.
 */
class HarnessTestsSummaryTableModel extends javax.swing.table.AbstractTableModel{
	
	String[][] m_HarnessTestsSummaryData; //  To hold the '?' until data has been taken
	String[] m_columnsNames;
	int m_harness;

	/**
	 * The column names are supplied by createTabs, with the slot number in the first heading.
	 */
	public HarnessTestsSummaryTableModel(int harness, String[] columnNames){

		m_harness=harness;
		m_columnsNames=columnNames;
	}

	/**
	 * Used only to show the initial entries, without writing to the data file.
	 */
	public void newData(String[][] summaryData){
		m_HarnessTestsSummaryData=summaryData;
	
		fireTableStructureChanged();
	}
	

	public void newData(String[][] summaryData,String filename, String date){
		m_HarnessTestsSummaryData=summaryData;
	
		fireTableStructureChanged();
		saveDataToFile(filename,date);
	}
		

	public Class getColumnClass(int c){return this.getValueAt(0,c).getClass();}
	public String[][] getData(){ return m_HarnessTestsSummaryData;}				
	/**
	 * Fixed at 7 columns: the dogleg label followed by the six summary entries.
	 */
	public int getColumnCount(){return 7;}
	public int getRowCount(){return maxDoglegNumberInHarness;}

	/**
	 * Before any newData the cells show "Ptr Null"; afterwards cell (r,c) shows entry c-1 of
	 * dogleg r.
	 */
	public Object getValueAt(int r,int c){
		Object element;
	
		if(m_HarnessTestsSummaryData==null) return("Ptr Null");
		 
		if(c==0)
			element="Dogleg "+(r+1);
		else
			element=""+m_HarnessTestsSummaryData[c-1][r];
		
		return element;
	}

	public String getColumnName(int i) {
		return m_columnsNames[i];
	}	
	
	public void saveDataToFile(String filename,String date){
		
		File file=new File(filename);
		try{
			BufferedWriter data_out=new BufferedWriter(new FileWriter(file,true));
			
			data_out.write("---- DAQ-DCS Data Summary for harness "+m_harness);
			data_out.newLine();
			
			data_out.write(date);
			data_out.write("   Rx Threshold = "+m_rxThreshold);
			data_out.newLine();			
			data_out.newLine();
			
			// The dogleg column and the 6 data rows give the seven column names, "RESULTS" last.
			for(int i=0;i<=m_HarnessTestsSummaryData.length;i++) data_out.write(getColumnName(i)+" ");
			data_out.newLine();
			data_out.newLine();
			
			// One line per dogleg listing its six entries in entry order.
			for(int i=0;i<m_HarnessTestsSummaryData[0].length;i++){
				data_out.write("Dogleg"+(i+1)+"   ");
				for(int j=0;j<m_HarnessTestsSummaryData.length;j++){
					data_out.write(m_HarnessTestsSummaryData[j][i]+"  ");
				}
				data_out.newLine();
			}
			
			data_out.newLine();
			data_out.newLine();
			data_out.close();

			
			
		}
		catch (IOException ioc){
			JOptionPane.showMessageDialog(null,"Failed to Open File "+file.getAbsolutePath());
			return;
		}
		
	}
	
}



/**
 * Used as the date line of each block written to the data file.
 */
public String getTimeStamp(){
	Date clock=new Date();
	// Date.getMonth() counts from 0 and Date.getYear() counts from 1900, so both are shifted to
	// print the calendar month (1 to 12) and the full year.
	return	clock.getDate()+"/"+(clock.getMonth()+1)+"/"+(clock.getYear()+1900)+"   "
			+clock.getHours()+":"+clock.getMinutes()+":"+clock.getSeconds();
	}

/**
 * All model cells are Strings, so registering the renderer for String.class colours every column
 * of the table.
 */
public void changeDCSTableCellsColor(JTable dcsHarnessTable){
	DCSTableCellRenderer renderer= new DCSTableCellRenderer();

	dcsHarnessTable.setDefaultRenderer(String.class,renderer);
}

  /**
   * Colours DCS cells by column: column 1 by the trip bit of the hex status, column 9 by the
   * verdict and columns 2-8 by the limits for that parameter. "?" cells keep the base rendering.
   */
  class DCSTableCellRenderer extends DefaultTableCellRenderer{ 

 	public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column){
  		Component cellRendererComponent=super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column); // re-use the base class
 
  		String dcsResult=(String) value;		

 		if (dcsResult.equals("?")) return cellRendererComponent;
 		
		float cd0;
  		float lowerLimit,upperLimit;		
 		
		switch(column){
 			case 0:	cellRendererComponent.setForeground(Color.black); break;
 						
 			case 1:		// status word: bit 0x20 flags a trip
						// substring(2) drops the "0x" prefix added by harnessDCSTestAnalyse;
						// "0x21" gives 33, whose 0x20 bit is set, so the cell turns red.
						if((Integer.parseInt(dcsResult.substring(2),16)&0x20)==0) cellRendererComponent.setForeground(Color.black);
						else			cellRendererComponent.setForeground(Color.red);
			break;
					
	  		// Only PASS is green; both FAIL and TRIP are red.
	  		case 9:	if(dcsResult.equals("PASS"))	cellRendererComponent.setForeground(Color.green);
	  				else							cellRendererComponent.setForeground(Color.red);
	  				break;
	  				
			// Column c holds parameter c-1, so column 2 (Icc) is checked against 55 to 115 and a
			// reading of 120 turns red.
			default:		cd0=Float.parseFloat(dcsResult);
						lowerLimit=psChannelParametersLimits[column-1][0];
						upperLimit=psChannelParametersLimits[column-1][1];
						if((cd0<lowerLimit)|(cd0>upperLimit))	cellRendererComponent.setForeground(Color.red);
						else 								cellRendererComponent.setForeground(Color.black);
			break;

		};

	return cellRendererComponent;

	} // TableCellRenderer
  } // class DCSTableCellRenderer


/**
 * As for the DCS table, every DAQ cell is a String and so uses this renderer.
 */
public void changeDAQTableCellsColor(JTable daqHarnessTable){
	DAQTableCellRenderer renderer= new DAQTableCellRenderer();

	daqHarnessTable.setDefaultRenderer(String.class,renderer);
}

  class DAQTableCellRenderer extends DefaultTableCellRenderer{ 
  			
  	public Component getTableCellRendererComponent(JTable daqHarnessTable,Object value,boolean isSelected,boolean hasFocus,int row,int column){
  		Component cellRendererComponent=super.getTableCellRendererComponent(daqHarnessTable,value,isSelected,hasFocus,row,column); // re-use the base class
 
  		String daqResult=(String) value;		
 	
 		// PASS is green, FAIL red and Dead blue; every other value, including the other link
 		// classifications and single samples, is black.
 		if(daqResult.equals("PASS")) 		cellRendererComponent.setForeground(Color.green);
 		else if(daqResult.equals("FAIL")) 	cellRendererComponent.setForeground(Color.red);
 		else if(daqResult.equals("Dead"))	cellRendererComponent.setForeground(Color.blue);
 		else								cellRendererComponent.setForeground(Color.black);

 		
		return cellRendererComponent;
	} // TableCellRenderer
  } // class DAQTableCellRenderer


public void changeSummaryTableCellsColor(JTable summaryTable){
	SummaryTableCellRenderer renderer= new SummaryTableCellRenderer();

	summaryTable.setDefaultRenderer(String.class,renderer);
}

  class SummaryTableCellRenderer extends DefaultTableCellRenderer{ 
  			
  	/**
  	 * PASS is green and FAIL red; SWAP, TRIP, the Dead/Stuck states and "?" stay black.
  	 */
  	public Component getTableCellRendererComponent(JTable summaryHarnessTable,Object value,boolean isSelected,boolean hasFocus,int row,int column){
  		Component cellRendererComponent=super.getTableCellRendererComponent(summaryHarnessTable,value,isSelected,hasFocus,row,column); // re-use the base class
 
  		String summaryResult=(String) value;		
 	
 		if(summaryResult.equals("PASS")) 		cellRendererComponent.setForeground(Color.green);
 		else if(summaryResult.equals("FAIL")) 	cellRendererComponent.setForeground(Color.red);
 		else									cellRendererComponent.setForeground(Color.black);

 		
		return cellRendererComponent;
	} // TableCellRenderer
  } // class SummaryTableCellRenderer

}
