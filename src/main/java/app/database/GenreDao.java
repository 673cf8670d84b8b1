/*
 * Mirrors the category storage for genres: each genre of a fanfic is a row in Generos carrying the
 * fanfic's id. saveGenre writes these rows, deleteGenres clears them per fanfic, and listGenres
 * reads them back as Genero objects. All three open the shared helper from DatabaseProvider and
 * print and swallow exceptions.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Genero;

import java.util.ArrayList;

public abstract class GenreDao {
    public static void saveGenre(Context context, Genero genre, long fanficId) {
        ContentValues cv = new ContentValues();
        cv.put("ConteudoId", fanficId);
        cv.put("GeneroId", genre.getGeneroId());
        cv.put("GeneroTitulo", genre.getGeneroTitulo());
        cv.put("GeneroNome", genre.getGeneroNome());

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.insert("Generos", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every genre row of the fanfic in one statement, with the id bound as a parameter; a
     * fanfic with no rows is a no-op.
     */
    public static void deleteGenres(Context context, long fanficId) {
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.delete("Generos", "ConteudoId=?", new String[]{String.valueOf(fanficId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the cursor from the first row; moveToFirst is false on an empty result, so the loop is
     * skipped and an empty list is returned. The id is read with getInt, so it is narrowed to int.
     */
    static ArrayList listGenres(Context context, long fanficId) {
        String sql = "SELECT GeneroId, GeneroTitulo, GeneroNome FROM Generos WHERE ConteudoId = " + fanficId;
        Cursor cursor = null;
        ArrayList<Genero> genres = new ArrayList<Genero>();

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Genero genre = new Genero();
                    genre.setGeneroId(cursor.getInt(cursor.getColumnIndexOrThrow("GeneroId")));
                    genre.setGeneroTitulo(cursor.getString(cursor.getColumnIndexOrThrow("GeneroTitulo")));
                    genre.setGeneroNome(cursor.getString(cursor.getColumnIndexOrThrow("GeneroNome")));
                    genres.add(genre);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return genres;
    }
}
