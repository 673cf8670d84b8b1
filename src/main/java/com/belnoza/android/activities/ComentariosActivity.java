package com.belnoza.android.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import android.view.MenuItem;

import com.belnoza.android.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.binding.CoordinatorFrameBinding;
import app.fragments.ComentariosFragment;
import util.ActivityUtils;
import util.StringUtils;

/**
 * Shows one chapter's comments: the toolbar names the story and the chapter, and the list, paging
 * and the actions on each comment live in the hosted ComentariosFragment.
 */
public class ComentariosActivity extends BaseActivity {
    private Toolbar toolbar;
    private CoordinatorFrameBinding binding;
    private long capituloId, historiaUsuarioId;
    private String historiaTitulo, capituloTitulo, capituloUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CoordinatorFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        // Missing extras default to 0 or null. Without a chapter title the subtitle says only
        // "comentários".
        capituloId = intent.getLongExtra("itemCapituloId", 0);
        historiaUsuarioId = intent.getLongExtra("itemHistoriaUsuarioId", 0);
        historiaTitulo = intent.getStringExtra("itemHistoriaTitulo");
        capituloTitulo = intent.getStringExtra("itemCapituloTitulo");
        capituloUrl = intent.getStringExtra("itemCapituloUrl");

        // These keys add the current screen and content to crash reports.
        FirebaseCrashlytics.getInstance().setCustomKey("Activity", "ComentariosActivity");
        FirebaseCrashlytics.getInstance().setCustomKey("CapituloId", capituloId);

        setTitle(historiaTitulo);

        toolbar = binding.toolbarInclude.toolbar;

        setupToolbar();

        // After recreation the fragment manager restores the fragment, which keeps its list. The
        // callers send no coauthor flag, so only the story's owner moderates here.
        if(savedInstanceState == null) {
            ComentariosFragment fragment = ComentariosFragment.newInstance(capituloId, historiaTitulo, capituloTitulo, capituloUrl,
                    historiaUsuarioId, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        // Example: "<capítulo> - <comentários>".
        if(!StringUtils.isEmpty(capituloTitulo)) {
            toolbar.setSubtitle(capituloTitulo + " - " + getString(R.string.area_comentarios));
        } else {
            toolbar.setSubtitle(R.string.area_comentarios);
        }
    }

    /**
     * The fragment starts reporting (1011), writing, editing and replying (1012) and the profile
     * (1030) from this activity, so their results are passed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "História: " + historiaTitulo + " - " + capituloTitulo + " - Comentários");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing after the transition lets a shared-element entry animation play in
                // reverse.
                supportFinishAfterTransition();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
