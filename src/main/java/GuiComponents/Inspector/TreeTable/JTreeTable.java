/*
 * Flattens a TreeTableModel into table rows. updateRows walks the tree from the root and lists
 * each node, adding a node's children only when that node is in the expanded set. The table model
 * reads columns and values from the tree model through each row's node. A click in the tree column
 * calls toggle, which flips the node's expansion and rebuilds every row, and the renderer draws
 * that column from the same row lists.
 */
package GuiComponents.Inspector.TreeTable;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A JTable with one row for each visible node of a TreeTableModel. The column of class
 * TreeTableModel.class draws the tree, indented by depth, and a click on it expands or collapses
 * the node; the other columns show getValueAt for the node of each row. The root starts expanded.
 */
public class JTreeTable extends JTable
{
    protected TreeTableModel treeTableModel;
    /**
     * nodes and depths are parallel lists indexed by table row, and updateRows always rebuilds
     * both together.
     */
    private ArrayList nodes = new ArrayList();
    private ArrayList depths = new ArrayList();
    /**
     * Holds nodes by equals and hashCode. Collapsing a parent keeps its descendants in this set,
     * so expanding the parent again restores their expansion.
     */
    private Set expanded = new HashSet();
    
    public JTreeTable(TreeTableModel treeTableModel)
    {
        this.treeTableModel = treeTableModel;
        // The root is marked expanded before the first updateRows, so the table opens showing the
        // root and its direct children.
        if (treeTableModel.getRoot() != null) expanded.add(treeTableModel.getRoot());
        setModel(new AbstractTableModel()
        {
            public int getRowCount()
            {
                return nodes.size();
            }
            
            public int getColumnCount()
            {
                return JTreeTable.this.treeTableModel.getColumnCount();
            }
            
            public String getColumnName(int column)
            {
                return JTreeTable.this.treeTableModel.getColumnName(column);
            }
            
            public Class getColumnClass(int column)
            {
                return JTreeTable.this.treeTableModel.getColumnClass(column);
            }
            
            public Object getValueAt(int row, int column)
            {
                return JTreeTable.this.treeTableModel.getValueAt(nodeForRow(row), column);
            }
        });
        setDefaultRenderer(TreeTableModel.class, new TreeColumnRenderer());
        addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                int column = columnAtPoint(e.getPoint());
                // A click outside any cell gives -1 and is ignored, and clicks in the value
                // columns never toggle.
                if (row >= 0 && column >= 0 && getColumnClass(column) == TreeTableModel.class)
                {
                    toggle(row);
                }
            }
        });
        updateRows();
    }
    
    public Object nodeForRow(int row)
    {
        return nodes.get(row);
    }
    
    public boolean isExpanded(Object node)
    {
        return expanded.contains(node);
    }
    
    /** Expands the node of the row, or collapses it when it is expanded; a leaf stays as it is. */
    public void toggle(int row)
    {
        Object node = nodeForRow(row);
        if (treeTableModel.isLeaf(node)) return;
        // remove returns false when the node was not expanded, and in that case the node is added
        // instead.
        if (!expanded.remove(node)) expanded.add(node);
        updateRows();
    }
    
    private void updateRows()
    {
        nodes.clear();
        depths.clear();
        if (treeTableModel.getRoot() != null) addRows(treeTableModel.getRoot(), 0);
        ((AbstractTableModel)getModel()).fireTableDataChanged();
    }
    
    private void addRows(Object node, int depth)
    {
        // Rows come in pre-order, with a node's row before its children's. For an expanded root
        // with a collapsed child a and a leaf b, the rows are the root at depth 0, then a and b at
        // depth 1.
        nodes.add(node);
        depths.add(new Integer(depth));
        if (!isExpanded(node)) return;
        for (int i = 0; i < treeTableModel.getChildCount(node); i++)
        {
            addRows(treeTableModel.getChild(node, i), depth + 1);
        }
    }
    
    /** Draws a node's value indented by its depth, with the tree's expanded or collapsed icon. */
    class TreeColumnRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            JLabel label = (JLabel)super.getTableCellRendererComponent(table, value,
                isSelected, hasFocus, row, column);
            Object node = nodeForRow(row);
            int depth = ((Integer)depths.get(row)).intValue();
            if (treeTableModel.isLeaf(node)) label.setIcon(UIManager.getIcon("Tree.leafIcon"));
            else if (isExpanded(node)) label.setIcon(UIManager.getIcon("Tree.expandedIcon"));
            else label.setIcon(UIManager.getIcon("Tree.collapsedIcon"));
            // Indents 16 pixels per level after a 2-pixel margin, so depth 2 gives a left inset of
            // 34.
            label.setBorder(BorderFactory.createEmptyBorder(0, 2 + 16 * depth, 0, 0));
            return label;
        }
    }
}
