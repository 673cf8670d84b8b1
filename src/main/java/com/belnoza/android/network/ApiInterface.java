/*
 * Declares the app's Retrofit service. Each method maps one server request to a relative path,
 * which Retrofit resolves against the base URL given when the service is built. The returned Call
 * does nothing until the caller executes or enqueues it. Reads use GET with @Query values, simple
 * writes use form-encoded POST with @Field values, and profile, story and chapter forms use
 * multipart POST. Many paths serve several actions, chosen by a fixed do= value written into the
 * path, so the form body carries only the ids. No method takes a session token, so any credentials
 * must be attached to requests outside this interface.
 */
package com.belnoza.android.network;

import com.belnoza.android.domain.Advertencia;
import com.belnoza.android.domain.Atividade;
import com.belnoza.android.domain.Aviso;
import com.belnoza.android.domain.Biblioteca;
import com.belnoza.android.domain.BibliotecaListagem;
import com.belnoza.android.domain.Bloqueado;
import com.belnoza.android.domain.Cadastrar;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.CategoriaTipo;
import com.belnoza.android.domain.Comentario;
import com.belnoza.android.domain.Genero;
import com.belnoza.android.domain.Historia;
import com.belnoza.android.domain.Home;
import com.belnoza.android.domain.Idioma;
import com.belnoza.android.domain.Informacao;
import com.belnoza.android.domain.Lista;
import com.belnoza.android.domain.Login;
import com.belnoza.android.domain.Mensagem;
import com.belnoza.android.domain.Notificacao;
import com.belnoza.android.domain.Personagem;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.domain.Tag;
import com.belnoza.android.domain.Termo;
import com.belnoza.android.domain.Theme;
import com.belnoza.android.domain.Usuario;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Primitive int and long parameters can never be null, so Retrofit always sends them, even when
 * their value is 0. Only object parameters such as String can be left out: passing null makes
 * Retrofit drop that query or field from the request.
 */
public interface ApiInterface {

    //Login
    @FormUrlEncoded
    @POST("Login.ashx")
    Call<Login> login(@Field("Fabricante") String fabricante,
                      @Field("Modelo") String modelo,
                      @Field("Usuario") String usuario,
                      @Field("Senha") String senha);

    /**
     * The three login methods all post Fabricante and Modelo and all return Login. They differ
     * only in the path and the credential field: Usuario with Senha, a FacebookToken, or a Code.
     */
    @FormUrlEncoded
    @POST("FacebookLogin.ashx")
    Call<Login> loginFacebook(@Field("Fabricante") String fabricante,
                              @Field("Modelo") String modelo,
                              @Field("FacebookToken") String facebookToken);

    /**
     * The Code value is posted unchanged, and this method does not exchange it for anything
     * itself.
     */
    @FormUrlEncoded
    @POST("LoginGoogle.ashx")
    Call<Login> loginGoogle(@Field("Fabricante") String fabricante,
                              @Field("Modelo") String modelo,
                              @Field("Code") String code);

    //Cadastro
    @FormUrlEncoded
    @POST("Cadastrar.ashx")
    Call<Cadastrar> cadastrar(@Field("Fabricante") String fabricante,
                              @Field("Modelo") String modelo,
                              @Field("Usuario") String usuario,
                              @Field("Email") String email,
                              @Field("Senha") String senha,
                              @Field("FacebookToken") String facebookToken,
                              @Field("GoogleToken") String googleToken);

    //Home
    @GET("Home.ashx")
    Call<ArrayList<Home>> getHome();

    /**
     * Takes no arguments, so the server can only tell whose token is being checked from what
     * accompanies the request outside these parameters. The answer is a single Usuario.
     */
    @GET("CheckToken.ashx")
    Call<Usuario> checkToken();

    /**
     * Returns the full list of themes, while setThemeColor further down posts the chosen color.
     */
    @GET("Themes.ashx")
    Call<ArrayList<Theme>> getThemes();

    /**
     * Returns the list of languages. setIdiomaLeitura later posts one of them by IdiomaNome.
     */
    @GET("Idiomas.ashx")
    Call<ArrayList<Idioma>> getIdiomas();

    //Historias
    @GET("Categorias.ashx")
    Call<ArrayList<Categoria>> getCategorias(@Query("Query") String query,
                                             @Query("pageIndex") int pageIndex);

    /**
     * Overloads the search form of getCategorias on the same path. The server can tell the two
     * apart only by which keys arrive: Query, or CategoriaTipoNome and Letra. pageIndex is sent in
     * both.
     */
    @GET("Categorias.ashx")
    Call<ArrayList<Categoria>> getCategorias(@Query("CategoriaTipoNome") String CategoriaTipoNome,
                                             @Query("Letra") String letra,
                                             @Query("pageIndex") int pageIndex);

    /**
     * Keys on the category's name string, not on a numeric id.
     */
    @GET("Personagens.ashx")
    Call<ArrayList<Personagem>> getPersonagens(@Query("CategoriaNome") String CategoriaNome);

    /**
     * Unpaged: the whole genre list comes back in one response.
     */
    @GET("Generos.ashx")
    Call<ArrayList<Genero>> getGeneros();

    /**
     * With arguments this overload goes to ListasBusca.ashx, while the no-argument getListas below
     * reads Listas.ashx, so the overloads hit different paths.
     */
    @GET("ListasBusca.ashx")
    Call<ArrayList<Lista>> getListas(@Query("Query") String query,
                                     @Query("pageIndex") int pageIndex);

    /**
     * Unpaged and parameterless, unlike the search overload above.
     */
    @GET("Listas.ashx")
    Call<ArrayList<Lista>> getListas();

