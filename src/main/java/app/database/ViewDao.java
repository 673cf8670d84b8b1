/*
 * Records reading events in the Exibicoes table, which holds only a ConteudoId per event, and
 * exposes the set of ids that have at least one event. Each method prints and swallows database
 * errors.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public abstract class ViewDao {
    /**
     * Marks as viewed the Capitulos rows whose ConteudoId equals the given id, then appends one
     * event row. Returns the new row id, -1 if the insert fails, or 0 if an exception is thrown
     * first.
     */
    public static long recordView(Context context, long fanficId) {
        ContentValues cv = new ContentValues();
        cv.put("ConteudoId", fanficId);

        long viewId = 0l;
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.execSQL("UPDATE Capitulos SET Visualizado=1 " +
                    "WHERE ConteudoId = " + fanficId);
            viewId = db.insert("Exibicoes", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return viewId;
    }

    public static void deleteViews(Context context, long fanficId) {
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.execSQL("DELETE FROM Exibicoes " +
                    "WHERE ConteudoId = " + fanficId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList listViewedIds(Context context) {
        Cursor cursor = null;
        ArrayList<Long> ids = new ArrayList<Long>();

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery("SELECT ConteudoId FROM Exibicoes", null);
            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoId"));
                    // Repeated events for the same id collapse to one entry, kept in first-seen
                    // order; the contains check scans the whole list, so the cost grows with the
                    // square of the number of distinct ids.
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return ids;
    }
}
