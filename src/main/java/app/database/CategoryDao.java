/*
 * Stores and reads the categories attached to a fanfic in the Categorias table, one row per
 * category keyed by the fanfic's id in ConteudoId. Every method gets the shared helper from
 * DatabaseProvider. Each one catches and prints any exception instead of throwing, so a failed
 * save or delete is silent and a failed read returns the rows gathered up to the failure.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Categoria;

import java.util.ArrayList;

public abstract class CategoryDao {
    /**
     * Adds one row linking the category to fanficId; the table has no key or unique constraint, so
     * saving the same category twice stores two rows.
     */
    public static void saveCategory(Context context, Categoria category, long fanficId) {
        ContentValues cv = new ContentValues();
        cv.put("ConteudoId", fanficId);
        cv.put("CategoriaId", category.getCategoriaId());
        cv.put("CategoriaTitulo", category.getCategoriaTitulo());
        cv.put("CategoriaNome", category.getCategoriaNome());

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.insert("Categorias", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteCategories(Context context, long fanficId) {
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.delete("Categorias", "ConteudoId=?", new String[]{String.valueOf(fanficId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list, empty when the fanfic has no rows or the query fails; rows come back in
     * whatever order SQLite scans them, since the query has no ORDER BY.
     */
    static ArrayList listCategories(Context context, long fanficId) {
        String sql = "SELECT CategoriaId, CategoriaTitulo, CategoriaNome FROM Categorias WHERE ConteudoId = " + fanficId;
        Cursor cursor = null;
        ArrayList<Categoria> categories = new ArrayList<Categoria>();

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Categoria category = new Categoria();
                    category.setCategoriaId(cursor.getInt(cursor.getColumnIndexOrThrow("CategoriaId")));
                    category.setCategoriaTitulo(cursor.getString(cursor.getColumnIndexOrThrow("CategoriaTitulo")));
                    category.setCategoriaNome(cursor.getString(cursor.getColumnIndexOrThrow("CategoriaNome")));
                    categories.add(category);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return categories;
    }
}
