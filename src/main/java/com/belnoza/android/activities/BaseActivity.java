/*
 * Runs the startup work shared by the app's screens and routes incoming web links to screens.
 * onCreate installs a security provider, starts Firebase and the ad SDKs, and asks the consent
 * platform for an update. It also applies the stored night mode, creates notification channels
 * and, for a signed-in user, sets analytics ids, schedules offline sync and checks the push token.
 * The push token reaches the server through sendFcmToken, either from the token fetched at startup
 * or from a local broadcast received while the screen is resumed, and it is remembered only after
 * the server answers with status 200. handleDeepLink maps a URI's host, path segments and query to
 * an Intent, and on some chapter links shows a preloaded interstitial from loadInterstitialAd in
 * place of starting a screen.
 */
package com.belnoza.android.activities;

import prefs.AlarmScheduler;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.browser.customtabs.CustomTabsIntent;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belnoza.android.R;
import com.belnoza.android.domain.BrowseOpcoes;
import com.belnoza.android.domain.Resposta;
import com.belnoza.android.network.ApiInterface;
import com.belnoza.android.receiver.OfflineSyncBroadcastReceiver;
import com.belnoza.android.service.OfflineSyncService;
import com.vungle.ads.VunglePrivacySettings;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import network.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.database.SincronizacaoDao;
import prefs.DateFormatter;
import prefs.LanguagePrefs;
import prefs.PreferencesManager;
import prefs.ShareUtils;
import util.ActivityUtils;
import util.StringUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Abstract, so only subclasses are instantiated; they inherit the lifecycle work in onCreate,
 * onResume and onPause, which runs only if their overrides call super.
 */
