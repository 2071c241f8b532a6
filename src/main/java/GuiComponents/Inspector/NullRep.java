package GuiComponents.Inspector;

/**
 * Shows a null nested object as one leaf.
 */
class NullRep extends PrimitiveRep
{
    /**
     * Both its type and its value read as "null", as PrimitiveRep gives for a null value.
     */
    NullRep(String name)
    {
        super(name, null);
    }
}
