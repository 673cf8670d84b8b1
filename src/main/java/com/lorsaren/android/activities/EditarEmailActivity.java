/*
 * Changes the signed-in user's e-mail address. The screen shows the stored address, and
 * submitChange checks the new address and password before starting SendEmailChangeTask. That task
 * posts a multipart form with stored login credentials and handles the JSON reply on the main
 * thread. On success it updates the stored preferences and returns the new address to the caller
 * as the activity result.
 */
package com.lorsaren.android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.network.ApiClient2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONObject;

public class EditarEmailActivity extends BaseActivity { 
    private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private EditText newEmailInput;
    private EditText passwordInput;
    private AppCompatButton changeEmailButton;
	/**
	 * Written by submitChange on the main thread and read by the task in doInBackground, so each
	 * task sends the values from the most recent submitChange call.
	 */
	private String password;
	private String newEmail;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editar_email);

		//Title
        setTitle(R.string.alterar_email);

		//UI
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
		// Local view that only displays the stored address. It is never read back, and the new
		// address comes from newEmailInput.
		TextView emailInput = (TextView)findViewById(R.id.UsuarioEmail);
		newEmailInput = (EditText)findViewById(R.id.UsuarioNovoEmail);
		passwordInput = (EditText)findViewById(R.id.UsuarioSenha);
		changeEmailButton = (AppCompatButton)findViewById(R.id.TrocarEmail);

        //Set current e-mail
        emailInput.setText(Preferences.getPreference(this,"UsuarioEmail"));

        setupToolbar();

		//PASSWORD
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);
		// Returns true for every action, so the keyboard never handles any action itself; only
		// IME_ACTION_GO submits.
		passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_GO)
					submitChange();

				return true;
			}
		});

		changeEmailButton.setClickable(true);
		changeEmailButton.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				submitChange();
			} 
		});
    }

	/**
	 * Sets up toolbars
	 */
	private void setupToolbar(){
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
    public void onResume() {
		super.onResume();
		
		//Track screen view
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Alterar E-mail");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		
		switch (item.getItemId()) {
		   	case android.R.id.home:
		   		// Unlike a screen that asks before discarding, Up closes immediately even when
		   		// fields hold typed text.
		   		supportFinishAfterTransition();
		   		ret = true;
		   		break;	
		   	default:
		   		ret = super.onOptionsItemSelected(item);
		   		break;
		}
		
		return ret;
	}

	/**
	 * Submits e-mail changing parsed data
	 */
	private void submitChange(){
		// Disabling first blocks double submission while the request runs. Each validation failure
		// re-enables the button, and onPostExecute re-enables it after the reply.
		changeEmailButton.setEnabled(false);

		//Parse new email try
        newEmail = newEmailInput.getText().toString().trim();
    	
		//Parse current password try
        password = passwordInput.getText().toString().trim();

        //E-mail is empty
        if(newEmail.equals("")){
            newEmailInput.requestFocus();
            newEmailInput.setError("Informe o novo e-mail!");
            changeEmailButton.setEnabled(true);
        }

        //Password is empty
		else if(password.equals("")){
            passwordInput.requestFocus();
            passwordInput.setError("Informe sua senha atual!");
            changeEmailButton.setEnabled(true);
        }

		else
			AsyncTaskCompat.executeParallel(new SendEmailChangeTask(this));
	}
	
	/**
	 * Started through AsyncTaskCompat.executeParallel, so a retry task may run alongside an
	 * earlier one.
	 */
	private class SendEmailChangeTask extends AsyncTask<Void, Void, JSONObject> {
		private final WeakReference<EditarEmailActivity> activityRef;
		private ProgressDialog progressDialog;
		/**
		 * Set only when the post throws IOException. A retry builds a new task, so each attempt
		 * starts with false.
		 */
		private boolean networkError;
		
		SendEmailChangeTask(EditarEmailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute(){
	        // The progress dialog exists only if the activity is alive at start, which is why
	        // later code checks it for null.
	        if(activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			//Set parameters
			MultipartBody.Builder form = new MultipartBody.Builder();
			form.setType(MultipartBody.FORM);
			form.addFormDataPart("UsuarioSenha", password);
			form.addFormDataPart("UsuarioNovoEmail", newEmail);
			// Login and token are read from preferences at send time, not when the screen opened.
			form.addFormDataPart("Usuario", Preferences.getPreference(EditarEmailActivity.this, "UsuarioLogin"));
			form.addFormDataPart("Token", Preferences.getPreference(EditarEmailActivity.this, "UsuarioToken"));
			form.addFormDataPart("Locale", Locale.getDefault().getLanguage());
			form.addFormDataPart("Versao", AppInfo.getVersionName(EditarEmailActivity.this));
			form.addFormDataPart("App", "AndroidFanfics");
			MultipartBody body = form.build();
			
			//Execute request
			JSONObject jObj = null;
			try {
				// On IOException jObj stays null, so onPostExecute shows only the network snackbar
				// and skips the reply branch.
				jObj = ApiClient2.post("https://app.storysite.example/EditarEmail.ashx", body);
			} catch (IOException e) {
				networkError = true;
			}

			return jObj;
		}

		@Override
		protected void onPostExecute(JSONObject jObj) {
			// Skipping the whole block while finishing avoids touching views and snackbars of a
			// closing activity.
			if(!isFinishing()) {
				try {
					//Stop progress dialog
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();

					changeEmailButton.setEnabled(true);

					// The retry action does not re-read the inputs and resends the newEmail and
					// password from the last submitChange.
					if (networkError)
						Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
							.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
								@Override 
								public void onClick(View v) {
									AsyncTaskCompat.executeParallel(new SendEmailChangeTask(EditarEmailActivity.this));
								} 
							}).show();

					//Server request
					if (jObj != null) {
						//Error
						if (jObj.getInt("Status") == 500) {
							//Get error message
							String message = jObj.getString("Mensagem");
							// Only a Status of exactly 500 is shown as an error. Any other status
							// value falls through to the success branch.
							Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
						}

						//Success
						else {
							//Update SharedPreferences
							Preferences.setPreference(EditarEmailActivity.this, "UsuarioEmail", newEmail);
							// Stores 0 under UsuarioAtivado together with the new address, before
							// the result is set.
							Preferences.setPreference(EditarEmailActivity.this, "UsuarioAtivado", 0);

							//Finish
							Intent intent = new Intent();
							// The caller receives the new address under the same key used for the
							// stored preference.
							intent.putExtra("UsuarioEmail", newEmail);
							setResult(RESULT_OK, intent);
							supportFinishAfterTransition();
						}
					}
				} catch (Exception e) {
					// A missing Status or Mensagem key throws JSONException and lands here. The
					// dialog is already dismissed and the button re-enabled, so the screen stays
					// usable with no message.
					e.printStackTrace();
				}
			}
		}
	}
}
