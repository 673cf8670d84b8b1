/*
 * Shows one chapter of a story in a WebView, as an HTML page built from a Capitulo. newInstance
 * stores the story id, chapter id and position. onActivityCreated reads them back, styles the
 * views, then either renders a chapter the retained instance still holds or calls fetchChapter.
 * fetchChapter uses a saved copy from ChapterDao when DateFormatter.isOnline is false, and falls
 * back to the API if that copy has no positive id. Every successful path sets capitulo and ends in
 * renderChapter, whose WebViewClient reveals the tap layer and sends link clicks to
 * CapituloActivity.
 */
package app.fragments;

import prefs.LanguagePrefs;
import prefs.DateFormatter;
import prefs.PreferencesManager;

import util.ActivityUtils;
import util.StringUtils;
import network.RetrofitClient;
import app.database.ChapterDao;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.belnoza.android.R;
import com.belnoza.android.activities.CapituloActivity;
import com.belnoza.android.domain.Capitulo;
import com.belnoza.android.network.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.binding.WebReaderBinding;

/**
 * The capitulo field is the only loaded state; every render reads it, and it stays null until a
 * response or saved copy arrives.
 */
public class ChapterFragment extends Fragment {

    /**
     * Because the instance is retained, this survives activity recreation, so onActivityCreated
     * can render it again without a new request. onResponse may also set it to a null body.
     */
    private Capitulo capitulo;
    /**
     * These three are filled only from the arguments; if none are set they stay 0.
     */
    private long historiaId;
    private long capituloId;
    /**
     * Zero-based, and shown to the reader as position + 1.
     */
    private int position;
    /**
     * Set in onCreateView; callbacks touch it only after checking that the fragment is still
     * added.
     */
    private WebReaderBinding binding;

