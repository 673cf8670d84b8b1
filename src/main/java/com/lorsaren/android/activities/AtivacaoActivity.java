package com.lorsaren.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.util.AppInfo;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.network.ApiClient;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.json.JSONObject;

/**
 * Screen for confirming the account email. When the stored activation flag is 1 it only shows the
 * confirmed notice. Otherwise it offers changing the email or resending, and posts a code passed
 * in the intent right away.
 */
public class AtivacaoActivity extends BaseActivity {

	private String confirmationItem;

	private CoordinatorLayout coordinatorLayout;
	private Toolbar           toolbar;
	private LinearLayout      activationLayout;
	private TextView          warningText;
	private TextView          messageText;

	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ativacao);

		Intent intent = getIntent();
		// May be null or empty. In that case the request carries no "Confirmar" part, and a status
		// 200 reply is shown in a dialog instead of marking the account active.
		this.confirmationItem = intent.getStringExtra("itemConfirmar");

		Crashlytics.setString("Activity", "AtivacaoActivity");

		setTitle(R.string.confirmacao_email);

		this.toolbar          = (Toolbar)           findViewById(R.id.toolbar);
		this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		this.activationLayout  = (LinearLayout)      findViewById(R.id.AtivacaoLayout);
		this.warningText       = (TextView)          findViewById(R.id.AtivacaoAviso);
		this.messageText       = (TextView)          findViewById(R.id.AtivacaoMensagem);

		setupToolbar();

		// Only the value 1 counts as activated; any other stored value shows the confirmation
		// controls.
		if (Preferences.getInt(this, "UsuarioAtivado") == 1) {
			this.warningText.setText(R.string.email_confirmado);
			this.activationLayout.setVisibility(View.GONE);
		} else {
			String emailMessage = getString(R.string.confirmar_email_mensagem, Preferences.getString(this, "UsuarioEmail"));
			this.messageText.setText(StringUtils.toHtml(emailMessage, true));

			AppCompatButton alterarEmailButton    = (AppCompatButton) findViewById(R.id.AlterarEmail);
			AppCompatButton enviarConfirmacaoButton = (AppCompatButton) findViewById(R.id.EnviarConfirmacao);

			if (alterarEmailButton != null) {
				alterarEmailButton.setClickable(true);
				alterarEmailButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(AtivacaoActivity.this, EditarEmailActivity.class);
						// 1030 must match the request code checked in onActivityResult, which
						// redraws the message with the newly stored email.
						startActivityForResult(intent, 1030);
					}
				});
			}

			if (enviarConfirmacaoButton != null) {
				enviarConfirmacaoButton.setClickable(true);
				enviarConfirmacaoButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						ActivationTask task = new ActivationTask(AtivacaoActivity.this);
						AsyncTaskCompat.executeParallel(task);
					}
				});
			}

			// A confirmation code was passed in: send it right away
			if (!StringUtils.isEmpty(confirmationItem)) {
				ActivationTask task = new ActivationTask(AtivacaoActivity.this);
				AsyncTaskCompat.executeParallel(task);
			}
		}
	}

	private void setupToolbar() {
		if (this.toolbar != null) {
			setSupportActionBar(this.toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Ativação");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps the result dialog from outliving the window it was shown in.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the email editor refreshes the text, and the email is
		// re-read from preferences rather than from the result intent.
		if (requestCode == 1030 && resultCode == Activity.RESULT_OK) {
			String message = getString(R.string.confirmar_email_mensagem, Preferences.getString(this, "UsuarioEmail"));
			this.messageText.setText(StringUtils.toHtml(message, true));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
			case android.R.id.home:
				supportFinishAfterTransition();

				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	/**
	 * Posts the confirmation form and reports the reply. An AsyncTask runs only once, so every
	 * send or retry builds a new instance.
	 */
	private class ActivationTask extends AsyncTask<Void, Void, JSONObject> {

		private ProgressDialog progressDialog;
		private final WeakReference<AtivacaoActivity> activityRef;

		ActivationTask(AtivacaoActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			// Skips the progress dialog when the activity is gone or finishing; onPostExecute then
			// finds it null and dismisses nothing.
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				this.progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
				this.progressDialog.setMessage(getString(R.string.enviando));
				this.progressDialog.show();
			}
		}

		@Override
		protected JSONObject doInBackground(Void... unused) {
			JSONObject object = null;

			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			// The code part is sent only when one came in the intent.
			if (!StringUtils.isEmpty(confirmationItem)) {
				builder.addFormDataPart("Confirmar", confirmationItem);
			}
			builder.addFormDataPart("Usuario", Preferences.getString(AtivacaoActivity.this, "UsuarioLogin"));
			builder.addFormDataPart("Token", Preferences.getString(AtivacaoActivity.this, "UsuarioToken"));
			builder.addFormDataPart("Locale", Locale.getDefault().getLanguage());
			builder.addFormDataPart("Versao", AppInfo.getVersion(AtivacaoActivity.this));
			builder.addFormDataPart("App","AndroidFanfics");

			MultipartBody requestBody = builder.build();

			try {
				object = ApiClient.post("https://app.storyhub.example/Ativacao.ashx", requestBody);
			} catch (IOException e) {
				Snackbar.make(coordinatorLayout,
						R.string.tips_network_error,
						Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ActivationTask task = new ActivationTask(AtivacaoActivity.this);
								AsyncTaskCompat.executeParallel(task);
							}
						}).show();
			}

			// Null after a network failure, so onPostExecute only dismisses the progress dialog.
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}

				if (result != null) {
					// Activation is recorded only for a 200 reply to a request that carried a
					// code. A 200 without a code falls through to the dialog branch.
					if (result.getInt("Status") == 200 && !StringUtils.isEmpty(confirmationItem)) {

						Preferences.putInt(AtivacaoActivity.this, "UsuarioAtivado", 1);

						AtivacaoActivity.this.warningText.setText(result.getString("Mensagem"));
						AtivacaoActivity.this.activationLayout.setVisibility(View.GONE);

					} else if (result.getInt("Status") == 500 || result.getInt("Status") == 200) {

						// Only statuses 500 and 200 show the server message; any other status is
						// ignored. No dialog is built once the activity is finishing.
						if (!AtivacaoActivity.this.isFinishing()) {
							AtivacaoActivity.this.dialog = new AlertDialog.Builder(AtivacaoActivity.this, R.style.Theme_DialogAlert)
									.setTitle(R.string.atencao)
									.setMessage(result.getString("Mensagem"))
									.setPositiveButton(android.R.string.ok, null)
									.setCancelable(false)
									.create();

							AtivacaoActivity.this.dialog.show();
						}
					}
				}
			} catch (Exception e) {
				// Also catches the JSONException thrown when "Status" or "Mensagem" is absent from
				// the reply.
				e.printStackTrace();
			}
		}
	}
}
