package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import br.com.lorvitix.quizcatolico.contador.Contador;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class SurvivalTest extends QuizTest {

    /** Files of SurvivalActivity.carregarAssunto 0..41. */
    private static final String[] FILES = ("m pc sm sm2 ap ap2 p1 p2 s1 s2 mss1 mss2 mss3 nt1 nt2 nt3 at1 at2 at3 at4 at5 "
            + "d1 d2 d3 d4 d5 o1 o2 o3 o4 o5 o6 o7 el1 el2 el3 el4 el5 el6 el7 el8 d6").split(" ");

    /**
     * Host gap: Robolectric's default Choreographer advances the clock 15 ms per animation frame, so
     * the fade started on every tick would run the 26 s countdown out at once. Paused, frames follow
     * the clock as on a device: a frame (15 ms) then lets a new screen's first tick or a dialog's OK through.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static void okAndFrame(AlertDialog dialog) {
        ok(dialog);
        idle(15);
    }

    private static SurvivalActivity open(Activity from) {
        SurvivalActivity survival = next(from, SurvivalActivity.class);
        idle(15);
        return survival;
    }

    /**
     * Checks that the screen shows the first entry not yet used, and the countdown from 26 s (its
     * first tick shows 26, or 25 when it comes a frame after the start).
     */
    private static void showsFirstUnused(SurvivalActivity screen, int index) {
        String[] entries = screen.getIntent().getStringArrayExtra("QUESTIONS_SURVIVAL");
        assertEquals(100, entries.length);
        for (int i = 0; i < index; i++) {
            assertEquals("USED", entries[i]);
        }
        String[] entry = entries[index].split("-");
        assertEquals(FILES[Integer.parseInt(entry[0])] + " " + entry[1], text(screen, R.id.textViewPergunta));
        assertTrue(text(screen, R.id.textViewTime).matches("2[56]"));
    }

    /** From the menu of a signed-in user to the second question, after one right answer. */
    private static SurvivalActivity secondQuestion(String account) {
        EntradaMenuActivity menu = signIn(account, "Sobrevivente");
        tapText(menu, R.string.challenges);
        DesafiosActivity challenges = next(menu, DesafiosActivity.class);
        tapText(challenges, R.string.challenges_survival);
        SurvivalIntroActivity intro = next(challenges, SurvivalIntroActivity.class);
        tap(intro, R.id.startSurvival);

        SurvivalActivity survival = open(intro);
        for (String entry : survival.getIntent().getStringArrayExtra("QUESTIONS_SURVIVAL")) {
            assertTrue(entry, entry.matches("(\\d|[1-3]\\d|4[01])-([1-5]?\\d)"));
        }
        showsFirstUnused(survival, 0);
        AlertDialog right = answer(survival, true);
        int left = Integer.parseInt(text(survival, R.id.textViewTime));
        assertEquals(20, left); // 26 s, less a frame and the 5 s the answers take to show
        okAndFrame(right);
        survival = open(survival);
        assertEquals(left, ((Contador) survival.getIntent().getSerializableExtra(CommonActivity.CONTADOR)).getAcertos());
        showsFirstUnused(survival, 1);
        return survival;
    }

    @Test
    public void aRightAnswerAddsTheSecondsLeftAndAWrongOneEndsOnTheResult() {
        SurvivalActivity survival = secondQuestion("survival-wrong");
        okAndFrame(answer(survival, false));
        assertEquals(20L, points("survival-wrong"));

        SurvivalResultActivity result = next(survival, SurvivalResultActivity.class);
        assertEquals(result.getString(R.string.result_hits, 1), text(result, R.id.textViewAcertos));
        assertEquals(result.getString(R.string.result_points, 20), text(result, R.id.textViewPontos));
        assertEquals(result.getString(R.string.random_can_improve), text(result, R.id.textViewMensagem));
        ImageView image = result.findViewById(R.id.imagemResultado);
        assertTrue(result.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()).startsWith("_0_10_"));

        tapText(result, R.string.share);
        Intent shared = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(result.getString(R.string.share_random).replace("##", "20"), shared.getStringExtra(Intent.EXTRA_TEXT));

        tap(result, R.id.buttonRecomecar);
        idle(1000);
        next(result, SurvivalIntroActivity.class);
    }

    @Test
    public void theCountdownRunningOutEndsOnTheResult() {
        SurvivalActivity survival = secondQuestion("survival-time");
        idle(25900);
        assertFalse(survival.isFinishing());
        idle(200);
        assertEquals(20L, points("survival-time"));
        SurvivalResultActivity result = next(survival, SurvivalResultActivity.class);
        assertEquals(result.getString(R.string.result_hits, 1), text(result, R.id.textViewAcertos));
        assertEquals(result.getString(R.string.result_points, 20), text(result, R.id.textViewPontos));
    }
}
