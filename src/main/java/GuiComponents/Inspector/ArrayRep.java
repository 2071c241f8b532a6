/*
 * Shows an array field as a leaf in the inspector tree. The type text is the component type plus
 * the length, such as int[5]. The value lists up to the first ten elements, comma-separated, and
 * prints them in hex when the class name starts with int.
 */
package GuiComponents.Inspector;

import java.lang.reflect.Array;

class ArrayRep extends PrimitiveRep
{
    ArrayRep(String name, Object value)
    {
        super(name, value);
        typeName = value.getClass().getComponentType().getName() + '[' + Array.getLength(value) + ']';
    }
    
    
    public String getValue()
    {
         // Caps the output at ten elements, so a 25-element array shows elements 0 to 9 and a
         // 3-element array shows all three.
         int max = 10;
         if(Array.getLength(value) < max) max=Array.getLength(value);
         
         String res = "";
         
         for(int i=0;i<max;i++)
         {
            if (getClassName().startsWith("int"))
            {
               res = res + "0x" + Integer.toHexString(Array.getInt(value,i));
            }
            else res = res + Array.get(value,i);
            if(i<max-1) res += ", ";
         }
         return res;
    }
}
