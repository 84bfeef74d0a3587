/*
 * Pairs a Java class with the function that builds an instance of it; both are set once in the
 * constructor and are only read after that.
 */
package viewmodel;

import kotlin.jvm.functions.Function1;

public final class InitializerEntry
{
    private final Class clazz;
    
    private final Function1 initializer;
    
    public InitializerEntry(Class clazz, Function1 initializer)
    {
        this.clazz = clazz;
        this.initializer = initializer;
    }
    
    public final Class getClazz()
    {
        return this.clazz;
    }
    
    public final Function1 getInitializer()
    {
        return this.initializer;
    }
}
