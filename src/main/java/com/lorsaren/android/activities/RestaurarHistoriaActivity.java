/*
 * Shows a story's title and a button that restores the whole content item through
 * ApiClient.restaurarConteudo. A click disables the button and runs RestoreStoryTask, which shows
 * a progress dialog, makes the call in the background with the content id from the launching
 * intent, and reports back on the main thread. A 500 reply keeps the screen open with an error
 * message, and a null reply offers a retry. Any other reply finishes with RESULT_OK. onDestroy
 * cancels a pending task and closes its dialog.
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

public class RestaurarHistoriaActivity extends BaseActivity {
	private int conteudoId;
	private Toolbar toolbar;
	private AppCompatButton restaurarButton;
	private CoordinatorLayout coordinatorLayout;
	private RestoreStoryTask restoreTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_restaurar_historia);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing. The value is passed unchanged to the restore
		// call and to the Crashlytics keys.
		conteudoId = intent.getIntExtra("itemConteudoId", 0);
		String conteudoTitulo = intent.getStringExtra("itemConteudoTitulo");

		Crashlytics.setString("Activity", "RestaurarHistoriaActivity");
		Crashlytics.setInt("ConteudoId", conteudoId);

		setTitle(R.string.restaurar_historia);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		TextView conteudoTituloView = (TextView) findViewById(R.id.ConteudoTitulo);
		restaurarButton = (AppCompatButton) findViewById(R.id.RestaurarHistoria);

		setupToolbar();

		conteudoTituloView.setText(conteudoTitulo);

		restaurarButton.setClickable(true);
		restaurarButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startRestore();
			}

		});
	}

	/**
	 * The button stays disabled until showResult runs, so only one request is pending per tap. The
	 * field holds the newest task for onDestroy.
	 */
	private void startRestore() {
		restaurarButton.setEnabled(false);

		restoreTask = new RestoreStoryTask(this);
		AsyncTaskCompat.executeParallel(restoreTask);
	}

	@Override
	public void onDestroy() {
		// cancel(false) lets the request finish, but the task then skips onPostExecute, so no
		// Snackbar or finish is attempted on the destroyed activity.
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
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Restaurar");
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

	private class RestoreStoryTask extends AsyncTask<Void, Integer, Resposta> {
		private final WeakReference<RestaurarHistoriaActivity> activityRef;
		public ProgressDialog progressDialog = null;

		RestoreStoryTask(RestaurarHistoriaActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created only when the referenced activity is alive and not finishing.
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		protected Resposta doInBackground(Void... resp) {
			Resposta result = null;

			try {
				// An IOException is only printed and leaves result null. showResult treats every
				// null result as a network failure.
				result = ApiClient.restaurarConteudo(RestaurarHistoriaActivity.this, conteudoId);
			} catch (IOException e) {
				e.printStackTrace();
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

			// There are three outcomes. Status 500 shows the restore error, any other non-null
			// reply counts as success and closes with RESULT_OK, and null offers a retry that
			// starts a fresh task through startRestore.
			if (result != null && result.getStatus() == 500) {
				Snackbar.make(coordinatorLayout, getString(R.string.restaurar_historia_erro), Snackbar.LENGTH_LONG).show();
			} else if (result != null) {
				Intent intent = new Intent();

				setResult(RESULT_OK, intent);
				supportFinishAfterTransition();
			} else {
				Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startRestore();
					}
				}).show();
			}

		}

		@Override
		protected void onPostExecute(Resposta result) {
			showResult(result);
		}
	}
}
