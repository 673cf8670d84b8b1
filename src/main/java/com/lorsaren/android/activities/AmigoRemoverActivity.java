/*
 * Asks for confirmation and removes a friendship with the user described by the intent extras,
 * sending only the login to RemoverAmigoTask. The activity implements TaskCallback<Resposta> and
 * hands itself to the task as both context and callback, reacting through showProgressDialog,
 * showNetworkErrorSnackbar and handleResponse. A status of 500 keeps the screen open with the
 * server message; any other non-null reply returns RESULT_OK with that message in the Mensagem
 * extra.
 */
package com.lorsaren.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callbacks.TaskCallback;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.tasks.RemoverAmigoTask;

public class AmigoRemoverActivity extends BaseActivity implements TaskCallback<Resposta> {

	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private AppCompatButton removerAmizadeButton;

	private ProgressDialog progressDialog;

	/**
	 * Kept as a field so the retry action can send the same login again.
	 */
	private String usuarioLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amigo_remover);

		Intent intent = getIntent();
		String usuarioPrefix = intent.getStringExtra("itemUsuarioPrefix");
		usuarioLogin = intent.getStringExtra("itemUsuarioLogin");
		String usuario = intent.getStringExtra("itemUsuarioUsuario");

		Crashlytics.setString("Activity", "AmigoRemoverActivity");
		Crashlytics.setString("UsuarioLogin", usuarioLogin);

		setTitle(R.string.remover_amizade);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		TextView amigoUsuario = (TextView) findViewById(R.id.UsuarioUsuario);
		removerAmizadeButton = (AppCompatButton) findViewById(R.id.RemoverAmizade);

		setupToolbar();

		// Prefix and user name are joined with no separator; a missing extra appears as the text
		// "null", e.g. a null prefix with "ana" shows "nullana".
		amigoUsuario.setText(usuarioPrefix + usuario);

		removerAmizadeButton.setClickable(true);
		removerAmizadeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeFriend();
			}
		});
	}

	private void setupToolbar() {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	private void removeFriend() {
		// Disabled until the reply or a network error re-enables it.
		removerAmizadeButton.setEnabled(false);

		AsyncTaskCompat.executeParallel(new RemoverAmigoTask(this, this), usuarioLogin);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracking is skipped unless the application is a SpiritApplication.
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Remover Amizade");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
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

	@Override
	public void showProgressDialog() {
		// While finishing, no dialog is made and the field keeps its previous value.
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
			progressDialog.setMessage(getString(R.string.enviando));
			progressDialog.show();
		}
	}

	@Override
	public void showNetworkErrorSnackbar() {
		removerAmizadeButton.setEnabled(true);

		Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retry runs a new task with the stored login.
						AsyncTaskCompat.executeParallel(new RemoverAmigoTask(AmigoRemoverActivity.this, AmigoRemoverActivity.this),
								usuarioLogin
						);
					}
				}).show();
	}

	@Override
	public void handleResponse(Resposta result) {
		// Dismissing a dialog whose window is gone can throw IllegalArgumentException, which is
		// printed and ignored.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException error) {
			error.printStackTrace();
		}

		// The button is re-enabled before the result is read, so it is usable again if the screen
		// stays open.
		removerAmizadeButton.setEnabled(true);

		// A null result shows nothing and keeps the screen open; status 500 shows the server
		// message; every other status finishes with that message in the "Mensagem" extra.
		if (result != null) {
			if (result.getStatus() == 500) {
				Snackbar.make(coordinatorLayout, result.getMensagem(), Snackbar.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("Mensagem", result.getMensagem());
				setResult(Activity.RESULT_OK, intent);
				supportFinishAfterTransition();
			}
		}
	}
}
