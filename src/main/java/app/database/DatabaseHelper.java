/*
 * Defines the SQLite schema of the offline store and migrates older databases to it.
 * SQLiteOpenHelper calls onCreate when the file is first made and calls onUpgrade when the stored
 * version is below the one passed to the constructor. The migration steps chain into each other
 * and finish by calling onCreate, whose IF NOT EXISTS tables fill in anything that was dropped. No
 * table declares a primary key, index or foreign key; tables link through ConteudoId columns
 * holding a fanfic's or chapter's id.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Raising this version number is what triggers onUpgrade on existing installs. A new step
        // must be added to the switch for the old value; otherwise that version falls to the
        // default branch and loses every table.
        super(context, "Spirit.db", null, 18);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LONG is not a SQLite type name; under SQLite's affinity rules it gets NUMERIC affinity,
        // which keeps the millisecond timestamps stored as integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS Fanfics (" +
                "ConteudoId INTEGER, " +
                "UsuarioId INTEGER, " +
                "ConteudoTitulo TEXT, " +
                "ConteudoNome Text, " +
                "ConteudoData LONG, " +
                "ConteudoDataAtualizacao LONG, " +
                "ConteudoImagem TEXT, " +
                "ConteudoClassificacao INTEGER, " +
                "ConteudoComentarios INTEGER, " +
                "ConteudoExibicoes INTEGER, " +
                "ConteudoFavoritos INTEGER, " +
                "ConteudoPalavras INTEGER, " +
                "ConteudoCapitulos INTEGER, " +
                "ConteudoTerminado INTEGER, " +
                "ConteudoDescricao TEXT, " +
                "ConteudoResumo TEXT, " +
                "IdiomaTitulo TEXT, " +
                "UsuarioUsuario TEXT, " +
                "UsuarioLogin TEXT, " +
                "UsuarioPrefix TEXT, " +
                "UsuarioAvatar TEXT, " +
                "UsuarioVerificado INTEGER, " +
                "UsuarioPremium INTEGER, " +
                "Favorito INTEGER, " +
                "Biblioteca INTEGER, " +
                "AvisoLegal TEXT, " +
                "Sincronizado INTEGER, " +
                "BibliotecaData LONG, " +
                "BibliotecaUltimaLeitura LONG, " +
                "BibliotecaArquivo INTEGER, " +
                "ConteudoListas INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Coautores (" +
                "ConteudoId INTEGER, " +
                "UsuarioId INTEGER, " +
                "UsuarioUsuario TEXT, " +
                "UsuarioLogin TEXT, " +
                "UsuarioPrefix TEXT, " +
                "UsuarioAvatar TEXT, " +
                "UsuarioVerificado INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Avisos(" +
                "ConteudoId INTEGER, " +
                "AvisoId INTEGER, " +
                "AvisoTitulo TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Categorias(" +
                "ConteudoId INTEGER, " +
                "CategoriaId INTEGER, " +
                "CategoriaTitulo TEXT, " +
                "CategoriaNome TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Personagens(" +
                "ConteudoId INTEGER, " +
                "PersonagemId INTEGER, " +
                "PersonagemTitulo TEXT, " +
                "PersonagemNome TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Generos(" +
                "ConteudoId INTEGER, " +
                "GeneroId INTEGER, " +
                "GeneroTitulo TEXT, " +
                "GeneroNome TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Tags(ConteudoId INTEGER, TagId INTEGER, TagTitulo Text, TagNome TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Capitulos (" +
                "ConteudoId INTEGER, " +
                "ParentId INTEGER, " +
                "ConteudoTitulo TEXT, " +
                "ConteudoData LONG, " +
                "ConteudoDataAtualizacao LONG, " +
                "ConteudoComentarios INTEGER, " +
                "ConteudoExibicoes INTEGER, " +
                "ConteudoPalavras INTEGER, " +
                "ConteudoImagem TEXT, " +
                "Visualizado INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS Textos (" +
                "ConteudoId INTEGER, " +
                "ConteudoTextoId INTEGER, " +
                "ConteudoObservacoes TEXT, " +
                "ConteudoTexto TEXT, " +
                "ConteudoNotafinal TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Exibicoes (" +
                "ConteudoId INTEGER);");
        // Sincronizacao has a single timestamp column and no id column, so it is not tied to any
        // fanfic.
        db.execSQL("CREATE TABLE IF NOT EXISTS Sincronizacao (" +
                "SincronizacaoBibliotecaData LONG);");
    }

    /**
     * Each case applies one step and then calls the next, so an install at 14 runs the 14, 15 and
     * 16 steps in turn. The chain always ends in onCreate, whose IF NOT EXISTS recreates
     * dropped tables (Fanfics with step 17's column) and leaves existing ones untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step applies its own changes and then recurses into the next version
        switch (oldVersion) {
            case 11:
                db.execSQL("ALTER TABLE Fanfics ADD COLUMN BibliotecaUltimaLeitura LONG DEFAULT 0;");
                db.execSQL("ALTER TABLE Fanfics ADD COLUMN BibliotecaArquivo INTEGER DEFAULT 0;");
                // The switch never reads the newVersion argument of the recursive call; only the
                // first argument picks the case.
                onUpgrade(db, 12, 13);
                break;
            case 12:
                // Step 16 later drops Fanfics and Exibicoes, and onCreate's definitions contain
                // neither BibliotecaUsuarioId nor Exibicoes.UsuarioId, so these two columns do not
                // survive the full chain.
                db.execSQL("ALTER TABLE Fanfics ADD COLUMN BibliotecaUsuarioId INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE Exibicoes ADD COLUMN UsuarioId INTEGER DEFAULT 0;");
                onUpgrade(db, 13, 14);
                break;
            case 13:
                db.execSQL("ALTER TABLE Fanfics ADD COLUMN IdiomaTitulo TEXT;");
                onUpgrade(db, 14, 15);
                break;
            case 14:
                // Numeric columns added with DEFAULT 0 give existing rows the value 0; columns
                // added without a default, as in step 15, leave existing rows NULL.
                db.execSQL("ALTER TABLE Fanfics ADD COLUMN ConteudoListas INTEGER DEFAULT 0;");
                onUpgrade(db, 15, 16);
                break;
            case 15:
                db.execSQL("ALTER TABLE Fanfics ADD COLUMN UsuarioVerificado INTEGER;");
                db.execSQL("ALTER TABLE Coautores ADD COLUMN UsuarioVerificado INTEGER;");
                db.execSQL("ALTER TABLE Categorias ADD COLUMN CategoriaNome TEXT;");
                db.execSQL("ALTER TABLE Personagens ADD COLUMN PersonagemNome TEXT;");
                db.execSQL("ALTER TABLE Generos ADD COLUMN GeneroNome TEXT;");
                db.execSQL("ALTER TABLE Tags ADD COLUMN TagNome TEXT;");
                onUpgrade(db, 16, 17);
                break;
            case 16:
                // Dropping these two tables discards their stored rows; the other tables keep
                // their data because onCreate skips tables that already exist.
                db.execSQL("DROP TABLE IF EXISTS Exibicoes");
                db.execSQL("DROP TABLE IF EXISTS Fanfics");
                onCreate(db);
                break;
            case 17:
                // This ALTER runs on a Fanfics table that already exists at version 17, and the
                // following onCreate adds nothing to it; onCreate only recreates tables that are
                // missing.
                db.execSQL("ALTER TABLE Fanfics ADD COLUMN UsuarioPremium INTEGER;");
                onCreate(db);
                break;

            // Reached only for an oldVersion below 11, since onUpgrade runs only when the stored
            // version is lower than 18. Every table except Sincronizacao is dropped and recreated
            // empty, and Sincronizacao is kept as it is if present.
            default:
                db.execSQL("DROP TABLE IF EXISTS Fanfics");
                db.execSQL("DROP TABLE IF EXISTS Coautores");
                db.execSQL("DROP TABLE IF EXISTS Categorias");
                db.execSQL("DROP TABLE IF EXISTS Avisos");
                db.execSQL("DROP TABLE IF EXISTS Generos");
                db.execSQL("DROP TABLE IF EXISTS Personagens");
                db.execSQL("DROP TABLE IF EXISTS Tags");
                db.execSQL("DROP TABLE IF EXISTS Capitulos");
                db.execSQL("DROP TABLE IF EXISTS Textos");
                db.execSQL("DROP TABLE IF EXISTS Exibicoes");
                onCreate(db);
                break;
        }
    }
}
