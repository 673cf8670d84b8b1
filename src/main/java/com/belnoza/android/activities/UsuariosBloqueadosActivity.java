/*
 * Shows the blocked-users list in a plain container under a toolbar whose up arrow closes the
 * screen.
 */
package com.belnoza.android.activities;

import app.fragments.BlockedUsersFragment;

import android.os.Bundle;
import android.view.MenuItem;

import com.belnoza.android.R;

import app.binding.FrameContainerBinding;

/**
 * Hosts BlockedUsersFragment (the signed-in user's blocked users) below the toolbar.
 */
public class UsuariosBloqueadosActivity extends BaseActivity {

    private FrameContainerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = FrameContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.blocked_users);

        setSupportActionBar(binding.includedBar.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Only the first creation adds the fragment. After recreation the fragment manager
        // restores the one it had, and replacing it again would drop that restored instance and
        // its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, BlockedUsersFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen, running any shared-element return transition, instead of
            // navigating to a parent.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