    /**
     * Recentes, Atualizacoes and Destaques each take only pageIndex and return stories, so one
     * paging helper can serve all three.
     */
    @GET("Recentes.ashx")
    Call<ArrayList<Historia>> getRecentes(@Query("pageIndex") int pageIndex);

    /**
     * Same shape as getRecentes, on a different path.
     */
    @GET("Atualizacoes.ashx")
    Call<ArrayList<Historia>> getAtualizacoes(@Query("pageIndex") int pageIndex);

    /**
     * Same shape as getRecentes, on a different path.
     */
    @GET("Destaques.ashx")
    Call<ArrayList<Historia>> getDestaques(@Query("pageIndex") int pageIndex);

    /**
     * There are fifteen String filters, and any null one is omitted. A search by text alone
     * therefore passes null for the other fourteen, and only Query and pageIndex reach the server.
     * The arguments are positional and all share type String, so swapping two, such as GeneroNome
     * and SegundoGeneroNome, still compiles but sends the wrong filter.
     */
    @GET("Busca.ashx")
    Call<ArrayList<Historia>> getBusca(@Query("Query") String query,
                                       @Query("CategoriaNome") String CategoriaNome,
                                       @Query("SegundaCategoriaNome") String SegundaCategoriaNome,
                                       @Query("PersonagemNome") String PersonagemNome,
                                       @Query("SegundoPersonagemNome") String SegundoPersonagemNome,
                                       @Query("GeneroNome") String GeneroNome,
                                       @Query("SegundoGeneroNome") String SegundoGeneroNome,
                                       @Query("ClassificacaoNome") String ClassificacaoNome,
                                       @Query("TerminadaNome") String TerminadaNome,
                                       @Query("PalavraNome") String PalavraNome,
                                       @Query("TagNome") String TagNome,
                                       @Query("SegundaTagNome") String SegundaTagNome,
                                       @Query("RemoverPersonagemNome") String RemoverPersonagemNome,
                                       @Query("RemoverGeneroNome") String RemoverGeneroNome,
                                       @Query("RemoverTagNome") String RemoverTagNome,
                                       @Query("pageIndex") int pageIndex);

    /**
     * Repeats getBusca's filters without Query and adds ListaId and Ordem. ListaId is a primitive
     * long, so it is always sent, 0 included. It sits between SegundaTagNome and
     * RemoverPersonagemNome, so arguments cannot be copied across from a getBusca call by
     * position.
     */
    @GET("Browse.ashx")
    Call<ArrayList<Historia>> getBrowse(@Query("CategoriaNome") String CategoriaNome,
                                        @Query("SegundaCategoriaNome") String SegundaCategoriaNome,
                                        @Query("PersonagemNome") String PersonagemNome,
                                        @Query("SegundoPersonagemNome") String SegundoPersonagemNome,
                                        @Query("GeneroNome") String GeneroNome,
                                        @Query("SegundoGeneroNome") String SegundoGeneroNome,
                                        @Query("ClassificacaoNome") String ClassificacaoNome,
                                        @Query("TerminadaNome") String TerminadaNome,
                                        @Query("PalavraNome") String PalavraNome,
                                        @Query("TagNome") String TagNome,
                                        @Query("SegundaTagNome") String SegundaTagNome,
                                        @Query("ListaId") long ListaId,
                                        @Query("RemoverPersonagemNome") String RemoverPersonagemNome,
                                        @Query("RemoverGeneroNome") String RemoverGeneroNome,
                                        @Query("RemoverTagNome") String RemoverTagNome,
                                        @Query("Ordem") String Ordem,
                                        @Query("pageIndex") int pageIndex);

    /**
     * Sends its argument under the Query key, while getBrowseCategorias sends a category name.
     */
    @GET("BuscaCategorias.ashx")
    Call<ArrayList<Categoria>> getBuscaCategorias(@Query("Query") String Query);

    /**
     * The Java parameter is named Query, but its value goes out under the CategoriaNome key.
     */
    @GET("BrowseCategorias.ashx")
    Call<ArrayList<Categoria>> getBrowseCategorias(@Query("CategoriaNome") String Query);

    /**
     * Either key can be null and is then left off.
     */
    @GET("BuscaTags.ashx")
    Call<ArrayList<Tag>> getBuscaTags(@Query("Query") String Query,
                                      @Query("CategoriaNome") String CategoriaNome);

    /**
     * Takes only a category name, with no text query and no paging.
     */
    @GET("BrowseTags.ashx")
    Call<ArrayList<Tag>> getBrowseTags(@Query("CategoriaNome") String CategoriaNome);

    /**
     * Every Perfil/ call keys on UsuarioLogin, a login string rather than a numeric id. The list
     * calls also add pageIndex.
     */
    @GET("Perfil/Historias.ashx")
    Call<ArrayList<Historia>> getPerfilHistorias(@Query("UsuarioLogin") String UsuarioLogin,
                                                 @Query("pageIndex") int pageIndex);

    /**
     * Same key and paging pattern as getPerfilHistorias.
     */
    @GET("Perfil/Atividades.ashx")
    Call<ArrayList<Atividade>> getPerfilAtividades(@Query("UsuarioLogin") String UsuarioLogin,
                                                   @Query("pageIndex") int pageIndex);

    /**
     * Same key and paging pattern as getPerfilHistorias.
     */
    @GET("Perfil/Listas.ashx")
    Call<ArrayList<Lista>> getPerfilListas(@Query("UsuarioLogin") String UsuarioLogin,
                                           @Query("pageIndex") int pageIndex);

