/*
 * Stores the tags of a story in the Tags table, linked by ConteudoId. insert adds a row per call
 * and deleteByConteudoId removes all rows for a story. The package-private listByConteudo rebuilds
 * the tag list that HistoriaDao.findById attaches to a Historia. Every failure is printed rather
 * than passed to the caller.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Tag;

import java.util.ArrayList;

public abstract class TagDao {

	public static void insert(Context context, Tag model, long conteudoId) {
		ContentValues cv = new ContentValues();
		cv.put("ConteudoId", conteudoId);
		cv.put("TagId", model.getTagId());
		cv.put("TagTitulo", model.getTagTitulo());
		cv.put("TagNome", model.getTagNome());
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.insert("Tags", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteByConteudoId(Context context, long conteudoId) {
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			// A bound argument carries the id, as in the other child-table deletes.
			db.delete("Tags", "ConteudoId=?", new String[] {String.valueOf(conteudoId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * An empty list comes back when no tags match or the query throws. Tags read before an
	 * exception stay in the list.
	 */
	static ArrayList listByConteudo(Context context, long conteudoId) {
		Cursor cursor = null;
		ArrayList<Tag> list = new ArrayList<>();
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getReadableDatabase();
			
			cursor = db.rawQuery("SELECT TagId, TagTitulo, " +
					"TagNome FROM Tags WHERE ConteudoId = " + conteudoId, null);
			
			if (cursor.moveToFirst() == true) {
				do {
					Tag model = new Tag();
					
					// TagId is read back as an int, while titles and names are read as strings
					// exactly as stored.
					model.setTagId(cursor.getInt(cursor.getColumnIndexOrThrow("TagId")));
					model.setTagTitulo(cursor.getString(cursor.getColumnIndexOrThrow("TagTitulo")));
					model.setTagNome(cursor.getString(cursor.getColumnIndexOrThrow("TagNome")));
					
					list.add(model);
				} while (cursor.moveToNext() == true); 
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
		
		return list;
	}
}
