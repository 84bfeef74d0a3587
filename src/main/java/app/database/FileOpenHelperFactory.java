/*
 * Wraps another SupportSQLiteOpenHelper.Factory so that each create call returns a Room
 * SQLiteCopyOpenHelper built around the delegate's own helper. The name, file and callable given
 * at construction are shared unchanged by every helper it builds, while context and version come
 * from each configuration.
 */
package app.database;

import java.io.File;
import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Holds the name, file and callable that it passes into every SQLiteCopyOpenHelper it builds.
 */
public final class FileOpenHelperFactory
implements SupportSQLiteOpenHelper.Factory {

    private final SupportSQLiteOpenHelper.Factory delegate;
    private final Callable callable;
    private final File file;
    private final String name;

    public FileOpenHelperFactory (String mName, File mFile, Callable mCallback, SupportSQLiteOpenHelper.Factory mDelegate) {

        name = mName;
        file = mFile;
        callable = mCallback;
        delegate = mDelegate;
    }

    @Override
    public SupportSQLiteOpenHelper create (SupportSQLiteOpenHelper.Configuration mConfiguration) {

        // Requires a non-null callback on the configuration, because the schema version is read
        // from it here.
        return new androidx.room.SQLiteCopyOpenHelper (
                mConfiguration.context, name, file, callable, mConfiguration.callback.version, delegate.create (mConfiguration)
        );
    }

}
