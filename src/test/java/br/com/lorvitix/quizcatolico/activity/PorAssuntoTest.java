/*
 * Drives the warm-up by subject: picking subjects on the setup screen, answering twelve questions
 * drawn from them with only the first one wrong, and checking the result, its share text and that
 * restarting keeps the chosen boxes. The second test checks that saving with one or with five
 * subjects ticked is refused with a warning dialog, which leaves the save button enabled and
 * starts no screen.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PorAssuntoTest extends QuizTest {

    @Test
    public void twelveQuestionsOfTheChosenSubjectsEndOnTheResult() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        tapText(menu, R.string.by_subject);
        PrePorAssuntoActivity pre = next(menu, PrePorAssuntoActivity.class);
        // Mass and Saints make two subjects, the fewest the setup accepts.
        tap(pre, R.id.checkBoxMissa);
        tap(pre, R.id.checkBoxSantos);
        tap(pre, R.id.buttonSalvar);

        PerguntaPorAssuntoActivity question = next(pre, PerguntaPorAssuntoActivity.class);
        for (int i = 0; i < 12; i++) {
            assertTrue(text(question, R.id.textViewTime).contains((i + 1) + "/12"));
            // Subjects alternate in index order: Mass (mss1..3), then Saints (s1, s2).
            assertTrue(text(question, R.id.textViewPergunta).matches(i % 2 == 0 ? "mss\\d \\d+" : "s\\d \\d+"));
            AlertDialog dialog = answer(question, i != 0);
            String said = ((TextView) dialog.findViewById(R.id.textoResposta)).getText().toString();
            // Only the wrong first answer shows the correction ending in the right answer, "1".
            assertEquals(i == 0, said.equals(question.getString(R.string.answer_correction) + "\n1"));
            assertNotNull(((ImageView) dialog.findViewById(R.id.imagemResposta)).getDrawable());
            ok(dialog);
            if (i < 11) {
                // The twelfth answer starts the result instead, which the code after the loop
                // opens.
                question = next(question, PerguntaPorAssuntoActivity.class);
            }
        }

        ResultadoPorAssuntoActivity result = next(question, ResultadoPorAssuntoActivity.class);
        assertEquals(result.getString(R.string.result_hits, 11), text(result, R.id.textViewAcertos));
        // 11 hits at two points each give 22.
        assertEquals(result.getString(R.string.result_points, 22L), text(result, R.id.textViewPontos));
        assertEquals(result.getString(R.string.result_warm_up_great), text(result, R.id.textViewMensagem));
        assertNotNull(((ImageView) result.findViewById(R.id.imagemResultado)).getDrawable());

        tapText(result, R.string.share);
        Intent shared = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share template's ## becomes the hits count.
        assertEquals(result.getString(R.string.share_warm_up).replace("##", "11"), shared.getStringExtra(Intent.EXTRA_TEXT));

        tap(result, R.id.buttonRecomecar);
        idle(1000);
        PrePorAssuntoActivity again = next(result, PrePorAssuntoActivity.class);
        // Restart reopens the setup with the last choice still ticked and the other boxes clear.
        assertTrue(((CheckBox) again.findViewById(R.id.checkBoxMissa)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.checkBoxSantos)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.checkBoxPapas)).isChecked());
    }

    @Test
    public void fewerThanTwoOrMoreThanFourSubjectsAreRefused() {
        PrePorAssuntoActivity pre = start(PrePorAssuntoActivity.class);
        // One box is ticked before the loop. The empty first set saves with just that one, and the
        // second set adds four more, five in all.
        tap(pre, R.id.checkBoxPapas);
        for (int[] boxes : new int[][] {{}, {R.id.checkBoxMissa, R.id.checkBoxSantos, R.id.checkBoxApostolos, R.id.checkBoxDiversos}}) {
            for (int box : boxes) {
                tap(pre, box);
            }
            tap(pre, R.id.buttonSalvar);
            // Each refused save shows the same warning, read from the latest dialog.
            AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(pre.getString(R.string.warm_up_validation), shadowOf(warning).getMessage().toString());
            assertTrue(pre.findViewById(R.id.buttonSalvar).isEnabled());
            // No screen was started, so the round did not begin.
            assertEquals(null, shadowOf(pre).getNextStartedActivity());
        }
    }
}