    /**
     * Same key and paging pattern as getPerfilHistorias.
     */
    @GET("Perfil/Favoritos.ashx")
    Call<ArrayList<Historia>> getPerfilFavoritos(@Query("UsuarioLogin") String UsuarioLogin,
                                                 @Query("pageIndex") int pageIndex);

    /**
     * Returns Usuario rows, the same element type as getPerfilSeguindo.
     */
    @GET("Perfil/Seguidores.ashx")
    Call<ArrayList<Usuario>> getPerfilSeguidores(@Query("UsuarioLogin") String UsuarioLogin,
                                                 @Query("pageIndex") int pageIndex);

    /**
     * Same shape as getPerfilSeguidores, on a different path.
     */
    @GET("Perfil/Seguindo.ashx")
    Call<ArrayList<Usuario>> getPerfilSeguindo(@Query("UsuarioLogin") String UsuarioLogin,
                                               @Query("pageIndex") int pageIndex);

    /**
     * The single-profile read, unpaged, returning one Usuario.
     */
    @GET("Perfil/Perfil.ashx")
    Call<Usuario> getPerfil(@Query("UsuarioLogin") String UsuarioLogin);

    /**
     * Reads terms under the Historia/ path. getTermos reads Termos.ashx at the root instead, and
     * both return Termo.
     */
    @GET("Historia/Termos.ashx")
    Call<Termo> getHistoriaTermos();

    //Comentários
    @GET("Comentarios.ashx")
    Call<ArrayList<Comentario>> getComentarios(@Query("ConteudoId") long ConteudoId,
                                               @Query("pageIndex") int pageIndex);

    /**
     * Pages replies by the parent ComentarioId, whereas getComentarios pages by ConteudoId.
     */
    @GET("ComentariosRespostas.ashx")
    Call<ArrayList<Comentario>> getComentariosRespostas(@Query("ComentarioId") long ComentarioId,
                                                        @Query("pageIndex") int pageIndex);

    /**
     * ConteudoId and ParentId are primitive longs and always sent, so a caller must pass a value
     * for ParentId even for a comment with no parent. Only ComentarioTexto can be dropped by
     * passing null.
     */
    @FormUrlEncoded
    @POST("ComentarioPost.ashx")
    Call<Resposta> adicionarComentario(@Field("ConteudoId") long ConteudoId,
                                       @Field("ParentId") long ParentId,
                                       @Field("ComentarioTexto") String ComentarioTexto);

    /**
     * Deletes by ComentarioId and returns only a Resposta.
     */
    @FormUrlEncoded
    @POST("ComentarioExcluir.ashx")
    Call<Resposta> removerComentario(@Field("ComentarioId") long ComentarioId);

    /**
     * Shares its path with the overload below. This one never sends Tipo.
     */
    @GET("ComentarioInfo.ashx")
    Call<Comentario> getComentario(@Query("ComentarioId") long ComentarioId);

    /**
     * Adds Tipo to the same request. Passing null here gives the same request as the one-argument
     * overload.
     */
    @GET("ComentarioInfo.ashx")
    Call<Comentario> getComentario(@Query("ComentarioId") long ComentarioId,
                                   @Query("Tipo") String Tipo);

    /**
     * Edits by ComentarioId. Passing null for ComentarioTexto drops the field entirely rather than
     * sending it empty.
     */
    @FormUrlEncoded
    @POST("ComentarioSalvar.ashx")
    Call<Resposta> salvarComentario(@Field("ComentarioId") long ComentarioId,
                                    @Field("ComentarioTexto") String ComentarioTexto);

    //Mensagem
    @GET("Mensagens.ashx")
    Call<ArrayList<Mensagem>> getMensagens(@Query("Tipo") String tipo,
                                           @Query("pageIndex") int pageIndex);

    /**
     * All three fields are Strings. MensagemUsuario is addressed by a string value, not a numeric
     * id.
     */
    @FormUrlEncoded
    @POST("MensagemPost.ashx")
    Call<Resposta> enviarMensagem(@Field("MensagemAssunto") String MensagemAssunto,
                                     @Field("MensagemUsuario") String MensagemUsuario,
                                     @Field("MensagemTexto") String MensagemTexto);

    /**
     * The fixed do=visualizar stays in the path, and Retrofit appends MensagemId after it. For
     * example, id 42 requests Mensagens.ashx?do=visualizar&MensagemId=42. getMensagens uses the
     * same path without any do key.
     */
    @GET("Mensagens.ashx?do=visualizar")
    Call<Mensagem> getMensagem(@Query("MensagemId") long MensagemId);

    /**
     * Puts do=remover in the URL and MensagemId in the form body, not in the URL.
     */
    @FormUrlEncoded
    @POST("Mensagens.ashx?do=remover")
    Call<Resposta> removerMensagem(@Field("MensagemId") long MensagemId);

    /**
     * Fetches one Advertencia by id.
     */
    @GET("Advertencia.ashx")
    Call<Advertencia> getAdvertencia(@Query("AdvertenciaId") long AdvertenciaId);

    //Atividade
    @GET("Atividades.ashx")
    Call<ArrayList<Atividade>> getAtividades(@Query("AtividadeTipo") int AtividadeTipo,
                                             @Query("FirstAtividadeId") long FirstAtividadeId,
                                             @Query("LastAtividadeId") long LastAtividadeId);

