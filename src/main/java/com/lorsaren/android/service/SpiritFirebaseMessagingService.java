/*
 * Shows an incoming push message as a notification through NotificationHelper, but only while
 * ConfiguracoesUtil reports notifications enabled.
 */
package com.lorsaren.android.service;

import br.com.socialspirit.android.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorsaren.android.util.ConfiguracoesUtil;
import com.lorsaren.android.util.NotificationHelper;
import com.lorsaren.android.util.StringUtils;

import java.util.Map;

public class SpiritFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (ConfiguracoesUtil.notificacoesHabilitadas(this) && remoteMessage != null) {
            // A notification payload is used when its a() value is non-null; the title is then the
            // app name, and no link or image is passed. A payload whose a() is null falls through
            // to the data branch.
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().a() != null) {
                final String titulo = getString(R.string.app_name);
                final String texto = remoteMessage.getNotification().a();

                if (!StringUtils.isVazio(texto)) {
                    NotificationHelper.exibir(this, titulo, texto, "", "");
                }

            } else if (remoteMessage.getData() != null) {
                final Map<String, String> data = remoteMessage.getData();
                final String titulo = data.get("Titulo");
                final String texto = data.get("Mensagem");
                final String url = data.get("Url");
                final String imageUrl = data.get("Imagem");

                // Data messages need both Titulo and Url to be non-empty; Mensagem and Imagem are
                // passed as found, possibly null.
                if (!StringUtils.isVazio(titulo) && !StringUtils.isVazio(url)) {
                    NotificationHelper.exibir(this, titulo, texto, url, imageUrl);
                }
            }
        }
    }
}
