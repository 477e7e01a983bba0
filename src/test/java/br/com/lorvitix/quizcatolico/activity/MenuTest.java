/*
 * Tests the main menu. Google sign-in comes back as the activity result with request code 777,
 * fills Session and hides the sign-in views, and sign-out from the options menu undoes this. Also
 * covered are the notification channel and the permission that leads to a subscription flag in
 * MESSAGING_PREFERENCES, and the share, rate and contact items. Group play opens only for a
 * signed-in account.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import br.com.lorvitix.quizcatolico.activity.group.GroupIntroActivity;
import br.com.lorvitix.quizcatolico.util.Session;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends QuizTest {

    /**
     * Starts from the launcher splash and waits 600 ms, past the 500 ms handover, to get the menu
     * it opens.
     */
    private static EntradaMenuActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        EntradaActivity splash = Robolectric.buildActivity(EntradaActivity.class, launcher).setup().get();
        idle(600);
        return next(splash, EntradaMenuActivity.class);
    }

    /**
     * The sign-in button and the orientacao view are shown or hidden together.
     */
    private static void assertSignInShown(Activity menu, boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        assertEquals(visibility, menu.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(visibility, menu.findViewById(R.id.orientacao).getVisibility());
    }

    @Test
    public void signInOpensTheGroupsAndSignOutClosesThem() {
        EntradaMenuActivity menu = launch();
        // Starting the menu first launches the notification permission request; consuming it keeps
        // the later null check about the group tap alone.
        shadowOf(menu).getNextStartedActivity(); // the notification permission request
        tapText(menu, R.string.group_play);
        // Without an account, group play only toasts check_connection and starts nothing.
        assertEquals(menu.getString(R.string.check_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        tap(menu, R.id.sign_in_button);
        ShadowActivity.IntentForResult chooser = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(777, chooser.requestCode);
        // The result carries id, display name and photo, and the welcome toast uses the display
        // name.
        shadowOf(menu).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "menu-1")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ana")
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "https://example.com/ana.png"));
        assertEquals(menu.getString(R.string.menu_welcome_msg, "Ana"), ShadowToast.getTextOfLatestToast());
        assertSignInShown(menu, false);
        assertEquals("menu-1", Session.getInstance().getAccount().getId());
        tapText(menu, R.string.group_play);
        next(menu, GroupIntroActivity.class);

        ShadowToast.reset();
        // A new menu with the account still in Session shows no welcome toast and keeps the
        // sign-in views hidden.
        EntradaMenuActivity again = start(EntradaMenuActivity.class);
        assertEquals(0, ShadowToast.shownToastCount());
        assertSignInShown(again, false);
        tapText(again, R.string.ranking);
        next(again, RankingActivity.class);

        shadowOf(again).clickMenuItem(R.id.action_desconectar);
        // Runs pending main-looper tasks so the sign-out has finished before its toast and views
        // are checked.
        idle(0);
        assertEquals(again.getString(R.string.menu_disconnected), ShadowToast.getTextOfLatestToast());
        assertSignInShown(again, true);
        assertNull(Session.getInstance().getAccount());
    }

    @Test
    public void aCancelledSignInIsTold() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        tap(menu, R.id.sign_in_button);
        // A cancelled result with no data toasts an Erro: message and leaves the player signed
        // out.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Erro: "));
        assertSignInShown(menu, true);
        assertNull(Session.getInstance().getAccount());
    }

    @Test
    public void grantedNotificationsSubscribe() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        assertTrue(menu.getSystemService(NotificationManager.class).getNotificationChannel("CHANNEL_GERAL") != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked.requestedPermissions[0]);
        idle(0);
        // Before the grant the preference file is still empty, so asking for permission alone
        // subscribes nothing.
        assertTrue(menu.getSharedPreferences("MESSAGING_PREFERENCES", 0).getAll().isEmpty());

        shadowOf(menu.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is made in the shadow and then reported to the activity's callback, after
        // which the subscribe flag reads true.
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle(0);
        assertTrue(menu.getSharedPreferences("MESSAGING_PREFERENCES", 0).getBoolean("MESSAGING_PREF_SUBSCRIBE_GERAL", false));
    }

    @Test
    public void optionsMenuSharesRatesAndOpensContact() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        shadowOf(menu).getNextStartedActivity(); // the notification permission request
        shadowOf(menu).clickMenuItem(R.id.action_compartilhar);
        Intent shared = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.share_generic), shared.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(menu).clickMenuItem(R.id.action_avaliacao);
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens a view intent on the app's store page.
        assertEquals("http://play.google.com/store/apps/details?id=br.com.lorvitix.quizcatolico.activity", rate.getDataString());
        shadowOf(menu).clickMenuItem(R.id.action_contato);
        next(menu, ContatoActivity.class);
    }
}