    /**
     * All five ids are primitive longs and are always posted, so none can be left out the way a
     * null String can. Only AtividadeMensagem can be dropped.
     */
    @FormUrlEncoded
    @POST("AtividadePost.ashx")
    Call<Resposta> adicionarAtividade(@Field("ParentId") long ParentId,
                                      @Field("ConteudoId") long ConteudoId,
                                      @Field("CategoriaId") long CategoriaId,
                                      @Field("ListaId") long ListaId,
                                      @Field("TagId") long TagId,
                                      @Field("AtividadeMensagem") String AtividadeMensagem);

    /**
     * Deletes by AtividadeId and returns only a Resposta.
     */
    @FormUrlEncoded
    @POST("AtividadeExcluir.ashx")
    Call<Resposta> removerAtividade(@Field("AtividadeId") long AtividadeId);

    /**
     * Reads a single Atividade by id.
     */
    @GET("Atividade.ashx")
    Call<Atividade> getAtividade(@Query("AtividadeId") long AtividadeId);

    /**
     * Adding and removing share AtividadeDestaque.ashx and differ only in the do= value. The same
     * add/remove pairing recurs for tags, categories, stories, lists, follows and blocks below.
     */
    @FormUrlEncoded
    @POST("AtividadeDestaque.ashx?do=adicionar")
    Call<Resposta> adicionarAtividadeDestaque(@Field("AtividadeId") long AtividadeId);

    /**
     * Counterpart of adicionarAtividadeDestaque, with do=remover.
     */
    @FormUrlEncoded
    @POST("AtividadeDestaque.ashx?do=remover")
    Call<Resposta> removerAtividadeDestaque(@Field("AtividadeId") long AtividadeId);

    /**
     * TipoId is a primitive int and always sent. Pagina and Motivo are Strings and are dropped
     * when null.
     */
    @FormUrlEncoded
    @POST("DenunciaPost.ashx")
    Call<Resposta> enviarDenuncia(@Field("TipoId") int TipoId,
                                @Field("Pagina") String Pagina,
                                @Field("Motivo") String Motivo);

    /**
     * Paged tag search, with the text under the Query key.
     */
    @GET("Tags.ashx")
    Call<ArrayList<Tag>> getTags(@Query("Query") String Query,
                                 @Query("pageIndex") int pageIndex);

    /**
     * Unpaged, with no parameters.
     */
    @GET("Avisos.ashx")
    Call<ArrayList<Aviso>> getAvisos();

    /**
     * Paged list for the favorite-tag add and remove calls that follow.
     */
    @GET("TagsFavoritas.ashx")
    Call<ArrayList<Tag>> getTagsFavoritas(@Query("pageIndex") int pageIndex);

    /**
     * Takes the numeric TagId, while getTag looks a tag up by name.
     */
    @FormUrlEncoded
    @POST("TagsFavoritas.ashx?do=adicionar")
    Call<Resposta> adicionarTagFavorito(@Field("TagId") long TagId);

    /**
     * Counterpart of adicionarTagFavorito, with do=remover.
     */
    @FormUrlEncoded
    @POST("TagsFavoritas.ashx?do=remover")
    Call<Resposta> removerTagFavorito(@Field("TagId") long TagId);

    /**
     * Looks a tag up by its name string.
     */
    @GET("TagInfo.ashx")
    Call<Tag> getTag(@Query("TagNome") String TagNome);

    /**
     * This overload never sends NotificacaoTipo.
     */
    @GET("Notificacoes.ashx")
    Call<ArrayList<Notificacao>> getNotificiacoes(@Query("pageIndex") int pageIndex);

    /**
     * Adds NotificacaoTipo. It is a primitive int, so once this overload is used the key is always
     * present, even at 0.
     */
    @GET("Notificacoes.ashx")
    Call<ArrayList<Notificacao>> getNotificiacoes(@Query("NotificacaoTipo") int NotificacaoTipo,
                                                  @Query("pageIndex") int pageIndex);

    /**
     * Removes a single notification by id. removerNotificacaoLista below removes several in one
     * request.
     */
    @FormUrlEncoded
    @POST("Notificacoes.ashx?do=remover")
    Call<Resposta> removerNotificacao(@Field("NotificacaoId") long NotificacaoId);

    /**
     * Retrofit repeats the NotificacaoId[] field once per element, so ids 3 and 8 post
     * NotificacaoId[]=3 and NotificacaoId[]=8 in one body. An empty list posts no fields, leaving
     * only do=removerLista in the URL.
     */
    @FormUrlEncoded
    @POST("Notificacoes.ashx?do=removerLista")
    Call<Resposta> removerNotificacaoLista(@Field("NotificacaoId[]") ArrayList<Long> notificacaoIds);

    @POST("Notificacoes.ashx?do=limpar")
    Call<Resposta> limparNotificacao();

    /**
     * Looks a category up by name, like getTag and getGenero.
     */
    @GET("CategoriaInfo.ashx")
    Call<Categoria> getCategoria(@Query("CategoriaNome") String CategoriaNome);

    /**
     * Looks a category type up by name.
     */
    @GET("CategoriaTipoInfo.ashx")
    Call<CategoriaTipo> getCategoriaTipo(@Query("CategoriaTipoNome") String CategoriaTipoNome);

    /**
     * Looks a genre up by name.
     */
    @GET("GeneroInfo.ashx")
    Call<Genero> getGenero(@Query("GeneroNome") String GeneroNome);

    /**
     * Unpaged list of every category type. getFormularioCategoriasTipos reads a separate Historia/
     * path.
     */
    @GET("CategoriasTipos.ashx")
    Call<ArrayList<CategoriaTipo>> getCategoriasTipos();

    /**
     * Paged list behind the favorite-category add and remove calls.
     */
    @GET("CategoriasFavoritas.ashx")
    Call<ArrayList<Categoria>> getCategoriasFavoritas(@Query("pageIndex") int pageIndex);

