/*
 * Tests how offers arrive and how they change results. A push message or a launch extra stores a
 * start time (x5) or a group code (gr) in preferences and may show a notification. A by-subject
 * result then reads those times to multiply points, offer the 2x promotion, choose a banner layout
 * and ask for money help. Ages are set with ago rather than by moving a clock.
 */
package br.com.lorvitix.quizcatolico.activity;

import static br.com.lorvitix.quizcatolico.preferences.QCPreferences.HELP_ME_WITH_MONEY_PREF;
import static br.com.lorvitix.quizcatolico.preferences.QCPreferences.HELP_ME_WITH_MONEY_SUBSCRIPTION;
import static br.com.lorvitix.quizcatolico.preferences.QCPreferences.MESSAGING_PREF;
import static br.com.lorvitix.quizcatolico.preferences.QCPreferences.MESSAGING_PREF_GROUP;
import static br.com.lorvitix.quizcatolico.preferences.QCPreferences.MESSAGING_PREF_TIME_POINTS_MULT_BY_5;
import static br.com.lorvitix.quizcatolico.preferences.QCPreferences.PROMO_PREF;
import static br.com.lorvitix.quizcatolico.preferences.QCPreferences.PROMO_TIME_POINTS_MULT_BY_2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.activity.group.GroupEntranceActivity;
import br.com.lorvitix.quizcatolico.contador.Contador;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessagingTest extends QuizTest {

    private static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }

    /** Puts a stored start time the given minutes back. */
    private static void ago(String file, String key, long minutes) {
        // Storing now minus the minutes makes the start look that old to code comparing it with
        // the current time, and commit() writes at once so the next read sees it.
        prefs(file).edit().putLong(key, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutes)).commit();
    }

    private static void assertNow(String file, String key) {
        // Allows 2 s either way between the stored time and the check.
        assertEquals(System.currentTimeMillis(), prefs(file).getLong(key, 0), 2000);
    }

    private static void assertNotification(NotificationManager manager, int id, String title, Class<?> opens) {
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body text is the title followed by " body", as the messages below are built.
        assertEquals(title + " body", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_stat, notification.getSmallIcon().getResId());
        assertEquals(QCFirebaseMessagingService.CHANNEL_GERAL_ID, notification.getChannelId());
        assertEquals(opens.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messagesStoreTheirOfferAndNotify() {
        // setupService creates the service, and messages are delivered by calling
        // onMessageReceived directly.
        QCFirebaseMessagingService service = Robolectric.setupService(QCFirebaseMessagingService.class);
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        service.onMessageReceived(new RemoteMessage(Map.of("x5", "1"), new RemoteMessage.Notification("Points x5", "Points x5 body")));
        assertNow(MESSAGING_PREF, MESSAGING_PREF_TIME_POINTS_MULT_BY_5);
        // The first shown notification has id 1 and the second id 2.
        assertNotification(manager, 1, "Points x5", EntradaMenuActivity.class);

        service.onMessageReceived(new RemoteMessage(Map.of("gr", "QCG7"), new RemoteMessage.Notification("Group", "Group body")));
        assertEquals("QCG7", prefs(MESSAGING_PREF).getString(MESSAGING_PREF_GROUP, null));
        assertNotification(manager, 2, "Group", GroupEntranceActivity.class);

        // A data key other than x5 or gr shows no notification even with a notification payload,
        // so the count stays 2.
        service.onMessageReceived(new RemoteMessage(Map.of("other", "1"), new RemoteMessage.Notification("None", "None body")));
        assertEquals(2, shadowOf(manager).size());

        // A data-only message stores its offer and shows nothing.
        ago(MESSAGING_PREF, MESSAGING_PREF_TIME_POINTS_MULT_BY_5, 40);
        // The time was set back 40 minutes first, so the check below proves this data-only message
        // wrote a fresh one.
        service.onMessageReceived(new RemoteMessage(Map.of("x5", "1"), null));
        assertNow(MESSAGING_PREF, MESSAGING_PREF_TIME_POINTS_MULT_BY_5);
        assertEquals(2, shadowOf(manager).size());
    }

    private static <T extends Activity> T launch(String extra, String value, Class<T> lands) {
        EntradaActivity entrada = Robolectric.buildActivity(EntradaActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra(extra, value)).setup().get();
        // 500 ms of idling lets the splash hand over to the screen the extra selects.
        idle(500);
        return next(entrada, lands);
    }

    @Test
    public void launchExtrasStoreTheOfferAndOpenItsScreen() {
        launch("other", "1", EntradaMenuActivity.class);
        // An x5 extra stores its time and still lands on the menu, while gr opens the group
        // entrance with the code filled in.
        launch("x5", "1", EntradaMenuActivity.class);
        assertNow(MESSAGING_PREF, MESSAGING_PREF_TIME_POINTS_MULT_BY_5);
        GroupEntranceActivity entrance = launch("gr", "QCG8", GroupEntranceActivity.class);
        assertEquals("QCG8", ((EditText) entrance.findViewById(R.id.edit_text_group_code)).getText().toString());
    }

    /** A by-subject result of 3 hits (6 plain points): checks its points and the dialog it offers. */
    private static ResultadoPorAssuntoActivity result(long points, Integer offer) {
        ShadowAlertDialog.reset();
        // Three hits are worth 6 plain points, so 12 means the 2x promotion and 30 the 5x window.
        Contador contador = new Contador();
        contador.setAcertos(3);
        ResultadoPorAssuntoActivity result = Robolectric.buildActivity(ResultadoPorAssuntoActivity.class,
                new Intent().putExtra(CommonActivity.CONTADOR, contador)).setup().get();
        assertEquals(result.getString(R.string.result_points, points),
                ((TextView) result.findViewById(R.id.textViewPontos)).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A null offer means no alert dialog was shown after the reset.
        assertEquals(offer == null ? null : result.getString(offer),
                dialog == null ? null : ((TextView) dialog.findViewById(R.id.textoResposta)).getText().toString());
        return result;
    }

    private static boolean moduleBanner() {
        ModulosActivity modules = start(ModulosActivity.class);
        tapText(modules, R.string.modules_matrimony);
        // True when the matrimony question layout has an adView, the layout used during the 5x
        // window.
        return next(modules, PerguntaMatrimonioActivity.class).findViewById(R.id.adView) != null;
    }

    @Test
    public void promotionRules() {
        // 2x promotion: offered on a result, then points doubled for 21 minutes, offered again after 41.
        result(6, R.string.keep_play_20_min);
        // Showing the first 2x offer also stamped the money-help time with now.
        assertNow(HELP_ME_WITH_MONEY_PREF, HELP_ME_WITH_MONEY_SUBSCRIPTION);
        // 12 = 6 × 2: the offer itself starts the doubling, and at 20 minutes it still holds,
        // while at 21 the points are plain again.
        result(12, null);
        ago(PROMO_PREF, PROMO_TIME_POINTS_MULT_BY_2, 20);
        result(12, null);
        ago(PROMO_PREF, PROMO_TIME_POINTS_MULT_BY_2, 21);
        result(6, null);
        assertFalse(moduleBanner());
        ago(PROMO_PREF, PROMO_TIME_POINTS_MULT_BY_2, 40);
        result(6, null);
        ago(PROMO_PREF, PROMO_TIME_POINTS_MULT_BY_2, 41);
        result(6, R.string.keep_play_20_min);

        // 5x window (under 31 minutes): points times 5, the banner layout, and no 2x offer.
        ago(PROMO_PREF, PROMO_TIME_POINTS_MULT_BY_2, 41);
        // The 2x time is 41 minutes old, old enough for an offer, yet with the 5x start 30 minutes
        // back the result shows 6 × 5 = 30 and no offer.
        ago(MESSAGING_PREF, MESSAGING_PREF_TIME_POINTS_MULT_BY_5, 30);
        result(30, null);
        assertTrue(moduleBanner());
        ago(MESSAGING_PREF, MESSAGING_PREF_TIME_POINTS_MULT_BY_5, 31);
        // At 31 minutes the 5x window is over, and the 2x time is put 21 minutes back so that
        // neither doubling nor an offer applies.
        ago(PROMO_PREF, PROMO_TIME_POINTS_MULT_BY_2, 21);
        result(6, null);

        // Money help: asked again only after 31 days; its OK opens IntroLevel.
        ago(HELP_ME_WITH_MONEY_PREF, HELP_ME_WITH_MONEY_SUBSCRIPTION, TimeUnit.DAYS.toMinutes(30));
        result(6, null);
        ago(HELP_ME_WITH_MONEY_PREF, HELP_ME_WITH_MONEY_SUBSCRIPTION, TimeUnit.DAYS.toMinutes(31));
        ResultadoPorAssuntoActivity asked = result(6, R.string.help_me_with_money);
        ok((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        next(asked, IntroLevel.class);
    }
}
