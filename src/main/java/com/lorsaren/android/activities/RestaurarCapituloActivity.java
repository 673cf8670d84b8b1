/*
 * Shows a chapter's title and a button that restores the content through
 * ApiClient.restaurarConteudo. A click disables the button and starts RestoreChapterTask, which
 * shows a progress dialog and makes the call off the main thread with the content id taken from
 * the launching intent. It then handles the reply back on the main thread. A non-500 reply closes
 * the screen with RESULT_OK, while a 500 reply or a network failure keeps it open with a message.
 * onDestroy cancels a pending task and closes its dialog.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.api.ApiClient;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class RestaurarCapituloActivity extends BaseActivity {
	private int conteudoId;
	private Toolbar toolbar;
	private AppCompatButton restaurarButton;
	private CoordinatorLayout coordinatorLayout;
	private RestoreChapterTask restoreTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_restaurar_capitulo);

		Intent intent = getIntent();
		// Defaults to 0 when the launching intent lacks the extra, and is sent as is to the
		// restore call and recorded in the Crashlytics keys.
		conteudoId = intent.getIntExtra("itemConteudoId", 0);
		String conteudoTitulo = intent.getStringExtra("itemConteudoTitulo");
		String capituloTitulo = intent.getStringExtra("itemConteudoCapituloTitulo");

		Crashlytics.setString("Activity", "RestaurarCapituloActivity");
		Crashlytics.setInt("ConteudoId", conteudoId);

		setTitle(conteudoTitulo);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		TextView capituloTituloView = (TextView) findViewById(R.id.ConteudoTitulo);
		restaurarButton = (AppCompatButton) findViewById(R.id.RestaurarCapitulo);

		setupToolbar();

		capituloTituloView.setText(capituloTitulo);

		restaurarButton.setClickable(true);
		restaurarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRestore();
			}

		});
	}

	/**
	 * Disabling the button stops repeated taps from starting overlapping requests, and showResult
	 * enables it again whatever the outcome. Only the latest task is kept, so that onDestroy can
	 * reach it.
	 */
	private void startRestore() {
		restaurarButton.setEnabled(false);

		restoreTask = new RestoreChapterTask(this);
		AsyncTaskCompat.executeParallel(restoreTask);
	}

	@Override
	public void onDestroy() {
		// cancel(false) does not interrupt the request, but a cancelled AsyncTask never reaches
		// onPostExecute, so showResult will not touch the views or finish a destroyed activity.
		// The dialog is dismissed here because it belongs to this activity's window.
		if (restoreTask != null) {
			restoreTask.cancel(false);
			if (restoreTask.progressDialog != null && restoreTask.progressDialog.isShowing()) {
				restoreTask.progressDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	private void setupToolbar() {
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			if(getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}

			toolbar.setSubtitle(R.string.restaurar_historia);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Restaurar Capítulo");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				supportFinishAfterTransition();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private class RestoreChapterTask extends AsyncTask<Void, Integer, Resposta> {
		private final WeakReference<RestaurarCapituloActivity> activityRef;
		public ProgressDialog progressDialog = null;
		/**
		 * Set only when the API call throws IOException, in which case result is null. This flag
		 * is how showResult tells a network failure apart from a null reply.
		 */
		private boolean networkError = false;

		RestoreChapterTask(RestaurarCapituloActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is built only while the activity is still referenced and not finishing,
			// so it is never attached to a window that is going away.
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		protected Resposta doInBackground(Void... resp) {
			Resposta result = null;

			try {
				result = ApiClient.restaurarConteudo(RestaurarCapituloActivity.this, conteudoId);
			} catch (IOException e) {
				networkError = true;
			}

			return result;
		}

		protected void showResult(Resposta result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			}

			restaurarButton.setEnabled(true);

			if (networkError) {
				Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startRestore();
					}
				}).show();
			}

			// Only status 500 counts as a failure. Any other non-null reply, for example 200 or
			// 404, sets RESULT_OK with an empty intent and closes the screen. A null result
			// without a network error only re-enables the button.
			if (result != null && result.getStatus() == 500) {
				Snackbar.make(coordinatorLayout, getString(R.string.restaurar_capitulo_erro), Snackbar.LENGTH_LONG).show();
			} else if (result != null) {
				Intent intent = new Intent();

				setResult(RESULT_OK, intent);
				supportFinishAfterTransition();
			}
		}

		@Override
		protected void onPostExecute(Resposta result) {
			showResult(result);
		}
	}
}
