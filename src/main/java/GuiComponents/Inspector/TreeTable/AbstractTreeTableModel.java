/*
 * Supplies the tree half of a TreeTableModel from getChildCount and getChild alone, and leaves
 * columns and values to subclasses. Listeners are stored, but nothing here fires events.
 */
package GuiComponents.Inspector.TreeTable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * The TreeModel part of a TreeTableModel: the root, leaves, child indices and listeners.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel
{
    protected Object root;
    protected EventListenerList listenerList = new EventListenerList();
    
    public AbstractTreeTableModel(Object root)
    {
        this.root = root;
    }
    
    public Object getRoot()
    {
        return root;
    }
    
    public boolean isLeaf(Object node)
    {
        // A node with no children counts as a leaf, so an empty container shows as one.
        return getChildCount(node) == 0;
    }
    
    public int getIndexOfChild(Object parent, Object child)
    {
        // Compares children by identity and returns -1 when child is not under parent. Each step
        // calls getChildCount and getChild again.
        for (int i = 0; i < getChildCount(parent); i++)
        {
            if (getChild(parent, i) == child) return i;
        }
        return -1;
    }
    
    /** The nodes are not edited, so a changed value is ignored. */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
    }
    
    public void addTreeModelListener(TreeModelListener l)
    {
        listenerList.add(TreeModelListener.class, l);
    }
    
    public void removeTreeModelListener(TreeModelListener l)
    {
        listenerList.remove(TreeModelListener.class, l);
    }
}