abstract class BaseActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate just before the consent update request; every consent callback below
     * reads it, so they depend on onCreate having run first.
     */
    private ConsentInformation consentInformation;
    /**
     * Holds at most one loaded interstitial; it is null until a load succeeds and again after a
     * failed load or a dismissal, and handleDeepLink checks it for null before showing it.
     */
    public InterstitialAd interstitialAd;

    /**
     * Attached to each loaded ad, so closing the ad clears interstitialAd through onAdDismissed.
     */
    FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            onAdDismissed();
        }
    };

    /**
     * Receives the local broadcasts registered in onResume. A non-null "token" extra is sent to
     * the server only when a login token is stored, and unlike onFcmTokenFetched it is not
     * compared against the saved token first.
     */
    final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String token = intent.getStringExtra("token");

            if (token != null) {
                if (!StringUtils.isEmpty(PreferencesManager.getInstance(BaseActivity.this).getToken())) {
                    sendFcmToken(token);
                }
            }
        }
    };

    /**
     * Registers the push token with the server together with the sanitized device maker and model.
     * The token is saved under "FCMToken" only when a body with status 200 comes back, so a failed
     * call or another status leaves the old value, and the next startup comparison in
     * onFcmTokenFetched sends the token again.
     */
    private void sendFcmToken(final String token) {
        Callback<Resposta> callback = new Callback<Resposta>() {
            @Override
            public void onResponse(Call<Resposta> call, Response<Resposta> response) {
                // body() is null for an unsuccessful HTTP response, which the null check below
                // covers.
                Resposta result  = response.body();

                // The reply can arrive after the screen has been destroyed; in that case nothing
                // is stored.
                if (!ActivityUtils.isActivityAlive(BaseActivity.this)){
                    return;
                }

                if (result != null && result.getStatus() == 200) {
                    PreferencesManager.getInstance(BaseActivity.this).putString("FCMToken", token);
                }
            }

            // Network failures are dropped here with no retry; the unchanged saved token is what
            // makes a later startup try again.
            @Override
            public void onFailure(Call<Resposta> call, Throwable t) {

            }
        };
        RetrofitClient.getClient(this).create(ApiInterface.class).FCMRegistration(StringUtils.sanitize(Build.MANUFACTURER), StringUtils.sanitize(Build.MODEL), token).enqueue(callback);
    }

    /**
     * Creates six channels, each with default importance, green lights, vibration and full content
     * on the lock screen. Before API 26 nothing is done, since channels do not exist there. The
     * channel ids pair with name resources whose numbers do not follow the order here (historia
     * uses channel5), so check each pairing when editing.
     */
    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String avisoChannelId = "aviso";
            CharSequence avisoChannelName = getString(R.string.notification_channel1_name);
            int avisoImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel aviso = new NotificationChannel(avisoChannelId, avisoChannelName,
                    avisoImportance);

            String historiaChannelId = "historia";
            CharSequence historiaChannelName = getString(R.string.notification_channel5_name);
            int historiaImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel historia = new NotificationChannel(historiaChannelId, historiaChannelName,
                    historiaImportance);

            String capituloChannelId = "capitulo";
            CharSequence capituloChannelName = getString(R.string.notification_channel2_name);
            int capituloImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel capitulo = new NotificationChannel(capituloChannelId, capituloChannelName,
                    capituloImportance);

            String favoritoChannelId = "favorito";
            CharSequence favoritoChannelName = getString(R.string.notification_channel4_name);
            int favoritoImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel favorito = new NotificationChannel(favoritoChannelId, favoritoChannelName,
                    favoritoImportance);

            String comentarioChannelId = "comentario";
            CharSequence comentarioChannelName = getString(R.string.notification_channel3_name);
            int comentarioImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel comentario = new NotificationChannel(comentarioChannelId, comentarioChannelName,
                    comentarioImportance);

            String mensagemChannelId = "mensagem";
            CharSequence mensagemChannelName = getString(R.string.notification_channel6_name);
            int mensagemImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mensagem = new NotificationChannel(mensagemChannelId, mensagemChannelName,
                    mensagemImportance);

            // Turn on the light
            aviso.enableLights(true);
            aviso.enableVibration(true);
            // Set the color of the notification light
            aviso.setLightColor(Color.GREEN);
            aviso.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Turn on the light
            historia.enableLights(true);
            historia.enableVibration(true);
            // Set the color of the notification light
            historia.setLightColor(Color.GREEN);
            historia.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Turn on the light
            capitulo.enableLights(true);
            capitulo.enableVibration(true);
            // Set the color of the notification light
            capitulo.setLightColor(Color.GREEN);
            capitulo.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Turn on the light
            favorito.enableLights(true);
            favorito.enableVibration(true);
            // Set the color of the notification light
            favorito.setLightColor(Color.GREEN);
            favorito.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Turn on the light
            comentario.enableLights(true);
            comentario.enableVibration(true);
            // Set the color of the notification light
            comentario.setLightColor(Color.GREEN);
            comentario.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Turn on the light
            mensagem.enableLights(true);
            mensagem.enableVibration(true);
            // Set the color of the notification light
            mensagem.setLightColor(Color.GREEN);
            mensagem.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            // getSystemService can return null; then no channel is created. Creating an existing
            // channel id again on a later onCreate does not reset settings the user has changed.
            NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(aviso);
                manager.createNotificationChannel(historia);
                manager.createNotificationChannel(capitulo);
                manager.createNotificationChannel(favorito);
                manager.createNotificationChannel(comentario);
                manager.createNotificationChannel(mensagem);
            }
        }
    }

    /**
     * Passed as the MobileAds initialization callback; it writes one debug line per adapter and
     * skips entries whose status is null.
     */
    private static void logAdapterStatus(InitializationStatus initializationStatus) {
        // Logs the initialization status of each mediation adapter.
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            if (status != null) {
                // status.getLatency() is in milliseconds.
                Log.d("StoriesApp", String.format("Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status.getDescription(), status.getLatency()));
            }
        }
    }

    /**
     * Public so subclasses can override it; an override must still clear interstitialAd, or
     * handleDeepLink may try to show an interstitial that was already shown, and an interstitial
     * can be shown only once.
     */
    public void onAdDismissed() {
        interstitialAd = null;
    }

    /**
     * Called when the consent form closes. Only the OBTAINED status passes consent on to the
     * AppLovin and Vungle SDKs; any other status leaves their settings untouched. The form is then
     * loaded again, and showConsentForm shows it again only while the status is still REQUIRED, so
     * the cycle ends once the user has answered.
     */
    private void onConsentFormResult(FormError formError) {
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            AppLovinPrivacySettings.setHasUserConsent(true, this);
            VunglePrivacySettings.setGDPRStatus(true, "1.0.0");
        }
        loadConsentForm();
    }

    /**
     * Each call starts a fresh asynchronous load, so the result lands in interstitialAd only when
     * a load callback runs, and a caller cannot rely on it right after this returns.
     */
    public void loadInterstitialAd() {
        // MobileAds.initialize runs on every call; its callback only logs adapter status.
        MobileAds.initialize(this, BaseActivity::logAdapterStatus);

        // The muted-audio extras apply only to requests mediated through ApplovinAdapter.
        Bundle extras = new AppLovinExtras.Builder()
                .setMuteAudio(true)
                .build();
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(ApplovinAdapter.class, extras)
                .build();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Without this callback a dismissed ad would stay in interstitialAd.
                interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // With no ad stored, handleDeepLink opens chapters directly.
                interstitialAd = null;
            }
        });
    }

    /**
     * The form is shown only while consent is REQUIRED; otherwise the loaded form is not shown.
     */
    private void showConsentForm(ConsentForm consentForm) {
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(BaseActivity.this, this::onConsentFormResult);
        }
    }

    /**
     * Starts the load-and-show cycle, both from onConsentInfoUpdated and again after each form
     * result; a load error goes to ignoreConsentFormError and ends the cycle.
     */
    public void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this, consentForm -> showConsentForm(consentForm), BaseActivity::ignoreConsentFormError);
    }

    private static void ignoreConsentFormError(FormError formError) {
        // Consent gathering failed
    }

    /**
     * Runs after a successful consent info update; when no form is available nothing further
     * happens.
     */
    private void onConsentInfoUpdated () {
        if (consentInformation.isConsentFormAvailable()) {
            loadConsentForm();
        }
    }

    /**
     * A failed consent info update is dropped, so no form is loaded for this launch.
     */
    private static void ignoreConsentUpdateError(FormError formError) {
        // Consent gathering failed
    }

    /**
     * Routes a link URI to a screen; the URI itself must not be null. A null host or path does
     * nothing. The short-link host opens a story by the id in the first path segment, and the main
     * site hosts are dispatched on that first segment. Any other host goes to the browser intent.
     * Where a required id or name is missing, or an id parses to zero or below, a
     * NullPointerException is thrown, so callers see that exception for such links.
     */
    public void handleDeepLink(Uri uri) {
        if (uri.getHost() != null && uri.getPath() != null) {
            if (uri.getHost().equals("short.example")) {
                // Example: a first segment "42" gives story id 42; a segment that parses to zero
                // or below ends in the exception below.
                long historiaId = DateFormatter.parseLong(DateFormatter.getPathSegment(uri, 0));
                if (historiaId <= 0) {
                    throw new NullPointerException("ConteudoId == null");
                }
                Intent intent = new Intent(this, HistoriaActivity.class);
                intent.putExtra("itemHistoriaId", historiaId);
                startActivity(intent);
            } else if (uri.getHost().equals("www.stories.example") || uri.getHost().equals("stories.example")) {
                String path0 = DateFormatter.getPathSegment(uri, 0);
                // With no first segment the link opens through the browser intent.
                if (path0 == null) {
                    startActivity(DateFormatter.getBrowserIntent(this, uri));
                    return;
                }
                switch (path0) {
                    case "termos":
                        startActivity(new Intent(this, TermosActivity.class));
                        break;
                    case "historico":
                        startActivity(new Intent(this, HistoricoActivity.class));
                        break;
                    case "mensagens":
                        // Here the id sits at index 2 rather than index 1, and the screen is
                        // started for a result under request code 1032.
                        long mensagemId = DateFormatter.parseLong(DateFormatter.getPathSegment(uri, 2));
                        if (mensagemId <= 0) {
                            throw new NullPointerException("MensagemId == null");
                        }
                        Intent mensagemIntent = new Intent(this, MensagemVisualizarActivity.class);
                        mensagemIntent.putExtra("itemMensagemId", mensagemId);
                        startActivityForResult(mensagemIntent, 1032);
                        break;
                    case "historia":
                        // Index 1 holds either the literal rules page or a slug ending in a dash
                        // and the story id; a name with no dash that is not the rules page starts
                        // nothing.
                        String nome = DateFormatter.getPathSegment(uri, 1);
                        if (nome == null) {
                            throw new NullPointerException("path2 == null");
                        }

                        if (nome.equals("termos")) {
                            startActivity(new Intent(this, RegrasActivity.class));
                        } else if (nome.contains("-")) {
                            int capituloNumero = 0;
                            long capituloId = 0;
                            long itemId = 0;

                            // Example: "meu-conto-42" splits with "42" last, giving id 42, and the
                            // regex strips the trailing "-42" to leave the name "meu-conto".
                            String[] array = nome.split("-");
                            long historiaId = DateFormatter.parseLong(array[array.length - 1]);
                            String historiaNome = nome.replaceAll("-" + historiaId + "$", "");
                            // "/capitulos/" must be tested before "/capitulo" because every path
                            // containing the former also contains the latter. Example:
                            // /historia/meu-conto-42/capitulos/7 gives chapter id 7 from index 3,
                            // and with /permalink/99 appended the item id 99 comes from index 5.
                            if (uri.getPath().contains("/capitulos/")) {
                                capituloId = DateFormatter.parseLong(DateFormatter.getPathSegment(uri, 3));

                                if (uri.getPath().contains("/permalink/")) {
                                    itemId = DateFormatter.parseLong(DateFormatter.getPathSegment(uri, 5));
                                }
                            } else if (uri.getPath().contains("/capitulo")) {
                                // Example: for /historia/meu-conto-42/capitulo3, index 2 is
                                // "capitulo3", which becomes "3" and chapter number 3; a permalink
                                // then sits at index 4, one earlier than in the chapter-id form.
                                String capitulo = DateFormatter.getPathSegment(uri, 2);
                                if (capitulo != null) {
                                    capituloNumero = DateFormatter.parseInt(capitulo.replace("capitulo", ""));
                                }

                                if (uri.getPath().contains("/permalink/")) {
                                    itemId = DateFormatter.parseLong(DateFormatter.getPathSegment(uri, 4));
                                }
                            }

                            // Only one of chapter id and chapter number can be set, since they
                            // come from the exclusive branches above. The checks run from most to
                            // least specific: a comment thread, then a chapter, then the story
                            // page. A story id of zero or below throws.
                            if (historiaId > 0 && capituloId > 0 && itemId > 0) {
                                Intent intent = new Intent(this, ComentariosRespostasActivity.class);
                                intent.putExtra("itemComentarioId", itemId);
                                // The comment screen receives a chapter URL built from the story
                                // id, name and chapter id; the next branch builds it from the
                                // chapter number instead.
                                intent.putExtra("itemCapituloUrl", ShareUtils.getCapituloUrlById(historiaId, historiaNome, capituloId));
                                startActivity(intent);
                            } else if (historiaId > 0 && capituloNumero > 0 && itemId > 0) {
                                Intent intent = new Intent(this, ComentariosRespostasActivity.class);
                                intent.putExtra("itemComentarioId", itemId);
                                intent.putExtra("itemCapituloUrl", ShareUtils.getCapituloUrlByNumero(historiaId, historiaNome, capituloNumero));
                                startActivity(intent);
                            } else if (historiaId > 0 && capituloId > 0) {
                                // Premium users open the chapter directly. Other users see the
                                // stored interstitial in place of the chapter start when one is
                                // loaded, and open the chapter directly when none is.
                                boolean adFree = PreferencesManager.getInstance(this).isPremium();
                                if (adFree) {
                                    Intent intent = new Intent(this, CapituloActivity.class);
                                    intent.putExtra("itemHistoriaId", historiaId);
                                    intent.putExtra("itemHistoriaNome", historiaNome);
                                    intent.putExtra("itemCapituloId", capituloId);
                                    startActivity(intent);
                                } else if (interstitialAd != null) {
                                    interstitialAd.show(BaseActivity.this);
                                } else {
                                    Intent intent = new Intent(this, CapituloActivity.class);
                                    intent.putExtra("itemHistoriaId", historiaId);
                                    intent.putExtra("itemHistoriaNome", historiaNome);
                                    intent.putExtra("itemCapituloId", capituloId);
                                    startActivity(intent);
                                }
                            } else if (historiaId > 0 && capituloNumero > 0) {
                                boolean adFree = PreferencesManager.getInstance(this).isPremium();
                                if (adFree) {
                                    Intent intent = new Intent(this, CapituloActivity.class);
                                    intent.putExtra("itemHistoriaId", historiaId);
                                    intent.putExtra("itemHistoriaNome", historiaNome);
                                    intent.putExtra("itemCapituloNum", capituloNumero);
                                    startActivity(intent);
                                } else if (interstitialAd != null) {
                                    interstitialAd.show(BaseActivity.this);
                                } else {
                                    Intent intent = new Intent(this, CapituloActivity.class);
                                    intent.putExtra("itemHistoriaId", historiaId);
                                    intent.putExtra("itemHistoriaNome", historiaNome);
                                    intent.putExtra("itemCapituloNum", capituloNumero);
                                    startActivity(intent);
                                }
                            } else if (historiaId > 0) {
                                Intent intent = new Intent(this, HistoriaActivity.class);
                                intent.putExtra("itemHistoriaId", historiaId);
                                intent.putExtra("itemHistoriaNome", historiaNome);
                                startActivity(intent);
                            } else {
                                throw new NullPointerException("HistoriaId == null");
                            }
                        }
                        break;
                    case "advertencias":
                        String path1 = DateFormatter.getPathSegment(uri, 1);
                        // The warning id is read from index 1.
                        long advertenciaId = DateFormatter.parseLong(path1);
                        if (advertenciaId <= 0) {
                            throw new NullPointerException("AdvertenciaId == null");
                        }
                        Intent intent = new Intent(this, AdvertenciaActivity.class);
                        intent.putExtra("itemAdvertenciaId", advertenciaId);
                        startActivity(intent);
                        break;
                    case "destaques":
                        startActivity(new Intent(this, DestaquesActivity.class));
                        break;
                    case "listas":
                        // Reuses the path1 variable declared in the "advertencias" case; it is in
                        // scope across the whole switch block, and this assignment gives it a
                        // value.
                        path1 = DateFormatter.getPathSegment(uri, 1);
                        long listaId = 0;
                        String listaNome = null;

                        // Same slug rule as stories: "favoritas-15" gives list id 15 and name
                        // "favoritas"; a missing segment leaves the id at 0, which throws below.
                        if (path1 != null) {
                            String[] array = path1.split("-");
                            listaId = DateFormatter.parseLong(array[array.length - 1]);
                            listaNome = path1.replaceAll("-" + listaId + "$", "");
                        }

                        if (listaId <= 0) {
                            throw new NullPointerException("ListaId == null");
                        }

                        // Each filter is copied straight from its query parameter; an absent
                        // parameter is stored as null.
                        BrowseOpcoes browseOpcoes = new BrowseOpcoes();
                        browseOpcoes.setGeneroNome(uri.getQueryParameter("genero"));
                        browseOpcoes.setSegundoGeneroNome(uri.getQueryParameter("genero2"));
                        browseOpcoes.setClassificacaoNome(uri.getQueryParameter("classificacao"));
                        browseOpcoes.setTerminadaNome(uri.getQueryParameter("terminada"));
                        browseOpcoes.setPalavraNome(uri.getQueryParameter("palavra"));
                        browseOpcoes.setRemoverGeneroNome(uri.getQueryParameter("removergenero"));

                        Intent listaIntent = new Intent(this, ListaActivity.class);
                        listaIntent.putExtra("itemListaId", listaId);
                        listaIntent.putExtra("itemListaNome", listaNome);
                        // BrowseOpcoes goes into the Intent as an extra, so it must be Parcelable
                        // or Serializable for this putExtra to compile.
                        listaIntent.putExtra("itemBrowseOpcoes", browseOpcoes);
                        listaIntent.putExtra("itemOrdem", uri.getQueryParameter("ordem"));
                        startActivity(listaIntent);
                        break;
                    case "perfil":
                        // The check runs on the whole URI string, so "/jornal/" in any position
                        // sends the link to a Custom Tab.
                        if (uri.toString().contains("/jornal/")) {
                            new CustomTabsIntent.Builder().build().launchUrl(this, uri);
                        } else {
                            String usuarioLogin = DateFormatter.getPathSegment(uri, 1);

                            if (usuarioLogin == null) {
                                throw new NullPointerException("UsuarioLogin == null");
                            }

                            // Example: /perfil/someuser/atividades/permalink/123 has the activity
                            // id 123 at index 4; without that marker, the login from index 1 opens
                            // the profile.
                            if (uri.toString().contains("/atividades/permalink/")) {
                                long itemId = DateFormatter.parseLong(DateFormatter.getPathSegment(uri, 4));

                                if (itemId <= 0) {
                                    throw new NullPointerException("AtividadeId == null");
                                }

                                Intent atividadeIntent = new Intent(this, AtividadeActivity.class);
                                atividadeIntent.putExtra("itemAtividadeId", itemId);
                                startActivity(atividadeIntent);
                            } else {
                                Intent perfilintent = new Intent(this, PerfilActivity.class);
                                perfilintent.putExtra("itemUsuarioLogin", usuarioLogin);
                                startActivity(perfilintent);
                            }
                        }
                        break;
                    case "recentes":
                        startActivity(new Intent(this, RecentesActivity.class));
                        break;
                    case "generos":
                        String generoNome = DateFormatter.getPathSegment(uri, 1);

                        if (generoNome != null) {
                            BrowseOpcoes browseHistoriaOpcoes = new BrowseOpcoes();
                            // Only classification, finished and keyword filters are copied; the
                            // genre itself comes from index 1.
                            browseHistoriaOpcoes.setClassificacaoNome(uri.getQueryParameter("classificacao"));
                            browseHistoriaOpcoes.setTerminadaNome(uri.getQueryParameter("terminada"));
                            browseHistoriaOpcoes.setPalavraNome(uri.getQueryParameter("palavra"));

                            Intent generoIntent = new Intent(this, GeneroActivity.class);
                            generoIntent.putExtra("itemGeneroNome", generoNome);
                            generoIntent.putExtra("itemBrowseOpcoes", browseHistoriaOpcoes);
                            generoIntent.putExtra("itemOrdem", uri.getQueryParameter("ordem"));
                            startActivity(generoIntent);
                        } else {
                            throw new NullPointerException("GeneroNome == null");
                        }
                        break;
                    case "categorias":
                        String categoriaTipoNome = DateFormatter.getPathSegment(uri, 1);
                        // Index 2 is used only in the default branch below, as the second
                        // category.
                        String categoriaNome = DateFormatter.getPathSegment(uri, 2);

                        if (categoriaTipoNome != null) {
                            Intent categoriaIntent;
                            // The listed type names open the category index with just the type
                            // name. Any other name is treated as a category and opens the browse
                            // screen with the full filter set from the query.
                            switch (categoriaTipoNome) {
                                case "animes":
                                case "filmes":
                                case "livros":
                                case "concursos":
                                case "series-tv":
                                case "youtubers-media-stars":
                                case "cartoons":
                                case "games":
                                case "bandas-musicos":
                                case "celebridades":
                                case "quadrinhos":
                                case "mitologias-lendas":
                                    categoriaIntent = new Intent(this, CategoriaActivity.class);
                                    categoriaIntent.putExtra("itemCategoriaTipoNome", categoriaTipoNome);
                                    break;
                                default:
                                    BrowseOpcoes browseCategoriaOpcoes = new BrowseOpcoes();
                                    browseCategoriaOpcoes.setSegundaCategoriaNome(categoriaNome);
                                    browseCategoriaOpcoes.setPersonagemNome(uri.getQueryParameter("personagem"));
                                    browseCategoriaOpcoes.setSegundoPersonagemNome(uri.getQueryParameter("personagem2"));
                                    browseCategoriaOpcoes.setGeneroNome(uri.getQueryParameter("genero"));
                                    browseCategoriaOpcoes.setSegundoGeneroNome(uri.getQueryParameter("genero2"));
                                    browseCategoriaOpcoes.setClassificacaoNome(uri.getQueryParameter("classificacao"));
                                    browseCategoriaOpcoes.setTerminadaNome(uri.getQueryParameter("terminada"));
                                    browseCategoriaOpcoes.setPalavraNome(uri.getQueryParameter("palavra"));
                                    browseCategoriaOpcoes.setTagNome(uri.getQueryParameter("tag"));
                                    browseCategoriaOpcoes.setSegundaTagNome(uri.getQueryParameter("tag2"));
                                    browseCategoriaOpcoes.setRemoverPersonagemNome(uri.getQueryParameter("removerpersonagem"));
                                    browseCategoriaOpcoes.setRemoverGeneroNome(uri.getQueryParameter("removergenero"));
                                    browseCategoriaOpcoes.setRemoverTagNome(uri.getQueryParameter("removertag"));

                                    categoriaIntent = new Intent(this, BrowseActivity.class);
                                    categoriaIntent.putExtra("itemCategoriaNome", categoriaTipoNome);
                                    categoriaIntent.putExtra("itemBrowseOpcoes", browseCategoriaOpcoes);
                                    categoriaIntent.putExtra("itemOrdem", uri.getQueryParameter("ordem"));
                                    break;
                            }
                            startActivity(categoriaIntent);
                        } else {
                            throw new NullPointerException("CategoriaNome == null");
                        }
                        break;
                    case "tags":
                        String tagNome = DateFormatter.getPathSegment(uri, 1);

                        if (tagNome != null) {
                            BrowseOpcoes browseTagOpcoes = new BrowseOpcoes();
                            browseTagOpcoes.setGeneroNome(uri.getQueryParameter("genero"));
                            browseTagOpcoes.setSegundoGeneroNome(uri.getQueryParameter("genero2"));
                            browseTagOpcoes.setClassificacaoNome(uri.getQueryParameter("classificacao"));
                            browseTagOpcoes.setTerminadaNome(uri.getQueryParameter("terminada"));
                            browseTagOpcoes.setPalavraNome(uri.getQueryParameter("palavra"));
                            browseTagOpcoes.setRemoverGeneroNome(uri.getQueryParameter("removergenero"));

                            Intent tagIntent = new Intent(this, TagActivity.class);
                            tagIntent.putExtra("itemTagNome", tagNome);
                            tagIntent.putExtra("itemBrowseOpcoes", browseTagOpcoes);
                            tagIntent.putExtra("itemOrdem", uri.getQueryParameter("ordem"));
                            startActivity(tagIntent);
                        } else {
                            throw new NullPointerException("TagNome == null");
                        }
                        break;
                    case "biblioteca":
                        // The library is reached by starting the home screen with a custom action
                        // rather than an extra.
                        Intent intentHome = new Intent(this, HomeActivity.class);
                        intentHome.setAction("com.belnoza.android.BIBLIOTECA");
                        startActivity(intentHome);
                        break;
                    case "busca":
                        String query = uri.getQueryParameter("query");

                        // A missing or empty query throws before any screen starts.
                        if (StringUtils.isEmpty(query)) {
                            throw new NullPointerException("Query empty");
                        }

                        Intent buscaIntent = new Intent(this, BuscaActivity.class);
                        // ACTION_SEARCH with SearchManager.QUERY is the standard search intent
                        // shape, so BuscaActivity reads it the way it reads a system search.
                        buscaIntent.setAction(Intent.ACTION_SEARCH);
                        buscaIntent.putExtra(SearchManager.QUERY, query);
                        startActivity(buscaIntent);
                        break;
                    case "ativacao":
                        // The "Confirmar" value is passed on even when absent, so AtivacaoActivity
                        // can receive null.
                        String key = uri.getQueryParameter("Confirmar");

                        Intent ativacaoIntent = new Intent(this, AtivacaoActivity.class);
                        ativacaoIntent.putExtra("itemConfirmar", key);
                        startActivity(ativacaoIntent);
                        break;
                    case "link":
                        // The target address comes from the "l" parameter; without it the link
                        // does nothing.
                        String url = uri.getQueryParameter("l");
                        if (url != null) {
                            Uri linkUri = Uri.parse(url);
                            if (linkUri != null) {
                                startActivity(DateFormatter.getBrowserIntent(this, linkUri));
                            }
                        }
                        break;
                    case "informacoes":
                        String urlName = DateFormatter.getPathSegment(uri, 1);
                        // Only the privacy-policy page has a native screen; other information
                        // pages open in a Custom Tab.
                        if (urlName != null && urlName.equals("politica-de-privacidade")) {
                            startActivity(new Intent(this, PoliticaActivity.class));
                        } else {
                            new CustomTabsIntent.Builder().build().launchUrl(this, uri);
                        }
                        break;
                    default:
                        // Unknown first segments on the main site open in a Custom Tab, while a
                        // missing segment and unknown hosts use the browser intent from
                        // DateFormatter.
                        new CustomTabsIntent.Builder().build().launchUrl(this, uri);
                        break;
                }
            } else {
                startActivity(DateFormatter.getBrowserIntent(this, uri));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getDecorView creates the window's decor view if it does not exist yet, and this happens
        // before super.onCreate.
        getWindow().getDecorView();

        super.onCreate(savedInstanceState);

        try {
            // Updates the security provider through Google Play services. A repairable problem
            // shows a system notification with its status code, and any other exception is only
            // printed, so startup continues either way.
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance()
                    .showErrorNotification(this, e.getConnectionStatusCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // FirebaseApp is initialized before the Crashlytics, Analytics and Messaging calls later
        // in this method use it.
        FirebaseApp.initializeApp(this);
        AppLovinSdk.initializeSdk(this);

        // The debug geography applies only on devices matching the listed hashed ids; other
        // devices get their real consent requirements.
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId("0C1C334713E3975034E64AF82B48BA4F")
                .addTestDeviceHashedId("6296D33184E08B5BEF99F9703EA8D411")
                .build();

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Asynchronous: on success onConsentInfoUpdated starts the form cycle, and
        // ignoreConsentUpdateError swallows failures.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::onConsentInfoUpdated,
                BaseActivity::ignoreConsentUpdateError);

        // Marks the listed devices as test devices for every ad request made afterwards, including
        // those from loadInterstitialAd.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(
                        Arrays.asList(
                                "B3EEABB8EE11C2BE770B684D95219ECB",
                                "0C1C334713E3975034E64AF82B48BA4F",
                                "6296D33184E08B5BEF99F9703EA8D411")
                ).build();
        MobileAds.setRequestConfiguration(configuration);

        // getNightMode must not return null, since a switch on a null String throws; an
        // unrecognized value leaves the current default night mode untouched.
        String preference = LanguagePrefs.getInstance(this).getNightMode();
        switch (preference) {
            case "MODE_NIGHT_NO":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "MODE_NIGHT_YES":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "MODE_NIGHT_AUTO_BATTERY":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                break;
            case "MODE_NIGHT_FOLLOW_SYSTEM":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }

        createNotificationChannels();

        // Everything below runs only with a stored login token, so signed-out users get no
        // analytics user id, sync or push registration from here.
        if (!StringUtils.isEmpty(PreferencesManager.getInstance(this).getToken())) {
            long usuarioId = PreferencesManager.getInstance(this).getLong("UsuarioId");

            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(usuarioId));
            FirebaseAnalytics.getInstance(this).setUserId(String.valueOf(usuarioId));

            Intent intent = new Intent(this, OfflineSyncBroadcastReceiver.class);

            // Sync is queued when the last sync, compared as epoch milliseconds, is more than an
            // hour old. Example: with now at 10,000,000 and a last sync at 6,000,000, the limit is
            // 10,000,000 − 3,600,000 = 6,400,000, so the work is queued; a last sync at 7,000,000
            // would not queue it.
            long lastDate = SincronizacaoDao.getLastSync(this);
            Date currentDate = new Date();
            if (lastDate < (currentDate.getTime() - AlarmManager.INTERVAL_HOUR)) {
                OfflineSyncService.enqueueWork(this, intent);
            }

            if (!AlarmScheduler.isScheduled(this, intent)) {
                // The first alarm is fifteen minutes ahead on the elapsed-realtime clock (900,000
                // ms added to the current value) and then repeats every hour; scheduling is
                // skipped whenever isScheduled reports the intent as already scheduled.
                long firstAlarmTime = AlarmManager.INTERVAL_FIFTEEN_MINUTES + SystemClock.elapsedRealtime();
                AlarmScheduler.schedule(this, intent, firstAlarmTime, AlarmManager.INTERVAL_HOUR);
            }

            try {
                // The token fetch is asynchronous; the try covers only exceptions thrown while
                // starting it, and the result arrives later in onFcmTokenFetched.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(this::onFcmTokenFetched);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed task is ignored. The fetched token is sent only when it differs from the one saved
     * after the last successful registration, which includes the case where none has been saved
     * yet.
     */
    private void onFcmTokenFetched(Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();

            if (!token.equals(PreferencesManager.getInstance(BaseActivity.this).getString("FCMToken"))) {
                sendFcmToken(token);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the token receiver runs only while the
        // screen is in the foreground; tokens broadcast while it is paused are not received here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered on every resume, and the unregister in onPause keeps these
        // registrations from piling up.
        IntentFilter iFilter = new IntentFilter("com.belnoza.android.service.SpiritFirebaseMessagingService");
        LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, iFilter);
    }
}
