/*
 * Loads one post by id through the API's getAtividade call, with this class as the Retrofit
 * callback: onResponse keeps the post and populateViews fills the screen, while onFailure offers a
 * retry that starts the load again. The field activity stays null until a load succeeds, so the
 * link, reply, share, delete and report actions all check it first. The author id and the two menu
 * items are shared by populateViews and onPrepareOptionsMenu; whichever of them runs last sets
 * which of delete or report is visible. A confirmed delete calls removerAtividade and, on status
 * 200, finishes with the deleted id as the result.
 */
package com.belnoza.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.snackbar.Snackbar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnoza.android.R;

import app.binding.ItemDetailBinding;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import prefs.AvatarColors;
import prefs.DateFormatter;
import prefs.LetterAvatar;
import prefs.PreferencesManager;
import prefs.ShareUtils;
import util.ActivityUtils;
import util.ImageLoader;
import util.StringUtils;
import com.belnoza.android.domain.Atividade;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;
import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one activity post, loaded by id. It offers reply, share, delete (own posts only) and
 * report actions.
 */
public class AtividadeActivity extends BaseActivity implements Callback<Atividade> {

	/**
	 * Used for the load and every retry, and also as a Crashlytics key and in the analytics screen
	 * name.
	 */
	private long activityId;
	private long userId;

	private CoordinatorLayout    coordinatorLayout;
	private Toolbar              toolbar;
	private LinearLayout         loadingContent;
	private RelativeLayout       contentLayout;
	private ProgressBar          progressView;

	/**
	 * Null until a load returns a body with an author id above 0; every action that reads the post
	 * checks it first.
	 */
	private Atividade            activity;
	private ImageView            avatarImage;
	private ImageView            verifiedIcon;
	private ImageView            premiumIcon;
	private TextView             usernameText;
	private TextView             dateText;
	private TextView             messageText;
	private RelativeLayout       infoLayout;
	private ImageView            imageView;
	private TextView             titleText;
	private TextView             descriptionText;

	/**
	 * Both are set in onPrepareOptionsMenu and stay null before the menu is first prepared.
	 */
	private MenuItem deleteItem;
	private MenuItem reportItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ItemDetailBinding binding = ItemDetailBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, and is passed unchanged to the loader and to
		// retries.
		this.activityId = intent.getLongExtra("itemAtividadeId", 0);
		// A starting value only: populateViews overwrites it with the loaded post's author id,
		// which then decides between delete and report.
		this.userId     = intent.getLongExtra("itemUsuarioId", 0);

		// Tags crash reports with this screen and the requested post id.
		FirebaseCrashlytics.getInstance().setCustomKey("Activity", "AtividadeActivity");
		FirebaseCrashlytics.getInstance().setCustomKey("AtividadeId", this.activityId);

		setTitle(R.string.atividade);

		this.toolbar          = binding.appBar.toolbar;
		this.coordinatorLayout = binding.coordinador;
		// showLoading shows loadingContent and the progress bar and hides contentLayout;
		// populateViews reverses all three.
		this.loadingContent    = binding.detailLayout;
		this.contentLayout     = binding.footerInstall;
		this.progressView      = binding.thinProgress;

		setupToolbar();

		this.avatarImage      = binding.iconEmail;
		this.verifiedIcon     = binding.iconPhone;
		this.premiumIcon      = binding.iconSlack;
		this.usernameText     = binding.textEmailEnterprise;
		this.dateText         = binding.textEmail;
		this.messageText      = binding.textInstall;
		this.infoLayout       = binding.headerProfileEnterprise;
		this.imageView        = binding.iconCall;
		this.titleText        = binding.textPhoneCB;
		this.descriptionText  = binding.textEmailCB;
		final TextView replyButton = binding.textCall;

