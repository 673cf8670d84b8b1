package com.belnoza.android.activities;

import app.fragments.HistoryFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import app.binding.FrameContainerBinding;
import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import util.ActivityUtils;

/**
 * The reading history: HistoryFragment in the frame container, and a menu item that clears the
 * whole history after a confirmation.
 */
public class HistoricoActivity extends BaseActivity {

    private FrameContainerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FrameContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.title_activity_historico);

        setSupportActionBar(binding.includedBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, HistoryFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_historico, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        } else if (item.getItemId() == R.id.action_limpar_historico) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.history_dialog_title)
                    .setMessage(R.string.history_clear_message)
                    .setPositiveButton(R.string.text_yes, (dialog, which) -> limparHistorico())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void limparHistorico() {
        RetrofitClient.getClient(this).create(ApiInterface.class).limparHistorico().enqueue(new Callback<Resposta>() {
            @Override
            public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
                Resposta body = response.body();
                if (!ActivityUtils.isActivityAlive(HistoricoActivity.this)) {
                    return;
                }
                if (body == null || body.getStatus() != 200) {
                    Snackbar.make(binding.coordinatorLayout, body != null ? body.getMensagem() : getString(R.string.error_message_generic),
                            Snackbar.LENGTH_LONG).show();
                    return;
                }
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof HistoryFragment) {
                    ((HistoryFragment) fragment).onRefresh();
                }
                Snackbar.make(binding.coordinatorLayout, R.string.history_clear_success, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
                if (ActivityUtils.isActivityAlive(HistoricoActivity.this)) {
                    Snackbar.make(binding.coordinatorLayout, R.string.sp_connection_error, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
