/*
 * Keeps stories in the Fanfics table of the database opened through DatabaseProvider, and rebuilds
 * a full Historia from it by asking the other DAOs for its child lists. Rows are written with
 * Sincronizado set to 1. markAllUnsynced sets every row to 0, markSynced sets chosen ids back to
 * 1, and deleteSynced then removes each row still at 0 along with its child rows. Run in that
 * order, the three calls keep only the stories re-marked in between. Every method catches and
 * prints its own exceptions, so a failed write or read returns normally to the caller.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Historia;

import java.util.Date;

import app.util.OfflineImages;

public abstract class HistoriaDao {

	/**
	 * bibliotecaData and the model's ConteudoData and ConteudoDataAtualizacao must be non-null.
	 * Their getTime() calls run before the try block, so a null there throws to the caller instead
	 * of being printed. bibliotecaUltimaLeitura may be null.
	 */
	public static void insert(Context context, Historia model, Date bibliotecaData, Date bibliotecaUltimaLeitura, boolean bibliotecaArquivo) {

		// Booleans are stored as 1 or 0 and dates as epoch milliseconds from getTime(). findById
		// reverses this with == 1 and new Date(long), so the two methods must keep these encodings
		// in step.
		ContentValues cv = new ContentValues();
		cv.put("ConteudoId", model.getConteudoId());
		cv.put("UsuarioId", model.getUsuarioId());
		cv.put("ConteudoTitulo", model.getConteudoTitulo());
		cv.put("ConteudoNome", model.getConteudoNome());
		cv.put("ConteudoData", model.getConteudoData().getTime());
		cv.put("ConteudoDataAtualizacao", model.getConteudoDataAtualizacao().getTime());
		// The stored image is whatever OfflineImages.imageValue derives from the model's image,
		// not the model's value copied as it is.
		cv.put("ConteudoImagem", OfflineImages.imageValue(context, model.getConteudoImagem()));
		cv.put("ConteudoClassificacao", model.getConteudoClassificacao());
		cv.put("ConteudoComentarios", model.getConteudoComentarios());
		cv.put("ConteudoExibicoes", model.getConteudoExibicoes());
		cv.put("ConteudoFavoritos", model.getConteudoFavoritos());
		cv.put("ConteudoListas", model.getConteudoListas());
		cv.put("ConteudoPalavras", model.getConteudoPalavras());
		cv.put("ConteudoCapitulos", model.getConteudoCapitulos());
		cv.put("ConteudoTerminado", model.isConteudoTerminado() ? 1 : 0);
		cv.put("ConteudoDescricao", model.getConteudoDescricao());
		cv.put("ConteudoResumo", model.getConteudoResumo());
		cv.put("UsuarioUsuario", model.getUsuarioUsuario());
		cv.put("UsuarioLogin", model.getUsuarioLogin());
		cv.put("UsuarioPrefix", model.getUsuarioPrefix());
		cv.put("UsuarioAvatar", model.getUsuarioAvatar());
		cv.put("UsuarioVerificado", model.isUsuarioVerificado() ? 1 : 0);
		cv.put("UsuarioPremium", model.isUsuarioPremium() ? 1 : 0);
		cv.put("Favorito", model.isFavorito() ? 1 : 0);
		cv.put("Biblioteca", model.isBiblioteca() ? 1 : 0);
		cv.put("AvisoLegal", model.getAvisoLegal());
		cv.put("IdiomaTitulo", model.getIdiomaTitulo());

		// A freshly inserted story counts as kept, so a later deleteSynced leaves it in place
		// unless markAllUnsynced runs after this insert.
		cv.put("Sincronizado", 1);
		cv.put("BibliotecaData", bibliotecaData.getTime());
		// A missing last-read date is written as an explicit NULL rather than left out of the
		// values.
		if (bibliotecaUltimaLeitura != null) {
			cv.put("BibliotecaUltimaLeitura", bibliotecaUltimaLeitura.getTime());
		} else {
			cv.putNull("BibliotecaUltimaLeitura");
		}
		cv.put("BibliotecaArquivo", bibliotecaArquivo ? 1 : 0);

		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			// SQLiteDatabase.insert reports a rejected row by returning -1 instead of throwing,
			// and that result is not checked here.
			db.insert("Fanfics", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the Fanfics row; rows in Personagens, Tags, Textos and the other child tables
	 * for this id stay until their own DAOs delete them.
	 */
	public static void deleteByConteudoId(Context context, long conteudoId) {
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			// conteudoId is a long, so the concatenation always yields a plain numeric literal in
			// the SQL.
			db.execSQL("DELETE FROM Fanfics WHERE ConteudoId = " + conteudoId);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each delete commits on its own, with no enclosing transaction, so an exception partway
	 * leaves earlier stories and child rows already gone.
	 */
	public static void deleteSynced(Context context) {
		Cursor cursor = null;
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			cursor = db.rawQuery("SELECT ConteudoId FROM Fanfics WHERE Sincronizado=0", null);

			if (cursor.moveToFirst() == true) {
				do {
					long cId = cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoId"));

					// For each id, seven tables are keyed by ConteudoId. Capitulos differs, and is
					// matched on ParentId below.
					db.delete("Fanfics", "ConteudoId=?", new String[] {String.valueOf(cId)});
					db.delete("Avisos", "ConteudoId=?", new String[] {String.valueOf(cId)});
					db.delete("Categorias", "ConteudoId=?", new String[] {String.valueOf(cId)});
					db.delete("Coautores", "ConteudoId=?", new String[] {String.valueOf(cId)});
					db.delete("Generos", "ConteudoId=?", new String[] {String.valueOf(cId)});
					db.delete("Personagens", "ConteudoId=?", new String[] {String.valueOf(cId)});
					db.delete("Tags", "ConteudoId=?", new String[] {String.valueOf(cId)});
					db.delete("Capitulos", "ParentId=?", new String[] {String.valueOf(cId)});
				} while (cursor.moveToNext() == true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}
	}

	/**
	 * ultimaLeitura.getTime() runs inside the try, so a null date is caught and printed and the
	 * row stays unchanged.
	 */
	public static void updateUltimaLeitura(Context context, long conteudoId, Date ultimaLeitura) {
		try {

			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.execSQL("UPDATE Fanfics" + 
					" SET BibliotecaUltimaLeitura = " + ultimaLeitura.getTime() + 
					" WHERE ConteudoId = " + conteudoId);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Works like updateUltimaLeitura, and also sets BibliotecaArquivo to 1 or 0 in the same
	 * UPDATE.
	 */
	public static void updateLeitura(Context context, long conteudoId, Date ultimaLeitura, boolean arquivo) {
		try {

			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.execSQL("UPDATE Fanfics" + 
					" SET BibliotecaUltimaLeitura = " + ultimaLeitura.getTime() + ", " +
					"BibliotecaArquivo = " + (arquivo == true ? "1" : "0") +
					" WHERE ConteudoId = " + conteudoId);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Always returns a Historia. When no row matches or the query throws, the result has no fields
	 * set from the database rather than being null.
	 */
	public static Historia findById(Context context, long conteudoId) {
		Cursor cursor = null;
		Historia model = new Historia();

		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getReadableDatabase();

			// BibliotecaData, BibliotecaUltimaLeitura, BibliotecaArquivo and Sincronizado are not
			// selected, so the returned model never carries the values insert stored there.
			cursor = db.rawQuery("SELECT ConteudoId, UsuarioId, ConteudoTitulo, " +
					"ConteudoNome, ConteudoData, ConteudoDataAtualizacao, " +
					"ConteudoImagem, ConteudoClassificacao, ConteudoComentarios, " +
					"ConteudoFavoritos, ConteudoListas, ConteudoExibicoes, " +
					"ConteudoPalavras, ConteudoCapitulos,  ConteudoTerminado, " +
					"ConteudoDescricao, ConteudoResumo, UsuarioUsuario, " +
					"UsuarioLogin, UsuarioPrefix, UsuarioAvatar, " +
					"UsuarioVerificado, UsuarioPremium, Favorito, " +
					"Biblioteca, AvisoLegal, IdiomaTitulo" + 
					" FROM Fanfics" + 
					" WHERE ConteudoId = " + conteudoId, null);

			if (cursor.moveToFirst() == true) {
				model.setConteudoId(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoId")));
				model.setUsuarioId(cursor.getLong(cursor.getColumnIndexOrThrow("UsuarioId")));
				model.setConteudoTitulo(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoTitulo")));
				model.setConteudoNome(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoNome")));
				model.setConteudoData(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoData"))));
				model.setConteudoDataAtualizacao(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoDataAtualizacao"))));
				model.setConteudoImagem(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoImagem")));
				model.setConteudoClassificacao(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoClassificacao")));
				model.setConteudoComentarios(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoComentarios")));
				model.setConteudoFavoritos(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoFavoritos")));
				model.setConteudoListas(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoListas")));
				model.setConteudoExibicoes(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoExibicoes")));
				model.setConteudoPalavras(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoPalavras")));
				model.setConteudoCapitulos(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoCapitulos")));
				model.setConteudoTerminado(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoTerminado")) == 1);
				model.setConteudoDescricao(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoDescricao")));
				model.setConteudoResumo(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoResumo")));
				model.setIdiomaTitulo(cursor.getString(cursor.getColumnIndexOrThrow("IdiomaTitulo")));
				model.setUsuarioUsuario(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioUsuario")));
				model.setUsuarioLogin(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioLogin")));
				model.setUsuarioPrefix(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioPrefix")));
				model.setUsuarioAvatar(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioAvatar")));
				model.setUsuarioVerificado(cursor.getInt(cursor.getColumnIndexOrThrow("UsuarioVerificado")) == 1);
				model.setUsuarioPremium(cursor.getInt(cursor.getColumnIndexOrThrow("UsuarioPremium")) == 1);
				model.setFavorito(cursor.getInt(cursor.getColumnIndexOrThrow("Favorito")) == 1);
				model.setBiblioteca(cursor.getInt(cursor.getColumnIndexOrThrow("Biblioteca")) == 1);
				model.setAvisoLegal(cursor.getString(cursor.getColumnIndexOrThrow("AvisoLegal")));
				// Each child list runs a separate query through its DAO, keyed by the id just
				// read. If one throws, the later lists stay unset while the scalar fields above
				// are kept.
				model.setListaCoautores(CoauthorDao.listCoauthors(context, model.getConteudoId()));
				model.setListaCategorias(CategoryDao.listCategories(context, model.getConteudoId()));
				model.setListaAvisos(NoticeTable.queryNoticesByContent(context, model.getConteudoId()));
				model.setListaGeneros(GenreDao.listGenres(context, model.getConteudoId()));
				model.setListaPersonagens(PersonagemDao.listByConteudo(context, model.getConteudoId()));
				model.setListaTags(TagDao.listByConteudo(context, model.getConteudoId()));
				model.setListaCapitulos(ChapterDao.listChapters(context, model.getConteudoId()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false) {
				cursor.close();
			}
		}

		return model;
	}

	/**
	 * Re-marks one story so the next deleteSynced keeps it.
	 */
	public static void markSynced(Context context, long conteudoId) {
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.execSQL("UPDATE Fanfics SET Sincronizado = 1 WHERE ConteudoId = " + conteudoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After this, until markSynced is called for a story, a deleteSynced call removes every story
	 * and its child rows.
	 */
	public static void markAllUnsynced(Context context) {
		try {
			SQLiteDatabase	db = DatabaseProvider.getHelper(context).getWritableDatabase();

			db.execSQL("UPDATE Fanfics SET Sincronizado = 0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
