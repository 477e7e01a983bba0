package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.db.MatrimonioDao;
import br.com.lorvitix.quizcatolico.db.PrimeiraEucaristiaDao;
import br.com.lorvitix.quizcatolico.util.Session;

import com.android.billingclient.api.TestBilling;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the screens as a user would. In every data file the right answer reads "1".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QuizTest {

    private static final int[] ANSWERS = {R.id.buttonResposta1, R.id.buttonResposta2, R.id.buttonResposta3, R.id.buttonResposta4};

    @Before
    public void writesFinishBeforeTheNextTap() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void signOut() throws Exception {
        Session.getInstance().setAccount(null);
        GoogleSignIn.getClient(null, null).signOut();
        TestBilling.clear();
        // Host: each test has a fresh database in one process, so the DAOs' cached sizes go too.
        for (Class<?> dao : new Class<?>[] {PrimeiraEucaristiaDao.class, MatrimonioDao.class}) {
            Field total = dao.getDeclaredField("totalNaBase");
            total.setAccessible(true);
            total.setInt(null, 0);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The week points saved for an account, summed over its rows. */
    protected static long points(String account) {
        idle(0);
        long points = 0;
        for (QueryDocumentSnapshot row : FirebaseFirestore.getInstance().collection("week_points").whereEqualTo("account_id", account).get().getResult()) {
            points += (Long) row.get("points");
        }
        return points;
    }

    /** Checks that from started the expected screen, and opens it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The user leaves the screen (to the share chooser, another app) and comes back to it. */
    protected static void leaveAndReturn(Activity screen) {
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
        idle(0);
    }

    /** The system ends a screen that the user left for good. */
    protected static void close(Activity screen) {
        Instrumentation host = ShadowInstrumentation.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
        host.callActivityOnDestroy(screen);
        idle(0);
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(0);
    }

    /** Taps the view that shows the given text, as a button without an id. */
    protected static void tapText(Activity screen, int text) {
        find(screen.getWindow().getDecorView(), screen.getString(text)).performClick();
        idle(0);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the four answers, taps the right or a wrong one and returns the answer dialog. */
    protected static AlertDialog answer(Activity screen, boolean right) {
        idle(5000);
        for (int id : ANSWERS) {
            Button button = screen.findViewById(id);
            if (button.getText().toString().equals("1") == right) {
                button.performClick();
                break;
            }
        }
        idle(300);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** Signs in on the menu through the account chooser's answer. */
    protected static EntradaMenuActivity signIn(String id, String name) {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        tap(menu, R.id.sign_in_button);
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, id)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name)
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, "https://example.com/" + id + ".png"));
        return menu;
    }
}
