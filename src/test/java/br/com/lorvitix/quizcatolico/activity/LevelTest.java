/*
 * Tests the paid level challenge. Buying unlocks the intro's start button, and a round is ten
 * questions, each from its own subject file. The result screen then advances, repeats the level
 * or, after level 50, ends the run. The stored level and points in PassagemNivelDao are checked
 * after each step, along with the ranking points of a signed-in player.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;

import br.com.lorvitix.quizcatolico.db.PassagemNivelDao;

import com.android.billingclient.api.TestBilling;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LevelTest extends QuizTest {

    /** From the menu to the challenges and the level intro, whose toast names the stored level. */
    private static IntroLevel intro(EntradaMenuActivity menu, int level) {
        tapText(menu, R.string.challenges);
        return intro(next(menu, DesafiosActivity.class), level);
    }

    /**
     * Both overloads assert the intro's toast, so a wrong stored level fails here before any
     * question is played.
     */
    private static IntroLevel intro(DesafiosActivity challenges, int level) {
        tapText(challenges, R.string.challenges_level);
        IntroLevel intro = next(challenges, IntroLevel.class);
        assertEquals(intro.getString(R.string.level_pass_current_level, level), ShadowToast.getTextOfLatestToast());
        return intro;
    }

    /** Answers the ten questions of a level, the first hits of them right. */
    private static LevelActivity play(LevelActivity screen, int level, int hits) {
        Set<String> files = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            // The header shows question number i + 1 and the level, and each question text is a
            // single word followed by the level.
            assertEquals(screen.getString(R.string.level_pass_question_level, i + 1, level), text(screen, R.id.textViewTime));
            String question = text(screen, R.id.textViewPergunta);
            assertTrue(question, question.matches("\\w+ " + level));
            files.add(question.split(" ")[0]);
            // Answers right while i is below hits: hits = 6 answers questions 1 to 6 right and 7
            // to 10 wrong.
            ok(answer(screen, i < hits));
            // There is no next question after the tenth answer; the caller fetches the result
            // screen itself.
            if (i < 9) {
                screen = next(screen, LevelActivity.class);
            }
        }
        // Ten subjects drawn for the round, one file each.
        assertEquals(10, files.size());
        return screen;
    }

    @Test
    public void unpaidOpensNothingAndAPurchasedLevelPassedOpensLevelTwo() {
        IntroLevel intro = intro(signIn("level-test-1", "Level One"), 1);
        assertEquals(intro.getString(R.string.challenges_subscribe_price, "R$ 4,99"), text(intro, R.id.assinarNivel));
        // Drops screens already started, so the null check below sees only what the unpaid tap
        // starts.
        shadowOf(intro).clearNextStartedActivities();
        tap(intro, R.id.assinarNivel);
        assertNull(shadowOf(intro).getNextStartedActivity());

        TestBilling.buy("nivel");
        // Back from the intro returns to the challenges menu, and the reopened intro shows the
        // subscriber text.
        intro.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        intro = intro(next(intro, DesafiosActivity.class), 1);
        assertEquals(intro.getString(R.string.level_pass_intro_subscriber), text(intro, R.id.textViewMensagem));
        assertEquals(intro.getString(R.string.challenges_start), text(intro, R.id.assinarNivel));
        tap(intro, R.id.assinarNivel);

        ResultLevelActivity result = next(play(next(intro, LevelActivity.class), 1, 6), ResultLevelActivity.class);
        assertEquals(result.getString(R.string.result_level_pass), text(result, R.id.textViewMensagem));
        assertEquals(result.getString(R.string.result_hits, 6), text(result, R.id.textViewAcertos));
        assertEquals(result.getString(R.string.result_level_next_level), text(result, R.id.buttonAvancar));
        assertNotNull(((ImageView) result.findViewById(R.id.imagemResultado)).getDrawable());
        // The signed-in player's ranking points rise by 5 per hit, here 6 × 5 = 30, and leaving
        // and returning to the result adds nothing more.
        assertEquals(6 * 5, points("level-test-1"));

        tapText(result, R.string.share);
        Intent shared = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(result.getString(R.string.result_level_share, "1"), shared.getStringExtra(Intent.EXTRA_TEXT));
        leaveAndReturn(result);
        assertEquals(6 * 5, points("level-test-1"));

        tap(result, R.id.buttonAvancar);
        // Advancing stores level 2 and keeps the level points at one per hit, 6, apart from the
        // ranking's 30.
        PassagemNivelDao dao = new PassagemNivelDao(result);
        assertEquals(2, dao.getNivel());
        assertEquals(6, dao.getPontos());
        LevelActivity level = next(result, LevelActivity.class);
        assertEquals(level.getString(R.string.level_pass_question_level, 1, 2), text(level, R.id.textViewTime));
        assertTrue(text(level, R.id.textViewPergunta).matches("\\w+ 2"));
    }

    @Test
    public void levelFiftyFailedIsPlayedAgainAndPassedEndsTheRunThenIntroStartsAtOne() {
        TestBilling.buy("nivel");
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        PassagemNivelDao dao = new PassagemNivelDao(menu);
        // Each incNivel adds one level, so 49 calls take the stored level from 1 to 50 without
        // adding points.
        for (int level = 1; level < 50; level++) {
            dao.incNivel();
        }
        IntroLevel intro = intro(menu, 50);
        tap(intro, R.id.assinarNivel);

        // At level 50 eight hits fail, and the stored level is still 50 after try again.
        ResultLevelActivity result = next(play(next(intro, LevelActivity.class), 50, 8), ResultLevelActivity.class);
        assertEquals(result.getString(R.string.result_level_not_pass), text(result, R.id.textViewMensagem));
        assertEquals(result.getString(R.string.result_level_try_again), text(result, R.id.buttonAvancar));
        tap(result, R.id.buttonAvancar);
        assertEquals(50, dao.getNivel());

        // Nine hits then pass the last level and lead to ResultLevelEndActivity; its points read
        // 9, so the failed round's 8 hits were never added.
        ResultLevelEndActivity end = next(play(next(result, LevelActivity.class), 50, 9), ResultLevelEndActivity.class);
        assertEquals(end.getString(R.string.result_hits, 9), text(end, R.id.textViewAcertos));
        assertEquals(end.getString(R.string.result_points, 9), text(end, R.id.textViewPontos));
        assertNotNull(((ImageView) end.findViewById(R.id.imagemResultado)).getDrawable());
        // The stored level moves one past the last, to 51.
        assertEquals(51, dao.getNivel());

        tapText(end, R.string.result_level_end_home);
        // By the time this intro shows, the level is back to 1 and the points to 0, so the next
        // run starts from the first level.
        intro = intro(next(end, EntradaMenuActivity.class), 1);
        assertEquals(1, dao.getNivel());
        assertEquals(0, dao.getPontos());
        tap(intro, R.id.assinarNivel);
        LevelActivity level = next(intro, LevelActivity.class);
        assertEquals(level.getString(R.string.level_pass_question_level, 1, 1), text(level, R.id.textViewTime));
    }
}
