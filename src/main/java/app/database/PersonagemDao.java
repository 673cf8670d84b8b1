/*
 * Stores the characters of a story in the Personagens table, linked by ConteudoId. insert adds one
 * row per call. deleteByConteudoId clears a story's characters. The package-private listByConteudo
 * reads them back for HistoriaDao.findById. Exceptions are printed, not thrown.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Personagem;

import java.util.ArrayList;

public abstract class PersonagemDao {

	public static void insert(Context context, Personagem model, long conteudoId) {
		ContentValues cv = new ContentValues();
		cv.put("ConteudoId", conteudoId);
		cv.put("PersonagemId", model.getPersonagemId());
		cv.put("PersonagemTitulo", model.getPersonagemTitulo());
		cv.put("PersonagemNome", model.getPersonagemNome());
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.insert("Personagens", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteByConteudoId(Context context, long conteudoId) {
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			// The id is passed as a bound argument, so it is compared as text converted by SQLite
			// to the column's affinity.
			db.delete("Personagens", "ConteudoId=?", new String[] {String.valueOf(conteudoId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty list when nothing matches or the query fails. If an exception hits
	 * mid-read, the characters already added are kept.
	 */
	static ArrayList listByConteudo(Context context, long conteudoId) {
		Cursor cursor = null;
		ArrayList<Personagem> list = new ArrayList<>();
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getReadableDatabase();
			
			cursor = db.rawQuery("SELECT PersonagemId, PersonagemTitulo, " +
					"PersonagemNome" + 
					" FROM Personagens WHERE ConteudoId = " + conteudoId, null);
			
			if (cursor.moveToFirst() == true) {
				do {
					Personagem model = new Personagem();
					
					// PersonagemId is read with getInt, although the id stored by insert may come
					// from a wider type.
					model.setPersonagemId(cursor.getInt(cursor.getColumnIndexOrThrow("PersonagemId")));
					model.setPersonagemTitulo(cursor.getString(cursor.getColumnIndexOrThrow("PersonagemTitulo")));
					model.setPersonagemNome(cursor.getString(cursor.getColumnIndexOrThrow("PersonagemNome")));
					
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
