/*
 * Plays the twenty-five-question challenge under the pt-rBR locale, from the challenges menu to
 * its result, answering only the first question wrong. The screen relaunches itself for each
 * question and carries the subjects' order as the int array ordemDosAssuntos. The test keeps that
 * order from the first relaunch and checks that each asked question came from the file of the
 * subject it names. It then checks the result's hits, points, message, image and quote, the share
 * text, and the way back through restart and the back key.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class Pergunta25Test extends QuizTest {

    /** Files of Pergunta25Activity.carregarAssunto 0..24 (either file of a minute-parity or id pair). */
    private static final String[] FILES = {"ap2?", "at1", "at2", "at[35]", "at4|el7", "d6", "d[15]", "d2", "d3", "d4", "el[123]",
            "el[456]", "m", "nt1", "nt2", "nt3|o7", "o[16]", "o[23]", "o[45]", "p1", "p2|el8", "s[12]", "sm2?", "mss\\d", "pc"};

    /**
     * Gives the resource entry name of the drawable the view was set from, so the test can check
     * name prefixes.
     */
    private static String image(Activity screen, ImageView view) {
        return screen.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void twentyFiveAnswersEndOnTheResult() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        tapText(menu, R.string.challenges);
        DesafiosActivity challenges = next(menu, DesafiosActivity.class);
        tapText(challenges, R.string.challenges_25);
        PrePergunta25Activity pre = next(challenges, PrePergunta25Activity.class);
        tapText(pre, R.string.challenges_25_start);

        Pergunta25Activity question = next(pre, Pergunta25Activity.class);
        String[] asked = new String[25];
        int[] order = null;
        for (int i = 0; i < 25; i++) {
            // The counter shows the one-based number over 25 with a trailing space, e.g. "3/25 "
            // for i = 2.
            assertEquals(question.getString(R.string.question_number, (i + 1) + "/25 "), text(question, R.id.textViewTime));
            asked[i] = text(question, R.id.textViewPergunta);
            AlertDialog dialog = answer(question, i != 0);
            String said = ((TextView) dialog.findViewById(R.id.textoResposta)).getText().toString();
            // Only the wrong answer gets the correction, with the right answer, "1", on its second
            // line.
            assertEquals(i == 0, said.equals(question.getString(R.string.answer_correction) + "\n1"));
            // Image names start with re_ after the wrong answer and with rc_ after a right one.
            assertTrue(image(question, dialog.findViewById(R.id.imagemResposta)).startsWith(i == 0 ? "re_" : "rc_"));
            ok(dialog);
            if (i < 24) {
                Intent started = shadowOf(question).getNextStartedActivity();
                assertEquals(Pergunta25Activity.class.getName(), started.getComponent().getClassName());
                if (i == 0) {
                    // The first relaunch's array is cloned and kept; it is later read as the whole
                    // round's order.
                    order = started.getIntArrayExtra("ordemDosAssuntos").clone();
                }
                // Each next question is built from the intent the previous one started, so it gets
                // the same extras it would get on a device.
                question = Robolectric.buildActivity(Pergunta25Activity.class, started).setup().get();
            }
        }
        // The round's order (1..25, the first one already taken) picks each question's subject.
        order[0] = 325 - Arrays.stream(order, 1, 25).sum();
        int[] sorted = order.clone();
        Arrays.sort(sorted);
        for (int i = 0; i < 25; i++) {
            assertEquals(i + 1, sorted[i]);
            // Subject numbers are one-based, so order[i] picks FILES[order[i] - 1], and the text
            // must be that file followed by a space and a number.
            assertTrue(asked[i], asked[i].matches("(" + FILES[order[i] - 1] + ") \\d+"));
        }

        // Case 18 opens o4 at an even minute and o5 at an odd one.
        question.choosePr45(1);
        assertEquals(R.raw.o5, question.arquivo);

        Resultado25Activity result = next(question, Resultado25Activity.class);
        assertEquals(result.getString(R.string.result_hits, 24), text(result, R.id.textViewAcertos));
        // 24 hits at three points each give 72.
        assertEquals(result.getString(R.string.result_points, 72L), text(result, R.id.textViewPontos));
        assertEquals(result.getString(R.string.random_excellent), text(result, R.id.textViewMensagem));
        assertTrue(image(result, result.findViewById(R.id.imagemResultado)).startsWith("_20_24_"));
        // The quote is one of fra1 to fra6, and its author line starts with Autor.
        assertTrue(text(result, R.id.textViewTexto).matches("Frase \\d+ fra[1-6]"));
        assertTrue(text(result, R.id.textViewAutor).startsWith("Autor"));

        tapText(result, R.string.share);
        Intent shared = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the template with its ## placeholder replaced by the hits.
        assertEquals(result.getString(R.string.share_random).replace("##", "24"), shared.getStringExtra(Intent.EXTRA_TEXT));

        tap(result, R.id.buttonRecomecar);
        idle(1000);
        PrePergunta25Activity again = next(result, PrePergunta25Activity.class);
        // The back key on the pre-question screen leads to the challenges screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        next(again, DesafiosActivity.class);
    }
}
