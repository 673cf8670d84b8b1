/*
 * Lists pending requests page by page and lets the user accept or refuse each one, or open the
 * requester's profile. LoadSolicitacoesTask is given a page number and reports through
 * showLoading, showNetworkError and addSolicitacoes, which merge results into the solicitacoes
 * list handed to the adapter. Paging state lives in page and hasMore: reaching the end of the list
 * asks for the next page, pull-to-refresh restarts from page 0, and an empty page stops further
 * loads. Accept and refuse run their own tasks and remove the matching row on a 200 reply. The
 * list and page index are kept in the saved state bundle across recreation.
 */
package com.lorsaren.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.socialspirit.android.R;

import com.crashlytics.android.Crashlytics;
import com.lorsaren.android.adapter.SolicitacoesAdapter;
import com.lorsaren.android.application.SpiritApplication;
import com.lorsaren.android.callback.ListCallback;
import com.lorsaren.android.callback.TaskCallback;
import com.lorsaren.android.domain.Resposta;
import com.lorsaren.android.domain.Solicitacao;
import com.lorsaren.android.task.AcceptRequestTask;
import com.lorsaren.android.task.LoadSolicitacoesTask;
import com.lorsaren.android.task.RefuseRequestTask;
import com.lorsaren.android.util.StringUtils;
import com.lorsaren.android.view.WheelProgressView;

import java.util.ArrayList;

