/*
 * Walks the signed-in menu into the two modules and the Escriva challenge, answers each round's
 * ten questions with only the first one wrong, and checks the result screen, the points saved for
 * the account and the share text. Each test signs in its own account id, so the week points summed
 * by points() belong to that test alone. answerAll chains the question screens through next(), and
 * assertResult checks what the result shows. assertKeptOnReturn then checks that leaving for the
 * share chooser and coming back neither changes the hits nor saves points again.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import br.com.lorvitix.quizcatolico.db.EscrivaDao;
import br.com.lorvitix.quizcatolico.db.MatrimonioDao;
import br.com.lorvitix.quizcatolico.db.PrimeiraEucaristiaDao;
import br.com.lorvitix.quizcatolico.util.Util;


import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModulosTest extends QuizTest {

    /**
     * Host gap: the DAOs keep the table size in a static for the process, as a device keeps the
     * database; here each test has a fresh database in the same JVM, so the cache is cleared.
     */
    /** Answers all ten questions, the first one wrong; checks the progress line and the files. */
    private static <T extends Activity> T answerAll(T question, Class<T> screen, String file) {
        // Collects the question texts; a set of size ten at the end proves that no question came
        // twice in one round.
        Set<String> asked = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            // The progress line takes the share answered and the share right. With the first
            // answer wrong, after i answers i - 1 are right: i = 3 gives percentual(3, 10) and
            // percentual(2, 10), and at i = 0 the max keeps the second value at 0 rather than -1.
            assertEquals(question.getString(R.string.progress, Util.percentual(i, 10) + "%", Util.percentual(Math.max(i - 1, 0), 10) + "%"),
                    text(question, R.id.textViewTime));
            asked.add(text(question, R.id.textViewPergunta));
            // i > 0 makes only the first answer wrong, so every round ends with 9 hits, as
            // assertResult expects.
            ok(answer(question, i > 0));
            // The tenth answer starts the result screen instead of another question, so the caller
            // opens that screen itself.
            if (i < 9) {
                question = next(question, screen);
            }
        }
        assertEquals(10, asked.size());
        for (String text : asked) {
            assertTrue(text, text.matches(file));
        }
        return question;
    }

    private static void assertResult(Activity result, long points, int bonus, int message) {
        // Hits are fixed at 9 because answerAll answers the first question wrong; points and bonus
        // vary by mode.
        assertEquals(result.getString(R.string.result_hits, 9), text(result, R.id.textViewAcertos));
        assertEquals(result.getString(R.string.result_points, points), text(result, R.id.textViewPontos));
        // The extra points are told in the latest toast, not on the screen.
        assertEquals(result.getString(R.string.modules_extra_points, bonus), ShadowToast.getTextOfLatestToast());
        assertEquals(result.getString(message), text(result, R.id.textViewMensagem));
        assertNotNull(((ImageView) result.findViewById(R.id.imagemResultado)).getDrawable());
    }

    /** After the share chooser, the result still shows and shares its hits and saves no more points. */
    private static void assertKeptOnReturn(Activity result, int share, int hits, String account, long points) {
        // The first tap opens the share chooser, which is why the screen is then paused and
        // resumed as if the user came back from it.
        tapText(result, R.string.share);
        leaveAndReturn(result);
        assertEquals(result.getString(R.string.result_hits, hits), text(result, R.id.textViewAcertos));
        // Equal points prove that coming back saved nothing again; a second save would add to the
        // account's sum.
        assertEquals(points, points(account));
        tapText(result, R.string.share);
        // The chooser wraps the send intent as EXTRA_INTENT, and its text carries the hits count.
        Intent shared = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(result.getString(share, hits), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static ModulosActivity modules(String id, String name) {
        // A fresh account per test keeps its week points apart from the other tests' points.
        EntradaMenuActivity menu = signIn(id, name);
        tapText(menu, R.string.modules);
        return next(menu, ModulosActivity.class);
    }

    @Test
    public void matrimonyResultKeepsItsScoreOnReturn() {
        ModulosActivity modules = modules("modules-test-2", "Modules Two");
        tapText(modules, R.string.modules_matrimony);
        PerguntaMatrimonioActivity last = answerAll(next(modules, PerguntaMatrimonioActivity.class),
                PerguntaMatrimonioActivity.class, "mat \\d");
        ResultMatrimonioActivity result = next(last, ResultMatrimonioActivity.class);
        // Matrimony scores one point per hit plus a 100-point bonus, so the account holds 9 + 100
        // = 109.
        assertResult(result, 9, 100, R.string.matrimony_end_msg);
        assertKeptOnReturn(result, R.string.matrimony_share, 9, "modules-test-2", 9 + 100);
    }

    @Test
    public void firstCommunionFromTheModulesToItsResultAndBack() {
        ModulosActivity modules = modules("modules-test-1", "Modules One");
        PrimeiraEucaristiaDao dao = new PrimeiraEucaristiaDao(modules);
        // Both modules start with all ten of their questions unanswered.
        assertEquals(10, dao.getQtdeDePerguntasNaoRespondidas());
        assertEquals(10, new MatrimonioDao(modules).getQtdeDePerguntasNaoRespondidas());

        tapText(modules, R.string.modules_first_communion);
        PerguntaPriEucaristiaActivity last = answerAll(next(modules, PerguntaPriEucaristiaActivity.class),
                PerguntaPriEucaristiaActivity.class, "pe \\d");
        ResultPriEucarisitaActivity result = next(last, ResultPriEucarisitaActivity.class);
        assertResult(result, 9, 50, R.string.first_communion_end_msg);
        assertEquals(9 + 50, points("modules-test-1"));
        // Once the result shows, the module's questions read as unanswered again and its hits as
        // 0, so the next round starts over.
        assertEquals(10, dao.getQtdeDePerguntasNaoRespondidas());
        assertEquals(0, dao.getAcertos());
        assertKeptOnReturn(result, R.string.first_communion_share, 9, "modules-test-1", 9 + 50);

        // idle(1000) lets the work the restart posts on the main looper within a second run, so
        // next() finds the started screen.
        tapText(result, R.string.restart);
        idle(1000);
        next(result, ModulosActivity.class);
    }

    @Test
    public void escrivaFromItsIntroToItsResultAndBack() {
        EntradaMenuActivity menu = signIn("escriva-test-1", "Escriva One");
        tapText(menu, R.string.challenges);
        DesafiosActivity challenges = next(menu, DesafiosActivity.class);
        tapText(challenges, R.string.challenges_escriva);
        IntroEscrivaActivity intro = next(challenges, IntroEscrivaActivity.class);
        EscrivaDao dao = new EscrivaDao(intro);
        // The Escriva table holds ten questions before the round.
        assertEquals(10, dao.totalNaBase());

        tap(intro, R.id.buttonAvancar);
        // While the questions load, the button shows the loading text and is disabled; idle(2000)
        // then lets the load end and the first question open.
        assertEquals(intro.getString(R.string.escriva_loading), text(intro, R.id.buttonAvancar));
        assertFalse(intro.findViewById(R.id.buttonAvancar).isEnabled());
        idle(2000);
        PerguntaEscrivaActivity last = answerAll(next(intro, PerguntaEscrivaActivity.class),
                PerguntaEscrivaActivity.class, "(v1c1c2|v1c8v2c9c10|v1c2c5c3v2c9|v2c10c11c12c14v3c16c17|v3c18c19c23c24) [01]");
        ResultEscrivaActivity result = next(last, ResultEscrivaActivity.class);
        // Escriva scores two points per hit: 9 × 2 = 18, plus the 100 bonus, gives 118 saved.
        assertResult(result, 9 * 2, 100, R.string.escriva_end_msg);
        assertEquals(18 + 100, points("escriva-test-1"));
        // After the round the table reads as empty.
        assertEquals(0, dao.totalNaBase());
        assertKeptOnReturn(result, R.string.escriva_share, 9, "escriva-test-1", 18 + 100);

        tapText(result, R.string.restart);
        idle(1000);
        // Restart returns to the challenges screen, the one the round began from.
        next(result, DesafiosActivity.class);
    }
}
