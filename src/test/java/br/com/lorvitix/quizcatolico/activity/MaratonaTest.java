/*
 * Tests the paid marathon. The intro fills a 42-row question table, a buyer answers every row
 * once, and the result shows the hit rate and empties the table; restarting fills it again. The
 * signed-in player's points and the unanswered count are checked after each answer.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import br.com.lorvitix.quizcatolico.db.MaratonaDao;
import br.com.lorvitix.quizcatolico.util.Util;

import com.android.billingclient.api.TestBilling;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MaratonaTest extends QuizTest {

    /** Opens the marathon intro from the challenges and checks that its table is loaded. */
    private static IntroMaratonaActivity intro(DesafiosActivity challenges) {
        tapText(challenges, R.string.challenges_marathon);
        IntroMaratonaActivity intro = next(challenges, IntroMaratonaActivity.class);
        // Every opening of the intro must find all 42 rows present.
        assertEquals(42, new MaratonaDao(intro).totalNaBase());
        return intro;
    }

    @Test
    public void purchasedMarathonRunsThroughTheTableToTheResultThatEmptiesIt() {
        EntradaMenuActivity menu = signIn("marathon-test-1", "Marathon One");
        tapText(menu, R.string.challenges);
        IntroMaratonaActivity intro = intro(next(menu, DesafiosActivity.class));
        // The loading dialog carries the wait message and has already been dismissed by the time
        // the intro is ready.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(intro.getString(R.string.wait_a_moment), shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
        assertEquals(intro.getString(R.string.challenges_subscribe_price, "R$ 9,99"), text(intro, R.id.assinarMaratona));
        shadowOf(intro).clearNextStartedActivities();
        tap(intro, R.id.assinarMaratona);
        // Unpaid, the subscribe tap starts no screen.
        assertNull(shadowOf(intro).getNextStartedActivity());

        TestBilling.buy("maratona");
        intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        intro = intro(next(intro, DesafiosActivity.class));
        assertEquals(intro.getString(R.string.marathon_intro_subscriber), text(intro, R.id.textViewMensagem));
        assertEquals(intro.getString(R.string.challenges_start), text(intro, R.id.assinarMaratona));
        tap(intro, R.id.assinarMaratona);

        MaratonaDao dao = new MaratonaDao(intro);
        PerguntaMaratonaActivity question = next(intro, PerguntaMaratonaActivity.class);
        Set<String> files = new HashSet<>();
        for (int i = 0; i < 42; i++) {
            // The first answer is wrong, every later one right.
            int right = Math.max(i - 1, 0);
            assertEquals(question.getString(R.string.progress, Util.percentual(i, 42) + "%", Util.percentual(right, 42) + "%"),
                    text(question, R.id.textViewTime));
            String asked = text(question, R.id.textViewPergunta);
            assertTrue(asked, asked.matches("\\w+ \\d+"));
            if (asked.startsWith("el2 ")) {
                // Option 1 opens the file of the device's language (en here).
                assertEquals(R.raw.el2_e, question.arquivo);
            }
            files.add(asked.split(" ")[0]);
            ok(answer(question, i > 0));
            // Each answer marks one row answered, so 41 − i remain. Points are 7 per right answer,
            // and after answer i there are i right ones, so i = 3 gives 21.
            assertEquals(41 - i, dao.getQtdeDePerguntasNaoRespondidas());
            assertEquals(7L * i, points("marathon-test-1"));
            if (i < 41) {
                question = next(question, PerguntaMaratonaActivity.class);
            }
        }
        // Each row names its own file (options 0..41).
        assertEquals(42, files.size());

        ResultMaratonaActivity result = next(question, ResultMaratonaActivity.class);
        // 41 right of 42 is 97.619…%, shown rounded to two places as 97.62%.
        assertEquals("97.62%", text(result, R.id.textViewAcertos));
        assertEquals(result.getString(R.string.result_marathon_end_msg), text(result, R.id.textViewMensagem));
        assertNotNull(((ImageView) result.findViewById(R.id.imagemResultado)).getDrawable());
        // Reaching the result clears the table, and leaving and returning keeps the shown rate.
        assertEquals(0, dao.totalNaBase());
        tapText(result, R.string.share);
        leaveAndReturn(result);
        assertEquals("97.62%", text(result, R.id.textViewAcertos));

        // Restart returns to the intro, which fills the table again with 42 unanswered rows.
        tapText(result, R.string.restart);
        next(result, IntroMaratonaActivity.class);
        assertEquals(42, dao.getQtdeDePerguntasNaoRespondidas());
    }
}
