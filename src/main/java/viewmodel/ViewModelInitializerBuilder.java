package viewmodel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import conversion.ClassConversions;
import function.UnaryFunction;
import reflection.ClassReference;

public final class ViewModelInitializerBuilder
{
    /**
     * Entries are kept in insertion order and duplicates are allowed. The factory uses the last
     * entry added for a class.
     */
    private final List entries = new ArrayList<>();
    
    public final void addInitializer(ClassReference clazz, UnaryFunction initializer)
    {
        entries.add(new InitializerEntry(ClassConversions.toJavaClass(clazz), initializer));
    }
    
    public final ViewModelProvider.Factory build()
    {
        InitializerEntry[] entryArray = (InitializerEntry[]) entries.toArray(new InitializerEntry[0]);
        // Each build takes a snapshot, so entries added afterwards never reach a factory already
        // built.
        return new ViewModelFactory(Arrays.copyOf(entryArray, entryArray.length));
    }
}
