/*
 * Runs the email-confirmation screen. onCreate reads the stored activation flag and either shows
 * the confirmed notice or shows the stored email with two buttons. One button opens
 * EditarEmailActivity, and onActivityResult redraws the email text when it returns. The other
 * button, and an intent code, start an ActivationTask. The task shows a progress dialog, enqueues
 * a Retrofit call and sends the reply to onPostExecute, which either stores the flag and hides the
 * buttons or shows an alert. The task and the screen share confirmationItem and the dialog field.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnoza.android.R;

import app.binding.DialogButtonsBinding;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;
import network.RetrofitClient;
import prefs.PreferencesManager;
import util.ActivityUtils;
import util.StringUtils;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for confirming the account email. When the stored activation flag is 1 it only shows the
 * confirmed notice. Otherwise it offers changing the email or resending, and sends a code passed
 * in the intent right away.
 */
public class AtivacaoActivity extends BaseActivity {

	/**
	 * Set once in onCreate and read by every ActivationTask, both to build the request and to
	 * choose how a status 200 reply is handled.
	 */
	private String confirmationItem;

	private CoordinatorLayout coordinatorLayout;
	private Toolbar           toolbar;
	private LinearLayout      activationLayout;
	private TextView          warningText;
	private TextView          messageText;

	/**
	 * Holds only the most recent alert from onPostExecute, so onDestroy can dismiss it while it is
	 * showing.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DialogButtonsBinding binding = DialogButtonsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		Intent intent = getIntent();
		// May be null or empty. In that case the request carries no "Confirmar" value, and a status
		// 200 reply is shown in a dialog instead of marking the account active.
		this.confirmationItem = intent.getStringExtra("itemConfirmar");

		setTitle(R.string.confirmacao_email);

		this.toolbar          = binding.appBar.toolbar;
		this.coordinatorLayout = binding.coordinator;
		this.activationLayout  = binding.dialogButtons;
		this.warningText       = binding.dialogTitle;
		this.messageText       = binding.dialogSubtitle;

		setupToolbar();

		// Only the value 1 counts as confirmed; any other value takes the branch that offers the
		// buttons.
		if (PreferencesManager.getInstance(this).getInt("UsuarioAtivado") == 1) {
			this.warningText.setText(R.string.email_confirmado);
			this.activationLayout.setVisibility(View.GONE);
		} else {
			String emailMessage = getString(R.string.confirmar_email_mensagem, PreferencesManager.getInstance(this).getString("UsuarioEmail"));
			this.messageText.setText(StringUtils.fromHtml(emailMessage));

			AppCompatButton alterarEmailButton    = binding.buttonNegative;
			AppCompatButton enviarConfirmacaoButton = binding.buttonPositive;

			// The listeners are attached only when the binding supplies each button.
			if (alterarEmailButton != null) {
				alterarEmailButton.setClickable(true);
				alterarEmailButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(AtivacaoActivity.this, EditarEmailActivity.class);
						// The request code 1030 must match the check in onActivityResult, or the
						// email text is not refreshed after an edit.
						startActivityForResult(intent, 1030);
					}
				});
			}

			if (enviarConfirmacaoButton != null) {
				enviarConfirmacaoButton.setClickable(true);
				enviarConfirmacaoButton.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						ActivationTask task = new ActivationTask(AtivacaoActivity.this);
						task.execute();
					}
				});
			}

			// A confirmation code was passed in: send it right away
			if (!StringUtils.isEmpty(confirmationItem)) {
				// This runs on each onCreate with the same intent, so a recreated activity sends
				// the code again.
				ActivationTask task = new ActivationTask(AtivacaoActivity.this);
				task.execute();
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
		// Logs the screen view only when ActivityUtils reports the activity as alive.
		if (ActivityUtils.isActivityAlive(this)) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Ativação");
			FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps an open alert from outliving the activity window.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The email is read again from preferences, so the address changed in EditarEmailActivity
		// appears. Other results go to the superclass.
		if (requestCode == 1030 && resultCode == Activity.RESULT_OK) {
			String message = getString(R.string.confirmar_email_mensagem, PreferencesManager.getInstance(this).getString("UsuarioEmail"));
			this.messageText.setText(StringUtils.fromHtml(message));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow closes the screen, running any shared-element exit transition
				// first.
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
	 * Sends the confirmation request and reports the reply. Every send or retry builds a new
	 * instance.
	 */
	private class ActivationTask implements Callback<Resposta> {

		private ProgressDialog progressDialog;
		/**
		 * Used only in onPreExecute to decide whether the progress dialog can be created. The
		 * other methods reach the activity through AtivacaoActivity.this.
		 */
		private final WeakReference<AtivacaoActivity> activityRef;

		ActivationTask(AtivacaoActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		protected void onPreExecute() {
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				this.progressDialog = new ProgressDialog(activityRef.get());
				this.progressDialog.setMessage(getString(R.string.enviando));
				this.progressDialog.show();
			}
		}

		/**
		 * onPreExecute runs before enqueue, so the progress dialog is up before any reply can
		 * arrive and dismiss it.
		 */
		protected void execute() {
			onPreExecute();
			// The code is sent only when one came in the intent; the session goes with every call.
			RetrofitClient.getClient(AtivacaoActivity.this).create(ApiInterface.class)
					.getAtivacao(StringUtils.isEmpty(confirmationItem) ? null : confirmationItem).enqueue(this);
		}

		@Override
		public void onFailure(@NonNull Call<Resposta> call, @NonNull Throwable t) {
			// Passing null only dismisses the progress dialog. The snackbar is then shown only if
			// the activity is still alive, and it stays until its retry action is used.
			onPostExecute(null);
			if (!ActivityUtils.isActivityAlive(AtivacaoActivity.this)) {
				return;
			}
			Snackbar.make(coordinatorLayout,
					R.string.tips_network_error,
					Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActivationTask task = new ActivationTask(AtivacaoActivity.this);
							task.execute();
						}
					}).show();
		}

		@Override
		public void onResponse(@NonNull Call<Resposta> call, @NonNull Response<Resposta> response) {
			// A null body only dismisses the progress dialog.
			onPostExecute(response.body());
		}

		/**
		 * Status 200 with a code from the intent stores UsuarioAtivado as 1 and shows the server
		 * message. Status 200 without a code, or status 500, shows the message in an alert. Any
		 * other status, for example 404, only dismisses the progress dialog.
		 */
		protected void onPostExecute(Resposta result) {
			try {
				if (this.progressDialog != null && this.progressDialog.isShowing()) {
					this.progressDialog.dismiss();
				}

				if (result != null) {
					if (result.getStatus() == 200 && !StringUtils.isEmpty(confirmationItem)) {

						PreferencesManager.getInstance(AtivacaoActivity.this).putInt("UsuarioAtivado", 1);

						AtivacaoActivity.this.warningText.setText(result.getMensagem());
						AtivacaoActivity.this.activationLayout.setVisibility(View.GONE);

					} else if (result.getStatus() == 500 || result.getStatus() == 200) {

						// The alert is not built for an activity that is already finishing.
						if (!AtivacaoActivity.this.isFinishing()) {
							AtivacaoActivity.this.dialog = new AlertDialog.Builder(AtivacaoActivity.this)
									.setTitle(R.string.atencao)
									.setMessage(result.getMensagem())
									.setPositiveButton(android.R.string.ok, null)
									.setCancelable(false)
									.create();

							AtivacaoActivity.this.dialog.show();
						}
					}
				}
			} catch (Exception e) {
				// Any exception while handling the reply is printed and leaves the screen as it
				// was.
				e.printStackTrace();
			}
		}
	}
}