		// A tap does nothing until a post with a non-empty link has loaded.
		this.infoLayout.setClickable(true);
		this.infoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivityLink();
			}
		});

		replyButton.setClickable(true);
		replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				replyToActivity();
			}
		});

		// The only automatic load; later loads come only from the retry action in onFailure.
		loadActivity();
	}

	private void loadActivity() {
		showLoading();
		// The result comes back to onResponse or onFailure of this activity; showLoading runs
		// first so each retry shows the loading state again.
		RetrofitClient.getClient(this).create(ApiInterface.class).getAtividade(this.activityId).enqueue(this);
	}

	private void setupToolbar() {
		if (this.toolbar != null) {
			setSupportActionBar(this.toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
	}

	// Opens the activity's link in the matching screen, or externally when no screen fits
	private void openActivityLink() {
		if (this.activity != null && !StringUtils.isEmpty(this.activity.getAtividadeLink())) {
			FirebaseCrashlytics.getInstance().setCustomKey("AtividadeLink", this.activity.getAtividadeLink());
			
			try {
				// Any exception while routing the link falls back to the browser intent for the
				// same URI.
				handleDeepLink(Uri.parse(this.activity.getAtividadeLink()));
			} catch (Exception e) {
				e.printStackTrace();
				startActivity(DateFormatter.getBrowserIntent(this, Uri.parse(this.activity.getAtividadeLink())));
			}
		}
	}
	
	private void replyToActivity() {
		if (this.activity != null) {
			Intent intent = new Intent(this, AtividadePostActivity.class);
			// A reply goes to the thread's root: the post itself, or its parent when it is a reply.
			intent.putExtra("itemParentId", this.activity.getParentId() == 0 ? this.activity.getAtividadeId() : this.activity.getParentId());
			// Prefills the reply with a mention, e.g. "@writer ".
			intent.putExtra("itemAtividadeMensagem", "@" + this.activity.getUsuarioUsuario() + " ");
			// 1013 must match the request code checked in onActivityResult, which shows the posted
			// notice.
			startActivityForResult(intent, 1013);
		}
	}
	
	/**
	 * Requires this.activity to be non-null; both callers check it first.
	 */
	private void populateViews() {
		this.progressView.setVisibility(View.GONE);
		this.loadingContent.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.VISIBLE);

		// Ownership follows the loaded post's author rather than the intent extra.
		this.userId = this.activity.getUsuarioId();

		// The prefix and username are joined with no separator.
		this.usernameText.setText(this.activity.getUsuarioPrefix() + this.activity.getUsuarioUsuario());
		this.dateText.setText(DateFormatter.format(this, this.activity.getAtividadeData()));
		// Without a movement method, link spans in the message text would not respond to taps.
		this.messageText.setMovementMethod(LinkMovementMethod.getInstance());
		this.messageText.setText(this.activity.getAtividadeMensagem());

		// With an empty avatar URL nothing is loaded, and the view keeps its layout image.
		if (!StringUtils.isEmpty(this.activity.getUsuarioAvatar())) {
			Uri uri = Uri.parse(this.activity.getUsuarioAvatar());
			ImageLoader.load(this, uri, this.avatarImage);
		}
		this.verifiedIcon.setVisibility(this.activity.isUsuarioVerificado() ? View.VISIBLE : View.GONE);
		this.premiumIcon.setVisibility(this.activity.isUsuarioPremium() ? View.VISIBLE : View.GONE);

		if (!StringUtils.isEmpty(this.activity.getAtividadeTitulo())) {
			// The title's first letter and a colour derived from the title build a placeholder
			// avatar. A remote image replaces it unless the URL contains "default.jpg".
			String  inicial = String.valueOf(this.activity.getAtividadeTitulo().charAt(0));
			int color       = AvatarColors.DEFAULT.getColor(this.activity.getAtividadeTitulo());
			LetterAvatar avatar = LetterAvatar.builder().build(inicial, color);

			this.titleText.setText(this.activity.getAtividadeTitulo());
			this.imageView.setImageDrawable(avatar);
			this.descriptionText.setText(this.activity.getAtividadeDescricao());

			// The test is a substring match, so an address such as ".../default.jpg?v=2" also
			// keeps the placeholder.
			if (!StringUtils.isEmpty(this.activity.getAtividadeImagem()) && !this.activity.getAtividadeImagem().contains("default.jpg")) {
				Uri uri = Uri.parse(this.activity.getAtividadeImagem());
				ImageLoader.load(this, uri, this.imageView);
			}

			this.infoLayout.setVisibility(View.VISIBLE);
		} else {
			this.infoLayout.setVisibility(View.GONE);
		}

		// The menu items may not exist yet at this point. onPrepareOptionsMenu applies the same
		// rule once the menu is prepared.
		if (this.deleteItem != null && reportItem != null) {
			// Delete is offered only to the post's author, and report only to everyone else.
			if (PreferencesManager.getInstance(this).getLong("UsuarioId") == this.userId) {
				this.deleteItem.setVisible(true);
				reportItem.setVisible(false);
			} else {
				this.deleteItem.setVisible(false);
				reportItem.setVisible(true);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (ActivityUtils.isActivityAlive(this)) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "AtividadeId: " + this.activityId);
			FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the reply result is handled; the report screen's result (1011) shows nothing here.
		if (requestCode == 1013 && resultCode == Activity.RESULT_OK) {
			Snackbar.make(this.coordinatorLayout, R.string.atividadepost_posted, Snackbar.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_atividade, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The items are kept so populateViews can toggle them when a load finishes after the menu
		// was prepared.
		this.deleteItem = menu.findItem(R.id.action_excluir);
		this.reportItem = menu.findItem(R.id.action_denunciar);
		
		if (this.deleteItem != null && reportItem != null) {
			// Before a load finishes, userId is still the intent extra, so with a stored id of 42
			// and an extra of 42 delete shows first, and populateViews corrects it once the real
			// author id is known.
			if (PreferencesManager.getInstance(this).getLong("UsuarioId") == this.userId) {
				this.deleteItem.setVisible(true);
				this.reportItem.setVisible(false);
			} else {
				this.deleteItem.setVisible(false);
				this.reportItem.setVisible(true);
			}
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled cases return true even when the post is not loaded and nothing happens.
		boolean result = true;

		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			case R.id.action_compartilhar:
				if (this.activity != null) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getAtividadeMensagem());
					// The shared text is the post URL built from the author's login and the post
					// id; the message goes in the subject.
					intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.getActivityUrl(this.activity.getUsuarioLogin(), this.activity.getAtividadeId()));
					startActivity(Intent.createChooser(intent, getString(R.string.share_text)));
				}
				break;
			case R.id.action_excluir:
				if (this.activity != null) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.atencao)
							.setMessage(R.string.excluir_atividade_confirmacao)
							.setPositiveButton(R.string.action_yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// The id is read when Yes is tapped, from the post loaded at
									// that moment.
									deleteActivity(AtividadeActivity.this.activity.getAtividadeId());
								}
							})
							.setNegativeButton(R.string.action_cancel, null)
							.create()
							.show();
				}
				break;
			case R.id.action_denunciar:
				if (this.activity != null) {
					Intent intent = new Intent(this, DenunciaPostActivity.class);
					// The report screen receives the same post URL that sharing uses.
					intent.putExtra("itemDenunciaPagina", ShareUtils.getActivityUrl(this.activity.getUsuarioLogin(), this.activity.getAtividadeId()));
					startActivityForResult(intent, 1011);
				}
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	/**
	 * Shows the loading views and hides the content; loadActivity calls it before every request.
	 */
	public void showLoading() {
		this.loadingContent.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.GONE);
		this.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(Call<Atividade> call, Throwable t) {
		// Stops before touching views once the activity is gone, since the reply can arrive after
		// the screen closed.
		if (!ActivityUtils.isActivityAlive(this)) {
			return;
		}
		// Only the progress bar is hidden; the loading layout stays visible under the snackbar
		// until a retry or a later successful load.
		this.progressView.setVisibility(View.GONE);
		Snackbar.make(this.coordinatorLayout,
				R.string.tips_network_error,
				Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						loadActivity();
					}
				}).show();
	}

	@Override
	public void onResponse(Call<Atividade> call, Response<Atividade> response) {
		// The body is null for an HTTP error status, which then takes the error branch below.
		Atividade activity = response.body();
		if (!ActivityUtils.isActivityAlive(this)) {
			return;
		}
		// A missing author id (0 or less) is treated as a failed load.
		if (activity != null && activity.getUsuarioId() > 0) {
			this.activity = activity;
			populateViews();
		} else {
			// Unlike a network failure, this error snackbar offers no retry action.
			this.progressView.setVisibility(View.GONE);
			Snackbar.make(this.coordinatorLayout,
					R.string.erro_carregar_perfil,
					Snackbar.LENGTH_INDEFINITE).show();
		}
	}

	/**
	 * itemId is final so the retry action can send the same id again.
	 */
	private void deleteActivity(final long itemId) {
		Callback<Resposta> callback = new Callback<Resposta>() {
			@Override
			public void onFailure(Call<Resposta> call, Throwable t) {
				if (!ActivityUtils.isActivityAlive(AtividadeActivity.this)) {
					return;
				}
				Snackbar.make(AtividadeActivity.this.coordinatorLayout,
						R.string.tips_network_error,
						Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Each retry builds a new callback by calling deleteActivity again
								// with the same id.
								deleteActivity(itemId);
							}
						}).show();
			}

			@Override
			public void onResponse(Call<Resposta> call, Response<Resposta> response) {
				Resposta resposta = response.body();
				if (!ActivityUtils.isActivityAlive(AtividadeActivity.this)) {
					return;
				}
				// Only status 200 finishes with RESULT_OK and the deleted id so the caller can remove
				// the post. An HTTP error, a missing body or any other status shows the error.
				if (resposta == null || resposta.getStatus() != 200) {
					Snackbar.make(AtividadeActivity.this.coordinatorLayout,
							R.string.excluir_atividade_erro,
							Snackbar.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("itemAtividadeId", itemId);
					if (resposta != null) {
						intent.putExtra("Mensagem", resposta.getMensagem());
					}
					setResult(Activity.RESULT_OK, intent);
					// Closes the screen so the caller receives the result set just above.
					supportFinishAfterTransition();
				}
			}
		};

		// The screen stays open while the delete is in flight; only the callback closes it.
		RetrofitClient.getClient(this).create(ApiInterface.class).removerAtividade(itemId).enqueue(callback);
	}
}
