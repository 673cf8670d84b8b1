/*
 * Turns incoming push messages into system notifications, but only while LanguagePrefs reports
 * notifications as enabled; it also rebroadcasts refreshed push tokens inside the app.
 * onMessageReceived chooses between two sources: the message's notification body, shown under a
 * localized default title on channel aviso, and its data map, whose Titulo, Mensagem, Url, Imagem
 * and Canal entries feed showNotification. showNotification picks the activity to open, swaps
 * placeholder words for localized strings and attaches a sound and an optional large image. It
 * then posts the notification with an id from DateFormatter.getNotificationId, retrying on the
 * main looper if posting throws.
 */
package com.belnoza.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belnoza.android.R;
import com.belnoza.android.activities.MainActivity;
import com.belnoza.android.activities.ParseDeepLinkActivity;

import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import prefs.DateFormatter;
import prefs.LanguagePrefs;

import util.StringUtils;

public class SpiritFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Posts the notification
     */
    private static void notifyBuilder(@NonNull final NotificationManager notificationManager,
                                      @NonNull final NotificationCompat.Builder notificationBuilder) {
        notificationManager.notify(DateFormatter.getNotificationId(), notificationBuilder.build());
    }

    /**
     * Mostra a notificação
     * @param titulo       final String Título da notificação
     * @param texto        final String Texto da notificação
     * @param linkUrl      final String Link da notificação
     * @param linkImagem   final String Link da imagem grande da notificação
     * @param canal        final String Canal da notificação
     */
    private void showNotification(final String titulo,
                                  final String texto,
                                  final String linkUrl,
                                  final String linkImagem,
                                  final String canal) {

        // Create an explicit intent for an Activity in your app
        Intent actionIntent = new Intent(this, MainActivity.class);

        // Open Link as Deep Link
        if (!StringUtils.isEmpty(linkUrl)) {
            // A non-empty link replaces the MainActivity target with ParseDeepLinkActivity and
            // hands it the link as the intent's data URI.
            actionIntent = new Intent(this, ParseDeepLinkActivity.class);
            actionIntent.setData(Uri.parse(linkUrl));
        }

        // A unique action makes each Intent differ under Intent.filterEquals, so the shared
        // request code 0 does not make the system hand back an earlier PendingIntent that points
        // to another link.
        actionIntent.setAction("time" + System.currentTimeMillis());

        // titulo must be non-null; both callers pass either a string resource or a value already
        // checked as non-empty. Only the historia_string placeholder is replaced in the title.
        final String localTitulo = titulo
                .replace("historia_string", getString(R.string.title_history));
        // Each placeholder is replaced wherever it occurs; for example, "capitulo_string 3"
        // becomes the localized chapter word followed by 3.
        final String localTexto = texto
                .replace("nova_historia_string", getString(R.string.notification_new_history_message))
                .replace("capitulo_string", getString(R.string.title_chapter))
                .replace("passou_seguir_string", getString(R.string.notification_followed_message));

        PendingIntent pendingIntent;
        // Android 12 and later require an explicit mutability flag on a PendingIntent, so
        // FLAG_IMMUTABLE is used there; older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    actionIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    actionIntent, 0);
        }

        // On Android 8 and later, canal must name an existing notification channel or the
        // notification is not shown; plain and data messages without a channel use aviso.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, canal)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setContentTitle(localTitulo)
                .setContentText(localTexto)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        try {
            // A missing default sound, or an exception while looking it up, only leaves the
            // notification silent; it is still posted.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (notification != null) {
                builder.setSound(notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!StringUtils.isEmpty(linkImagem)) {
                // submit().get() blocks until Glide delivers a 192x192 bitmap, which is tolerable
                // because FirebaseMessagingService calls onMessageReceived off the main thread.
                // Any load failure is caught, and the notification is posted without a large icon.
                final Bitmap bitmap = Glide.with(this).asBitmap()
                        .load(Uri.parse(linkImagem))
                        .override(192, 192)
                        .submit()
                        .get();
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            try {
                // If posting throws a RuntimeException, the same builder is posted once more from
                // the main looper through notifyBuilder, which asks DateFormatter for an id again.
                notificationManager.notify(DateFormatter.getNotificationId(), builder.build());
            } catch (RuntimeException e) {
                // Retry on the main thread
                new Handler(Looper.getMainLooper()).post(() ->
                        notifyBuilder(notificationManager, builder));
            }
        }
    }

    /**
     * Called when message is received.
     * @param remoteMessage  RemoteMessage Remote Message Object
     */
    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
        // With notifications disabled, every message is dropped, including data messages.
        if (LanguagePrefs.getInstance(this).isNotificationEnabled()) {
            // A notification payload with a body wins, and the data map is then ignored even if it
            // holds a link.
            if (remoteMessage.getNotification() != null &&
                    remoteMessage.getNotification().getBody() != null) {
                // Message notification.
                final String titulo = getString(R.string.notification_default_title);
                final String texto = remoteMessage.getNotification().getBody();
                if (!StringUtils.isEmpty(texto)) {
                    // Plain notifications open MainActivity, because the empty link skips the
                    // deep-link branch, and they carry no large image.
                    showNotification(titulo, texto, "", "", "aviso");
                }
            }
            else {
                // Message data payload.
                final Map<String, String> data = remoteMessage.getData();
                // Keys are read case-sensitively from the data map, and an absent key gives null.
                final String titulo = data.get("Titulo");
                final String texto = data.get("Mensagem");
                final String linkUrl = data.get("Url");
                final String linkImagem = data.get("Imagem");
                final String canal = data.get("Canal");
                // Data messages without a title or URL are dropped; a missing texto is sent empty,
                // a missing channel falls back to "aviso" and the image is passed unchecked.
                if (!StringUtils.isEmpty(titulo) && !StringUtils.isEmpty(linkUrl)) {
                    showNotification(titulo, texto != null ? texto : "", linkUrl, linkImagem,
                            StringUtils.isEmpty(canal) ? "aviso" : canal);
                }
            }
        }
    }

    /**
     * Broadcasts the new token locally.
     * @param token  String New token
     */
    @Override
    public void onNewToken(@NonNull final String token) {
        super.onNewToken(token);

        // Listeners for this action read the new token from the token extra; the token is not
        // stored anywhere in this class.
        Intent intent = new Intent
                ("com.belnoza.android.service.SpiritFirebaseMessagingService");
        intent.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
