/*
 * Stores, deletes and reads notice rows in the local Avisos table, each tied to a content id. Each
 * call opens the shared helper's database on its own. Any exception is printed and dropped, so a
 * failed insert or delete is silent and a failed read yields whatever was collected.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Aviso;

import java.util.ArrayList;

public abstract class NoticeTable {

    /**
     * Adds one Avisos row that links the notice's id and title to ConteudoId. Duplicates are not
     * checked here.
     */
    public static void insertNotice(Context context, Aviso noticia, long ConteudoId) {

        ContentValues values = new ContentValues();
        values.put("ConteudoId", ConteudoId);
        values.put("AvisoId", Long.valueOf(noticia.getAvisoId()));
        values.put("AvisoTitulo", noticia.getAvisoTitulo());

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.insert("Avisos", null, values);

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Deletes every notice row with this content id. Nothing happens if none exist.
     */
    public static void deleteNoticesByContent(Context context, long ConteudoId) {

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            db.delete("Avisos", "ConteudoId=?", new String[]{String.valueOf(ConteudoId)});
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns this content's notices as Aviso objects holding only id and title. The list is empty
     * when there are no rows or the query fails before the first row.
     */
    static ArrayList queryNoticesByContent(Context context, long ConteudoId) {

        ArrayList noticias = new ArrayList();
        Cursor cursor = null;
        Aviso noticia;

        String sql = "SELECT AvisoId, AvisoTitulo FROM Avisos WHERE ConteudoId = " + ConteudoId;

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);

            if (cursor.moveToFirst()) {

                do {
                    noticia = new Aviso();
                    noticia.setAvisoId(cursor.getInt(cursor.getColumnIndexOrThrow("AvisoId")));
                    noticia.setAvisoTitulo(cursor.getString(cursor.getColumnIndexOrThrow("AvisoTitulo")));
                    noticias.add(noticia);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }

        return noticias;
    }

}
