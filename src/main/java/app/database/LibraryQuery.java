/*
 * Reads the offline library from the local SQLite Fanfics table and turns each row into a
 * Biblioteca object, ten rows per page, newest activity first. Each work on a page also gets its
 * coauthor list and its chapter list through CoauthorDao and ChapterDao. The chapters are used to
 * pick the last read chapter and the next one to read. countLibraryItems applies the same filter
 * as queryLibraryPage, so callers can work out how many pages exist. Database errors are printed
 * and swallowed, so callers get an empty list, a partial list or 0 instead of an exception.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnoza.android.domain.Biblioteca;
import com.belnoza.android.domain.Capitulo;

import java.util.ArrayList;
import java.util.Date;

public abstract class LibraryQuery {

    /**
     * Builds one page of library works whose BibliotecaArquivo flag equals bibliotecaArquivo.
     * Pages are zero-based and hold ten rows each.
     */
    public static ArrayList queryLibraryPage(Context context, int bibliotecaArquivo, int page) {

        ArrayList obras = new ArrayList();
        Cursor cursor = null;
        Biblioteca obra;

        // DataOrdenacao is SQLite's scalar MAX of the last read, library and update times, so a
        // work moves up when any of them changes. The offset is page times ten: page 0 reads rows
        // 0 to 9, and page 2 skips 20 rows.
        String sql = "SELECT ConteudoId, UsuarioId, ConteudoTitulo, ConteudoNome, ConteudoDataAtualizacao, ConteudoImagem, "
                + "ConteudoFavoritos, ConteudoPalavras, ConteudoCapitulos, ConteudoTerminado, UsuarioUsuario, UsuarioLogin, "
                + "UsuarioPrefix, UsuarioAvatar, UsuarioVerificado, UsuarioPremium, Favorito, "
                + "MAX(BibliotecaUltimaLeitura, BibliotecaData, ConteudoDataAtualizacao) AS DataOrdenacao "
                + "FROM Fanfics WHERE Biblioteca = 1 AND BibliotecaArquivo = " + bibliotecaArquivo + " "
                + "ORDER BY DataOrdenacao DESC LIMIT 10 OFFSET " + (page * 10);

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);

            // An empty result makes moveToFirst false, so the method returns an empty list without
            // entering the loop.
            if (cursor.moveToFirst()) {

                do {
                    obra = new Biblioteca();
                    obra.setConteudoId(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoId")));
                    obra.setUsuarioId(cursor.getLong(cursor.getColumnIndexOrThrow("UsuarioId")));
                    obra.setConteudoTitulo(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoTitulo")));
                    obra.setConteudoNome(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoNome")));
                    // The stored long is read as milliseconds since the epoch.
                    obra.setConteudoDataAtualizacao(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("ConteudoDataAtualizacao"))));
                    obra.setConteudoImagem(cursor.getString(cursor.getColumnIndexOrThrow("ConteudoImagem")));
                    obra.setConteudoFavoritos(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoFavoritos")));
                    obra.setConteudoPalavras(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoPalavras")));
                    obra.setConteudoCapitulos(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoCapitulos")));
                    obra.setConteudoTerminado(cursor.getInt(cursor.getColumnIndexOrThrow("ConteudoTerminado")) == 1);
                    obra.setUsuarioUsuario(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioUsuario")));
                    obra.setUsuarioLogin(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioLogin")));
                    obra.setUsuarioPrefix(cursor.getString(cursor.getColumnIndexOrThrow("UsuarioPrefix")));
                    obra.setUsuarioVerificado(cursor.getInt(cursor.getColumnIndexOrThrow("UsuarioVerificado")) == 1);
                    obra.setUsuarioPremium(cursor.getInt(cursor.getColumnIndexOrThrow("UsuarioPremium")) == 1);
                    obra.setFavorito(cursor.getInt(cursor.getColumnIndexOrThrow("Favorito")) == 1);
                    // Rows come only from the offline table, so every object is marked offline,
                    // and the archive flag mirrors the filter argument.
                    obra.setBibliotecaArquivo(bibliotecaArquivo == 1);
                    obra.setBibliotecaOffline(true);

                    // Runs two further queries for each row: one for coauthors and one for
                    // chapters.
                    obra.setListaCoautores(CoauthorDao.listCoauthors(context, obra.getConteudoId()));
                    ArrayList capitulos = ChapterDao.listChapters(context, obra.getConteudoId());

                    int i, maxCapituloRead;

                    // the number of read chapters gives the index of the last read one
                    for (i = 0, maxCapituloRead = -1; i < capitulos.size(); i++) {

                        if (((Capitulo) capitulos.get(i)).isVisualizado()) {
                            maxCapituloRead++;
                        }
                    }

                    // Example: five chapters with two marked read leave maxCapituloRead at 1. The
                    // last chapter is then index 1 and the next is index 2. With none read, no
                    // last chapter is set and the next is index 0.
                    if (maxCapituloRead > -1) {
                        obra.setUltimoCapitulo((Capitulo) capitulos.get(maxCapituloRead));
                    }

                    // Skipped when every chapter is read, because maxCapituloRead + 1 would be
                    // past the end of the list.
                    if (capitulos.size() > (maxCapituloRead + 1)) {
                        obra.setProximoCapitulo((Capitulo) capitulos.get(maxCapituloRead + 1));
                    }

                    obras.add(obra);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Works added before the failure stay in the returned list.
            e.printStackTrace();

        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }

        return obras;
    }

    /**
     * Counts the rows the page query would page through. For example, 25 rows give pages 0, 1 and
     * 2.
     */
    public static int countLibraryItems(Context context, int bibliotecaArquivo) {

        int count = 0;
        Cursor cursor = null;

        String sql = "SELECT * FROM Fanfics WHERE Biblioteca = 1 AND BibliotecaArquivo = " + bibliotecaArquivo;

        try {
            SQLiteDatabase db = DatabaseProvider.getHelper(context).getReadableDatabase();
            cursor = db.rawQuery(sql, null);

            // getCount forces the query to run and walk every matching row. The count is 0 if
            // opening the database or running the query throws.
            count = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }

        return count;
    }
}
