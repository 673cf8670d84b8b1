/*
 * Keeps the co-authors of a fanfic as user snapshots in the Coautores table, one row per co-author
 * tagged with the fanfic's id. Saving copies the user fields and stores the verified flag as 1 or
 * 0. Listing rebuilds Usuario objects from those columns, and deleting clears all of a fanfic's
 * co-authors at once. Each method prints and swallows its failures.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Usuario;

import java.util.ArrayList;

public abstract class CoauthorDao {
    /**
     * A plain insert with no uniqueness check, so repeating a save for the same user and fanfic
     * leaves duplicate rows that listCoauthors returns twice.
     */
    public static void saveCoauthor(Context context, Usuario coauthor, long fanficId) {
        ContentValues cv = new ContentValues();
        cv.put("ConteudoId", fanficId);
        cv.put("UsuarioId", coauthor.getUsuarioId());
        cv.put("UsuarioUsuario", coauthor.getUsuarioUsuario());
        cv.put("UsuarioLogin", coauthor.getUsuarioLogin());
        cv.put("UsuarioPrefix", coauthor.getUsuarioPrefix());
        cv.put("UsuarioAvatar", coauthor.getUsuarioAvatar());
        cv.put("UsuarioVerificado", coauthor.isUsuarioVerificado() ? 1 : 0);

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.insert("Coautores", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCoauthors(Context context, long fanficId) {
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.delete("Coautores", "ConteudoId=?", new String[]{String.valueOf(fanficId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a list, never null: empty when nothing matches or the query fails, and
     * partial if a later row throws.
     */
    static ArrayList listCoauthors(Context context, long fanficId) {
        String sql = "SELECT UsuarioId, UsuarioUsuario, UsuarioLogin, UsuarioPrefix, UsuarioAvatar, UsuarioVerificado FROM Coautores WHERE ConteudoId = " + fanficId;
        Cursor cursor = null;
        ArrayList<Usuario> coauthors = new ArrayList<Usuario>();

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Usuario coauthor = new Usuario();
                    coauthor.setUsuarioId(cursor.getLong(cursor.getColumnIndexOrThrow("UsuarioId")));
                    coauthor.setUsuarioPrefix(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioPrefix")));
                    coauthor.setUsuarioLogin(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioLogin")));
                    coauthor.setUsuarioUsuario(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioUsuario")));
                    coauthor.setUsuarioAvatar(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioAvatar")));
                    // Only a stored 1 counts as verified. Databases upgraded at step 15 got this
                    // column without a default, and a NULL reads as 0, so those rows come back
                    // false.
                    coauthor.setUsuarioVerificado(cursor.getInt(cursor.getColumnIndexOrThrow("UsuarioVerificado")) == 1);
                    coauthors.add(coauthor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return coauthors;
    }
}
