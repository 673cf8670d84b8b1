/*
 * Password recovery screen: the user types an account identifier and taps the button, which posts
 * it to the server. recoverPassword validates the input, disables the button and starts
 * PasswordResetTask. The task posts a multipart form on a worker thread, then on the UI thread
 * re-enables the button and shows the server's message in a non-cancelable alert. The alert is
 * kept in a field so onDestroy can dismiss it.
 */
package com.lorsaren.android.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.socialspirit.android.R;

import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.network.ApiClient2;
import com.lorsaren.android.util.AppInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class EsqueceuSenhaActivity extends BaseActivity {

    private EditText emailField;
    private Button recoverButton;

    private String email;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Holds the last result alert so onDestroy can dismiss it if it is still showing.
     */
    private AlertDialog dialog;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueceusenha);
        setTitle(R.string.esqueci_senha);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        emailField = (EditText) findViewById(R.id.UsuarioEmail);
        recoverButton = (Button) findViewById(R.id.btnRecuperar);

        // Must run after the toolbar has been looked up above, since setupToolbar reads that
        // field.
        setupToolbar();

        recoverButton.setClickable(true);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverPassword();
            }
        });
    }

    private void setupToolbar()
    {
        // A layout without a toolbar just leaves the default action bar unchanged.
        if(toolbar != null)
        {
            setSupportActionBar(toolbar);
            if(getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(getApplication() != null && getApplication() instanceof SpiritApplication){
            ((SpiritApplication) getApplication()).trackScreen("Esqueceu a senha");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the alert while tearing down, so its window is not left attached to a
        // destroyed activity.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retorno;
        switch (item.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                retorno = true;
                break;
            default:
                retorno = super.onOptionsItemSelected(item);
                break;
        }
        return retorno;
    }

    /**
     * Shows a progress dialog, posts the entered value, and hands the JSON reply to handleResponse
     * on the UI thread.
     */
    private class PasswordResetTask extends AsyncTask<Void, Void, JSONObject> {
        private final WeakReference<EsqueceuSenhaActivity> activityRef;
        private ProgressDialog progressDialog;

        PasswordResetTask(EsqueceuSenhaActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            EsqueceuSenhaActivity activity = activityRef.get();

            // The dialog is created only while the activity is alive. Otherwise progressDialog
            // stays null, and handleResponse checks for that.
            if (activity != null && !activity.isFinishing() && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
                progressDialog.setMessage(getString(R.string.enviando));
                progressDialog.show();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Sends only the entered value plus language, app version and app tag. No stored login
            // or token is included.
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("Usuario", EsqueceuSenhaActivity.this.email)
                    .addFormDataPart("Locale", Locale.getDefault().getLanguage())
                    .addFormDataPart("Versao", AppInfo.getVersionName(EsqueceuSenhaActivity.this))
                    .addFormDataPart("App", "AndroidFanfics")
                    .build();
            JSONObject jsonObject = null;
            try {
                // On IOException the result stays null, so handleResponse shows nothing beyond
                // closing the dialog.
                jsonObject = ApiClient2.post("https://app.stories.example/Novasenha.ashx", body);
            } catch (IOException e) {
                // Posted to the UI thread because this runs on the worker thread. The retry action
                // starts a new task that reads the current email field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AsyncTaskCompat.executeParallel(new PasswordResetTask(EsqueceuSenhaActivity.this));
                            }
                        }).show();
                    }
                });
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The button is re-enabled on every outcome, including a null result after a network
            // error, before the reply is handled.
            recoverButton.setEnabled(true);
            handleResponse(jsonObject);
        }

        protected void handleResponse(JSONObject jsonObject) {
            // If the activity is finishing, nothing is done, not even dismissing the progress
            // dialog.
            if (!EsqueceuSenhaActivity.this.isFinishing()) {
                try {
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }


                    if (jsonObject != null) {
                        // Only statuses 200 and 500 show the server's Mensagem. Any other status
                        // just closes the progress dialog.
                        if (jsonObject.getInt("Status") == 500 || jsonObject.getInt("Status") == 200) {
                            // Not cancelable, so only OK closes it. OK does nothing else, and the
                            // screen stays open.
                            dialog = new AlertDialog.Builder(EsqueceuSenhaActivity.this, R.style.Theme_DialogAlert)
                                    .setTitle(R.string.atencao)
                                    .setMessage(jsonObject.getString("Mensagem"))
                                    .setPositiveButton(android.R.string.ok, null)
                                    .setCancelable(false)
                                    .create();
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void recoverPassword() {
        // The button is disabled while the input is checked. An empty value re-enables it at once;
        // a sent request re-enables it when the request ends.
        recoverButton.setEnabled(false);
        // The trimmed value is stored in the field that doInBackground reads.
        email = emailField.getText().toString().trim();
        if (email.equals("")) {
            emailField.requestFocus();
            emailField.setError(getString(R.string.login_usuario_vazio));
            recoverButton.setEnabled(true);
        } else {
            AsyncTaskCompat.executeParallel(new PasswordResetTask(EsqueceuSenhaActivity.this));
        }
    }
}
