/*
 * Writable creation extras: the constructors copy every entry of the given extras (empty by
 * default) into the inherited map, and put adds or replaces one key.
 */
package viewmodel;

public final class MutableCreationExtras extends CreationExtras
{
    public MutableCreationExtras()
    {
        this(CreationExtras.Empty.INSTANCE);
    }
    
    public MutableCreationExtras(CreationExtras initialExtras)
    {
        super();
        this.getMap().putAll(initialExtras.getMap());
    }
    
    public final void put(CreationExtras.Key key, Object value)
    {
        this.getMap().put(key, value);
    }
}
