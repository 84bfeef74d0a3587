/*
 * Collects class-to-initializer pairs in the order they are added, converting each Kotlin class to
 * its Java class; build then gives an array copy of them to a new ViewModelFactory.
 */
package viewmodel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

public final class ViewModelInitializerBuilder
{
    private final List entries = new ArrayList<>();
    
    public final void addInitializer(KClass clazz, Function1 initializer)
    {
        entries.add(new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }
    
    public final ViewModelProvider.Factory build()
    {
        InitializerEntry[] entryArray = (InitializerEntry[]) entries.toArray(new InitializerEntry[0]);
        // Order is kept, so when a class is added twice, the factory uses the initializer that was
        // added later.
        return new ViewModelFactory(Arrays.copyOf(entryArray, entryArray.length));
    }
}
