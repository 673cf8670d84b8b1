/*
 * Lets the user pick a reason and delete a whole story through the app's Retrofit API, returning
 * RESULT_OK when the server accepts. onCreate reads the story id and title from the intent, shows
 * the title in a text view and wires the spinner and the button. deleteStory fills motivo and,
 * unless the spinner is at position 0, starts a DeleteStoryTask. That task shows a progress
 * dialog, enqueues the apagarHistoria request and updates the activity's views from the reply. The
 * button stays disabled while a request is pending and comes back after a validation error, a
 * failure or a rejected reply.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.belnoza.android.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import util.ActivityUtils;
import util.StringUtils;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;

import network.RetrofitClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.ref.WeakReference;

/**
 * Screen that deletes a whole story, given a reason. The story id comes from an intent extra and
 * defaults to 0 when absent.
 */
public class ApagarHistoriaActivity extends BaseActivity {
	
	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private AppCompatSpinner motivoSpinner;
	private EditText motivoOutro;
	private AppCompatButton apagarHistoriaButton;
	/**
	 * Most recent task, held so onDestroy can dismiss its dialog; each send and retry overwrites
	 * it.
	 */
	private DeleteStoryTask deleteStoryTask;

	/**
	 * Story id sent to the server; 0 when the "itemHistoriaId" extra is missing.
	 */
	private long conteudoId;
	/**
	 * Filled by deleteStory just before a task is created and read when the request is built.
	 */
	private String motivo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apagar_historia);

		Intent intent = getIntent();
		conteudoId = intent.getLongExtra("itemHistoriaId", 0);
		String conteudoTitulo = intent.getStringExtra("itemHistoriaTitulo");

		// The screen uses a fixed title resource; the story's own title is shown in the
		// ConteudoTitulo view.
		setTitle(R.string.apagar_historia);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		TextView apagarTitulo = (TextView) findViewById(R.id.ConteudoTitulo);
		motivoSpinner = (AppCompatSpinner) findViewById(R.id.ApagarMotivo);
		motivoOutro = (EditText) findViewById(R.id.MotivoOutro);
		apagarHistoriaButton = (AppCompatButton) findViewById(R.id.ApagarHistoria);

		setupToolbar();

		apagarTitulo.setText(conteudoTitulo);

		motivoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 8 is the only choice that reveals the free-text field; other choices
				// hide it but leave its text in place.
				if (position == 8) {
					motivoOutro.setVisibility(View.VISIBLE);
				} else {
					motivoOutro.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		apagarHistoriaButton.setClickable(true);
		apagarHistoriaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteStory();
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

	private void deleteStory() {
		// Turned off before the checks so a quick second tap cannot start another delete.
		apagarHistoriaButton.setEnabled(false);

		// Non-blank typed text is used trimmed, e.g. " other " becomes "other"; otherwise the
		// spinner's selected item string is the reason.
		motivo = motivoOutro.getText().toString().trim();
		if (StringUtils.isEmpty(motivo)) {
			motivo = motivoSpinner.getSelectedItem().toString();
		}

		// Position 0 is treated as no reason picked: an error is shown on the spinner's selected
		// view and the button is turned back on without sending.
		if (motivoSpinner.getSelectedItemPosition() == 0) {
			TextView errorText = (TextView) motivoSpinner.getSelectedView();
			errorText.requestFocus();
			errorText.setError(getString(R.string.motivo_nao_selecionado));
			apagarHistoriaButton.setEnabled(true);
		} else {
			deleteStoryTask = new DeleteStoryTask(this);
			deleteStoryTask.execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics logs the screen view only for a live activity.
		if (ActivityUtils.isActivityAlive(this)) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Apagar");
			FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still on screen when the activity is torn down.
		if (deleteStoryTask != null && deleteStoryTask.progressDialog != null && deleteStoryTask.progressDialog.isShowing()) {
			deleteStoryTask.progressDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			// Up navigation finishes the screen with no result set.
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
	 * Retrofit callback for a single story delete; it uses the enclosing activity's conteudoId,
	 * motivo, button and layout directly.
	 */
	private class DeleteStoryTask implements Callback<Resposta> {
		/**
		 * Only consulted to decide whether a dialog can be shown.
		 */
		private final WeakReference<ApagarHistoriaActivity> activityRef;
		private ProgressDialog progressDialog;

		DeleteStoryTask(ApagarHistoriaActivity activity) {
		    activityRef = new WeakReference<>(activity);
		}

		void execute() {
			onPreExecute();
			// conteudoId and motivo are read when the request is made, so a retry sends the values
			// current then.
			RetrofitClient.getClient(ApagarHistoriaActivity.this).create(ApiInterface.class).apagarHistoria(conteudoId, motivo).enqueue(this);
		}

		protected void onPreExecute() {
			// No dialog is built for a missing or finishing activity, leaving progressDialog null,
			// which the dismiss paths allow for.
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				progressDialog = new ProgressDialog(activityRef.get());
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(Call<Resposta> call, Throwable error) {
			// Nothing is done for a failure that arrives after the activity has died.
			if (!ActivityUtils.isActivityAlive(ApagarHistoriaActivity.this)) {
				return;
			}
			dismissProgress();
			apagarHistoriaButton.setEnabled(true);
			// Retry builds a new request with the values current then.
			Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Retry switches the button off again but sends without re-checking
							// the reason.
							apagarHistoriaButton.setEnabled(false);
							deleteStoryTask = new DeleteStoryTask(ApagarHistoriaActivity.this);
							deleteStoryTask.execute();
						}
					}).show();
		}

		@Override
		public void onResponse(Call<Resposta> call, Response<Resposta> response) {
			if (ActivityUtils.isActivityAlive(ApagarHistoriaActivity.this)) {
				// A null body, which Retrofit gives for a non-2xx reply, reaches showResult as a
				// failed delete.
				showResult(response.body());
			}
		}

		private void dismissProgress() {
			// dismiss can throw IllegalArgumentException when the dialog's window is gone; it is
			// printed and ignored.
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException error) {
				error.printStackTrace();
			}
		}

		protected void showResult(Resposta result) {
			dismissProgress();

			// Only status 200 deletes and closes with RESULT_OK. A null result or any other status keeps
			// the screen open with the historia_apagada_erro text.
			if (result == null || result.getStatus() != 200) {
				apagarHistoriaButton.setEnabled(true);
				Snackbar.make(coordinatorLayout, getString(R.string.historia_apagada_erro), Snackbar.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				// RESULT_OK with an empty intent signals the caller that the story was deleted.
				setResult(Activity.RESULT_OK, intent);
				supportFinishAfterTransition();
			}
		}
	}
}
