/*
 * Keeps one last-sync timestamp in the Sincronizacao table. setLastSync replaces its contents, and
 * getLastSync reads the value back, returning 0 when the table is empty or the read fails.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class SincronizacaoDao {
	
	public static long getLastSync(Context context) {
		long lastSync = 0;
		Cursor cursor = null;
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getReadableDatabase();
			
			cursor = db.rawQuery("SELECT SincronizacaoBibliotecaData FROM " +
					"Sincronizacao", null);
			
			// If several rows exist, the loop leaves the value of the last row the cursor returns.
			if (cursor.moveToFirst() == true) {
				do {
					lastSync = cursor.getLong(cursor.getColumnIndexOrThrow("SincronizacaoBibliotecaData"));
				} while (cursor.moveToNext() == true);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
		
		return lastSync;
	}
	
	public static void setLastSync(Context context, long lastSync) {
		/*
		 *  Limpa tudo primeiro!
		 */
		
		ContentValues cv = new ContentValues();
		cv.put("SincronizacaoBibliotecaData", lastSync);
		
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();
			
			// The delete and insert run without a transaction, so if the insert fails the table is
			// left empty and getLastSync returns 0.
			db.execSQL("DELETE FROM Sincronizacao");
			db.insert("Sincronizacao", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
