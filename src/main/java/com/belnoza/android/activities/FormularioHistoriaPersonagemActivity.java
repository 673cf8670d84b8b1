package com.belnoza.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;
import com.belnoza.android.domain.Categoria;
import com.belnoza.android.domain.Personagem;
import com.belnoza.android.network.ApiInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.RecyclerProgressBinding;
import app.ui.adapters.PersonagemAdapter;
import network.RetrofitClient;
import util.ActivityUtils;

/**
 * Checkbox list of the characters of the story's categories ("itemListaCategorias"). The characters
 * already chosen ("itemListaPersonagens") stay checked, and save returns the list under that key.
 */
public class FormularioHistoriaPersonagemActivity extends BaseActivity {

    private RecyclerProgressBinding binding;
    private ArrayList<Categoria> categorias;
    private ArrayList<Personagem> personagens;
    private PersonagemAdapter adapter;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerProgressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        categorias = intent.getParcelableArrayListExtra("itemListaCategorias");
        ArrayList<Personagem> escolhidos = intent.getParcelableArrayListExtra("itemListaPersonagens");

        setTitle(R.string.personagens_selecionar);
        setSupportActionBar(binding.includedBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        personagens = new ArrayList<>();
        if (savedInstanceState != null) {
            personagens = savedInstanceState.getParcelableArrayList("ListaPersonagens");
            binding.progressBar.setVisibility(View.GONE);
        } else {
            loadPersonagens(escolhidos);
        }
        adapter = new PersonagemAdapter(personagens);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * The list becomes the characters of the current categories; those chosen before stay checked,
     * and those of categories no longer in the story are dropped.
     */
    private void loadPersonagens(ArrayList<Personagem> escolhidos) {
        binding.progressBar.setVisibility(View.VISIBLE);
        ArrayList<Long> categoriaIds = new ArrayList<>();
        if (categorias != null) {
            for (Categoria categoria : categorias) {
                categoriaIds.add(categoria.getCategoriaId());
            }
        }
        Callback<ArrayList<Personagem>> callback = new Callback<ArrayList<Personagem>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Personagem>> call, @NonNull Response<ArrayList<Personagem>> response) {
                ArrayList<Personagem> result = response.body();
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaPersonagemActivity.this)) return;
                if (result == null) {
                    onFailure(call, new IllegalStateException());
                    return;
                }
                personagens.clear();
                for (Personagem personagem : result) {
                    int i = escolhidos == null ? -1 : escolhidos.indexOf(personagem);
                    personagem.setSelecionado(i >= 0 && escolhidos.get(i).isSelecionado());
                    personagens.add(personagem);
                }
                adapter.notifyDataSetChanged();
                binding.progressBar.setVisibility(View.GONE);
                binding.container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Personagem>> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(FormularioHistoriaPersonagemActivity.this)) return;
                Snackbar.make(binding.coordinator, R.string.falha_conexao, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.tentar_de_novo, view -> loadPersonagens(escolhidos))
                        .show();
            }
        };
        RetrofitClient.getClient(this).create(ApiInterface.class).getFormularioPersonagens(categoriaIds).enqueue(callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_formulario, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.menu_formulario__salvar) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("itemListaPersonagens", personagens);
            setResult(Activity.RESULT_OK, result);
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!ActivityUtils.isActivityAlive(this)) return;
        dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.descartar_alteracao)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> supportFinishAfterTransition())
                .setNegativeButton(android.R.string.cancel, (DialogInterface d, int which) -> d.cancel())
                .create();
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ActivityUtils.isActivityAlive(this)) return;
        Bundle args = new Bundle();
        args.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Formulário Selecionar Personagem");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, args);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("ListaPersonagens", personagens);
    }
}
