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
 * Screen that deletes one chapter, given a reason. The content id and chapter number come from
 * intent extras and default to 0 when absent.
 */
public class ApagarCapituloActivity extends BaseActivity {

	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private AppCompatSpinner motivoSpinner;
	private EditText motivoOutro;
	private AppCompatButton apagarCapituloButton;

	private int conteudoId, conteudoNum;
	private String motivo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apagar_capitulo);

		Intent intent = getIntent();
		conteudoId = intent.getIntExtra("itemConteudoId", 0);
		String conteudoTitulo = intent.getStringExtra("itemConteudoTitulo");
		String conteudoCapituloTitulo = intent.getStringExtra("itemConteudoCapituloTitulo");
		conteudoNum = intent.getIntExtra("itemConteudoNum", 0);

		Crashlytics.setString("Activity", "ApagarCapituloActivity");
		Crashlytics.setInt("ConteudoId", conteudoId);
		Crashlytics.setInt("ConteudoNum", conteudoNum);

		setTitle(conteudoTitulo);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		TextView apagarTitulo = (TextView) findViewById(R.id.ConteudoTitulo);
		motivoSpinner = (AppCompatSpinner) findViewById(R.id.ApagarMotivo);
		motivoOutro = (EditText) findViewById(R.id.MotivoOutro);
		apagarCapituloButton = (AppCompatButton) findViewById(R.id.ApagarCapitulo);

		setupToolbar();

		apagarTitulo.setText(conteudoCapituloTitulo);

		motivoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner position 8 reveals the free-text reason field, and every other position
				// hides it. Hiding the field does not clear what was typed.
				if (position == 8) {
					motivoOutro.setVisibility(View.VISIBLE);
				} else {
					motivoOutro.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		apagarCapituloButton.setClickable(true);
		apagarCapituloButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteChapter();
			}
		});
	}

	private void setupToolbar() {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
			// Example: chapter number 3 gives the apagar_capitulo text followed by " 3".
			toolbar.setSubtitle(getString(R.string.apagar_capitulo) + " " + conteudoNum);
		}
	}

	private void deleteChapter() {
		apagarCapituloButton.setEnabled(false);

		// A typed reason that is non-empty after trimming takes priority over the spinner label,
		// whether or not the field is visible.
		motivo = motivoOutro.getText().toString().trim();
		if (StringUtils.isEmpty(motivo)) {
			motivo = motivoSpinner.getSelectedItem().toString();
		}

		// Position 0 counts as no reason chosen. The error is shown on the spinner's selected view
		// and no request is sent.
		if (motivoSpinner.getSelectedItemPosition() == 0) {
			TextView errorText = (TextView) motivoSpinner.getSelectedView();
			errorText.requestFocus();
			errorText.setError(getString(R.string.motivo_nao_selecionado));
			apagarCapituloButton.setEnabled(true);
		} else {
			AsyncTaskCompat.executeParallel(new DeleteChapterTask(this), new Void[0]);
			apagarCapituloButton.setEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Apagar Capítulo");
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
	 * The weak reference is only consulted before the progress dialog is shown. The request and
	 * result handling use the enclosing activity's fields directly.
	 */
	private class DeleteChapterTask extends AsyncTask<Void, Void, Resposta> {
		private final WeakReference<ApagarCapituloActivity> activityRef;
		private ProgressDialog progressDialog;

		DeleteChapterTask(ApagarCapituloActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is skipped when the activity is gone or finishing. progressDialog then
			// stays null.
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
				// conteudoId and motivo are read when the task runs, so a retry sends the values
				// current at that moment.
				result = ApiClient.deleteContent(ApagarCapituloActivity.this, conteudoId, motivo);
			} catch (IOException error) {
				// On IOException the result stays null. Retry starts a fresh task rather than
				// reusing this one, because an AsyncTask runs at most once.
				Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								AsyncTaskCompat.executeParallel(new DeleteChapterTask(ApagarCapituloActivity.this),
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

			// Only status 500 keeps the screen open, with a fixed error text. A null result or any
			// other status returns RESULT_OK with no extras and closes.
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
