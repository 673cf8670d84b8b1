/*
 * Shows one user's activities as a paged, pull-to-refresh list loaded from the API by login and
 * page number, and handles the actions on each card. loadActivities is the single loader.
 * onActivityCreated starts it at page 0, onRefresh resets it to page 0, the scroll listener moves
 * it forward a page, and the feature and unfeature callbacks reload from page 0 on success. The
 * list, the page counter and the loading and hasMore flags are shared between these callbacks and
 * listeners. Delete and block first ask for confirmation in a dialog held in a field, so the view
 * teardown can dismiss it.
 */
package app.fragments;

import util.ActivityUtils;
import util.StringUtils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.AtividadeActivity;
import com.belnoza.android.activities.AtividadePostActivity;
import com.belnoza.android.activities.DenunciaPostActivity;
import com.belnoza.android.activities.PerfilActivity;
import com.belnoza.android.domain.Atividade;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import network.RetrofitClient;

import prefs.ShareUtils;

import app.binding.RefreshListBinding2;

import app.ui.adapters.ActivityAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own swipe-refresh listener and as the adapter's click listener. Each row action
 * arrives as an adapter position, and that position is checked against the bounds of activities
 * before any item is read.
 */
public class ActivityFeedFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ActivityAdapter.ActivityClickListener {
    private RefreshListBinding2 binding;
    /**
     * The same list object is handed to the adapter, so every add or remove here has to be
     * followed by a notify call on the adapter for the rows to match.
     */
    private ArrayList activities;
    private String userLogin;
    private String themeColor;
    /**
     * Set when a refresh or scroll starts a load and cleared in both load callbacks; only
     * onRefresh reads it, to ignore a pull while a load is running.
     */
    private boolean loading = false;
    /**
     * Cleared when a page comes back empty and set again by any page-0 load; the scroll listener
     * asks for more only while it is true.
     */
    private boolean hasMore = true;
    /**
     * Zero-based page number sent to getPerfilAtividades. A response for page 0 replaces the list,
     * and any later page is appended to it.
     */
    private int page = 0;
    private AlertDialog dialog;
    private ActivityAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * The two argument keys must match the ones read in onActivityCreated, or both fields stay
     * null.
     */
    public static ActivityFeedFragment2 newInstance(String usuarioLogin, String usuarioThemeColor) {
        Bundle bundle = new Bundle();
        bundle.putString("UsuarioLogin", usuarioLogin);
        bundle.putString("UsuarioThemeColor", usuarioThemeColor);
        ActivityFeedFragment2 fragment = new ActivityFeedFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // A pull that arrives during a load is dropped, so two page-0 requests never overlap.
        if (loading)
            return;

        page = 0;

        if (layoutManager != null) {
            // Jumps to the top so the new page-0 rows are seen from the start instead of at the
            // old scroll offset.
            layoutManager.scrollToPosition(0);
        }

        loading = true;
        hasMore = true;
        loadActivities();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, themeColor stays null and the parseColor call below fails.
        Bundle args = getArguments();
        if (args != null) {
            userLogin = args.getString("UsuarioLogin");
            themeColor = args.getString("UsuarioThemeColor");
        }

        // Color.parseColor throws on a string it cannot parse, so the theme color passed to
        // newInstance must be a valid color string.
        binding.progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeColor),
                PorterDuff.Mode.SRC_IN);
        binding.refresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
        binding.refresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(binding.recycler.getContext());
        binding.recycler.setLayoutManager(layoutManager);
        binding.recycler.setHasFixedSize(true);


        // Because the instance is retained, a recreated view finds the list from before and shows
        // it without reloading. An empty retained list shows the bottom (empty) layout instead.
        if (activities != null) {
            binding.progress.setVisibility(View.GONE);
            if (!activities.isEmpty()) {
                binding.topLayout.setVisibility(View.VISIBLE);
            } else {
                binding.bottomLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            // First creation: page 0 is requested with the progress indicator visible.
            activities = new ArrayList();
            page = 0;
            binding.progress.setVisibility(View.VISIBLE);
            loadActivities();
        }

        // Built after the branch above so it wraps whichever list is now in activities.
        adapter = new ActivityAdapter(activities, Boolean.TRUE, themeColor);
        adapter.setListener(this);
        binding.recycler.setAdapter(adapter);
        binding.recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Load the next page once the end of the list comes into view
                if (!binding.refresh.isRefreshing()) {
                    // Fires when the last item is visible. For example, 5 visible children
                    // starting at position 15 in a 20-item list gives 5 + 15 = 20 >= 20, so page
                    // is bumped and the next page is loaded.
                    if (hasMore && (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition()) >= layoutManager.getItemCount()) {
                        // Turning on the refresh spinner makes the isRefreshing check above block
                        // further triggers until a load callback turns it off.
                        binding.refresh.setRefreshing(true);
                        loading = true;
                        page++;
                        loadActivities();
                    }
                }
            }
        });
        binding.title.setClickable(true);
        // The title doubles as the retry control for the inline error layout that the load failure
        // shows.
        binding.title.setOnClickListener(this::onRetryClick);
    }

    @Override
    public void onCardClick(int adapterPosition) {
        // The same bounds check guards every row callback, so a stale position from a list that
        // has since shrunk is ignored.
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            if (!StringUtils.isEmpty(atividade.getAtividadeLink())) {
                try {
                    Uri uri = Uri.parse(atividade.getAtividadeLink());
                    // The link opens only when the host is a PerfilActivity. Under any other host
                    // the tap does nothing, and a failure while parsing or opening the link is
                    // only printed.
                    if (getActivity() != null && getActivity() instanceof PerfilActivity) {
                        PerfilActivity perfilActivity = (PerfilActivity) getActivity();
                        perfilActivity.openUri(uri);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemClick(int adapterPosition) {
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), AtividadeActivity.class);
                intent.putExtra("itemAtividadeId", atividade.getAtividadeId());
                intent.putExtra("itemUsuarioId", atividade.getUsuarioId());
                // Started on the host activity with request code 1002. onActivityResult below
                // removes the item that this screen reports back.
                getActivity().startActivityForResult(intent, 1002);
            }
        }
    }

    @Override
    public void onAvatarClick(ImageView sharedImageView, int adapterPosition) {
    }

    @Override
    public void onCommentClick(int adapterPosition) {
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            // A reply always attaches to the top-level activity. A post with parentId 0 is its own
            // parent, so for id 42 with parentId 0 the reply goes to 42, while a reply with
            // parentId 42 also goes to 42.
            long parentId = atividade.getParentId() == 0 ? atividade.getAtividadeId() : atividade.getParentId();
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), AtividadePostActivity.class);
                intent.putExtra("itemParentId", parentId);
                // Prefills the reply text with a mention of the author, in the form "@name ".
                intent.putExtra("itemAtividadeMensagem", '@' + atividade.getUsuarioUsuario() + ' ');
                getActivity().startActivityForResult(intent, 1013);
            }
        }
    }

    @Override
    public void onDelete(int adapterPosition) {
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            // The dialog needs a live activity window. If the host is finishing or the fragment is
            // detached, the tap is ignored.
            if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                // Asks for confirmation before deleting. The dialog is kept in a field so
                // onDestroyView can dismiss it.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.title_delete_activity)
                        .setMessage(R.string.message_delete_activity)
                        .setPositiveButton(R.string.action_delete_activity, (dialog, which) -> this.confirmDelete(atividade, dialog, which))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelDialog(dialog, which))
                        .create();
                dialog.show();
            }
        }
    }

    @Override
    public void onHighlight(int adapterPosition) {
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            // Toggles the highlight. Either call, when it succeeds, reloads from page 0 so the
            // server's new order and flags are shown.
            if (atividade.isAtividadeDestaque()) {
                unfeatureActivity(atividade.getAtividadeId());
            }
            else {
                featureActivity(atividade.getAtividadeId());
            }
        }
    }

    @Override
    public void onBlock(int adapterPosition) {
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.title_activity_block)
                        .setMessage(R.string.message_activity_block)
                        .setPositiveButton(R.string.title_activity_block, (dialog, which) -> this.confirmBlock(atividade, dialog, which))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelDialog(dialog, which))
                        .create();
                dialog.show();
            }
        }
    }

    @Override
    public void onReport(int adapterPosition) {
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), DenunciaPostActivity.class);
                // The report screen gets the public URL of the activity, built from the author's
                // login and the activity id.
                intent.putExtra("itemDenunciaPagina", ShareUtils.getActivityUrl(atividade.getUsuarioLogin(), atividade.getAtividadeId()));
                getActivity().startActivityForResult(intent, 1011);
            }
        }
    }

    @Override
    public void onEdit(int adapterPosition) {
        if (activities != null && adapterPosition >= 0 && adapterPosition < activities.size()) {
            Atividade atividade = (Atividade) activities.get(adapterPosition);
            // Builds a plain-text share intent, with the message as subject and the activity URL
            // as text, and opens it through a chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, atividade.getAtividadeMensagem());
            intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getActivityUrl(atividade.getUsuarioLogin(), atividade.getAtividadeId()));
            startActivity(Intent.createChooser(intent, getString(R.string.text_share_activity)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1011 is the one onReport uses. The list is left as it is and only a snackbar is
        // shown.
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            Snackbar.make(binding.coordinator, R.string.message_activity_blocked, Snackbar.LENGTH_LONG).show();
        }
        else if (requestCode == 1002) {
            if (activities != null) {
                // A missing result intent gives id 0 and a null message, so nothing is removed and
                // no snackbar is shown unless an item with id 0 is in the list.
                long atividadeId = data != null ? data.getLongExtra("itemAtividadeId", 0) : 0;
                String deleteMessage = data != null ? data.getStringExtra("Mensagem") : null;
                // The item is found by comparing it with an Atividade built from the id alone, so
                // the match depends on how Atividade defines equality.
                int position = activities.indexOf(new Atividade(atividadeId));
                if (position >= 0) {
                    activities.remove(position);
                    adapter.notifyItemRemoved(position);
                }
                if (deleteMessage != null) {
                    Snackbar.make(binding.coordinator, deleteMessage, Snackbar.LENGTH_LONG).show();
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps fields such as activities, page and the flags across configuration changes, which
        // onActivityCreated relies on to skip reloading.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is replaced on each view creation, and every later view access goes through
        // it.
        binding = RefreshListBinding2.inflateAttached(inflater, container, false);
        return binding.getRoot();
    }

    private void featureActivity(long atividadeId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                // A null body, for example from a non-2xx HTTP response, falls into the error
                // snackbar below together with any non-200 status.
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        // Resetting to page 0 makes loadActivities clear the list and refill it,
                        // instead of appending duplicates that the contains check would skip.
                        page = 0;
                        loadActivities();
                        Snackbar.make(binding.coordinator, R.string.success_activity_featured, Snackbar.LENGTH_LONG).show();
                    }
                    else {
                        Snackbar.make(binding.coordinator, R.string.error_activity_featured, Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.error_miscast, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.snackbar_error_action, view -> retryFeatureActivity(atividadeId))
                            .show();;
                }
            }

            private void retryFeatureActivity(long atividadeId) {
                // Retry repeats the whole request with a new callback, and the retry button stays
                // until it is tapped because the snackbar is indefinite.
                ActivityFeedFragment2.this.featureActivity(atividadeId);
            }
        };

        if (getActivity() != null) {
            // Nothing is sent when the fragment has no activity, and no feedback is shown in that
            // case.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).adicionarAtividadeDestaque(atividadeId).enqueue(callback);
        }
    }

    private void unfeatureActivity(long atividadeId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    if (resposta != null && resposta.getStatus() == 200) {
                        // Same page-0 reload as after featuring, so the highlight flag shown in
                        // each row comes from the server.
                        page = 0;

                        loadActivities();

                        Snackbar.make(binding.coordinator, R.string.success_activity_unfeatured, Snackbar.LENGTH_LONG)
                                .show();
                    }
                    else {
                        Snackbar.make(binding.coordinator, R.string.error_activity_unfeatured, Snackbar.LENGTH_LONG)
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.error_miscast, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.snackbar_error_action, view -> retryUnfeatureActivity(atividadeId))
                            .show();;
                }
            }

            private void retryUnfeatureActivity(long atividadeId) {
                ActivityFeedFragment2.this.unfeatureActivity(atividadeId);
            }
        };

        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).removerAtividadeDestaque(atividadeId)
                    .enqueue(callback);
        }
    }

    private void deleteActivity(long atividadeId) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // Any status other than 200, or a missing body, counts as failure. Only a
                    // status of 200 removes the item locally as deleted.
                    if (resposta == null || resposta.getStatus() != 200) {
                        Snackbar.make(binding.coordinator, R.string.error_activity_not_deleted, Snackbar.LENGTH_LONG)
                                .show();
                    }
                    else if (activities != null) {
                        // The row is removed only if it is still present, and the success snackbar
                        // appears only in that case. A delete that succeeds for an item already
                        // gone from the list shows nothing.
                        int position = activities.indexOf(new Atividade(atividadeId));
                        if (position >= 0) {
                            activities.remove(position);
                            adapter.notifyItemRemoved(position);
                            Snackbar.make(binding.coordinator, R.string.success_activity_deleted, Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    Snackbar.make(binding.coordinator, R.string.error_miscast, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.snackbar_error_action, view -> retryDeleteActivity(atividadeId))
                            .show();;
                }
            }

            private void retryDeleteActivity(long atividadeId) {
                ActivityFeedFragment2.this.deleteActivity(atividadeId);
            }
        };

        if (getActivity() != null) {
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).removerAtividade(atividadeId).enqueue(callback);
        }
    }

    private void blockUser(long atividadeId, String usuarioLogin) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                Resposta resposta = response.body();
                // Only the host's state is checked here, not isAdded, unlike the other callbacks.
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    if (resposta == null || resposta.getStatus() != 200) {
                        Snackbar.make(binding.coordinator, R.string.error_adding_blocked, Snackbar.LENGTH_LONG)
                                .show();
                    }
                    else if (activities != null) {
                        // Only the row that was acted on is removed. Other rows by the same author
                        // stay until the next reload.
                        int position = activities.indexOf(new Atividade(atividadeId));
                        if (position >= 0) {
                            activities.remove(position);
                            adapter.notifyItemRemoved(position);
                            Snackbar.make(binding.coordinator, R.string.success_blocked_added, Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {
                if (ActivityUtils.isActivityAlive(getActivity())) {
                    Snackbar.make(binding.coordinator, R.string.error_miscast, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.snackbar_error_action, view -> retryBlockUser(atividadeId, usuarioLogin))
                            .show();
                }
            }

            private void retryBlockUser(long atividadeId, String usuarioLogin) {
                ActivityFeedFragment2.this.blockUser(atividadeId, usuarioLogin);
            }
        };

        if (getActivity() != null) {
            // Blocks the author of the activity
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).adicionarBloqueado(usuarioLogin).enqueue(callback);
        }
    }

    private void loadActivities() {
        // Captures the page this request was made for, so the failure and retry paths can tell
        // whether page has changed since then.
        final int requestedPage = page;
        Callback<ArrayList<Atividade>> callback = new Callback<ArrayList<Atividade>>() {
            @Override
            public void onResponse(Call<ArrayList<Atividade>> call, Response<ArrayList<Atividade>> response) {
                ArrayList<Atividade> data = response.body();
                // A null body is treated as a failure with a null throwable, so the page step-back
                // and the error UI also apply to it.
                if (data == null) {
                    onFailure(call, null);
                    return;
                }
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    binding.progress.setVisibility(View.GONE);

                    if (binding.refresh.isRefreshing()) {
                        binding.refresh.setRefreshing(false);
                    }

                    loading = false;

                    if (activities == null) {
                        activities = new ArrayList();
                    }

                    // Reads the current page, not requestedPage. A scroll that bumped page before
                    // this response arrives makes a page-0 response append instead of clear.
                    if (page == 0) {
                        activities.clear();
                        hasMore = true;
                    }

                    if (!data.isEmpty()) {
                        for (Atividade activity : data) {
                            // Items already present, as decided by Atividade equality, are
                            // skipped. Overlapping pages after inserts on the server therefore do
                            // not show the same row twice.
                            if (!activities.contains(activity)) {
                                activities.add(activity);
                            }
                        }

                        // The first non-empty page switches from the empty or error layouts to the
                        // list layout, and later pages leave the layouts alone.
                        if (binding.topLayout.getVisibility() == View.GONE) {
                            binding.topLayout.setVisibility(View.VISIBLE);
                            binding.bottomLayout.setVisibility(View.GONE);
                            binding.middleLayout.setVisibility(View.GONE);
                        }

                    }
                    else {
                        // An empty page ends paging, and the scroll listener stops asking for more
                        // until a page-0 load sets hasMore back to true.
                        hasMore = false;
                        if (activities.isEmpty()) {
                            binding.topLayout.setVisibility(View.GONE);
                            binding.bottomLayout.setVisibility(View.VISIBLE);
                            binding.middleLayout.setVisibility(View.GONE);
                        }
                    }
                    // A full rebind covers both the clear-and-refill of page 0 and the appended
                    // rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Atividade>> call, Throwable t) {
                // The page is stepped back so the next scroll asks for the failed page again.
                if (page == requestedPage && page > 0)
                    page--;
                if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
                    // The retry snackbar is used only when the list layout is visible. Otherwise the
                    // inline error layout is shown, and tapping its title retries.
                    if (binding.topLayout.getVisibility() != View.GONE) {
                        Snackbar.make(binding.coordinator, R.string.error_miscast, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snackbar_error_action, this::retry)
                                .show();
                    }
                    else {
                        binding.middleLayout.setVisibility(View.VISIBLE);
                    }

                    binding.progress.setVisibility(View.GONE);

                    if (binding.refresh.isRefreshing()) {
                        binding.refresh.setRefreshing(false);
                    }

                    loading = false;
                }
            }

            // Undoes the step-back only if page is still just below the failed page. With
            // requestedPage 3 and page 2, page becomes 3 again and page 3 is asked for.
            private void retry(View view) {
                if (page == requestedPage - 1)
                    page = requestedPage;
                ActivityFeedFragment2.this.loadActivities();
            }
        };

        if (getActivity() != null) {
            // The spinner is turned on before the request so the scroll listener's isRefreshing
            // check blocks a second trigger while this one is pending.
            if (!binding.refresh.isRefreshing()) {
                binding.refresh.setRefreshing(true);
            }

            // page is read at enqueue time, and it matches requestedPage because both are read in
            // the same call.
            RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getPerfilAtividades(userLogin, page)
                    .enqueue(callback);
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the activity window and would outlive the destroyed view.
        // Dismissing it here and dropping the reference keeps the retained fragment from holding
        // it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // A second guard for teardown paths that skip onDestroyView with a dialog still
            // showing. A failure while dismissing is only printed, so super.onDestroy still runs.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void onRetryClick(@NonNull View view) {
        // Retries with the current page as it is; a failed next page was stepped back in onFailure,
        // so the next scroll asks for it again.
        binding.progress.setVisibility(View.VISIBLE);
        // Hides the inline error so only the progress indicator shows while the load runs.
        if (binding.middleLayout.getVisibility() == View.VISIBLE) {
            binding.middleLayout.setVisibility(View.GONE);
        }
        loadActivities();
    }

    /**
     * Static because it uses only the dialog it is given, and it serves as the cancel action for
     * both the delete and block dialogs.
     */
    private static void cancelDialog(@NonNull DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Runs from the delete dialog's positive button. The dialog itself closes by default, so only
     * the request is started here.
     */
    private void confirmDelete(@NonNull final Atividade atividade, @NonNull DialogInterface dialog, int which) {
        deleteActivity(atividade.getAtividadeId());
    }

    /**
     * The block request is sent with the author's login, and the activity id is used only to
     * remove the row once the request succeeds.
     */
    private void confirmBlock(@NonNull final Atividade atividade, @NonNull DialogInterface dialog, int which) {
        blockUser(atividade.getAtividadeId(), atividade.getUsuarioLogin());
    }
}
