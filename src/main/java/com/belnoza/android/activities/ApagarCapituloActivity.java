/*
 * Lets the user pick a reason and delete one chapter through the app's Retrofit API, closing with
 * RESULT_OK when the server accepts. onCreate reads the ids and titles from the intent and wires
 * the spinner and the button. deleteChapter builds motivo and, unless the spinner sits at position
 * 0, starts a DeleteChapterTask. That task shows a progress dialog, enqueues apagarChapter's
 * request and reports back through the activity's fields and views. The button is disabled while a
 * request is in flight and re-enabled after a validation error, a network failure or a rejected
 * reply.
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
 * Screen that deletes one chapter, given a reason. The chapter id comes from an intent extra and
 * defaults to 0 when absent.
 */
public class ApagarCapituloActivity extends BaseActivity {

	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private AppCompatSpinner motivoSpinner;
	private EditText motivoOutro;
	private AppCompatButton apagarCapituloButton;
	/**
	 * Latest task, kept so onDestroy can reach its progress dialog; replaced on every send and
	 * retry.
	 */
	private DeleteChapterTask deleteChapterTask;

	private long conteudoId;
	/**
	 * Set by deleteChapter before a task starts, and read by the task when it builds the request.
	 */
	private String motivo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apagar_capitulo);

		Intent intent = getIntent();
		conteudoId = intent.getLongExtra("itemCapituloId", 0);
		String conteudoTitulo = intent.getStringExtra("itemHistoriaTitulo");
		String conteudoCapituloTitulo = intent.getStringExtra("itemCapituloTitulo");

		// The screen title is the story title; the chapter title goes into the text view set
		// below.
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
				// Only position 8 shows the free-text reason field; any other position hides it
				// without clearing its text.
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
			toolbar.setSubtitle(getString(R.string.apagar_capitulo));
		}
	}

	private void deleteChapter() {
		// Disabled before validation, so repeated taps cannot queue a second request while this
		// one is checked and sent.
		apagarCapituloButton.setEnabled(false);

		// Typed text wins over the spinner label, e.g. "  spam " is sent as "spam"; blank or empty
		// text falls back to the selected item's string.
		motivo = motivoOutro.getText().toString().trim();
		if (StringUtils.isEmpty(motivo)) {
			motivo = motivoSpinner.getSelectedItem().toString();
		}

		// Position 0 counts as no reason chosen: the error goes on the spinner's selected view,
		// the button is re-enabled and nothing is sent.
		if (motivoSpinner.getSelectedItemPosition() == 0) {
			TextView errorText = (TextView) motivoSpinner.getSelectedView();
			errorText.requestFocus();
			errorText.setError(getString(R.string.motivo_nao_selecionado));
			apagarCapituloButton.setEnabled(true);
		} else {
			deleteChapterTask = new DeleteChapterTask(this);
			deleteChapterTask.execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The screen view is logged only while the activity is still alive.
		if (ActivityUtils.isActivityAlive(this)) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Apagar Capítulo");
			FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed here so it does not outlive the activity's window.
		if (deleteChapterTask != null && deleteChapterTask.progressDialog != null && deleteChapterTask.progressDialog.isShowing()) {
			deleteChapterTask.progressDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			// The up arrow closes the screen without setting a result.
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
	 * Retrofit callback for one delete request; as an inner class it reads conteudoId, motivo and
	 * the views of the enclosing activity.
	 */
	private class DeleteChapterTask implements Callback<Resposta> {
		/**
		 * Used only to check the activity before the dialog is built.
		 */
		private final WeakReference<ApagarCapituloActivity> activityRef;
		private ProgressDialog progressDialog;

		DeleteChapterTask(ApagarCapituloActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		void execute() {
			onPreExecute();
			// conteudoId and motivo are read when the request is made, so a retry sends the values
			// current then.
			RetrofitClient.getClient(ApagarCapituloActivity.this).create(ApiInterface.class).apagarCapitulo(conteudoId, motivo).enqueue(this);
		}

		protected void onPreExecute() {
			// The dialog is skipped when the activity is gone or finishing, so progressDialog can
			// stay null; dismissProgress and onDestroy both check for that.
			if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				progressDialog = new ProgressDialog(activityRef.get());
				progressDialog.setMessage(getString(R.string.enviando));
				progressDialog.show();
			}
		}

		@Override
		public void onFailure(Call<Resposta> call, Throwable error) {
			// Replies arriving after the activity has died are ignored.
			if (!ActivityUtils.isActivityAlive(ApagarCapituloActivity.this)) {
				return;
			}
			dismissProgress();
			apagarCapituloButton.setEnabled(true);
			// Retry builds a new request with the values current then.
			Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
					.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The button is disabled again before the retry is sent, but the
							// reason is not checked again.
							apagarCapituloButton.setEnabled(false);
							deleteChapterTask = new DeleteChapterTask(ApagarCapituloActivity.this);
							deleteChapterTask.execute();
						}
					}).show();
		}

		@Override
		public void onResponse(Call<Resposta> call, Response<Resposta> response) {
			if (ActivityUtils.isActivityAlive(ApagarCapituloActivity.this)) {
				// Retrofit's body() is null for a non-2xx reply, which showResult handles like a
				// rejected delete.
				showResult(response.body());
			}
		}

		private void dismissProgress() {
			// An IllegalArgumentException from dismiss is caught and printed so that a dialog
			// whose window is gone does not crash the callback.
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
			// the screen open with a fixed error text.
			if (result == null || result.getStatus() != 200) {
				Snackbar.make(coordinatorLayout, getString(R.string.capitulo_apagado_erro), Snackbar.LENGTH_LONG).show();
				apagarCapituloButton.setEnabled(true);
			} else {
				Intent intent = new Intent();
				// An empty intent with RESULT_OK is all the caller receives to learn the chapter
				// is gone.
				setResult(Activity.RESULT_OK, intent);
				supportFinishAfterTransition();
			}
		}
	}
}
