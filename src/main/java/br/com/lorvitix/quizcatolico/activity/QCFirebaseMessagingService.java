/*
 * Turns each received push message into a stored preference and, if the message has a notification
 * part, a notification that opens a screen when tapped. The x5 key is checked first, so a message
 * that carries both keys only takes the x5 path. Both paths open the same private preference file,
 * write to it through QCPreferences, and then share createAndShowNotification. The two paths
 * differ only in the PendingIntent they pass and the notification id.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.lorvitix.quizcatolico.activity.group.GroupEntranceActivity;
import br.com.lorvitix.quizcatolico.preferences.QCPreferences;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Handles incoming push messages. Only the data keys "x5" and "gr" matter: each one stores a
 * preference and shows the message's notification, if it carries one. A message with neither key
 * is dropped without a notification.
 */
public class QCFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Every notification here is built on this channel id. On Android 8 and later a notification
     * is shown only if a channel with this id exists.
     */
    public static final String CHANNEL_GERAL_ID = "CHANNEL_GERAL";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // This is null for a data-only message. The preference is still saved in that case, and
        // createAndShowNotification then returns without showing anything.
        RemoteMessage.Notification mensagem = message.getNotification();
        Map<String, String> data = message.getData();

        String x5 = data.get("x5");
        String group = data.get("gr");

        // Only the presence of x5 counts; its value is never read.
        if (x5 != null){
            SharedPreferences mSharedPreferences = this.getSharedPreferences("MESSAGING_PREFERENCES", Context.MODE_PRIVATE);
            QCPreferences preferences = new QCPreferences();
            preferences.saveMessagingPrefTimePointsMultBy5(mSharedPreferences);

            // The x5 path uses id 1 and the group path uses id 2, so one notice of each kind can
            // be shown at once. A later message on the same path replaces the earlier notice with
            // that id.
            createAndShowNotification(mensagem, enterApp(), 1);
        }else {
            if (group != null){
                SharedPreferences mSharedPreferences = this.getSharedPreferences("MESSAGING_PREFERENCES", Context.MODE_PRIVATE);
                QCPreferences preferences = new QCPreferences();
                // Unlike x5, the value of gr is stored, not just its presence.
                preferences.saveMessagingPrefGroup(mSharedPreferences, group);

                createAndShowNotification(mensagem, enterGroup(), 2);
            }

        }

    }

    @Override
    public void onNewToken(String token){

    }

    private void createAndShowNotification(RemoteMessage.Notification mensagem, PendingIntent pendingIntent, int id){
        if (mensagem == null) {
            return;
        }
        NotificationCompat.Builder notificacao = new NotificationCompat.Builder(this, CHANNEL_GERAL_ID)
                .setSmallIcon(R.drawable.ic_stat)
                .setContentTitle(mensagem.getTitle())
                .setContentText(mensagem.getBody())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(this);
        managerCompat.notify(id, notificacao.build());
    }

    private PendingIntent enterApp(){
        Intent intent = new Intent(this, EntradaMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The NEW_TASK and CLEAR_TASK flags make a tap start a fresh task with this screen as its
        // root. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent enterGroup() {
        Intent intent = new Intent(this, GroupEntranceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