    /**
     * The keys written here must match the ones read in onActivityCreated. For example, position 0
     * appears as chapter "1" in both the title and the heading.
     */
    public static ChapterFragment newInstance(long historiaId, long capituloId, int position) {
        ChapterFragment f = new ChapterFragment();
        Bundle b = new Bundle();
        b.putLong("HistoriaId", historiaId);
        b.putLong("CapituloId", capituloId);
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, and with it capitulo and the ids, when the activity is recreated, so
        // a configuration change does not refetch the chapter.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = WebReaderBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            historiaId = b.getLong("HistoriaId");
            capituloId = b.getLong("CapituloId");
            position = b.getInt("position");
        }
        // Tints the loading spinner with the theme colour string; Color.parseColor throws
        // IllegalArgumentException if that string cannot be parsed.
        binding.progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(PreferencesManager.getInstance(binding.progress.getContext()).getThemeColor()), PorterDuff.Mode.SRC_IN);
        // One-based label, e.g. position 2 shows "3".
        binding.titleText.setText(String.valueOf(position + 1));
        binding.webView.setBackgroundColor(2130968691);
        // Configuration of WebView
        WebSettings webSettings = binding.webView.getSettings();
        // JavaScript must be on for the paragraph-highlight script that renderChapter may append.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // The page comes from a string with a null base URL, so no local files are needed.
        webSettings.setAllowFileAccess(false);
        // A retained chapter whose id is not positive is handled as a failed load: the footer is
        // hidden and a persistent error snackbar shown, the same as the fetch callback does.
        if (capitulo != null) { // Loading already of saved instance
            if (capitulo.getConteudoId() > 0) {
                renderChapter();
            } else {
                binding.footerContainer.setVisibility(View.GONE);
                Snackbar.make(binding.coordinator, R.string.error_message_generic, Snackbar.LENGTH_INDEFINITE).show();
            }
        } else {
            // Nothing retained yet, so start loading from storage or the network.
            fetchChapter();
        }
        binding.tapLayout.setOnClickListener(ChapterFragment.this::openReaderOptions);
    }

    /**
     * Passes the tap on to the host only when isTapEnabled is on and the host is a
     * CapituloActivity; in every other case the tap is ignored.
     */
    private void openReaderOptions(View v) {
        if (getActivity() == null) {
            return;
        }
        boolean isOfflineReading = LanguagePrefs.getInstance(getActivity()).isTapEnabled();
        if (isOfflineReading && getActivity() instanceof CapituloActivity) {
            ((CapituloActivity) getActivity()).onReaderTap();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1017 rebuilds the page, which picks up the current font-size preference; if
        // no chapter is loaded, renderChapter returns without doing anything.
        if (requestCode == 1017) {
            renderChapter();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the view hierarchy is torn down by the superclass.
        binding.webView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.tapLayout.removeAllViews();
        binding.webView.destroy();
    }

    /**
     * One callback serves the direct network path, the fallback in loadChapter and the retry
     * action.
     */
    private void fetchChapter() {
        Callback<Capitulo> onEpisodeReceived = new Callback<Capitulo>() {
            @Override
            public void onResponse(@NonNull Call<Capitulo> call, @NonNull Response<Capitulo> response) {
                // Stored before the liveness check, so a response that arrives while detached
                // still fills capitulo, and the next onActivityCreated renders it.
                capitulo = response.body();
                // Returns without touching binding when the activity is gone or the fragment is
                // detached.
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // A null body or a non-positive id counts as an error, not as an empty chapter.
                if (capitulo != null && capitulo.getConteudoId() > 0) {
                    renderChapter();
                } else {
                    binding.footerContainer.setVisibility(View.GONE);
                    Snackbar.make(binding.coordinator, R.string.error_message_generic, Snackbar.LENGTH_INDEFINITE).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Capitulo> call, @NonNull Throwable t) {
                if (!ActivityUtils.isActivityAlive(getActivity()) || !isAdded()) {
                    return;
                }
                // The retry action calls fetchChapter again, which repeats the online check before
                // choosing a source.
                Snackbar.make(binding.coordinator, R.string.add_conn_error, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.add_conn_button, view -> fetchChapter()).show();
            }
        };
        if (getActivity() != null) {
            // Despite its name, this variable holds the isOnline result: when it is false a saved
            // copy is read, and when it is true the API is asked.
            boolean isOfflineReading = DateFormatter.isOnline(getActivity());
            if (!isOfflineReading) {
                Capitulo savedChapter = ChapterDao.getChapter(getActivity(), historiaId, capituloId);
                // loadChapter is posted to the main looper so it runs on the UI thread, and it
                // checks liveness again because the fragment may detach before the post runs.
                new Handler(Looper.getMainLooper()).post(() -> loadChapter(savedChapter, onEpisodeReceived));
            } else {
                // On Android, Retrofit's enqueue delivers the callback on the main thread.
                RetrofitClient.getClient(getActivity()).create(ApiInterface.class).getCapitulo(historiaId, capituloId).enqueue(onEpisodeReceived);
            }
        }
    }

    /**
     * A saved copy with a positive id is shown at once; otherwise the same chapter is requested
     * from the API with the shared callback. The method does nothing if the fragment is no longer
     * attached.
     */
    private void loadChapter(@NonNull Capitulo savedChapter, Callback<Capitulo> onEpisodeReceived) {
        if (ActivityUtils.isActivityAlive(getActivity()) && isAdded()) {
            if (savedChapter.getConteudoId() > 0) {
                this.capitulo = savedChapter;
                renderChapter();
            } else {
                RetrofitClient.getClient(getActivity()).create(ApiInterface.class)
                        .getCapitulo(historiaId, capituloId).enqueue(onEpisodeReceived);
            }
        }
    }


    /**
     * Builds a complete HTML document from capitulo and the reader preferences, then loads it. It
     * returns early unless the fragment is attached and the chapter has a text object, which is
     * why later calls to getCapituloTexto need no null check.
     */
    private void renderChapter() {
        if (getActivity() == null || !isAdded() || capitulo == null || capitulo.getCapituloTexto() == null) {
            return;
        }
        // Inserted as a pixel value, e.g. "18" becomes font-size: 18px for .texto and its
        // paragraphs.
        String textSize = LanguagePrefs.getInstance(getActivity()).getFontSize();
        // Both colours are string resources inserted verbatim into the CSS.
        String backgroundColor = getString(R.string.capitulo_background);
        String textColor = getString(R.string.capitulo_text);
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head>");
            stringBuilder.append("<style type=\"text/css\">");
            stringBuilder.append("  body { background-color: ").append(backgroundColor).append("; margin: 0; padding: 0; -moz-user-select:none; -webkit-user-select:none; user-select:none; -ms-user-select:none; }");
            stringBuilder.append("  a { color: #ffc107; }");
            stringBuilder.append("  h3 { color:").append(textColor).append("; }");
            stringBuilder.append("  .aviso { font-size: 14px; padding: 16px; color: #8a6d3b; background-color: #fcf8e3; } ");
            stringBuilder.append("  .conteudo { padding: 10px; } ");
            stringBuilder.append("  .texto { font-size: ").append(textSize).append("px; color:").append(textColor).append("; word-wrap: break-word; padding: 10px 0 10px 0; } ");
            stringBuilder.append("  .texto p { font-size: ").append(textSize).append("px; color:").append(textColor).append("; margin-bottom: 15px; line-height: 25px; text-indent: 40px; text-align: justify; min-height: 25px; }");
            stringBuilder.append("  .text-center { text-align: center; }");
            stringBuilder.append("  .imagemResponsiva { max-width: 100%; height: auto; }");
            stringBuilder.append("  .texto p.highlighted-text { background-color: #fcf8e3; color: #000000; }");
            stringBuilder.append("</style>");
            stringBuilder.append("</head><body>");
            // Warnings are HTML-encoded, so they appear as plain bold text in the warning box, and
            // only when non-empty.
            if (!StringUtils.isEmpty(capitulo.getConteudoAvisos())) {
                stringBuilder.append("<div class=\"aviso\"><strong>").append(TextUtils.htmlEncode(capitulo.getConteudoAvisos())).append("</strong></div>");
            }
            stringBuilder.append("<div class=\"conteudo\">");
            // Opening notes are appended without encoding, so any markup in them renders as HTML.
            if (!StringUtils.isEmpty(capitulo.getCapituloTexto().getConteudoObservacoes())) {
                stringBuilder.append("<h3>").append(getString(R.string.leitura_comentario_inicial)).append("</h3>");
                stringBuilder.append("<div class=\"texto\">");
                stringBuilder.append(capitulo.getCapituloTexto().getConteudoObservacoes());
                stringBuilder.append("</div>");
            }
            // The heading joins the episode label, the one-based number and the encoded title,
            // e.g. position 4 and title "End" give "<episode> 5 - End". String.valueOf turns a
            // null title into "null".
            stringBuilder.append("<h3>").append(getString(R.string.episode)).append(" ").append(position + 1).append(" - ").append(TextUtils.htmlEncode(String.valueOf(capitulo.getConteudoTitulo()))).append("</h3>");
            // The image URL is parsed, turned back into a string and HTML-encoded before it goes
            // into the src attribute.
            if (!StringUtils.isEmpty(capitulo.getConteudoImagem())) {
                Uri imagem = Uri.parse(capitulo.getConteudoImagem());
                stringBuilder.append("<div class=\"text-center\"><img src=\"").append(TextUtils.htmlEncode(imagem.toString())).append("\" class=\"imagemResponsiva\"/></div>");
            }
            stringBuilder.append("<div class=\"texto\">");
            // The chapter body is also appended raw, so its paragraphs become the .texto p
            // elements that the CSS and the script target.
            stringBuilder.append(capitulo.getCapituloTexto().getConteudoTexto());
            stringBuilder.append("</div>");
            if (!StringUtils.isEmpty(capitulo.getCapituloTexto().getConteudoNotafinal())) {
                stringBuilder.append("<h3>").append(getString(R.string.leitura_comentario_final)).append("</h3>");
                stringBuilder.append("<div class=\"texto\">");
                stringBuilder.append(capitulo.getCapituloTexto().getConteudoNotafinal());
                stringBuilder.append("</div>");
            }
            stringBuilder.append("</div>");
            // With tap mode off, each paragraph toggles the highlighted-text class on click. With
            // it on, no script is added and taps go to the host through tapLayout.
            boolean isOfflineReading = LanguagePrefs.getInstance(getActivity()).isTapEnabled();
            if (!isOfflineReading) {
                stringBuilder.append("<script type=\"text/javascript\">");
                stringBuilder.append("if ('querySelector' in document && 'addEventListener' in window) {\n" +
                        "    [].forEach.call(document.querySelectorAll(\".texto p\"), function (el) {\n" +
                        "        el.addEventListener(\"click\", function () {\n" +
                        "            if (el.classList.contains('highlighted-text')) {\n" +
                        "                el.classList.remove('highlighted-text');\n" +
                        "            } else {\n" +
                        "                el.classList.add('highlighted-text');\n" +
                        "            }\n" +
                        "        });\n" +
                        "    });\n" +
                        "}");
                stringBuilder.append("</script>");
            }
            stringBuilder.append("</body></html>");
            // The client is set before loadDataWithBaseURL so that its callbacks apply to this
            // load.
            binding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Once the page has loaded, the footer (the loading area) is hidden and the
                    // tap overlay shown.
                    binding.footerContainer.setVisibility(View.GONE);
                    binding.tapLayout.setVisibility(View.VISIBLE);
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is handed to CapituloActivity.openLink, and returning true
                    // keeps the WebView from navigating itself. Exceptions from openLink are only
                    // printed.
                    Uri uri = Uri.parse(url);
                    try {
                        if (getActivity() != null && getActivity() instanceof CapituloActivity) {
                            ((CapituloActivity) getActivity()).openLink(uri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // On API 24 and above the request overload is called; it delegates to the string
                // version so both paths behave the same.
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
            });
            binding.webView.loadDataWithBaseURL(null, stringBuilder.toString(), "text/html", "utf-8", null);
        } catch (OutOfMemoryError e) {
            Snackbar.make(binding.coordinator, R.string.out_of_memory_error, Snackbar.LENGTH_INDEFINITE).show();
        }
    }
}
