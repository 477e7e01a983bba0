/*
 * Robolectric tests of the wheel game: a tap spins the wheel, a dialog then names a subject, OK
 * opens a question on that subject, and answering it leads back to a new wheel screen. Each screen
 * is opened from the intent its predecessor started, passed through a Parcel as a device would, so
 * the Contador in the extras must survive serialization between rounds. `round` pauses the
 * Choreographer so the spin runs in real clock time. The tests check the counters after one round,
 * and that a signed-in user's points are stored after the third question, when the counters go
 * back to zero.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.contador.Contador;


import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

public class WheelTest extends QuizTest {

    /** Files of PerguntaWheelActivity.carregarAssunto 0..9, in wheel_subjects order. */
    private static final String[] FILES = {"el\\d", "sm2?", "m", "nt\\d|at\\d", "p[12]", "s[12]", "o\\d", "ap2?", "d\\d|pc", "mss\\d"};

    /** Opens the started screen with its intent sent through a Parcel, as a device does. */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Takes the intent the previous screen started and checks that it names the expected
        // activity before building it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Writing and reading back the whole intent serializes every extra, so a Contador that
        // cannot be serialized fails here and not only on a device.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader, the extras read back from the Parcel could not resolve
        // Contador when getSerializableExtra unpacks them.
        copy.setExtrasClassLoader(Contador.class.getClassLoader());
        return Robolectric.buildActivity(expected, copy).setup().get();
    }

    /**
     * Host gap: Robolectric's default Choreographer advances the clock 15 ms per animation frame, so
     * the 4.5 s spin would end within the tap. Paused, a frame comes each 15 ms of clock, as on a device.
     */
    private static void frames(int millis) {
        // Each pass is one 15 ms frame, so the time is rounded up to whole frames: frames(300)
        // runs 20 frames, and frames(100) runs 7, which is 105 ms.
        for (int t = 0; t < millis; t += 15) {
            idle(15);
        }
    }

    /** Spins, checks the named subject, presses OK and answers its question; returns the wheel. */
    private static SpinTheWheelActivity round(SpinTheWheelActivity wheel, boolean right) {
        // Pausing before the tap means the spin only moves with the frames that follow, not all at
        // once inside the tap.
        ShadowChoreographer.setPaused(true);
        tap(wheel, R.id.wheel);
        frames(SpinTheWheelActivity.SPIN_TIME - 150);
        // The check brackets SPIN_TIME: 150 ms before it ends no dialog may be shown yet, and
        // after 300 ms more (150 ms past it) one must be showing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        frames(300);
        ShadowChoreographer.setPaused(false); // dialogs' OK would otherwise wait for a frame
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String said = ((TextView) dialog.findViewById(R.id.textoResposta)).getText().toString();
        // The subject's position in wheel_subjects is both the index_wheel extra expected on the
        // question and the index into FILES.
        int subject = Arrays.asList(wheel.getResources().getStringArray(R.array.wheel_subjects)).indexOf(said);
        assertTrue(said, subject >= 0);
        ok(dialog);
        // Clearing the dialog record lets the next round's assertNull see only dialogs shown
        // during that round.
        ShadowAlertDialog.reset();

        PerguntaWheelActivity question = open(wheel, PerguntaWheelActivity.class);
        // The default of -1 is never a valid index, so a missing extra fails the check.
        assertEquals(subject, question.getIntent().getIntExtra("index_wheel", -1));
        String text = ((TextView) question.findViewById(R.id.textViewPergunta)).getText().toString();
        // For example, subject 3 accepts "nt2 14" or "at1 7": a file name matched by the pattern,
        // a space and a number.
        assertTrue(text, text.matches("(" + FILES[subject] + ") \\d+"));
        ok(answer(question, right));
        ShadowAlertDialog.reset();
        return open(question, SpinTheWheelActivity.class);
    }

    private static Contador counter(Activity wheel) {
        return (Contador) wheel.getIntent().getSerializableExtra(CommonActivity.CONTADOR);
    }

    @Test
    public void spinOkAnswerAndBackOnTheWheel() {
        EntradaMenuActivity menu = start(EntradaMenuActivity.class);
        tapText(menu, R.string.wheel);
        SpinTheWheelActivity wheel = open(menu, SpinTheWheelActivity.class);
        ImageView image = wheel.findViewById(R.id.wheel);
        // The wheel screen loads the roleta_en drawable.
        assertEquals(R.drawable.roleta_en, shadowOf(image.getDrawable()).getCreatedFromResId());

        wheel = round(wheel, true);
        assertEquals(1, counter(wheel).getPerguntas());
        assertEquals(1, counter(wheel).getAcertos());
    }

    @Test
    public void everyThirdQuestionSavesTheCategoryPointsOfASignedInUser() {
        EntradaMenuActivity menu = signIn("wheel-3rd", "Roda Terceira");
        tapText(menu, R.string.wheel);
        SpinTheWheelActivity wheel = open(menu, SpinTheWheelActivity.class);
        // Two rounds, the first answered right and the second wrong: two questions counted and no
        // points saved yet.
        wheel = round(round(wheel, true), false);
        assertEquals(0, points("wheel-3rd"));
        assertEquals(2, counter(wheel).getPerguntas());

        wheel = round(wheel, true);
        assertEquals(4, points("wheel-3rd"));
        // After the third question both counters are zero again, so the next set of three starts
        // from scratch.
        assertEquals(0, counter(wheel).getPerguntas());
        assertEquals(0, counter(wheel).getAcertos());
    }
}