    /**
     * Uses the numeric CategoriaId, not the name that getCategoria takes.
     */
    @FormUrlEncoded
    @POST("CategoriasFavoritas.ashx?do=adicionar")
    Call<Resposta> adicionarCategoriaFavorito(@Field("CategoriaId") long CategoriaId);

    /**
     * Counterpart of adicionarCategoriaFavorito, with do=remover.
     */
    @FormUrlEncoded
    @POST("CategoriasFavoritas.ashx?do=remover")
    Call<Resposta> removerCategoriaFavorito(@Field("CategoriaId") long CategoriaId);

    /**
     * Posts a single Usuario string and nothing else.
     */
    @FormUrlEncoded
    @POST("Novasenha.ashx")
    Call<Resposta> novaSenha(@Field("Usuario") String Usuario);

    /**
     * Posts the new email together with the account password in the same form.
     */
    @FormUrlEncoded
    @POST("EditarEmail.ashx")
    Call<Resposta> editarEmail(@Field("UsuarioNovoEmail") String UsuarioNovoEmail,
                               @Field("UsuarioSenha") String UsuarioSenha);

    /**
     * Posts only a ConteudoId and reads back a Resposta.
     */
    @FormUrlEncoded
    @POST("AdicionaExibicao.ashx")
    Call<Resposta> adicionaExibicao(@Field("ConteudoId") long ConteudoId);

    /**
     * Paged list of stories for the favorite add and remove pair below.
     */
    @GET("Favoritos.ashx")
    Call<ArrayList<Historia>> getFavoritos(@Query("pageIndex") int pageIndex);

    /**
     * Adds a story by ConteudoId, with do=adicionar.
     */
    @FormUrlEncoded
    @POST("Favoritos.ashx?do=adicionar")
    Call<Resposta> adicionarFavorito(@Field("ConteudoId") long ConteudoId);

    /**
     * Counterpart of adicionarFavorito, with do=remover.
     */
    @FormUrlEncoded
    @POST("Favoritos.ashx?do=remover")
    Call<Resposta> removerFavorito(@Field("ConteudoId") long ConteudoId);

    /**
     * Both ids are primitive and always posted.
     */
    @FormUrlEncoded
    @POST("ConteudoPing.ashx")
    Call<Resposta> conteudoPing(@Field("ParentId") long ParentId,
                                @Field("ConteudoId") long ConteudoId);

    /**
     * BibliotecaArquivo is an int query that selects which part of the library is listed. Unlike
     * most paged calls, the result is a BibliotecaListagem wrapper rather than a bare ArrayList.
     */
    @GET("Biblioteca.ashx")
    Call<BibliotecaListagem> getBiblioteca(@Query("BibliotecaArquivo") int BibliotecaArquivo,
                                       @Query("pageIndex") int pageIndex);

    /**
     * Adds a story to the library. This is distinct from the offline add further down, which uses
     * do=adicionaroffline.
     */
    @FormUrlEncoded
    @POST("Biblioteca.ashx?do=adicionar")
    Call<Resposta> adicionarBiblioteca(@Field("ConteudoId") long ConteudoId);

    /**
     * Counterpart of adicionarBiblioteca, with do=remover.
     */
    @FormUrlEncoded
    @POST("Biblioteca.ashx?do=remover")
    Call<Resposta> removerBiblioteca(@Field("ConteudoId") long ConteudoId);

    /**
     * Archiving and unarchiving share do=arquivar. They differ only in the BibliotecaArquivo value
     * fixed in the URL, 1 here and 0 in desarquivarBiblioteca. This is the same key that
     * getBiblioteca takes as a query.
     */
    @FormUrlEncoded
    @POST("Biblioteca.ashx?do=arquivar&BibliotecaArquivo=1")
    Call<Resposta> arquivarBiblioteca(@Field("ConteudoId") long ConteudoId);

    /**
     * Identical to arquivarBiblioteca except that the URL fixes BibliotecaArquivo=0.
     */
    @FormUrlEncoded
    @POST("Biblioteca.ashx?do=arquivar&BibliotecaArquivo=0")
    Call<Resposta> desarquivarBiblioteca(@Field("ConteudoId") long ConteudoId);

    /**
     * Paged reading history, returned as Historia rows.
     */
    @GET("Historico.ashx")
    Call<ArrayList<Historia>> getHistorico(@Query("pageIndex") int pageIndex);

    /**
     * Removes one story from the history, while limparHistorico clears the whole history.
     */
    @FormUrlEncoded
    @POST("Historico.ashx?do=remover")
    Call<Resposta> removerHistorico(@Field("ConteudoId") long ConteudoId);

    /**
     * Like limparNotificacao, this carries no fields, and do=limpar alone selects the action.
     */
    @POST("Historico.ashx?do=limpar")
    Call<Resposta> limparHistorico();

    /**
     * A GET on the library path with do=offline fixed and pageIndex appended. It returns
     * Biblioteca items rather than the BibliotecaListagem wrapper that getBiblioteca returns.
     */
    @GET("Biblioteca.ashx?do=offline")
    Call<ArrayList<Biblioteca>> getBibliotecaOffline(@Query("pageIndex") int pageIndex);

    /**
     * Offline add, with do=adicionaroffline.
     */
    @FormUrlEncoded
    @POST("Biblioteca.ashx?do=adicionaroffline")
    Call<Resposta> adicionarBibliotecaOffline(@Field("ConteudoId") long ConteudoId);

