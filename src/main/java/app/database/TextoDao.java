/*
 * Stores chapter text in the Textos table, linked by ConteudoId. insert writes the notes, body and
 * final note of a Texto, and deleteByConteudoId clears them for an id. findByConteudo reads one
 * Texto back. Errors are printed and never reach the caller.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Texto;

public abstract class TextoDao {

	public static void insert(Context context, Texto model, long conteudoId) {
		ContentValues cv = new ContentValues();
		cv.put("ConteudoId", conteudoId);
		cv.put("ConteudoTextoId", model.getConteudoTextoId());
		cv.put("ConteudoObservacoes", model.getConteudoObservacoes());
		cv.put("ConteudoTexto", model.getConteudoTexto());
		cv.put("ConteudoNotafinal", model.getConteudoNotafinal());
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.insert("Textos", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteByConteudoId(Context context, long conteudoId) {
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.delete("Textos", "ConteudoId=?", new String[] {String.valueOf(conteudoId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The chapterId argument is matched against the ConteudoId column, the same key that insert
	 * stores.
	 */
	static Texto findByConteudo(Context context, long chapterId) {
		Cursor cursor = null;
		Texto model = new Texto();
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getReadableDatabase();
			
			cursor = db.rawQuery("SELECT ConteudoTextoId, ConteudoObservacoes, " +
					"ConteudoTexto, ConteudoNotafinal" + 
					" FROM Textos WHERE ConteudoId = " + chapterId, null);
			
			// Only the first matching row is read; any further rows for the same id are ignored.
			// With no match, the new Texto is returned with nothing set.
			if (cursor.moveToFirst() == true) {
				model.setConteudoTextoId(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoTextoId")));
				model.setConteudoObservacoes(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoObservacoes")));
				model.setConteudoTexto(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoTexto")));
				model.setConteudoNotafinal(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoNotafinal")));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
		
		// The result is never null, even when the query throws, so callers cannot tell a missing
		// text from an empty one.
		return model;
	}
}
