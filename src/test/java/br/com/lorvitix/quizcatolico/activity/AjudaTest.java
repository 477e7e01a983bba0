/*
 * Tests the help feature end to end: helps are earned on the help screen and then spent on a
 * by-subject question. Each use there disables one wrong answer, two at most, and the stock in
 * ContadoresDao drops only for uses that took effect.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import br.com.lorvitix.quizcatolico.db.ContadoresDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AjudaTest extends QuizTest {

    private static final int[] ANSWERS = {R.id.buttonResposta1, R.id.buttonResposta2, R.id.buttonResposta3, R.id.buttonResposta4};

    private static int helps(Activity screen) {
        return new ContadoresDao(screen).getQtdeAjuda();
    }

    /** Disabled answers, with "R" when the right one ("1") is among them. */
    private static String disabled(Activity screen) {
        // Letters follow the ANSWERS order: if buttons 2 and 4 are off and neither reads 1, the
        // result is ww, and an empty string means all four are enabled.
        String off = "";
        for (int id : ANSWERS) {
            Button button = screen.findViewById(id);
            if (!button.isEnabled()) {
                off += button.getText().equals("1") ? "R" : "w";
            }
        }
        return off;
    }

    /**
     * The toast text tells which case the tap took, since a tap that disables nothing looks the
     * same on the buttons.
     */
    private static void help(Activity question, String toast) {
        tapText(question, R.string.help);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Ticks the Missa and Santos boxes and saves, which opens the first by-subject question.
     */
    private static PerguntaPorAssuntoActivity question(EntradaMenuActivity menu) {
        tapText(menu, R.string.by_subject);
        PrePorAssuntoActivity pre = next(menu, PrePorAssuntoActivity.class);
        tap(pre, R.id.checkBoxMissa);
        tap(pre, R.id.checkBoxSantos);
        tap(pre, R.id.buttonSalvar);
        return next(pre, PerguntaPorAssuntoActivity.class);
    }

    @Test
    public void helpEarnedWithTheAdDisablesTwoWrongAnswers() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        int before = helps(menu);
        tapText(menu, R.string.get_help);
        AjudaActivity ajuda = next(menu, AjudaActivity.class);
        Button want = ajuda.findViewById(R.id.buttonQueroAjuda);
        // After 3 s the button shows one digit, and a tap at that point leaves the screen open.
        idle(3000);
        assertTrue(want.getText().toString().matches("\\d"));
        want.performClick();
        assertFalse(ajuda.isFinishing());

        // After three more seconds the label reads get_help_now; this tap grants between 10 and 99
        // helps, toasts the amount and finishes the screen.
        idle(3000);
        assertEquals(ajuda.getString(R.string.get_help_now), want.getText().toString());
        want.performClick();
        int earned = helps(ajuda) - before;
        assertTrue(earned >= 10 && earned <= 99);
        assertEquals(ajuda.getString(R.string.get_help_sucess, earned), ShadowToast.getTextOfLatestToast());
        assertTrue(ajuda.isFinishing());

        PerguntaPorAssuntoActivity question = question(next(ajuda, EntradaMenuActivity.class));
        int stock = helps(question);
        // A tap right after the question opens only toasts wait_answers_help and disables nothing.
        help(question, question.getString(R.string.wait_answers_help));
        assertEquals("", disabled(question));

        // After 5 s help takes effect: each accepted tap disables one wrong answer and lowers the
        // stock by one.
        idle(5000);
        help(question, question.getString(R.string.help_remaining, stock - 1));
        assertEquals("w", disabled(question));
        tapText(question, R.string.help); // within 1.1 s: ignored
        assertEquals("w", disabled(question));
        idle(1100);
        help(question, question.getString(R.string.help_remaining, stock - 2));
        assertEquals("ww", disabled(question));
        idle(1100);
        // A third use toasts two_help, disables nothing more and costs nothing, so the stock ends
        // two below where it began.
        help(question, question.getString(R.string.two_help));
        assertEquals("ww", disabled(question));
        assertEquals(stock - 2, helps(question));
    }

    @Test
    public void noHelpLeftDisablesNothing() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        // Adding the negative of the current stock brings it to exactly zero.
        new ContadoresDao(menu).incQtdeAjuda(-helps(menu));
        PerguntaPorAssuntoActivity question = question(menu);
        idle(5000);
        // With no stock the tap only toasts help_over, and the count stays at zero rather than
        // going below it.
        help(question, question.getString(R.string.help_over));
        assertEquals("", disabled(question));
        assertEquals(0, helps(question));
    }
}
