/*
 * Builds view models from a fixed array of class-to-initializer entries: create calls the function
 * of each entry whose class equals the requested one, passing the given extras. It throws
 * IllegalArgumentException naming the class when nothing usable results.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Objects;

public final class ViewModelFactory implements ViewModelProvider.Factory
{
    private final InitializerEntry[] initializers;
    
    public ViewModelFactory(InitializerEntry... initializers)
    {
        // Keeps the array reference as it is passed; ViewModelInitializerBuilder passes in its own
        // copy.
        this.initializers = initializers;
    }
    
    @Override
    public ViewModel create(Class modelClass, CreationExtras extras)
    {
        final Class<?> modelCanonicalName = modelClass;
        
        CreationExtras modelCreationExtras = extras;
        ViewModel viewModel = null;
        // every matching initializer is run; the last one decides the result
        for (InitializerEntry entry : initializers)
        {
            // Objects.equals on Class objects is an exact match, so an entry for a superclass or a
            // subclass is never used.
            if (Objects.equals(entry.getClazz(), modelCanonicalName))
            {
                Object instance = entry.getInitializer().invoke(modelCreationExtras);
                if (instance instanceof ViewModel)
                    viewModel = (ViewModel) instance;
                else
                    viewModel = null;
            }
        }
        if (viewModel == null)
            throw new IllegalArgumentException("No initializer set for given class " + modelCanonicalName.getName());
            
        return viewModel;
    }
}