    /**
     * Counterpart of adicionarBibliotecaOffline, with do=removeroffline.
     */
    @FormUrlEncoded
    @POST("Biblioteca.ashx?do=removeroffline")
    Call<Resposta> removerBibliotecaOffline(@Field("ConteudoId") long ConteudoId);

    /**
     * Same add/remove pairing as the activity highlight calls, keyed on ComentarioId.
     */
    @FormUrlEncoded
    @POST("ComentarioDestaque.ashx?do=adicionar")
    Call<Resposta> adicionarComentarioDestaque(@Field("ComentarioId") long ComentarioId);

    /**
     * Counterpart of adicionarComentarioDestaque, with do=remover.
     */
    @FormUrlEncoded
    @POST("ComentarioDestaque.ashx?do=remover")
    Call<Resposta> removerComentarioDestaque(@Field("ComentarioId") long ComentarioId);

    /**
     * Returns the updated Idioma instead of a Resposta, so the caller can use the server's copy
     * directly.
     */
    @FormUrlEncoded
    @POST("IdiomaLeitura.ashx")
    Call<Idioma> setIdiomaLeitura(@Field("IdiomaNome") String IdiomaNome);

    /**
     * Returns a Theme, not a Resposta.
     */
    @FormUrlEncoded
    @POST("ThemeColor.ashx")
    Call<Theme> setThemeColor(@Field("ThemeColor") String themeColor);

    /**
     * The two MultipartBody.Part parameters have no name in their annotation, so each part must be
     * built with its own form name before the call. A null part is skipped. The four text values
     * are RequestBody objects whose content type and encoding the caller chooses.
     */
    @Multipart
    @POST("EditarPerfil.ashx")
    Call<Usuario> editarPerfil(
            @Part MultipartBody.Part UsuarioAvatar,
            @Part MultipartBody.Part UsuarioCapa,
            @Part("UsuarioUsuario") RequestBody UsuarioUsuario,
            @Part("UsuarioNome") RequestBody UsuarioNome,
            @Part("UsuarioLocalizacao") RequestBody UsuarioLocalizacao,
            @Part("UsuarioDescricao") RequestBody UsuarioDescricao);

    /**
     * Posts the subscription id together with its purchase token in one form.
     */
    @FormUrlEncoded
    @POST("Assinaturas.ashx?do=adicionar")
    Call<Resposta> adicionarAssinatura(@Field("SubscriptionId") String SubscriptionId,
                                       @Field("PurchaseToken") String PurchaseToken);

    /**
     * Unlike the login calls, this sends Fabricante, Modelo and the FCM token as GET query values,
     * not as form fields.
     */
    @GET("FCMRegistration.ashx")
    Call<Resposta> FCMRegistration(@Query("Fabricante") String Fabricante,
                                   @Query("Modelo") String Modelo,
                                   @Query("FCMToken") String FCMToken);

    /**
     * The Informacao query value chooses which text to fetch.
     */
    @GET("Informacao.ashx")
    Call<Informacao> getInformacao(@Query("Informacao") String Informacao);

    /**
     * Root-level terms. The story terms come from getHistoriaTermos instead.
     */
    @GET("Termos.ashx")
    Call<Termo> getTermos();

    /**
     * Paged member search, with the text under the Query key.
     */
    @GET("Membros.ashx")
    Call<ArrayList<Usuario>> getMembros(@Query("Query") String Query,
                                 @Query("pageIndex") int pageIndex);

    /**
     * Follows a user by the numeric UsuarioId.
     */
    @FormUrlEncoded
    @POST("Seguir.ashx?do=adicionar")
    Call<Resposta> adicionarSeguir(@Field("UsuarioId") long UsuarioId);

    /**
     * Counterpart of adicionarSeguir, with do=remover.
     */
    @FormUrlEncoded
    @POST("Seguir.ashx?do=remover")
    Call<Resposta> removerSeguir(@Field("UsuarioId") long UsuarioId);

    /**
     * The notification toggles for a followed user reuse Seguir.ashx with their own do= values.
     */
    @FormUrlEncoded
    @POST("Seguir.ashx?do=adicionarnotificacao")
    Call<Resposta> adicionarSeguirNotificacao(@Field("UsuarioId") long UsuarioId);

    /**
     * Counterpart of adicionarSeguirNotificacao.
     */
    @FormUrlEncoded
    @POST("Seguir.ashx?do=removernotificacao")
    Call<Resposta> removerSeguirNotificacao(@Field("UsuarioId") long UsuarioId);

    /**
     * Sends the key PageIndex with a capital P, unlike the pageIndex used by every other paged
     * call here. Query keys go out exactly as written.
     */
    @GET("Bloqueados.ashx")
    Call<ArrayList<Bloqueado>> getBloqueados(@Query("PageIndex") int PageIndex);

    /**
     * Blocks by UsuarioLogin string.
     */
    @FormUrlEncoded
    @POST("Bloqueados.ashx?do=adicionar")
    Call<Resposta> adicionarBloqueado(@Field("UsuarioLogin") String UsuarioLogin);

    /**
     * Unblocks by an int BloqueadoId rather than the login that adicionarBloqueado takes, so
     * removal needs the id from a Bloqueado returned by getBloqueados.
     */
    @FormUrlEncoded
    @POST("Bloqueados.ashx?do=remover")
    Call<Resposta> removerBloqueado(@Field("BloqueadoId") int BloqueadoId);

    /**
     * This overload never sends Confirmar.
     */
    @GET("Ativacao.ashx")
    Call<Resposta> getAtivacao();

    /**
     * Same path as the overload above, with Confirmar added. A null value gives the same request
     * as the no-argument form.
     */
    @GET("Ativacao.ashx")
    Call<Resposta> getAtivacao(@Query("Confirmar") String Confirmar);

