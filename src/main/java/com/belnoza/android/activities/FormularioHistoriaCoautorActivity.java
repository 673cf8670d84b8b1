/*
 * Lets the user build a list of co-authors by looking up profiles one login at a time. The action
 * button sends the trimmed text of the input field to the profile endpoint. The answer is checked
 * in turn for a not-found user, a block, a missing follow and an inactive account. Only a user who
 * passes every check is added to the list, skipping duplicates, and the list is then re-sorted.
 * The list starts from the "itemListaCoautores" intent extra, or from saved state on recreation.
 * It goes back to the caller under that same key when the save menu item is chosen. Tapping a row
 * opens that user's profile, and tapping the avatar removes the user. After each change the panel,
 * the footer and the list height are recomputed.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Usuario;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.ui.adapters.UsuarioAdapter;
import network.RetrofitClient;
import app.binding.FragmentSearchBinding;
import prefs.PreferencesManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sorting.UsuarioSortKey;
import ui.colors.ThemeColors;
import util.ActivityUtils;

public class FormularioHistoriaCoautorActivity extends BaseActivity implements UsuarioAdapter.UsuarioListener {

    /**
     * View binding inflated in onCreate; every view access goes through it, so nothing may touch
     * views before onCreate sets it.
     */
    private FragmentSearchBinding binding;

    /**
     * Selected co-authors. They are loaded from the intent, replaced by saved state when the
     * activity is recreated, saved again in onSaveInstanceState and returned on save.
     */
    private ArrayList<Usuario> coautores;
    private UsuarioAdapter adapter;

    /**
     * Only the most recent alert is kept here, so onDestroy can dismiss just that one.
     */
    private AlertDialog dialog;
    /**
     * Shown while a profile lookup is in flight and dismissed by whichever callback answers.
     */
    private ProgressDialog progressDialog;

    /**
     * Negative button of the exit confirmation: it closes the dialog and the screen stays open.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Positive button of the exit confirmation. It finishes without calling setResult, so the
     * caller receives the default canceled result and no changes.
     */
    private void onDialogConfirm(DialogInterface dialog, int which) {
        supportFinishAfterTransition();
    }

    private void onAddClick(View view) {
        fetchPerfil();
    }

    /**
     * Runs the lookup asynchronously. The result is handled later in the callback, and the text
     * field is read only when the request is built.
     */
    private void fetchPerfil() {
        if (ActivityUtils.isActivityAlive(this)) {
            // A repeated tap first dismisses the earlier progress dialog so that only one is ever
            // visible.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.ds__aguarde));
            progressDialog.show();
        }

        Callback<Usuario> callback = new Callback<Usuario>() {

            @Override
            public void onResponse(Call<Usuario> call, Response<Usuario> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses, so these reach the
                // not-found dialog below.
                Usuario usuario = response.body();

                // The answer can arrive after the screen has been closed; in that case nothing is
                // touched.
                if (ActivityUtils.isActivityAlive(FormularioHistoriaCoautorActivity.this)) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }

                    // A positive id marks a found user. A null body or an id of zero or below
                    // shows the not-found error.
                    if (usuario != null && usuario.getUsuarioId() > 0) {

                        // Checks run in this order and the first match wins: a user who is both
                        // blocking and not followed gets only the blocked message.
                        if (usuario.isMeBloqueou()) {
                            dialog = new AlertDialog.Builder(FormularioHistoriaCoautorActivity.this)
                                    .setTitle(R.string.ds__erro)
                                    .setMessage(getString(R.string.ds__erro_autor_autorbloqueado))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                        } else {
                            if (!usuario.isMeSegue()) {
                                dialog = new AlertDialog.Builder(FormularioHistoriaCoautorActivity.this)
                                        .setTitle(R.string.ds__erro)
                                        .setMessage(getString(R.string.ds__erro_autor_autorsegue))
                                        .setPositiveButton(android.R.string.ok, null)
                                        .setCancelable(false)
                                        .create();
                                dialog.show();
                            } else {
                                if (usuario.getUsuarioAtivado() == 0) {
                                    dialog = new AlertDialog.Builder(FormularioHistoriaCoautorActivity.this)
                                            .setTitle(R.string.ds__erro)
                                            .setMessage(getString(R.string.ds__erro_autor_ativado))
                                            .setPositiveButton(android.R.string.ok, null)
                                            .setCancelable(false)
                                            .create();
                                    dialog.show();
                                } else {
                                    // contains relies on Usuario.equals. Adding an already listed
                                    // user does nothing, and the input field is not cleared.
                                    if (coautores == null) {
                                        coautores = new ArrayList<>();
                                    }
                                    if (!coautores.contains(usuario)) {
                                        coautores.add(usuario);
                                        // Re-sorted after every add, so row positions can shift
                                        // and a new user is not necessarily last.
                                        sortCoautores(coautores);

                                        // The input is cleared only after a successful add.
                                        binding.editText.setText("");
                                        adapter.notifyDataSetChanged();

                                        // Right after an add the list cannot be empty, so this
                                        // always shows the panel.
                                        if (!coautores.isEmpty()) {
                                            binding.panel.setVisibility(View.VISIBLE);
                                            binding.footerLayout.setVisibility(View.GONE);
                                        } else {
                                            binding.panel.setVisibility(View.GONE);
                                            binding.footerLayout.setVisibility(View.VISIBLE);
                                        }

                                        // The list does not scroll on its own, so it is sized to fit every row
                                        binding.recyclerView.setNestedScrollingEnabled(false);
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.recyclerView.getLayoutParams();
                                        // Height is row count times the size_150 dimension; for
                                        // example three co-authors give a list three times that
                                        // dimension tall.
                                        params.height = coautores.size() * getResources().getDimensionPixelSize(R.dimen.size_150);
                                        binding.recyclerView.setLayoutParams(params);
                                    }
                                }
                            }
                        }
                    } else {
                        dialog = new AlertDialog.Builder(FormularioHistoriaCoautorActivity.this)
                                .setTitle(R.string.ds__erro)
                                .setMessage(getString(R.string.ds__erro_autor_naoencontrado))
                                .setPositiveButton(android.R.string.ok, null)
                                .setCancelable(false)
                                .create();
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Usuario> call, Throwable t) {
                // Covers network and conversion failures.
                if (ActivityUtils.isActivityAlive(FormularioHistoriaCoautorActivity.this)) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The indefinite snackbar stays until acted on. Retry re-reads the input
                    // field, so edited text is what gets looked up.
                    Snackbar snackbar = Snackbar
                            .make(binding.panel, R.string.ds__erro_servidor, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.ds__tentar_novamente, this::onRetryClick);
                    snackbar.show();
                }
            }

            private void onRetryClick(View view) {
                fetchPerfil();
            }

        };

        // Trimmed so surrounding spaces in the typed login are not sent.
        String login = binding.editText.getText().toString().trim();

        RetrofitClient.getClient(this)
                .create(ApiInterface.class)
                .getPerfil(login)
                .enqueue(callback);

    }

    /**
     * Installs the toolbar with a close icon as the up indicator. If the drawable loads it is
     * tinted from the theme's ds__onSurface attribute; otherwise the untinted resource is used.
     */
    private void setupToolbar() {
        Toolbar toolbar = binding.toolbarInclude.toolbar;
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_close_white_24dp);

            if (drawable != null) {
                Drawable d = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(
                        d,
                        ThemeColors.resolveColorAttr(this, R.attr.ds__onSurface, Color.BLACK)
                );
                getSupportActionBar().setHomeAsUpIndicator(d);
            } else {
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
            }
        }

    }

    /**
     * Sorts in place by the key UsuarioSortKey extracts, which Comparator.comparing needs to be
     * Comparable.
     */
    private void sortCoautores(ArrayList<Usuario> items) {
        Collections.sort(items, Comparator.comparing(new UsuarioSortKey()));
    }

    @Override
    public void onItemClick(int position) {
        // The bounds check drops clicks on positions that are stale after a removal or refresh.
        if (coautores != null && position >= 0 && position < coautores.size()) {
            Usuario usuario = coautores.get(position);

            // PerfilActivity receives the four identity fields as separate extras rather than the
            // whole Usuario.
            Intent intent = new Intent(this, PerfilActivity.class);
            intent.putExtra("itemUsuarioPrefix", usuario.getUsuarioPrefix());
            intent.putExtra("itemUsuarioLogin", usuario.getUsuarioLogin());
            intent.putExtra("itemUsuarioUsuario", usuario.getUsuarioUsuario());
            intent.putExtra("itemUsuarioAvatar", usuario.getUsuarioAvatar());

            startActivity(intent);
        }
    }

    /**
     * Removes the tapped co-author, then recomputes the height and the panel or footer visibility.
     * Removing the last one hides the panel and shows the footer.
     */
    @Override
    public void onAvatarClick(int position) {
        if (coautores != null && position >= 0 && position < coautores.size()) {
            coautores.remove(position);

            adapter.notifyDataSetChanged();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            params.height = coautores.size() * getResources().getDimensionPixelSize(R.dimen.size_150);
            binding.recyclerView.setLayoutParams(params);

            if (!coautores.isEmpty()) {
                binding.panel.setVisibility(View.VISIBLE);
                binding.footerLayout.setVisibility(View.GONE);
            } else {
                binding.panel.setVisibility(View.GONE);
                binding.footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks for confirmation instead of finishing, and super is not called. Back therefore only
     * leaves the screen through the dialog's OK button.
     */
    @Override
    public void onBackPressed() {
        if (ActivityUtils.isActivityAlive(this)) {
            dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.ds__pergunta_encerrar)
                    .setPositiveButton(android.R.string.ok, this::onDialogConfirm)
                    .setNegativeButton(android.R.string.cancel, FormularioHistoriaCoautorActivity::onDialogCancel)
                    .create();
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FragmentSearchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Null when the caller passed no list.
        coautores = getIntent().getParcelableArrayListExtra("itemListaCoautores");

        setTitle(R.string.ds_screen__selecionacoautor);

        setupToolbar();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        // getThemeColor must return a string Color.parseColor accepts, or parseColor throws.
        binding.detailText.setTextColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));

        // Saved state wins over the intent extra. A fresh empty list is created only on a first
        // launch without an extra.
        if (savedInstanceState != null) {
            coautores = savedInstanceState.getParcelableArrayList("ListaCoautores");
        } else {
            if (coautores == null) {
                coautores =  new ArrayList<>();
            }
        }

        if (coautores != null && !coautores.isEmpty()) {
            binding.panel.setVisibility(View.VISIBLE);
            binding.footerLayout.setVisibility(View.GONE);
        } else {
            binding.panel.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.VISIBLE);
        }

        // Built after coautores is settled, so the adapter works on the list this creation will
        // mutate.
        adapter = new UsuarioAdapter(coautores);
        adapter.setListener(this);
        binding.recyclerView.setAdapter(adapter);

        // Button color comes from the same theme color preference as detailText, with the same
        // parseColor requirement.
        binding.actionButton.setBackgroundColor(Color.parseColor(PreferencesManager.getInstance(this).getThemeColor()));
        binding.actionButton.setClickable(true);
        binding.actionButton.setOnClickListener(this::onAddClick);

        // Initial sizing uses the starting list, so the rows restored from the intent or saved
        // state are fully shown.
        binding.recyclerView.setNestedScrollingEnabled(false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        params.height = coautores.size() * getResources().getDimensionPixelSize(R.dimen.size_150);
        binding.recyclerView.setLayoutParams(params);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // menu_formulario supplies the save item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_formulario, menu);
        return true;
    }

    /**
     * Dismissing the dialogs here keeps them from outliving their window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes through the same exit confirmation as back.
        if (itemId == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (itemId == R.id.menu_formulario__salvar) {
            Intent result = new Intent();
            // Uses the same key that onCreate reads, so a caller can pass the result straight back
            // in later.
            result.putParcelableArrayListExtra("itemListaCoautores", coautores);

            setResult(Activity.RESULT_OK, result);
            supportFinishAfterTransition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a screen view on every resume, including a return from PerfilActivity.
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Formulário Selecionar Coautor");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under a different key from the intent extra; onCreate reads it back when
        // savedInstanceState is present.
        outState.putParcelableArrayList("ListaCoautores", coautores);
    }

}
