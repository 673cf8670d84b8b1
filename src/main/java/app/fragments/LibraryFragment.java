/*
 * Shows one tab of the user's library as a paged RecyclerView list and carries out the row actions
 * that LibraryAdapter reports back. fetchBiblioteca loads a page from the API, or for the main tab
 * while offline from LibraryQuery, and every load that succeeds goes through applyListagem. That
 * method rebuilds or extends the shared items list with headers, an optional footer and Biblioteca
 * rows. Archive, unarchive and delete change items in place after a 200 status, while adding or
 * removing offline copies restarts the listing from page 0. The page, loading and hasMore fields
 * are shared by the scroll listener, pull-to-refresh and the network callbacks, and the retained
 * instance keeps items alive when the view is recreated.
 */
package app.fragments;

import prefs.PreferencesManager;

import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;

import prefs.DateFormatter;
import prefs.ShareUtils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.AssinaturaActivity;
import com.belnoza.android.activities.HistoriaActivity;
import com.belnoza.android.domain.Biblioteca;
import com.belnoza.android.domain.BibliotecaFooter;
import com.belnoza.android.domain.BibliotecaHeader;
import com.belnoza.android.domain.BibliotecaListagem;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import app.binding.ListStatusBinding;
import app.ui.adapters.FeedPagerAdapter;
import app.ui.adapters.LibraryAdapter;
import app.database.LibraryQuery;
import app.database.SincronizacaoDao;
import network.RetrofitClient;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter callbacks arrive with a list position. Each handler checks the position is in range and
 * ignores header or footer rows before acting on a Biblioteca.
 */
public class LibraryFragment extends StoryActionsFragment implements SwipeRefreshLayout.OnRefreshListener, LibraryAdapter.LibraryListener {

    // Components
    private ListStatusBinding binding;
    /**
     * Raw list holding BibliotecaHeader, BibliotecaFooter and Biblioteca rows in display order,
     * which is why every access checks instanceof before casting. It stays null until the first
     * view setup or load, and because the instance is retained it outlives the view.
     */
    private ArrayList items;
    /**
     * Kept in a field so onDestroyView and onDestroy can dismiss whichever dialog was shown last.
     */
    private AlertDialog dialog;

    // Arguments
    private int arquivo = 0;

    // Pagination
    private int page = 0;
    /**
     * True while a pull-to-refresh or scroll-triggered page load is in flight. Only applyListagem
     * or the fetch failure path clear it, so onRefresh ignores pulls made during a load.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty or a delete empties the list. That stops the scroll
     * listener from asking for more pages until onRefresh, or a successful offline add or remove,
     * sets it again.
     */
    private boolean hasMore = true;

    // Adapter
    private LibraryAdapter adapter;
    /**
     * Kept in a field so the scroll listener can read visible positions and onRefresh can jump
     * back to the top.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Marks that the stories header (id 2) is already in the current listing. It carries across
     * pages so the header is inserted once, and only a page 0 load resets it.
     */
    private boolean historiasHeaderAdded = false;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; arguments are
     * passed through newInstance instead.
     */
    public LibraryFragment() {
    }

