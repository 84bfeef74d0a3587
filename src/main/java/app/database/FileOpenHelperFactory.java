package app.database;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Holds the name, file and callable that it passes into every CalendarRepository it builds.
 */
public final class FileOpenHelperFactory
implements k1.h_2.c_2 {

    private final k1.h_2.c_2 delegate;
    private final Callable callable;
    private final File file;
    private final String name;

    public FileOpenHelperFactory (String mName, File mFile, Callable mCallback, k1.h_2.c_2 mDelegate) {

        name = mName;
        file = mFile;
        callable = mCallback;
        delegate = mDelegate;
    }

    @Override
    public k1.h_2 a (k1.h_2.b_2 mConfiguration) {

        // The delegate builds its own result for the same configuration, and the repository
        // receives it as the last argument.
        return new CalendarRepository (
                mConfiguration.a, name, file, callable, mConfiguration.c.a, delegate.a (mConfiguration)
        );
    }

}