    /**
     * editarHistoria and adicionarHistoria post to the same path with the same parts. Only the
     * leading ConteudoId part tells the server this is an edit. Each ArrayList becomes one part
     * per element under the bracketed name, so two categories send two CategoriaId[] parts, and an
     * empty list sends none.
     */
    @Multipart
    @POST("Historia/FormularioHistoria.ashx")
    Call<Historia> editarHistoria(
            @Part("ConteudoId") RequestBody ConteudoId,
            @Part("IdiomaId") RequestBody IdiomaId,
            @Part("ConteudoTitulo") RequestBody ConteudoTitulo,
            @Part MultipartBody.Part Arquivo,
            @Part("ConteudoDescricao") RequestBody ConteudoDescricao,
            @Part("ConteudoClassificacao") RequestBody ConteudoClassificacao,
            @Part("ConteudoTerminado") RequestBody ConteudoTerminado,
            @Part("CategoriaId[]") ArrayList<RequestBody> CategoriaId,
            @Part("PersonagemId[]") ArrayList<RequestBody> PersonagemId,
            @Part("AvisoId[]") ArrayList<RequestBody> AvisoId,
            @Part("GeneroId[]") ArrayList<RequestBody> GeneroId,
            @Part("CoautorId[]") ArrayList<RequestBody> CoautorId,
            @Part("Tags[]") ArrayList<RequestBody> Tags);

    /**
     * Arquivo is a prebuilt MultipartBody.Part carrying its own name, and a null value leaves the
     * file out.
     */
    @Multipart
    @POST("Historia/FormularioHistoria.ashx")
    Call<Historia> adicionarHistoria(
            @Part("IdiomaId") RequestBody IdiomaId,
            @Part("ConteudoTitulo") RequestBody ConteudoTitulo,
            @Part MultipartBody.Part Arquivo,
            @Part("ConteudoDescricao") RequestBody ConteudoDescricao,
            @Part("ConteudoClassificacao") RequestBody ConteudoClassificacao,
            @Part("ConteudoTerminado") RequestBody ConteudoTerminado,
            @Part("CategoriaId[]") ArrayList<RequestBody> CategoriaId,
            @Part("PersonagemId[]") ArrayList<RequestBody> PersonagemId,
            @Part("AvisoId[]") ArrayList<RequestBody> AvisoId,
            @Part("GeneroId[]") ArrayList<RequestBody> GeneroId,
            @Part("CoautorId[]") ArrayList<RequestBody> CoautorId,
            @Part("Tags[]") ArrayList<RequestBody> Tags);

    /**
     * Reads one story by ConteudoId.
     */
    @GET("Historia/Historia.ashx")
    Call<Historia> getHistoria(@Query("ConteudoId") long ConteudoId);

    /**
     * Form-side category list keyed by type name, separate from the browsing getCategorias.
     */
    @GET("Historia/FormularioCategorias.ashx")
    Call<ArrayList<Categoria>> getFormularioCategorias(@Query("CategoriaTipoNome") String CategoriaTipoNome);

    /**
     * Retrofit appends one CategoriaId[] query per element. For example, ids 5 and 9 request
     * CategoriaId[]=5 and CategoriaId[]=9.
     */
    @GET("Historia/FormularioPersonagens.ashx")
    Call<ArrayList<Personagem>> getFormularioPersonagens(@Query("CategoriaId[]") ArrayList<Long> CategoriaId);

    /**
     * Form-side list of category types, with no parameters.
     */
    @GET("Historia/FormularioCategoriasTipos.ashx")
    Call<ArrayList<CategoriaTipo>> getFormularioCategoriasTipos();

    /**
     * Lists the chapters of one story by its ConteudoId.
     */
    @GET("Historia/Capitulos.ashx")
    Call<ArrayList<Capitulo>> getCapitulos(@Query("ConteudoId") long ConteudoId);

    /**
     * Needs both the parent story id and the chapter's own id. Both are primitive and always sent.
     */
    @GET("Historia/Capitulo.ashx")
    Call<Capitulo> getCapitulo(@Query("ParentId") long ParentId,
                                    @Query("ConteudoId") long ConteudoId);

    /**
     * Adding and editing a chapter share Historia/FormularioCapitulo.ashx. As with stories, the
     * ConteudoId part that editarCapitulo adds is the only difference between the two requests.
     */
    @Multipart
    @POST("Historia/FormularioCapitulo.ashx")
    Call<Capitulo> adicionarCapitulo(
            @Part("ParentId") RequestBody ParentId,
            @Part("ConteudoTitulo") RequestBody ConteudoTitulo,
            @Part MultipartBody.Part Arquivo,
            @Part("ConteudoObservacoes") RequestBody ConteudoObservacoes,
            @Part("ConteudoTexto") RequestBody ConteudoTexto,
            @Part("ConteudoNotafinal") RequestBody ConteudoNotafinal,
            @Part("ConteudoTerminado") RequestBody ConteudoTerminado);

    /**
     * ConteudoId comes first and ParentId second. Both are RequestBody parts, so the caller must
     * wrap the numbers as text bodies.
     */
    @Multipart
    @POST("Historia/FormularioCapitulo.ashx")
    Call<Capitulo> editarCapitulo(
            @Part("ConteudoId") RequestBody ConteudoId,
            @Part("ParentId") RequestBody ParentId,
            @Part("ConteudoTitulo") RequestBody ConteudoTitulo,
            @Part MultipartBody.Part Arquivo,
            @Part("ConteudoObservacoes") RequestBody ConteudoObservacoes,
            @Part("ConteudoTexto") RequestBody ConteudoTexto,
            @Part("ConteudoNotafinal") RequestBody ConteudoNotafinal,
            @Part("ConteudoTerminado") RequestBody ConteudoTerminado);

