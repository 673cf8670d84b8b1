package com.lorsaren.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callback.TaskCallback;
import com.lorsaren.android.util.ColorHelper;
import com.lorsaren.android.util.LetterAvatarDrawable;
import com.lorsaren.android.util.Preferences;
import com.lorsaren.android.util.UrlBuilder;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.domain.Atividade;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.task.LoadActivityTask;
import com.lorsaren.android.task.DeleteActivityTask;
import com.lorsaren.android.view.WheelProgressView;
import com.squareup.picasso.Picasso;

/**
 * Shows one activity post, either loaded by id or restored from saved state. It offers reply,
 * share, delete (own posts only) and report actions.
 */
public class AtividadeActivity extends BaseActivity implements TaskCallback<Atividade> {

	private int activityId;
	private int userId;

	private CoordinatorLayout    coordinatorLayout;
	private Toolbar              toolbar;
	private LinearLayout         loadingContent;
	private RelativeLayout       contentLayout;
	private WheelProgressView    progressView;

	private Atividade            activity;
	private ImageView            avatarImage;
	private TextView             usernameText;
	private TextView             dateText;
	private TextView             messageText;
	private RelativeLayout       infoLayout;
	private ImageView            imageView;
	private TextView             titleText;
	private TextView             descriptionText;

	private LoadActivityTask loader;