public class SolicitacoesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SolicitacoesAdapter.OnItemActionListener, ListCallback<Solicitacao> {
	private CoordinatorLayout coordinatorLayout;
	private WheelProgressView progressWheel;
	private LinearLayout contentLayout;
	private LinearLayout emptyLayout;
	private SolicitacoesAdapter adapter;
	private ArrayList<Solicitacao> solicitacoes;
	private LinearLayoutManager layoutManager;
	private Toolbar toolbar;
	private LoadSolicitacoesTask loadTask;
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Index of the last page requested. Page 0 is the first page, and its result replaces the list
	 * instead of extending it.
	 */
	private int page = 0;
	/**
	 * Cleared when a page comes back empty or when accept or refuse empties the list, and set
	 * again by onRefresh. While it is false, scrolling requests no more pages.
	 */
	private boolean hasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_solicitacoes);

		Crashlytics.setString("Activity", "SolicitacoesActivity");
		setTitle(R.string.solicitacoes);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		progressWheel = (WheelProgressView) findViewById(R.id.wheel_progress);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		emptyLayout = (LinearLayout) findViewById(R.id.vazio);

		setupToolbar();

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeSolicitacoes);
		if (swipeRefresh != null) {
			swipeRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.CYAN);
			swipeRefresh.setOnRefreshListener(this);
		}

		RecyclerView listSolicitacoes = (RecyclerView) findViewById(R.id.listSolicitacoes);
		if (listSolicitacoes != null) {
			layoutManager = new LinearLayoutManager(getBaseContext());

			listSolicitacoes.setLayoutManager(layoutManager);
			listSolicitacoes.setHasFixedSize(true);
		}

		// On recreation the page index and list come from the bundle, and a request is made only
		// when the saved list is missing or empty. The progress wheel is hidden only when a
		// non-empty list was saved.
		if (savedInstanceState != null) {
			page = savedInstanceState.getInt("pageIndex");
			solicitacoes = savedInstanceState.getParcelableArrayList("ListaSolicitacoes");

			if (solicitacoes != null && solicitacoes.size() > 0) {
				progressWheel.setVisibility(View.GONE);

				if (solicitacoes.size() > 0) {
					contentLayout.setVisibility(View.VISIBLE);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		}
		// Covers both a fresh start and a restored empty list. The page resets to 0 and the first
		// page is fetched, and the adapter below is given this list, with later changes signalled
		// through notify calls.
		if (solicitacoes == null || solicitacoes.size() == 0) {
			solicitacoes = new ArrayList<>();
			page = 0;
			loadTask = new LoadSolicitacoesTask(this, this);
			AsyncTaskCompat.executeParallel(loadTask, page);
		}

		adapter = new SolicitacoesAdapter(this, solicitacoes);
		adapter.setOnItemActionListener(this);

		if (listSolicitacoes != null) {
			listSolicitacoes.setAdapter(adapter);

			// Loads the next page once the end of the list becomes visible
			listSolicitacoes.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					// The refreshing spinner doubles as an in-flight flag. It is turned on before
					// a page request and cleared in addSolicitacoes, so further scroll events do
					// not request the same page twice. Example: with 20 items, 6 attached children
					// and the first visible at 14, 6 + 14 = 20 >= 20, so page goes from 1 to 2 and
					// page 2 is requested.
					if (!swipeRefresh.isRefreshing() && hasMore) {
						boolean loadMore = (layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount());

						if (loadMore) {
							swipeRefresh.setRefreshing(true);
							page++;

							loadTask = new LoadSolicitacoesTask(SolicitacoesActivity.this, SolicitacoesActivity.this);
							AsyncTaskCompat.executeParallel(loadTask, page);
						}
					}
				}
			});
		}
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
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saving the list lets onCreate skip the network on recreation when it already holds
		// items.
		outState.putInt("pageIndex", page);
		outState.putParcelableArrayList("ListaSolicitacoes", solicitacoes);
	}

	@Override
	public void onRefresh() {
		// Refresh restarts from page 0, whose result replaces whatever is listed.
		if (solicitacoes != null) {
			page = 0;
			hasMore = true;
			loadTask = new LoadSolicitacoesTask(this, this);
			AsyncTaskCompat.executeParallel(loadTask, page);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Only the most recent load task is tracked, and it is interrupted only while running.
		// Accept and refuse tasks are not stored and so are not cancelled here.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void openProfile(ImageView target, int pos) {
		// The bounds check here and in acceptAt and refuseAt ignores positions outside the current
		// list.
		if (solicitacoes != null && pos >= 0 && pos < solicitacoes.size()) {
			Solicitacao solicitacao = solicitacoes.get(pos);

			Intent intent = new Intent(this, PerfilActivity.class);
			intent.putExtra("itemUsuarioPrefix", solicitacao.getUsuarioPrefix());
			intent.putExtra("itemUsuarioLogin", solicitacao.getUsuarioLogin());
			intent.putExtra("itemUsuarioUsuario", solicitacao.getUsuarioUsuario());
			intent.putExtra("itemUsuarioAvatar", solicitacao.getUsuarioAvatar());

			// The shared-element transition named PerfilActivity:image is used only on Lollipop or
			// later and when StringUtils.canTransition accepts the image view. Otherwise the
			// profile opens with a plain start.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && StringUtils.canTransition(target)) {
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, target, "PerfilActivity:image");
				ActivityCompat.startActivity(this, intent, options.toBundle());
			} else {
				startActivity(intent);
			}
		}
	}

	@Override
	public void acceptAt(int pos) {
		if (solicitacoes != null && pos >= 0 && pos < solicitacoes.size()) {
			Solicitacao solicitacao = solicitacoes.get(pos);

			acceptSolicitacao(solicitacao.getUsuarioLogin());
		}
	}

	@Override
	public void refuseAt(int pos) {
		if (solicitacoes != null && pos >= 0 && pos < solicitacoes.size()) {
			Solicitacao solicitacao = solicitacoes.get(pos);

			refuseSolicitacao(solicitacao.getUsuarioLogin());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getApplication() != null && getApplication() instanceof SpiritApplication) {
			((SpiritApplication) getApplication()).trackScreen("Solicitações");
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

	@Override
	public void showLoading() {
		// Besides the wheel, it turns on the refreshing state, which keeps the scroll listener
		// from requesting another page until addSolicitacoes clears it.
		progressWheel.startSpinning();

		if (!swipeRefresh.isRefreshing()) {
			swipeRefresh.setRefreshing(true);
		}
	}

	@Override
	public void showNetworkError() {
		Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The retry reloads the current page value. After a failed scroll load, it asks
				// for that same page number again rather than the next one.
				loadTask = new LoadSolicitacoesTask(SolicitacoesActivity.this, SolicitacoesActivity.this);
				AsyncTaskCompat.executeParallel(loadTask, page);
			}
		}).show();
	}

	@Override
	public void addSolicitacoes(ArrayList<Solicitacao> list) {
		// A null list leaves the indicators, the paging state and the rows untouched.
		if (list != null) {
			progressWheel.setVisibility(View.GONE);

			if (swipeRefresh.isRefreshing()) {
				swipeRefresh.setRefreshing(false);
			}

			if (solicitacoes == null) {
				solicitacoes = new ArrayList<>();
			}

			// Page 0 means a first load or a refresh, so the old entries are dropped before the
			// new ones are added.
			if (page == 0) {
				solicitacoes.clear();
			}

			if (list.size() > 0) {
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);

				for (Solicitacao solicitacao : list) {
					// contains skips entries already listed, so overlapping pages add no duplicate
					// rows. Which entries count as equal depends on Solicitacao's equals.
					if (!solicitacoes.contains(solicitacao)) {
						solicitacoes.add(solicitacao);
					}
				}
			} else {
				// An empty page marks the end of the data. The empty view appears only if no
				// content is showing yet, so an empty last page keeps the existing rows visible.
				hasMore = false;

				if (contentLayout.getVisibility() == View.GONE) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}

			adapter.notifyDataSetChanged();
		}
	}

	private void acceptSolicitacao(final String usuarioLogin) {
		TaskCallback<Resposta> taskCallback = new TaskCallback<Resposta>() {
			@Override
			public void showLoading() {

			}

			@Override
			public void showNetworkError() {
				// The retry calls acceptSolicitacao again with the captured login, which builds a
				// new callback and a new task.
				Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						acceptSolicitacao(usuarioLogin);
					}
				}).show();
			}

			@Override
			public void onResult(Resposta resp) {
				if (resp != null && resp.getStatus() == 200) {
					if (solicitacoes != null) {
						// The entry is located through a Solicitacao built from the login alone,
						// so the match relies on Solicitacao's equality. If it is no longer
						// listed, nothing is removed and no success message is shown.
						int pos = solicitacoes.indexOf(new Solicitacao(usuarioLogin));

						if (pos >= 0) {
							solicitacoes.remove(pos);
							adapter.notifyItemRemoved(pos);

							// Removing the last row switches to the empty view and stops paging
							// until a refresh.
							if (solicitacoes.size() == 0) {
								contentLayout.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);

								hasMore = false;
							}

							Snackbar.make(coordinatorLayout, R.string.solicitacao_aceitar_sucesso, Snackbar.LENGTH_LONG).show();
						}
					}
				}
			}
		};

		AsyncTaskCompat.executeParallel(new AcceptRequestTask(this, taskCallback), usuarioLogin);
	}

	private void refuseSolicitacao(final String usuarioLogin) {
		TaskCallback<Resposta> taskCallback = new TaskCallback<Resposta>() {
			@Override
			public void showLoading() {

			}

			@Override
			public void showNetworkError() {
				Snackbar.make(coordinatorLayout, R.string.tips_network_error, Snackbar.LENGTH_INDEFINITE).setAction(R.string.snack_action_try_again, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						refuseSolicitacao(usuarioLogin);
					}
				}).show();
			}

			@Override
			public void onResult(Resposta resp) {
				if (resp != null && resp.getStatus() == 200) {
					// Unlike acceptance, the success message is shown before the lookup, so it
					// appears even when the entry is no longer listed.
					Snackbar.make(coordinatorLayout, R.string.solicitacao_recusar_sucesso, Snackbar.LENGTH_LONG).show();

					int pos = solicitacoes.indexOf(new Solicitacao(usuarioLogin));

					if (pos != -1) {
						solicitacoes.remove(pos);
						adapter.notifyItemRemoved(pos);

						if (solicitacoes.size() == 0) {
							contentLayout.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);

							hasMore = false;
						}
					}
				}
			}
		};

		// The login is the task's only parameter, and the callback keeps a copy of it so a retry
		// after a network error resends the same request.
		AsyncTaskCompat.executeParallel(new RefuseRequestTask(this, taskCallback), usuarioLogin);
	}
}