    public static LibraryFragment newInstance(int arquivo) {
        // The value stored under BibliotecaArquivo is read back in onActivityCreated. The code
        // treats 0 as the main tab, with offline and stories headers and a local offline fallback,
        // and 1 as the archive tab with its own empty message.
        Bundle args = new Bundle();
        args.putInt("BibliotecaArquivo", arquivo);

        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Add an item moved here from another library tab
     */
    private void addItem(Biblioteca item) {
        // Called on sibling tabs after an archive or unarchive. The contains check, which relies
        // on Biblioteca equality, keeps an entry that is already listed from being added twice. A
        // tab whose items or adapter is still null throws NullPointerException here, and the
        // callers catch it.
        if (!items.contains(item)) {
            items.add(item);
        }

        // Full refresh because the item is appended after any header rows. Layouts only switch
        // toward the list here, never back to the empty state.
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            binding.listLayout.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Add to offline
     */
    private void addOffline(long conteudoId) {
        // Like every callback in this class, it checks that the activity is alive and the fragment
        // attached before touching binding, because the response can arrive after the view is
        // gone.
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // On a 200 status the whole list reloads from page 0, because the item moves
                // between the offline and stories sections and both header counters change.
                if (resposta != null && resposta.getStatus() == 200) {
                    page = 0;
                    hasMore = true;
                    fetchBiblioteca();
                    Snackbar.make(binding.coordinatorLayout, R.string.historia_offline, Snackbar.LENGTH_LONG).show();
                    // Records a last sync value of 0 through SincronizacaoDao once the offline set
                    // has changed on the server.
                    SincronizacaoDao.setLastSync(getActivity(), 0L);
                } else if (resposta != null && !StringUtils.isEmpty(resposta.getMensagem()) && !resposta.getMensagem().contains("Error")) {
                    // A server message that does not contain the text Error is shown verbatim in a
                    // non-cancelable dialog titled storage_full. The dialog is stored in the field
                    // so lifecycle teardown can dismiss it. Any other outcome, including a null
                    // body, gets the generic error snackbar.
                    dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.storage_full).setMessage(resposta.getMensagem()).setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
                    dialog.show();
                } else {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_historia_offline, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // Indefinite snackbar whose action repeats the same request for the same content
                // id.
                Snackbar.make(binding.coordinatorLayout, R.string.error_loading, Snackbar.LENGTH_INDEFINITE).setAction(R.string.try_again, view -> addOffline(conteudoId)).show();
            }
        };

        if (getActivity() != null) {
            // A new ApiInterface is built for each call from RetrofitClient and the current
            // activity. Without an activity nothing is sent and the user gets no feedback.
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

            apiInterface.adicionarBibliotecaOffline(conteudoId).enqueue(callback);
        }
    }

