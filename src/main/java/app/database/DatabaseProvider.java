/*
 * Hands out one process-wide DatabaseHelper, created lazily under double-checked locking on a
 * volatile field; the helper holds the application context, so passing an activity does not keep
 * that activity alive.
 */
package app.database;

import android.content.Context;

public abstract class DatabaseProvider {
    private static volatile DatabaseHelper instance;

    public static DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DatabaseProvider.class) {
                if (instance == null) {
                    if (context == null) {
                        throw new IllegalStateException("context == null");
                    }

                    instance = new DatabaseHelper(context.getApplicationContext());
                }
            }
        }

        return instance;
    }
}
