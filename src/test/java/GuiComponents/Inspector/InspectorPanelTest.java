/*
 * Builds an InspectorPanel over a test Serializable and reads its JTreeTable as "name | type |
 * value" rows, clicking cells to expand them. It also opens the panel's own main window and checks
 * that it starts empty.
 */
package GuiComponents.Inspector;

import static GuiComponents.TestGui.findAll;
import static org.junit.Assert.assertEquals;

import GuiComponents.Inspector.TreeTable.JTreeTable;

import Sct.ObjectManager;
import Sct.OStream;
import Sct.Serializable;
import Sct.Streamable;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JFrame;

import org.junit.Test;

public class InspectorPanelTest
{
    static class Inner implements Streamable
    {
        public String getClassName() { return "Inner"; }
        public void write(OStream os, ObjectManager om) throws IOException
        {
            os.writeString("label", "inner");
        }
    }
    
    /**
     * Outer extends Inner but overrides write, so its rows show only Outer's fields and not label.
     */
    static class Outer extends Inner implements Serializable
    {
        public String getClassName() { return "Outer"; }
        public String getUniqueID() { return "1"; }
        public void write(OStream os, ObjectManager om) throws IOException
        {
            os.writeInt("count", 7, false);
            os.writeLong("big", 12345678901L, false);
            int[] codes = new int[12];
            for (int i = 0; i < 12; i++) codes[i] = 17 * i;
            os.writeIntArray("codes", codes, false);
            om.writeObject(os, "child", new Inner(), false);
            om.writeObject(os, "missing", null, false);
        }
    }
    
    private String row(JTreeTable table, int row)
    {
        return table.getValueAt(row, 0) + " | " + table.getValueAt(row, 1) + " | " + table.getValueAt(row, 2);
    }
    
    @Test
    public void showsFieldsArraysAndNestedObjectsOnDemand()
    {
        JTreeTable table = new InspectorPanel("outer", new Outer()).treeTable;
        // There are six rows: the root, then the nested child, then the primitive fields, then the
        // null object as a row typed "null". The child comes before the primitive fields although
        // it was written after them.
        assertEquals(6, table.getRowCount());
        assertEquals("outer | Outer | ", row(table, 0));
        assertEquals("child | Inner | ", row(table, 1));
        assertEquals("count | java.lang.Integer | 7", row(table, 2));
        assertEquals("big | java.lang.Long | 12345678901", row(table, 3));
        // The twelve codes are 0, 17 and so on up to 187. The value column lists only the first
        // ten in hex, ending at 0x99, which is 153 = 17 times 9.
        assertEquals("codes | int[12] | 0x0, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88, 0x99", row(table, 4));
        assertEquals("missing | null | null", row(table, 5));
        
        Rectangle cell = table.getCellRect(1, 0, true);
        // Clicking the child's tree cell expands it and adds its label row directly under it.
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1, false));
        assertEquals(7, table.getRowCount());
        assertEquals("label | java.lang.String | inner", row(table, 2));
        
        // After that expansion, row 5 holds the codes array, and clicking it adds no rows.
        cell = table.getCellRect(5, 0, true);
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1, false));
        assertEquals(7, table.getRowCount());
    }
    
    @Test
    public void mainOpensAnEmptyInspector()
    {
        // main with no arguments opens a window titled "Inspector panel test". The test finds it
        // among all frames, checks that its table has no rows and disposes it.
        InspectorPanel.main(new String[0]);
        for (Frame f : Frame.getFrames())
        {
            if (f.getTitle().equals("Inspector panel test") && f.isShowing())
            {
                assertEquals(0, findAll(((JFrame)f).getContentPane(), InspectorPanel.class).get(0).treeTable.getRowCount());
                f.dispose();
                return;
            }
        }
        throw new AssertionError("no inspector window");
    }
}
