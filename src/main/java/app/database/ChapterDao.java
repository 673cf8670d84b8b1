/*
 * Persists the chapters of a fanfic in the Capitulos table, where ConteudoId is the chapter's own
 * id and ParentId is the fanfic's. Dates are stored as epoch milliseconds and turned back into
 * Date objects on read. The viewed flag is stored as 1 or 0, and anything other than 1 reads back
 * as false. Only getChapter also pulls the chapter's body through TextoDao; listChapters returns
 * metadata only. Database errors are printed and swallowed, so callers get default values rather
 * than exceptions.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Capitulo;

import app.util.OfflineImages;

import java.util.ArrayList;
import java.util.Date;

public abstract class ChapterDao {
    /**
     * The row values are built before the try block, so a null date or a failure in the image
     * download throws to the caller instead of being swallowed.
     */
    public static void saveChapter(Context context, Capitulo chapter, long fanficId) {
        ContentValues cv = new ContentValues();
        cv.put("ConteudoId", chapter.getConteudoId());
        cv.put("ParentId", fanficId);
        cv.put("ConteudoTitulo", chapter.getConteudoTitulo());
        // getTime gives milliseconds since the epoch, so for example a Date one and a half seconds
        // past the epoch is stored as 1500.
        cv.put("ConteudoData", chapter.getConteudoData().getTime());
        cv.put("ConteudoDataAtualizacao", chapter.getConteudoDataAtualizacao().getTime());
        cv.put("ConteudoComentarios", chapter.getConteudoComentarios());
        cv.put("ConteudoExibicoes", chapter.getConteudoExibicoes());
        cv.put("ConteudoPalavras", chapter.getConteudoPalavras());
        // The stored image value is the result of OfflineImages.download, and it is what both read
        // methods later return as the chapter's image.
        cv.put("ConteudoImagem", OfflineImages.download(context, chapter.getConteudoImagem()));
        cv.put("Visualizado", chapter.isVisualizado() ? 1 : 0);

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.insert("Capitulos", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on ConteudoId, the chapter's own id, so this removes that chapter's rows rather than
     * every chapter of a fanfic, which are linked through ParentId.
     */
    public static void deleteChapters(Context context, long chapterId) {
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.delete("Capitulos", "ConteudoId=?", new String[]{String.valueOf(chapterId)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the chapter up by both parent id and own id and always returns a Capitulo: a freshly
     * constructed, unfilled one when no row matches or the query fails.
     */
    public static Capitulo getChapter(Context context, long fanficId, long chapterId) {
        String sql = "SELECT ConteudoId, ConteudoTitulo, ConteudoData, ConteudoDataAtualizacao, ConteudoComentarios, ConteudoExibicoes, ConteudoPalavras, ConteudoImagem, Visualizado " +
                "FROM Capitulos " +
                "WHERE ParentId = " + fanficId + " AND ConteudoId = " + chapterId;

        Cursor cursor = null;
        Capitulo chapter = new Capitulo();
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                chapter.setConteudoId(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoId")));
                chapter.setConteudoTitulo(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoTitulo")));
                chapter.setConteudoData(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoData"))));
                chapter.setConteudoDataAtualizacao(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoDataAtualizacao"))));
                chapter.setConteudoComentarios(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoComentarios")));
                chapter.setConteudoExibicoes(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoExibicoes")));
                chapter.setConteudoPalavras(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoPalavras")));
                chapter.setConteudoImagem(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoImagem")));

                // The text is fetched through TextoDao while this cursor is still open, keyed by
                // the id just read from the row.
                chapter.setCapituloTexto(TextoDao.findByConteudo(context, chapter.getConteudoId()));

                // Only a stored 1 maps to true; a NULL column reads as 0 and so as false.
                chapter.setVisualizado(cursor.getInt(cursor.getColumnIndexOrThrow("Visualizado")) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return chapter;
    }

    static ArrayList listChapters(Context context, long fanficId) {
        // Ascending ConteudoData puts chapters in the order of their stored timestamps, oldest
        // first.
        String sql = "SELECT ConteudoId, ConteudoTitulo, ConteudoData, ConteudoDataAtualizacao, ConteudoComentarios, ConteudoExibicoes, ConteudoPalavras, ConteudoImagem, Visualizado " +
                "FROM Capitulos " +
                "WHERE ParentId = " + fanficId + " " +
                "ORDER BY ConteudoData ASC";
        Cursor cursor = null;
        ArrayList<Capitulo> chapters = new ArrayList<Capitulo>();

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Capitulo chapter = new Capitulo();
                    chapter.setConteudoId(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoId")));
                    chapter.setConteudoTitulo(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoTitulo")));
                    chapter.setConteudoData(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoData"))));
                    chapter.setConteudoDataAtualizacao(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoDataAtualizacao"))));
                    chapter.setConteudoComentarios(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoComentarios")));
                    chapter.setConteudoExibicoes(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoExibicoes")));
                    chapter.setConteudoPalavras(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoPalavras")));
                    chapter.setConteudoImagem(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoImagem")));
                    chapter.setVisualizado(cursor.getInt(cursor.getColumnIndexOrThrow("Visualizado")) == 1);
                    chapters.add(chapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return chapters;
    }

    /**
     * Counts by running the full SELECT and taking the cursor's row count; returns 0 when there
     * are no chapters or the query fails.
     */
    public static int countChapters(Context context, long fanficId) {
        String sql = "SELECT * FROM Capitulos WHERE ParentId = " + fanficId;
        Cursor cursor = null;
        int count = 0;

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            count = cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Sets the flag on every row whose ConteudoId equals chapterId and has no effect when no row
     * matches.
     */
    public static void markChapterViewed(Context context, long chapterId) {
        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getWritableDatabase();
            db.execSQL("UPDATE Capitulos SET Visualizado = 1 WHERE ConteudoId = " + chapterId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
