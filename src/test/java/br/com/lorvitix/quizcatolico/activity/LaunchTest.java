/*
 * Drives the launcher activity on Robolectric's paused main looper, so the splash delay passes
 * only when the test advances the clock.
 */
package br.com.lorvitix.quizcatolico.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher shows its splash and hands over to the menu after 500 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashHandsOverToMenu() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start and resume, after which the handover is
        // pending.
        EntradaActivity splash = Robolectric.buildActivity(EntradaActivity.class, launcher).setup().get();

        // At 400 ms, still short of the 500 ms delay, nothing has been started and the splash
        // stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // 200 ms more brings the clock to 600 ms, past the delay, so the menu has been started and
        // the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EntradaMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        System.out.println("Launched: " + splash.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
    }
}
