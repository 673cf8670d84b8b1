/*
 * Decides where the app goes at launch. If Preferences hold both a saved login and token, it
 * refreshes the user with RefreshUsuarioTask, passing itself as the TaskCallback. Without a
 * network it goes straight to HomeActivity, and with no saved credentials it opens LoginActivity.
 * onUserLoaded either clears the stored session when the status is 500 and returns to login, or
 * copies the user's profile into Preferences and opens HomeActivity; this activity finishes in
 * each of these cases.
 */
package com.lorsaren.android.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.interfaces.TaskCallback;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.domain.Usuario;
import com.lorsaren.android.tasks.RefreshUsuarioTask;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity implements TaskCallback<Usuario> {

    private CoordinatorLayout coordinator;
    private ProgressBar progressBar;

    /**
     * Kept so that onDestroy can cancel a refresh still in progress and a retry can replace it.
     */
    private RefreshUsuarioTask userLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crashlytics is set up through Fabric before the layout is inflated.
        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);

        coordinator = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        TextView textView = (TextView) findViewById(R.id.tvVersao);
        textView.setText(getString(R.string.versao) + " " + AppInfo.getVersionName(this));

        String login = Preferences.get(this, "UsuarioLogin");
        String token = Preferences.get(this, "UsuarioToken");

        // Both keys must be non-empty. LoginActivity writes them after a successful login, and a
        // status of 500 resets them to "", which sends the next launch to LoginActivity.
        if(!StringUtils.isEmpty(login) && !StringUtils.isEmpty(token)) {

            if(StringUtils.isNetworkAvailable(this)) {

                userLoadTask = new RefreshUsuarioTask(MainActivity.this, MainActivity.this, login, token);
                AsyncTaskCompat.executeParallel(userLoadTask);

            } else {
                // When offline the refresh is skipped and HomeActivity opens with the BIBLIOTECA
                // action, relying on whatever profile values were saved earlier.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setAction("com.lorsaren.android.BIBLIOTECA");
                startActivity(intent);
                finish();
            }

        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a task still running is cancelled; a task that is finished or still pending is left
        // alone.
        if(userLoadTask != null && userLoadTask.getStatus() == AsyncTask.Status.RUNNING)
            userLoadTask.cancel(true);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRetryPrompt() {
        Snackbar.make(coordinator, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry checks the network again and reads the credentials from
                    // Preferences anew, falling back to the offline HomeActivity route if there is
                    // still no connection.
                    if(StringUtils.isNetworkAvailable(MainActivity.this)) {

                        userLoadTask = new RefreshUsuarioTask(MainActivity.this,
                                MainActivity.this,
                                Preferences.get(MainActivity.this, "UsuarioLogin"),
                                Preferences.get(MainActivity.this, "UsuarioToken"));

                        AsyncTaskCompat.executeParallel(userLoadTask);

                    } else {

                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                        intent.setAction("com.lorsaren.android.BIBLIOTECA");
                        startActivity(intent);
                        finish();
                    }
                }
            })
            .show();
    }

    @Override
    public void onUserLoaded(Usuario usuario) {
        // A null user leaves the progress bar showing and starts nothing.
        if(usuario != null) {

            progressBar.setVisibility(View.INVISIBLE);

            Intent intent;

            // Status 500 clears the saved id, login, token and push flag, so the user has to log
            // in again.
            if(usuario.getStatus() == 500){

                Preferences.put(this, "UsuarioId", 0);
                Preferences.put(this, "UsuarioLogin", "");
                Preferences.put(this, "UsuarioToken", "");
                Preferences.put(this, "PushRegistrado", false);

                intent = new Intent(this, LoginActivity.class);

            } else {

                // Copies the refreshed profile into Preferences before HomeActivity starts.
                Preferences.put(this, "UsuarioId", usuario.getUsuarioId());
                Preferences.put(this, "UsuarioUsuario", usuario.getUsuarioUsuario());
                Preferences.put(this, "UsuarioNome", usuario.getUsuarioNome());
                Preferences.put(this, "UsuarioEmail", usuario.getUsuarioEmail());
                Preferences.put(this, "UsuarioAvatar", usuario.getUsuarioAvatar());
                Preferences.put(this, "UsuarioCapa", usuario.getUsuarioCapa());
                Preferences.put(this, "UsuarioDescricao", usuario.getUsuarioDescricao());
                Preferences.put(this, "UsuarioAtivado", usuario.getUsuarioAtivado());

                intent = new Intent(this, HomeActivity.class);
            }

            startActivity(intent);
            // Finishing removes this routing screen from the back stack for both destinations.
            finish();
        }
    }
}