    /**
     * Archive
     */
    private void archive(long conteudoId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Check if Activity is still in valid state
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                if (resposta != null && resposta.getStatus() == 200) {
                    if (items != null) {
                        // indexOf with a Biblioteca built from only the id finds the row through
                        // Biblioteca's equals. If the row is no longer listed, nothing changes and
                        // no snackbar is shown.
                        int position = items.indexOf(new Biblioteca(conteudoId));
                        if (position >= 0) {
                            // The flags are set before the item is handed to the other tabs, so
                            // they receive it already marked archived and not offline.
                            if (items.get(position) instanceof Biblioteca) {
                                ((Biblioteca) items.get(position)).setBibliotecaArquivo(true);
                                ((Biblioteca) items.get(position)).setBibliotecaOffline(false);
                            }

                            try {
                                // Every LibraryFragment in the parent BibliotecaFragment's pager
                                // receives the item through addItem. A NullPointerException from a
                                // tab that is not set up yet is caught and logged, so the removal
                                // below still runs.
                                Fragment fragment = getParentFragment();
                                if (fragment != null && fragment instanceof BibliotecaFragment) {
                                    FeedPagerAdapter adapter = ((BibliotecaFragment) fragment).getAdapter();
                                    if (adapter != null) {
                                        for (int i = 0; i < adapter.getCount(); i++) {
                                            if (adapter.getItem(i) instanceof LibraryFragment) {
                                                LibraryFragment libraryFragment = (LibraryFragment) adapter.getItem(i);
                                                if (items.get(position) instanceof Biblioteca) {
                                                    libraryFragment.addItem((Biblioteca) items.get(position));
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            // The FeedPagerAdapter variable is scoped to the try block, so adapter
                            // here is the field LibraryAdapter. Removal comes after the hand-off
                            // because the loop above reads items at position.
                            items.remove(position);
                            adapter.notifyItemRemoved(position);

                            // Only the list and empty layouts toggle here; hasMore is left
                            // unchanged, unlike in deleteFromLibrary.
                            if (items.isEmpty()) {
                                binding.listLayout.setVisibility(View.GONE);
                                binding.emptyLayout.setVisibility(View.VISIBLE);
                            }
                            Snackbar.make(binding.coordinatorLayout, R.string.arquivado, Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Snackbar.make(binding.coordinatorLayout, R.string.erro_arquivar, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(binding.coordinatorLayout, R.string.error_loading, Snackbar.LENGTH_INDEFINITE).setAction(R.string.try_again, view -> archive(conteudoId)).show();
            }
        };

        if (getActivity() != null) {
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

            apiInterface.arquivarBiblioteca(conteudoId).enqueue(callback);
        }
    }

    /**
     * Unarchive
     */
    private void unarchive(long conteudoId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Check if Activity is still in valid state
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                if (resposta != null && resposta.getStatus() == 200) {
                    if (items != null) {
                        int position = items.indexOf(new Biblioteca(conteudoId));
                        if (position >= 0) {
                            // Same flow as archive but with the archived flag cleared, so the
                            // sibling tabs receive the item as active again before it leaves this
                            // list.
                            if (items.get(position) instanceof Biblioteca) {
                                ((Biblioteca) items.get(position)).setBibliotecaArquivo(false);
                                ((Biblioteca) items.get(position)).setBibliotecaOffline(false);
                            }

                            try {
                                Fragment fragment = getParentFragment();
                                if (fragment != null && fragment instanceof BibliotecaFragment) {
                                    FeedPagerAdapter adapter = ((BibliotecaFragment) fragment).getAdapter();
                                    if (adapter != null) {
                                        for (int i = 0; i < adapter.getCount(); i++) {
                                            if (adapter.getItem(i) instanceof LibraryFragment) {
                                                LibraryFragment libraryFragment = (LibraryFragment) adapter.getItem(i);
                                                if (items.get(position) instanceof Biblioteca) {
                                                    libraryFragment.addItem((Biblioteca) items.get(position));
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                            items.remove(position);
                            adapter.notifyItemRemoved(position);

                            if (items.isEmpty()) {
                                binding.listLayout.setVisibility(View.GONE);
                                binding.emptyLayout.setVisibility(View.VISIBLE);
                            }
                            // Success message for the unarchive; failures reuse the archive error
                            // text.
                            Snackbar.make(binding.coordinatorLayout, R.string.desarquivado, Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Snackbar.make(binding.coordinatorLayout, R.string.erro_arquivar, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(binding.coordinatorLayout, R.string.error_loading, Snackbar.LENGTH_INDEFINITE).setAction(R.string.try_again, view -> unarchive(conteudoId)).show();
            }
        };

        if (getActivity() != null) {
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

            apiInterface.desarquivarBiblioteca(conteudoId).enqueue(callback);
        }
    }

    /**
     * Delete
     */
    private void deleteFromLibrary(long conteudoId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Check if Activity is still in valid state
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                if (resposta != null && resposta.getStatus() == 200) {
                    if (items != null) {
                        // Only the row itself is removed locally. Header counters are not
                        // recomputed until the next page 0 load.
                        int position = items.indexOf(new Biblioteca(conteudoId));
                        if (position >= 0) {
                            items.remove(position);
                            adapter.notifyItemRemoved(position);

                            if (items.isEmpty()) {
                                binding.listLayout.setVisibility(View.GONE);
                                binding.emptyLayout.setVisibility(View.VISIBLE);
                                // An emptied list also stops scroll pagination until a refresh.
                                hasMore = false;
                            }
                            Snackbar.make(binding.coordinatorLayout, R.string.removido, Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Snackbar.make(binding.coordinatorLayout, R.string.erro_remover, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(binding.coordinatorLayout, R.string.error_loading, Snackbar.LENGTH_INDEFINITE).setAction(R.string.try_again, view -> deleteFromLibrary(conteudoId)).show();
            }
        };

        if (getActivity() != null) {
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

            apiInterface.removerBiblioteca(conteudoId).enqueue(callback);
        }
    }

    /**
     * Remove from offline
     */
    private void deleteOffline(long conteudoId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Check if Activity is still in valid state
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                if (resposta != null && resposta.getStatus() == 200) {
                    // Reloads from page 0 for the same reason as after adding offline: the item
                    // leaves the offline section and both counters change.
                    page = 0;
                    hasMore = true;
                    fetchBiblioteca();
                    Snackbar.make(binding.coordinatorLayout, R.string.historia_offline_removido, Snackbar.LENGTH_LONG).show();
                    // Same last sync reset as after an offline add.
                    SincronizacaoDao.setLastSync(getActivity(), 0L);
                } else {
                    Snackbar.make(binding.coordinatorLayout, R.string.error_historia_offline_remover, Snackbar.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                Snackbar.make(binding.coordinatorLayout, R.string.error_loading, Snackbar.LENGTH_INDEFINITE).setAction(R.string.try_again, view -> deleteOffline(conteudoId)).show();
            }
        };

        if (getActivity() != null) {
            ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

            apiInterface.removerBibliotecaOffline(conteudoId).enqueue(callback);
        }
    }

    /**
     * Show the listing built from the local database while offline
     */
    private void showOfflineListagem(BibliotecaListagem listagem) {
        // Offline listings skip the status and body checks of the network path and go straight
        // into applyListagem, which still checks that the fragment is attached.
        applyListagem(listagem);
    }

    /**
     * Retry loading the library
     */
    private void onRetryClick(View view) {
        // The progress bar comes back because the full-screen error layout is used only when
        // neither the list nor the empty layout is showing.
        binding.progressBar.setVisibility(View.VISIBLE);
        if (binding.errorLayout.getVisibility() == View.VISIBLE) {
            binding.errorLayout.setVisibility(View.GONE);
        }
        fetchBiblioteca();
    }

    /**
     * Confirm remove
     */
    private void confirmRemove(final Biblioteca item, DialogInterface dialog, int which) {
        // Deletes the whole library entry for the item; the dialog and which arguments from the
        // button click are not used.
        deleteFromLibrary(item.getConteudoId());
    }

    /**
     * Fetch library stories
     */
    private void fetchBiblioteca() {
        Callback<BibliotecaListagem> callback = new Callback<BibliotecaListagem>() {
            @Override
            public void onResponse(Call<BibliotecaListagem> call, Response<BibliotecaListagem> response) {
                BibliotecaListagem listagem = response.body();

                // A null body, as on an unsuccessful HTTP status, is handled like a failure.
                if (listagem != null) {
                    applyListagem(listagem);
                } else {
                    // Passing a null body to onFailure keeps the page rollback and retry handling
                    // in one place for HTTP errors and transport failures alike.
                    onFailure(call, new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<BibliotecaListagem> call, Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }

                // When rows or the empty message are already on screen, the error appears as a
                // retry snackbar over them; otherwise the full-screen error layout with its retry
                // button is shown.
                if (binding.listLayout.getVisibility() != View.GONE || binding.emptyLayout.getVisibility() != View.GONE) {
                    // failedPage holds the page index before the decrement below, so the snackbar
                    // retry asks for the same page again. Example: page 2 fails, page rolls back
                    // to 1, and the retry sets it back to 2 and fetches.
                    final int failedPage = page;
                    Snackbar.make(binding.coordinatorLayout, R.string.error_loading, Snackbar.LENGTH_INDEFINITE).setAction(R.string.try_again, view -> {
                        page = failedPage;
                        fetchBiblioteca();
                    }).show();
                } else {
                    binding.errorLayout.setVisibility(View.VISIBLE);
                }

                binding.progressBar.setVisibility(View.GONE);
                if (binding.swipeRefreshLayout.isRefreshing()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                }
                loading = false;
                // Undoes the increment made by the scroll listener so the next scroll requests the
                // same page again; page 0 never goes negative.
                if (page > 0) {
                    page--;
                }
            }
        };

        if (getActivity() != null) {
            // The refreshing indicator doubles as the in-flight flag read by the scroll listener,
            // so it is turned on before the request starts.
            if (!binding.swipeRefreshLayout.isRefreshing()) {
                binding.swipeRefreshLayout.setRefreshing(true);
            }

            // Only the main tab has a local fallback when DateFormatter reports no connection; the
            // archive tab always goes to the API.
            if (arquivo == 0 && !DateFormatter.isOnline(getActivity())) {
                BibliotecaListagem listagem = new BibliotecaListagem();
                // Total stories is set to 0, so the footer condition in applyListagem cannot hold
                // for an offline listing. The offline total and the page rows come from the local
                // database for the same arquivo and page.
                listagem.setBibliotecaTotalHistorias(0L);
                listagem.setBibliotecaTotalOffline(LibraryQuery.countLibraryItems(getActivity(), arquivo));
                listagem.setListaBiblioteca(LibraryQuery.queryLibraryPage(getActivity(), arquivo, page));

                // Posting to the main looper defers the apply until the current call returns, as
                // the network path does. On the first load from onActivityCreated, this lets the
                // adapter be assigned before applyListagem calls notifyDataSetChanged.
                new Handler(Looper.getMainLooper()).post(() -> showOfflineListagem(listagem));
            } else {
                ApiInterface apiInterface = RetrofitClient.getClient(getActivity()).create(ApiInterface.class);

                // page is zero-based and is sent together with arquivo, so each tab pages through
                // its own listing.
                apiInterface.getBiblioteca(arquivo, page).enqueue(callback);
            }
        }
    }

    /**
     * Open historia
     */
    private void openHistoria(ImageView ivThumbnail, final Biblioteca biblioteca) {
        if (getActivity() != null) {
            // The extras carry the story id, owner, names, image and favorite data for
            // HistoriaActivity. itemBiblioteca marks that the story was opened from the library.
            Intent intent = new Intent(getActivity(), HistoriaActivity.class);
            intent.putExtra("itemHistoriaId", biblioteca.getConteudoId());
            intent.putExtra("itemUsuarioId", biblioteca.getUsuarioId());
            intent.putExtra("itemHistoriaTitulo", biblioteca.getConteudoTitulo());
            intent.putExtra("itemHistoriaNome", biblioteca.getConteudoNome());
            intent.putExtra("itemHistoriaImagem", biblioteca.getConteudoImagem());
            intent.putExtra("itemHistoriaFavoritos", biblioteca.getConteudoFavoritos());
            intent.putExtra("itemBiblioteca", true);
            intent.putExtra("ItemFavorito", biblioteca.isFavorito());
            intent.putExtra("ItemCoautor", biblioteca.isCoautor());

            // A shared-element transition named HistoriaActivity:image is used only when the
            // thumbnail has a transition name set; otherwise the activity opens with a plain
            // launch.
            if (ImageLoader.hasTransitionName(ivThumbnail)) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), ivThumbnail,
                        "HistoriaActivity:image");
                // Request code 1025 is the one onActivityResult checks before copying the returned
                // favorite state back into the row.
                getActivity().startActivityForResult(intent, 1025, options.toBundle());
            } else {
                getActivity().startActivityForResult(intent, 1025);
            }
        }
    }

    /**
     * Fill the list with a page of the library, adding the offline and stories headers
     */
    private void applyListagem(BibliotecaListagem listagem) {
        // Guard shared by the network and offline paths, since both can run after the fragment has
        // detached.
        if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
            return;
        }

        binding.progressBar.setVisibility(View.GONE);
        if (binding.swipeRefreshLayout.isRefreshing()) {
            binding.swipeRefreshLayout.setRefreshing(false);
        }
        // Clearing loading here lets the next pull-to-refresh through.
        loading = false;

        if (items == null) {
            items = new ArrayList();
        }

        // A page 0 load replaces the whole listing, so the headers are rebuilt; later pages append
        // after the rows already shown.
        if (page == 0) {
            items.clear();
            historiasHeaderAdded = false;
        }

        if (listagem.getListaBiblioteca() != null && !listagem.getListaBiblioteca().isEmpty()) {
            // The offline header (id 1) opens the main tab's first non-empty page, with the
            // offline total as its counter, whether or not that page contains offline rows.
            if (page == 0 && !historiasHeaderAdded && arquivo == 0) {
                BibliotecaHeader header = new BibliotecaHeader();
                header.setHeaderId(1);
                header.setHeaderTitulo(getString(R.string.offline));
                header.setHeaderContador(listagem.getBibliotecaTotalOffline());
                items.add(header);
            }

            for (Biblioteca item : listagem.getListaBiblioteca()) {
                // Rows already listed from an earlier page are skipped.
                if (!items.contains(item)) {
                    // On the main tab, the first row that is not offline marks the split. The
                    // optional footer and then the stories header are inserted just before it,
                    // once per listing.
                    if (arquivo == 0 && !historiasHeaderAdded && !item.isBibliotecaOffline()) {
                        // The footer is added only for non-premium users who have at least one
                        // offline story and at least one story that is not offline. Example: 10
                        // stories with 3 offline gives 7 > 0, so a non-premium user sees the
                        // footer followed by a stories header counting 7.
                        if (!PreferencesManager.getInstance(getActivity()).isPremium() && listagem.getBibliotecaTotalOffline() > 0 && (listagem.getBibliotecaTotalHistorias() - listagem.getBibliotecaTotalOffline()) > 0) {
                            BibliotecaFooter footer = new BibliotecaFooter();
                            footer.setFooterId(1);
                            items.add(footer);
                        }

                        BibliotecaHeader header = new BibliotecaHeader();
                        header.setHeaderId(2);
                        header.setHeaderTitulo(getString(R.string.historias));
                        header.setHeaderContador(listagem.getBibliotecaTotalHistorias() - listagem.getBibliotecaTotalOffline());
                        items.add(header);

                        historiasHeaderAdded = true;
                    }

                    items.add(item);
                }
            }

            // When the list was hidden, this shows it and hides both the empty and error states;
            // if it is already visible nothing changes.
            if (binding.listLayout.getVisibility() == View.GONE) {
                binding.listLayout.setVisibility(View.VISIBLE);
                binding.emptyLayout.setVisibility(View.GONE);
                binding.errorLayout.setVisibility(View.GONE);
            }
        } else {
            // An empty or missing page ends pagination. The empty state appears only when nothing
            // at all is listed, so an empty later page keeps the rows already shown.
            hasMore = false;

            if (items.isEmpty()) {
                binding.listLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);
                binding.errorLayout.setVisibility(View.GONE);
            }
        }

        // Full refresh, since headers and the footer may have been inserted anywhere in the page.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // With no arguments arquivo stays 0 and the fragment behaves as the main tab.
            arquivo = args.getInt("BibliotecaArquivo");
        }

        // Loading Indicator
        binding.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progressBar.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);

        // Pull to Refresh
        binding.swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        // Pull-to-refresh calls onRefresh on this fragment.
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        // List
        layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // Initialize pagination
        if (items != null) {
            // items is non-null here only when the retained instance is getting a new view. The
            // existing rows are shown again without a fetch.
            binding.progressBar.setVisibility(View.GONE);

            if (!items.isEmpty()) {
                binding.listLayout.setVisibility(View.VISIBLE);
            } else {
                binding.emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // First creation: start at page 0 and request the first page. The adapter below is
            // created before any result is applied, because both the network and offline paths
            // deliver later.
            items = new ArrayList();
            page = 0;

            binding.progressBar.setVisibility(View.VISIBLE);

            // Fetch the first page
            fetchBiblioteca();
        }

        // Adapter
        adapter = new LibraryAdapter(items);
        // Row actions come back to this fragment through the LibraryListener methods further down.
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // Scroll Listener
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page when the end of the list is visible. For example, 5 visible
                // children starting at position 15 of 20 items gives 5 + 15 >= 20, which triggers
                // the load. The isRefreshing check keeps it from firing again while a page is
                // loading, and hasMore stops it after an empty page.
                if (!binding.swipeRefreshLayout.isRefreshing() && hasMore && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                    binding.swipeRefreshLayout.setRefreshing(true);
                    loading = true;

                    // Update page index and fetch new data
                    page++;
                    fetchBiblioteca();
                }
            }
        });

        // Retry Button
        binding.retryButton.setClickable(true);
        // The retry button runs onRetryClick, which hides the error layout and fetches the current
        // page again.
        binding.retryButton.setOnClickListener(this::onRetryClick);

        // The archive tab gets its own empty-state icon and text; other tabs keep the layout
        // defaults.
        if (arquivo == 1) {
            Drawable blankDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_blank, null);
            binding.emptyText.setCompoundDrawablesWithIntrinsicBounds(null, blankDrawable, null, null);
            binding.emptyText.setText(R.string.no_history_archived);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the favorite flag is copied back into the matching row; this branch does not redraw
        // the row.
        if (requestCode == 1025 && resultCode == Activity.RESULT_OK && data != null) {
            if (items != null) {
                long itemHistoriaId = data.getLongExtra("itemHistoriaId", 0);

                if (itemHistoriaId > 0) {
                    int position = items.indexOf(new Biblioteca(itemHistoriaId));
                    if (position >= 0) {
                        if (items.get(position) instanceof Biblioteca) {
                            ((Biblioteca) items.get(position)).setFavorito(data.getBooleanExtra("ItemFavorito", false));
                        }
                    }
                }
            }
        } else if (requestCode == 1026 && data != null) {
            // A theme change reported for request 1026 redraws every row; the result code is not
            // checked for this request.
            if (data.getBooleanExtra("itemThemeAlterado", false)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Any other request goes to StoryActionsFragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps items, page and the other fields across configuration
        // changes, which the items != null branch in onActivityCreated relies on.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListStatusBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the last dialog shown before its view hierarchy is torn down.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // The dismiss is wrapped so any exception during teardown is only logged.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Ignored while a load is running. Otherwise pagination restarts at page 0 with the list
        // scrolled to the top, and the old rows are cleared only when applyListagem receives the
        // response.
        if (!loading) {
            page = 0;
            if (layoutManager != null) {
                layoutManager.scrollToPosition(0);
            }
            loading = true;
            hasMore = true;
            fetchBiblioteca();
        }
    }

    @Override
    public void addToFavorites(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    // showListPicker comes from StoryActionsFragment and receives the row's
                    // content id.
                    showListPicker(((Biblioteca) items.get(position)).getConteudoId());
                }
            }
        }
    }

    @Override
    public void makeOffline(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    // Asks the server to keep this story offline; the list reloads on success.
                    addOffline(((Biblioteca) items.get(position)).getConteudoId());
                }
            }
        }
    }

    @Override
    public void removeOffline(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    // Asks the server to drop the offline copy; the list reloads on success.
                    deleteOffline(((Biblioteca) items.get(position)).getConteudoId());
                }
            }
        }
    }

    @Override
    public void showInfo(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    final Biblioteca item = (Biblioteca) items.get(position);

                    // Checked after the row is picked, so no dialog is built for a detached
                    // fragment.
                    if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                        return;
                    }

                    // The positive button calls confirmRemove, which deletes the entry from the
                    // library; cancel only closes the dialog.
                    dialog = new AlertDialog.Builder(getActivity()).setTitle(item.getConteudoTitulo()).setMessage(R.string.remove_biblioteca)
                            .setPositiveButton(R.string.remover, (dialog, which) -> confirmRemove(item, dialog, which))
                            .setNegativeButton(android.R.string.cancel, null).create();

                    dialog.show();
                }
            }
        }
    }

    @Override
    public void openDetails(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    final Biblioteca biblioteca = (Biblioteca) items.get(position);

                    // Opens the system share chooser with the story title as subject and a link
                    // built by ShareUtils as the text.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, biblioteca.getConteudoTitulo());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.buildHistoriaLink(biblioteca.getConteudoId(), biblioteca.getConteudoNome()));
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
                }
            }
        }
    }

    @Override
    public void shareItem(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    final Biblioteca biblioteca = (Biblioteca) items.get(position);

                    if (getActivity() != null) {
                        // Copies the same link the share chooser sends. The confirmation snackbar
                        // shows even when the clipboard service is unavailable.
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Copied Text", ShareUtils.buildHistoriaLink(biblioteca.getConteudoId(), biblioteca.getConteudoNome()));
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        Snackbar.make(binding.coordinatorLayout, R.string.link_copied, Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected CoordinatorLayout getSnackbarContainer() {
        // Returns the coordinator layout this fragment also uses for its own snackbars.
        return binding.coordinatorLayout;
    }

    @Override
    public void onCoverClick(ImageView ivCover, int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    // Opens the story, passing the tapped cover image for the shared-element
                    // transition.
                    openHistoria(ivCover, (Biblioteca) items.get(position));
                }
            }
        }
    }

    @Override
    public void deleteFile(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    // Sends the unarchive request for the row.
                    unarchive(((Biblioteca) items.get(position)).getConteudoId());
                }
            }
        }
    }

    @Override
    public void onButtonClick() {
        // Starts AssinaturaActivity without extras.
        startActivity(new Intent(getActivity(), AssinaturaActivity.class));
    }

    @Override
    public void removeFromLibrary(int position) {
        if (items != null) {
            if (position >= 0 && position < items.size()) {
                if (items.get(position) instanceof Biblioteca) {
                    // Archives the row rather than deleting it; deletion goes through the
                    // confirmation dialog in showInfo.
                    archive(((Biblioteca) items.get(position)).getConteudoId());
                }
            }
        }
    }

    @Override
    protected void refreshStories() {
        try {
            // Refreshes each ListasFragment2 tab in the parent BibliotecaFragment's pager. A
            // NullPointerException from a tab that is not ready is caught and logged.
            Fragment fragment = getParentFragment();
            if (fragment != null && fragment instanceof BibliotecaFragment) {
                FeedPagerAdapter adapter = ((BibliotecaFragment) fragment).getAdapter();
                if (adapter != null) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItem(i) instanceof ListasFragment2) {
                            ((ListasFragment2) adapter.getItem(i)).onRefresh();
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