	private MenuItem deleteItem;
	private MenuItem reportItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_atividade);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, and is passed unchanged to the loader and to
		// retries.
		this.activityId = intent.getIntExtra("itemAtividadeId", 0);
		// A starting value only: populateViews overwrites it with the loaded post's author id,
		// which then decides between delete and report.
		this.userId     = intent.getIntExtra("itemUsuarioId", 0);

		Crashlytics.setString("Activity", "AtividadeActivity");
		Crashlytics.setInt("AtividadeId", this.activityId);

		setTitle(R.string.atividade);

		this.toolbar          = (Toolbar)           findViewById(R.id.toolbar);
		this.coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		this.loadingContent    = (LinearLayout)      findViewById(R.id.loading_content);
		this.contentLayout     = (RelativeLayout)    findViewById(R.id.atividade_content);
		this.progressView      = (WheelProgressView) findViewById(R.id.wheel_progress);

		setupToolbar();

		this.avatarImage      = (ImageView)      findViewById(R.id.UsuarioAvatar);
		this.usernameText     = (TextView)       findViewById(R.id.UsuarioUsuario);
		this.dateText         = (TextView)       findViewById(R.id.AtividadeData);
		this.messageText      = (TextView)       findViewById(R.id.AtividadeMensagem);
		this.infoLayout       = (RelativeLayout) findViewById(R.id.LayoutInformacao);
		this.imageView        = (ImageView)      findViewById(R.id.AtividadeImagem);
		this.titleText        = (TextView)       findViewById(R.id.AtividadeTitulo);
		this.descriptionText  = (TextView)       findViewById(R.id.AtividadeDescricao);
		final TextView replyButton = (TextView)  findViewById(R.id.AtividadeResponder);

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

		// When restoring, no network load is started. If the saved post is null, the views are not
		// populated.
		if (savedInstanceState != null) {
			this.activity = savedInstanceState.getParcelable("Atividade");
			if (this.activity != null) {
				populateViews();
			}
		} else {
			this.loader = new LoadActivityTask(this, this, this.activityId);
			AsyncTaskCompat.executeParallel(loader);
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
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores null if the load had not finished yet; onCreate checks for that on restore.
		savedInstanceState.putParcelable("Atividade", this.activity);
	}
	
	// Opens the activity's link in the matching screen, or externally when no screen fits
	private void openActivityLink() {
		String[] pathList;
		
		if (this.activity != null && !StringUtils.isEmpty(this.activity.getAtividadeLink())) {
			Crashlytics.setString("AtividadeLink", this.activity.getAtividadeLink());
			
			try {
				Uri activityUri = Uri.parse(this.activity.getAtividadeLink());
				// Path checks run in order: categories, story, profile, then any other link opens
				// externally. Paths under the "/fanfics/" prefix shift every segment index by one.
				if (activityUri != null && activityUri.getPath() != null && activityUri.getPath().contains("/categorias/")) {
					String categoriaNome;

					if (activityUri.getPath().contains("/fanfics/categorias/")) {
						categoriaNome = StringUtils.getPathSegment(activityUri, 2);
					} else {
						categoriaNome = StringUtils.getPathSegment(activityUri, 1);
					}

					// Throwing here reaches the catch below, which opens the link externally. The
					// same fallback applies to any parse failure in the branches that follow.
					if (categoriaNome == null) {
						throw new NullPointerException("CategoriaNome == null");
					}

					Intent intent = new Intent(this, BrowseActivity.class);
					intent.putExtra("itemCategoriaNome", categoriaNome);
					startActivity(intent);
				} else if (activityUri != null && activityUri.getPath() != null && activityUri.getPath().contains("/historia/")) {
					String path2;

					if (activityUri.getPath().contains("/fanfics/historia/")) {
						path2 = StringUtils.getPathSegment(activityUri, 2);
					} else {
						path2 = StringUtils.getPathSegment(activityUri, 1);
					}

					// The story segment must end in "-<id>". For example, "my-story-123" yields id
					// 123 and name "my-story".
					if (path2 == null || !path2.contains("-")) {
						throw new NullPointerException("path2 == null");
					}
					
					pathList = path2.split("-");
					// parseInt throws on a non-numeric last part, which sends the link to the
					// external fallback.
					int conteudoId   = Integer.parseInt(pathList[pathList.length - 1]);
					String conteudoNome = path2.replace("-" + conteudoId, "");
					int conteudoNum  = 0;
					int comentarioId = 0;
					
					if (activityUri.getPath().contains("/capitulo")) {
						String path3;
						if (activityUri.getPath().contains("/fanfics/historia/")) {
							path3 = StringUtils.getPathSegment(activityUri, 3);
						} else {
							path3 = StringUtils.getPathSegment(activityUri, 2);
						}

						if (path3 != null) {
							// For example, "capitulo7" becomes 7.
							path3 = path3.replace("capitulo", "");
							conteudoNum = Integer.parseInt(path3);
						}

						if (activityUri.getPath().contains("/permalink/")) {
							String permalink;
							if (activityUri.getPath().contains("/fanfics/historia/")) {
								permalink = StringUtils.getPathSegment(activityUri, 5);
							} else {
								permalink = StringUtils.getPathSegment(activityUri, 4);
							}

							// Throws on a missing or non-numeric segment, again falling back to
							// opening the link externally.
							comentarioId = Integer.parseInt(permalink);
						}
					}
					
					// A comment reply needs both a chapter and a comment id. A chapter alone opens
					// the chapter, and neither opens the story.
					if (comentarioId > 0 && conteudoNum > 0) {
						Intent intent = new Intent(this, ComentariosRespostasActivity.class);
						intent.putExtra("itemConteudoId", conteudoId);
						intent.putExtra("itemConteudoNum", conteudoNum);
						intent.putExtra("itemComentarioId", comentarioId);
						intent.putExtra("itemConteudoUrl", UrlBuilder.buildChapterUrl(conteudoId, conteudoNome, conteudoNum));
						startActivity(intent);
					} else if (conteudoNum > 0) {
						Intent intent = new Intent(this, ResolveCapituloActivity.class);
						intent.putExtra("itemConteudoId", conteudoId);
						intent.putExtra("itemConteudoNome", conteudoNome);
						intent.putExtra("itemConteudoNum", conteudoNum);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, HistoriaActivity.class);
						intent.putExtra("itemConteudoId", conteudoId);
						intent.putExtra("itemConteudoNome", conteudoNome);
						startActivity(intent);
					}
				} else if (activityUri != null && activityUri.getPath() != null && activityUri.getPath().contains("/perfil/")) {

					// Checked against the whole link, not just the path; these profile subpages
					// always open externally.
					if (this.activity.getAtividadeLink().contains("/livro/") || this.activity.getAtividadeLink().contains("/jornal/")) {
						startActivity(StringUtils.createLinkIntent(this, this.activity.getAtividadeLink()));
					} else {
						String usuarioLogin = StringUtils.getPathSegment(activityUri, 1);

						if (usuarioLogin == null) {
							throw new NullPointerException("UsuarioLogin == null");
						}

						Intent intent = new Intent(this, PerfilActivity.class);
						intent.putExtra("itemUsuarioLogin", usuarioLogin);
						startActivity(intent);
					}
				} else {
					startActivity(StringUtils.createLinkIntent(this, this.activity.getAtividadeLink()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				startActivity(StringUtils.createLinkIntent(this, this.activity.getAtividadeLink()));
			}
		}
	}
	
	private void replyToActivity() {
		if (this.activity != null) {
			Intent intent = new Intent(this, AtividadePostActivity.class);
			// Prefills the reply with a mention, e.g. "@writer ".
			intent.putExtra("itemAtividadeMensagem", "@" + this.activity.getUsuarioUsuario() + " ");
			startActivityForResult(intent, 1027);
		}
	}
	
	/**
	 * Requires this.activity to be non-null; both callers check it first.
	 */
	private void populateViews() {
		this.progressView.stop();
		this.progressView.setVisibility(View.GONE);
		this.loadingContent.setVisibility(View.GONE);
		this.contentLayout.setVisibility(View.VISIBLE);

		// Ownership follows the loaded post's author rather than the intent extra.
		this.userId = this.activity.getUsuarioId();

		this.usernameText.setText(this.activity.getUsuarioPrefix() + this.activity.getUsuarioUsuario());
		this.dateText.setText(StringUtils.formatDate(this, this.activity.getAtividadeData()));
		this.messageText.setMovementMethod(LinkMovementMethod.getInstance());
		this.messageText.setText(this.activity.getAtividadeMensagem());

		if (!StringUtils.isEmpty(this.activity.getUsuarioAvatar())) {
			Uri uri = Uri.parse(this.activity.getUsuarioAvatar());
			Picasso.with(this).load(uri).into(this.avatarImage);
		}

		if (!StringUtils.isEmpty(this.activity.getAtividadeTitulo())) {
			// The title's first letter and a colour derived from the title build a placeholder
			// avatar. A remote image replaces it unless the URL contains "default.jpg".
			String  inicial = String.valueOf(this.activity.getAtividadeTitulo().charAt(0));
			int color       = ColorHelper.ColorPalette.getColor(this.activity.getAtividadeTitulo());
			LetterAvatarDrawable avatar = LetterAvatarDrawable.getInstance().create(inicial, color);

			this.titleText.setText(this.activity.getAtividadeTitulo());
			this.imageView.setImageDrawable(avatar);
			this.descriptionText.setText(this.activity.getAtividadeDescricao());

			if (!StringUtils.isEmpty(this.activity.getAtividadeImagem()) && !this.activity.getAtividadeImagem().contains("default.jpg")) {
				Uri uri = Uri.parse(this.activity.getAtividadeImagem());
				Picasso.with(this).load(uri).config(Bitmap.Config.RGB_565).a().c().into(this.imageView);
			}

			this.infoLayout.setVisibility(View.VISIBLE);
		} else {
			this.infoLayout.setVisibility(View.GONE);
		}

		// The menu items may not exist yet at this point. onPrepareOptionsMenu applies the same
		// rule once the menu is prepared.
		if (this.deleteItem != null && reportItem != null) {
			// Delete is offered only to the post's author, and report only to everyone else.
			if (Preferences.getInt(this, "UsuarioId") == this.userId) {
				this.deleteItem.setVisible(true);
				reportItem.setVisible(false);
			} else {
				this.deleteItem.setVisible(false);
				reportItem.setVisible(true);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a running load is cancelled; a pending or finished one is left alone.
		if (this.loader != null && this.loader.getStatus() == AsyncTask.Status.RUNNING) {
			this.loader.cancel(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("AtividadeId: " + this.activityId);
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
			if (Preferences.getInt(this, "UsuarioId") == this.userId) {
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
					intent.putExtra(Intent.EXTRA_TEXT, UrlBuilder.buildActivityUrl(this.activity.getUsuarioLogin(), this.activity.getAtividadeId()));
					startActivity(Intent.createChooser(intent, getString(R.string.compartilhar)));
				}
				break;
			case R.id.action_excluir:
				if (this.activity != null) {
					new AlertDialog.Builder(this, R.style.Theme_DialogAlert)
							.setTitle(R.string.atencao)
							.setMessage(R.string.excluir_atividade_confirmacao)
							.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									deleteActivity(AtividadeActivity.this.activity.getAtividadeId());
								}
							})
							.setNegativeButton(R.string.nao, null)
							.create()
							.show();
				}
				break;
			case R.id.action_denunciar:
				if (this.activity != null) {
					Intent intent = new Intent(this, DenunciaPostActivity.class);
					intent.putExtra("itemDenunciaPagina", UrlBuilder.buildActivityUrl(this.activity.getUsuarioLogin(), this.activity.getAtividadeId()));
					startActivityForResult(intent, 1022);
				}
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void showLoading() {
		this.loadingContent.setVisibility(View.VISIBLE);
		this.contentLayout.setVisibility(View.GONE);
		this.progressView.setVisibility(View.VISIBLE);
		this.progressView.start();
	}

	@Override
	public void showLoadError() {
		Snackbar.make(this.coordinatorLayout,
				R.string.tips_network_error,
				Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The retry builds a new task, since an AsyncTask instance cannot run
						// twice.
						loader = new LoadActivityTask(AtividadeActivity.this, AtividadeActivity.this, AtividadeActivity.this.activityId);
						AsyncTaskCompat.executeParallel(loader);
					}
				}).show();
	}

	@Override
	public void onResult(Atividade activity) {
		// A missing author id (0 or less) is treated as a failed load.
		if (activity != null && activity.getUsuarioId() > 0) {
			this.activity = activity;
			populateViews();
		} else {
			Snackbar.make(this.coordinatorLayout,
					R.string.erro_carregar_perfil,
					Snackbar.LENGTH_INDEFINITE).show();
		}
	}

	private void deleteActivity(final int itemId) {
		TaskCallback<Resposta> callback = new TaskCallback<Resposta>() {
			@Override
			public void showLoading() {
			}

			@Override
			public void showLoadError() {
				Snackbar.make(AtividadeActivity.this.coordinatorLayout,
						R.string.tips_network_error,
						Snackbar.LENGTH_INDEFINITE)
						.setAction(R.string.snack_action_try_again, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								deleteActivity(itemId);
							}
						}).show();
			}

			@Override
			public void onResult(Resposta response) {
				// Only status 500 counts as a failure. Any other reply, including null, finishes
				// with RESULT_OK and the deleted id so the caller can remove the post.
				if (response != null && response.getStatus() == 500) {
					Snackbar.make(AtividadeActivity.this.coordinatorLayout,
							R.string.excluir_atividade_erro,
							Snackbar.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					intent.putExtra("itemAtividadeId", itemId);
					setResult(Activity.RESULT_OK, intent);
					supportFinishAfterTransition();
				}
			}
		};

		DeleteActivityTask task = new DeleteActivityTask(this, callback);
		// The id goes in as the task's execute parameter, not through the constructor.
		AsyncTaskCompat.executeParallel(task, itemId);
	}
}
