package com.belnoza.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.R;

import app.binding.CoordinatorFrameBinding;
import app.fragments.CommentListFragment;
import util.ActivityUtils;

/**
 * Shows one comment and its replies in CommentListFragment. Deep links send only the comment id and
 * the chapter link; the fragment then takes the titles from the loaded comment.
 */
public class ComentariosRespostasActivity extends BaseActivity {

    private CoordinatorFrameBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = CoordinatorFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("itemHistoriaTitulo"));

        setSupportActionBar(binding.toolbarInclude.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(intent.getStringExtra("itemCapituloTitulo"));
        }

        if (savedInstanceState == null) {
            CommentListFragment fragment = CommentListFragment.newInstance(intent.getLongExtra("itemComentarioId", 0),
                    intent.getStringExtra("itemHistoriaTitulo"), intent.getStringExtra("itemCapituloTitulo"),
                    intent.getStringExtra("itemCapituloUrl"), intent.getLongExtra("itemHistoriaUsuarioId", 0),
                    intent.getBooleanExtra("itemHistoriaCoautor", false));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityUtils.isActivityAlive(this)) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Respostas do Comentário");
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    /**
     * The fragment starts reporting (1011), editing and replying (1012) and the profile (1030)
     * from this activity, so their results are passed on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
