/*
 * Swing panel that shows a Serializable object as a tree table inside a scroll pane. Each
 * constructor and setter stores the name or object and then rebuilds the whole tree. A
 * StreamableRep is built from the name and object, wrapped in a SerializableModel, and shown in a
 * fresh JTreeTable. That table replaces the previous one both in the viewport and in the public
 * treeTable field. With no object the model gets a null root.
 */
package GuiComponents.Inspector;

import GuiComponents.Inspector.TreeTable.JTreeTable;

import Sct.Serializable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class InspectorPanel extends JPanel
{
    public JTreeTable treeTable;
    String isName;
    Serializable isObj;
    
    public InspectorPanel(String name,Serializable object)
    {
        // initComponents must run first because myInitComponents puts the table into spScrollPane,
        // which initComponents creates.
        initComponents();
        isName=name;
        isObj=object;
        myInitComponents();
        
    }
    
    public InspectorPanel()
    {
        initComponents();
        isName="Unnamed";
        isObj=null;
        myInitComponents();
    }
    
    /**
     * Just to check if the panel is robust when used in an empty state
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        JFrame f = new JFrame("Inspector panel test");
        InspectorPanel ip = new InspectorPanel();
        f.getContentPane().add(ip);
        f.pack();
        f.setVisible(true);
    }
    
    public void setData(Serializable obj)
    {
        isObj=obj;
        myInitComponents();
    }
    
    public void setName(String name)
    {
        // The name becomes the root rep's label, so a rename needs a rebuild.
        isName=name;
        myInitComponents();
    }
    
    private void myInitComponents()
    {
        StreamableRep srep=null;
        if (isObj!=null) srep= new StreamableRep(isName,isObj);
        // treeTable is replaced on every rebuild, so code that read the field earlier, such as
        // ModuleConfigurationPanel, keeps showing the old table.
        treeTable = new JTreeTable(new SerializableModel(srep));
        spScrollPane.setViewportView(treeTable);
    }
    
// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        spScrollPane = new JScrollPane();
        setLayout(new java.awt.BorderLayout());
        setPreferredSize(new java.awt.Dimension(600, 600));
        add(spScrollPane, java.awt.BorderLayout.CENTER);

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane spScrollPane;
    // End of variables declaration//GEN-END:variables
// </editor-fold>
    
}
