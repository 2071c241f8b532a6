package GuiComponents.Inspector.TreeTable;

import javax.swing.tree.TreeModel;

/**
 * A tree whose nodes have a value in each column. The column whose class is TreeTableModel.class
 * shows the tree itself.
 */
public interface TreeTableModel extends TreeModel
{
    public int getColumnCount();
    
    public String getColumnName(int column);
    
    /**
     * Returning TreeTableModel.class marks the tree column, which JTreeTable draws and toggles.
     */
    public Class getColumnClass(int column);
    
    public Object getValueAt(Object node, int column);
}