    /**
     * Takes the same two ids as getCapitulo, on the path that serves a chapter for editing.
     */
    @GET("Historia/EditarCapitulo.ashx")
    Call<Capitulo> getEditarCapitulo(@Query("ParentId") long ParentId,
                                     @Query("ConteudoId") long ConteudoId);

    /**
     * Paged list behind the favorite-list add and remove calls.
     */
    @GET("ListasFavoritas.ashx")
    Call<ArrayList<Lista>> getListasFavoritas(@Query("pageIndex") int pageIndex);

    /**
     * Adds a list by ListaId, with do=adicionar.
     */
    @FormUrlEncoded
    @POST("ListasFavoritas.ashx?do=adicionar")
    Call<Resposta> adicionarListaFavorito(@Field("ListaId") long ListaId);

    /**
     * Counterpart of adicionarListaFavorito, with do=remover.
     */
    @FormUrlEncoded
    @POST("ListasFavoritas.ashx?do=remover")
    Call<Resposta> removerListaFavorito(@Field("ListaId") long ListaId);

    /**
     * Reads one list by ListaId.
     */
    @GET("Lista.ashx")
    Call<Lista> getLista(@Query("ListaId") long ListaId);

    /**
     * Removes only the link between a list and a story, on ListasConteudos.ashx. removerLista
     * deletes the list itself on Listas.ashx.
     */
    @FormUrlEncoded
    @POST("ListasConteudos.ashx?do=remover")
    Call<Resposta> removerListaHistoria(@Field("ListaId") long ListaId,
                                        @Field("ConteudoId") long ConteudoId);

    /**
     * Deletes a whole list by ListaId.
     */
    @FormUrlEncoded
    @POST("Listas.ashx?do=remover")
    Call<Resposta> removerLista(@Field("ListaId") long ListaId);

    /**
     * Renames a list, posting the ListaId and the new title.
     */
    @FormUrlEncoded
    @POST("Listas.ashx?do=editar")
    Call<Resposta> editarLista(@Field("ListaId") long ListaId,
                               @Field("ListaTitulo") String ListaTitulo);

    /**
     * Creates a list from a title and a ConteudoId in one request. ConteudoId is primitive and
     * always posted.
     */
    @FormUrlEncoded
    @POST("Listas.ashx?do=adicionar")
    Call<Resposta> adicionarLista(@Field("ListaTitulo") String ListaTitulo,
                                  @Field("ConteudoId") long ConteudoId);

    /**
     * Counterpart of removerListaHistoria on the ListasConteudos.ashx path, with do=adicionar.
     */
    @FormUrlEncoded
    @POST("ListasConteudos.ashx?do=adicionar")
    Call<Resposta> adicionarListaHistoria(@Field("ListaId") long ListaId,
                                          @Field("ConteudoId") long ConteudoId);

    /**
     * Paged list of the user's own stories for management. getGerenciarExcluidas lists the deleted
     * ones.
     */
    @GET("Historia/Gerenciar.ashx")
    Call<ArrayList<Historia>> getGerenciar(@Query("pageIndex") int pageIndex);

    /**
     * Same shape as getGerenciar, on the path for deleted stories.
     */
    @GET("Historia/GerenciarExcluidas.ashx")
    Call<ArrayList<Historia>> getGerenciarExcluidas(@Query("pageIndex") int pageIndex);

    /**
     * Restores a story by ConteudoId and returns only a Resposta.
     */
    @FormUrlEncoded
    @POST("Historia/RestaurarHistoria.ashx")
    Call<Resposta> restaurarHistoria(@Field("ConteudoId") long ConteudoId);

    /**
     * Motivo is a String and is dropped when null. ConteudoId is always posted.
     */
    @FormUrlEncoded
    @POST("Historia/ApagarHistoria.ashx")
    Call<Resposta> apagarHistoria(@Field("ConteudoId") long ConteudoId,
                                  @Field("Motivo") String Motivo);

    /**
     * Lists the deleted chapters of the story given by ConteudoId.
     */
    @GET("Historia/CapitulosExcluidos.ashx")
    Call<ArrayList<Capitulo>> getCapitulosExcluidos(@Query("ConteudoId") long ConteudoId);

    /**
     * Takes a chapter's own ConteudoId, not the story's.
     */
    @FormUrlEncoded
    @POST("Historia/RestaurarCapitulo.ashx")
    Call<Resposta> restaurarCapitulo(@Field("ConteudoId") long ConteudoId);

    /**
     * Same field pattern as apagarHistoria, on the chapter path.
     */
    @FormUrlEncoded
    @POST("Historia/ApagarCapitulo.ashx")
    Call<Resposta> apagarCapitulo(@Field("ConteudoId") long ConteudoId,
                                  @Field("Motivo") String Motivo);

    /**
     * Lists the users who favorited a story, as Usuario rows, paged by pageIndex.
     */
    @GET("Historia/HistoriaFavoritos.ashx")
    Call<ArrayList<Usuario>> getHistoriaFavoritos(@Query("ConteudoId") long ConteudoId,
                                          @Query("pageIndex") int pageIndex);

    /**
     * Lists the lists that contain a story, paged by pageIndex.
     */
    @GET("Historia/HistoriaListas.ashx")
    Call<ArrayList<Lista>> getHistoriaListas(@Query("ConteudoId") long ConteudoId,
                                             @Query("pageIndex") int pageIndex);
}
