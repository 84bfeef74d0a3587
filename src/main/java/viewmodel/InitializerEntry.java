package viewmodel;

import function.UnaryFunction;

/**
 * Pairs a model class with the function that ViewModelFactory invokes, passing the creation
 * extras, when that exact class is requested.
 */
public final class InitializerEntry
{
    private final Class clazz;
    
    private final UnaryFunction initializer;
    
    public InitializerEntry(Class clazz, UnaryFunction initializer)
    {
        this.clazz = clazz;
        this.initializer = initializer;
    }
    
    public final Class getClazz()
    {
        return this.clazz;
    }
    
    public final UnaryFunction getInitializer()
    {
        return this.initializer;
    }
}
