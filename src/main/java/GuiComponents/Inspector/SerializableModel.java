package GuiComponents.Inspector;

import GuiComponents.Inspector.TreeTable.AbstractTreeTableModel;
import GuiComponents.Inspector.TreeTable.TreeTableModel;

 /**
  * A TreeTableModel which wraps a StreamableRep object, for display in a JTreeTable.
  */
class SerializableModel extends AbstractTreeTableModel
{
    /**
     * Rep children are built lazily, on first count, by the StreamableRep itself.
     */
    private StreamableRep rep;
    protected static String[] cNames = { "Name", "Type", "Value" };
    protected static Class[] cTypes = { TreeTableModel.class, String.class, String.class };

    /**
     * Constructor
     *
     * @param rep the root of the wrapped rep
     */
    SerializableModel ( StreamableRep rep )
    {
        super(rep);
        this.rep = rep;
    }

    //
    // TreeModel methods overriden from an AbstractTreeTableModel
    //

    /**
     *  The number of children in the node
     *
     * @return
     * @param node
     */
    public int getChildCount ( Object node )
    {
        // Every non-leaf node is a StreamableRep; anything else would fail this cast.
        return (((StreamableRep)node).getChildCount());
    }


    /**
     * Gets the child of the specifed node at the specified index.
     *
     * @param node
     * @param index
     * @return
     */
    public Object getChild ( Object node, int index )
    {
        return (((StreamableRep)node).getChild(index));
    }


    /**
     * Whether the node is a leaf (base case)
     *
     * @return whether the node is a leaf
     * @param node
     */
    public boolean isLeaf ( Object node )
    {
        // ArrayRep and NullRep count as leaves only if they are PrimitiveReps; StreamableReps
        // never are, even with no children.
        return (node instanceof PrimitiveRep);
    }

    //
    // TreeTableModel methods overriden from an AbstractTreeTableModel
    //

    /**
     * How many columns in the table
     *
     * @return
     */
    public int getColumnCount ()
    {
        return (cNames.length);
    }

    /**
     * The name of the column at the given index
     *
     * @return the column name at the given index
     * @param column index
     */
    public String getColumnName ( int column )
    {
        return (cNames[ column ]);
    }

    /**
     * What class does the given colum use?
     *
     * @return tye type Class used by the given column
     * @param column the column index
     */
    public Class getColumnClass ( int column )
    {
        // The Name column must report TreeTableModel.class so the tree renderer draws that column.
        return (cTypes[ column ]);
    }

    /**
     * The value to be displayed at the given node and column
     *
     * @return
     * @param node the node
     * @param column the column
     */
    public Object getValueAt ( Object node, int column )
    {
        // Out-of-range columns and SecurityExceptions from a rep both return null.
        Rep rep = (Rep)node;
        try
        {
            switch (column)
            {
                case 0:
                    return (rep.getName());
                case 1:
                    return (rep.getClassName());
                case 2:
                    return (rep.getValue());
            }
        }
        catch (SecurityException e) {}

        return (null);
    }
}
