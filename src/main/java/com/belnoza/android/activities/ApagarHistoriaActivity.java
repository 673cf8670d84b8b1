package com.lorsaren.android.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.utils.StringUtils;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.api.ApiClient;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Screen that deletes a whole story, given a reason. The content id comes from an intent extra and
 * defaults to 0 when absent.
 */
public class ApagarHistoriaActivity extends BaseActivity {
	
	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private AppCompatSpinner motivoSpinner;
	private EditText motivoOutro;
	private AppCompatButton apagarHistoriaButton;

	private int conteudoId;
	private String motivo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apagar_historia);

		Intent intent = getIntent();
		conteudoId = intent.getIntExtra("itemConteudoId", 0);
		String conteudoTitulo = intent.getStringExtra("itemConteudoTitulo");

		Crashlytics.setString("Activity", "ApagarHistoriaActivity");
		Crashlytics.setInt("ConteudoId", conteudoId);

		setTitle(R.string.apagar_historia);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		TextView apagarTitulo = (TextView) findViewById(R.id.ConteudoTitulo);
		motivoSpinner = (AppCompatSpinner) findViewById(R.id.ApagarMotivo);
		motivoOutro = (EditText) findViewById(R.id.MotivoOutro);
		apagarHistoriaButton = (AppCompatButton) findViewById(R.id.ApagarHistoria);

		setupToolbar();

		// The story title goes in the body, because the toolbar title is the fixed apagar_historia
		// string.
		apagarTitulo.setText(conteudoTitulo);

		motivoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner position 8 reveals the free-text reason field, and every other position
				// hides it. Hiding the field does not clear its text.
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
		apagarHistoriaButton.setEnabled(false);

		// A typed reason that is non-empty after trimming wins over the spinner label, even while
		// the field is hidden.
		motivo = motivoOutro.getText().toString().trim();
		if (StringUtils.isEmpty(motivo)) {
			motivo = motivoSpinner.getSelectedItem().toString();
		}

		// Position 0 means no reason was chosen. The error is set on the spinner's selected view
		// and nothing is sent.
		if (motivoSpinner.getSelectedItemPosition() == 0) {
			TextView errorText = (TextView) motivoSpinner.getSelectedView();
			errorText.requestFocus();
			errorText.setError(getString(R.string.motivo_nao_selecionado));
			apagarHistoriaButton.setEnabled(true);
		} else {
			AsyncTaskCompat.executeParallel(new DeleteStoryTask(this), new Void[0]);
			apagarHistoriaButton.setEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Apagar");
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
	
	/**
	 * The weak reference only guards the progress dialog. The request and result handling use the
	 * enclosing activity directly.
	 */
	private class DeleteStoryTask extends AsyncTask<Void, Void, Resposta> {
		private final WeakReference<ApagarHistoriaActivity> activityRef;
		private ProgressDialog progressDialog;

		DeleteStoryTask(ApagarHistoriaActivity activity) {
		    activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			// Without a live, non-finishing activity no dialog is shown, and progressDialog stays
			// null.
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				progressDialog = new ProgressDialog(activityRef.get(), R.style.Theme_Dialog);
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		@Override
		protected Resposta doInBackground(Void... parameters) {
			return executeRequest(parameters);
		}

		protected Resposta executeRequest(Void... parameters) {
			Resposta result = null;
			try {
				// conteudoId and motivo are read at run time, so a retry sends whatever values are
				// current then.
				result = ApiClient.deleteContent(ApagarHistoriaActivity.this, conteudoId, motivo);
			} catch (IOException error) {
				// On IOException the result stays null. Retry builds a new task, because an
				// AsyncTask instance cannot be executed twice.
				Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								AsyncTaskCompat.executeParallel(new DeleteStoryTask(ApagarHistoriaActivity.this),
										new Void[0]
								);
							}
						}).show();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Resposta result) {
			showResult(result);
		}

		protected void showResult(Resposta result) {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException error) {
				error.printStackTrace();
			}

			// Only status 500 keeps the screen open, with the historia_apagada_erro text. A null
			// result or any other status returns RESULT_OK and closes.
			if (result != null && result.getStatus() == 500) {
				Snackbar.make(coordinatorLayout, getString(R.string.historia_apagada_erro), Snackbar.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				supportFinishAfterTransition();
			}
		}
	}
}
