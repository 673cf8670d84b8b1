/*
 * Sends a friend request, with an optional message of up to 250 characters, to the user whose
 * login arrives in the itemUsuarioLogin extra. The activity implements TaskCallback<Resposta> and
 * passes itself to AdicionarAmigoTask as both context and callback; showProgressDialog,
 * showNetworkErrorSnackbar and handleResponse then update the screen. usuarioLogin and mensagem
 * are kept as fields so that a retry resends the same values. A reply with status 500 keeps the
 * screen open and shows the server message, while any other non-null reply finishes with RESULT_OK
 * and returns that message.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callbacks.TaskCallback;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.tasks.AdicionarAmigoTask;

public class AmigoAdicionarActivity extends BaseActivity implements TaskCallback<Resposta> {

	private Toolbar toolbar;
	private CoordinatorLayout coordinatorLayout;
	private TextView contador;
	private EditText amigoMensagem;
	private AppCompatButton enviarPedidoButton;

	private ProgressDialog progressDialog;

	/**
	 * Fields rather than locals so the retry action in showNetworkErrorSnackbar resends the same
	 * login and trimmed message.
	 */
	private String usuarioLogin, mensagem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amigo_adicionar);

		Intent intent = getIntent();
		usuarioLogin = intent.getStringExtra("itemUsuarioLogin");

		// Crash reports carry this screen's name and the target login as keys.
		Crashlytics.setString("Activity", "AmigoAdicionarActivity");
		Crashlytics.setString("UsuarioLogin", usuarioLogin);

		setTitle(R.string.enviar_pedido_amizade);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		amigoMensagem = (EditText) findViewById(R.id.AmigoMensagem);
		contador = (TextView) findViewById(R.id.contador);
		enviarPedidoButton = (AppCompatButton) findViewById(R.id.EnviarPedido);

		setupToolbar();

		// One limit is shared by the length filter and the counter; after typing 10 characters,
		// for example, the counter shows 240.
		final int maxLength = 250;

		contador.setText(String.format(getString(R.string.contador_caracteres), maxLength));
		amigoMensagem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		amigoMensagem.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				// Recomputed after every edit from the current length, so pasted or deleted text
				// updates the counter as well.
				contador.setText(String.format(getString(R.string.contador_caracteres), maxLength - s.length()));
			}
		});

		enviarPedidoButton.setClickable(true);
		enviarPedidoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendFriendRequest();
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

	private void sendFriendRequest() {
		// Stays disabled until handleResponse or showNetworkErrorSnackbar turns it back on.
		enviarPedidoButton.setEnabled(false);

		// Trimmed but not checked, so an empty message is sent as is.
		mensagem = amigoMensagem.getText().toString().trim();

		// Runs on AsyncTask's parallel thread pool; the parameters go in the order login, then
		// message.
		AsyncTaskCompat.executeParallel(new AdicionarAmigoTask(this, this), usuarioLogin, mensagem);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Screen tracking happens only when the application is a SpiritApplication.
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Enviar Pedido de Amizade");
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
		// No dialog is created while finishing, and progressDialog keeps whatever it held before.
		if (!isFinishing()) {
			progressDialog = new ProgressDialog(this, R.style.Theme_Dialog);
			progressDialog.setMessage(getString(R.string.enviando));
			progressDialog.show();
		}
	}

	@Override
	public void showNetworkErrorSnackbar() {
		enviarPedidoButton.setEnabled(true);

		Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Retry starts a fresh task with the stored login and message.
						AsyncTaskCompat.executeParallel(new AdicionarAmigoTask(AmigoAdicionarActivity.this, AmigoAdicionarActivity.this),
								usuarioLogin, mensagem
						);
					}
				}).show();
	}

	@Override
	public void handleResponse(Resposta result) {
		// An IllegalArgumentException from dismissing a detached dialog is printed rather than
		// thrown.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException error) {
			error.printStackTrace();
		}

		// Re-enabled before the reply is read, so the button works again whenever the screen stays
		// open.
		enviarPedidoButton.setEnabled(true);

		// A null result only dismisses the dialog and re-enables the button, with no message and
		// the screen left open.
		if (result != null) {
			// Only status 500 counts as an error; any other status, e.g. 200 or 404, closes the
			// screen and passes the server message back in the "Mensagem" extra.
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
