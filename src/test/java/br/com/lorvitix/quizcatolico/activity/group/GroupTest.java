/*
 * Robolectric tests of group play through the Firestore-backed screens. A signed-in leader creates
 * a named group and waits in its waiting room; a second user types the group code at the entrance
 * and joins another waiting room. Both rooms poll the member list on Timer threads and render it
 * into a WebView, so `await` runs the main-looper posts until a condition holds. The tests cover a
 * full create, join, start and first answer; polling stopping once the screens end; and an unknown
 * code.
 */
package br.com.lorvitix.quizcatolico.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import br.com.lorvitix.quizcatolico.GroupMembers;
import br.com.lorvitix.quizcatolico.activity.EntradaMenuActivity;
import br.com.lorvitix.quizcatolico.activity.QuizTest;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.contador.Contador;
import br.com.lorvitix.quizcatolico.firestore.GroupMembersFirestore;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class GroupTest extends QuizTest {

    /**
     * Creation and entrance screens share the same field and button ids, so one helper serves
     * both.
     */
    private static void type(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.edit_text_group_code)).setText(text);
        tap(screen, R.id.buttonSubmitGroup);
    }

    private static String html(Activity screen) {
        ShadowWebView.LoadData data = shadowOf((WebView) screen.findViewById(R.id.webViewParticipants)).getLastLoadData();
        // Gives "" before any load, so contains checks just fail and await keeps trying.
        return data == null ? "" : data.data;
    }

    /** The waiting rooms poll on Timer threads that post to the main looper: runs those posts until done (10 s at most). */
    private static void await(BooleanSupplier done) {
        // The deadline uses the wall clock, because the Timer threads run in real time and not on
        // Robolectric's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("Timer thread post awaited", System.currentTimeMillis() < end);
            try {
                // The sleep lets a Timer thread post its update; idle(0) then runs the posted work
                // without advancing the clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure and is not left to loop.
                throw new AssertionError(e);
            }
            idle(0);
        }
    }

    private static GroupIntroActivity groupIntro(String id, String name) {
        EntradaMenuActivity menu = signIn(id, name);
        tapText(menu, R.string.group_play);
        return next(menu, GroupIntroActivity.class);
    }

    /** Signs in a member and types the group code at the entrance. */
    private static GroupEntranceActivity enter(String id, String name, String code) {
        GroupIntroActivity intro = groupIntro(id, name);
        tap(intro, R.id.buttonEnterGroup);
        GroupEntranceActivity entrance = next(intro, GroupEntranceActivity.class);
        type(entrance, code);
        return entrance;
    }

    @Test
    public void aCreatesBJoinsAStartsAndBothPlay() {
        GroupIntroActivity intro = groupIntro("g-ana", "Ana Grupo");
        tap(intro, R.id.buttonCreateGroup);
        GroupCreationActivity creation = next(intro, GroupCreationActivity.class);
        // A two-letter name is rejected with a toast and the creation screen stays open.
        type(creation, "ab");
        assertEquals(creation.getString(R.string.group_name_validation), ShadowToast.getTextOfLatestToast());
        assertFalse(creation.isFinishing());
        type(creation, "Terco das seis");

        GroupWaitingRoomLeader leader = next(creation, GroupWaitingRoomLeader.class);
        assertEquals("Terco das seis", text(leader, R.id.groupName));
        String code = text(leader, R.id.groupId);
        // Finds the group by the code shown on screen; iterator().next() throws if no document
        // matches.
        QueryDocumentSnapshot group = FirebaseFirestore.getInstance().collection("group")
                .whereEqualTo("idFriendly", code).get().getResult().iterator().next();
        assertEquals("Created", group.get("status"));
        // Twelve "subject-number" pairs joined by ';', with subject 0 to 41 and number 0 to 59,
        // for example "7-23;0-5;...".
        assertTrue(((String) group.get("questions")).matches("(([0-9]|[1-3][0-9]|4[01])-[1-5]?[0-9];){11}([0-9]|[1-3][0-9]|4[01])-[1-5]?[0-9]"));
        // The leader's own name must show in the member list before the room is used further.
        await(() -> html(leader).contains("Ana Grupo"));
        tap(leader, R.id.groupId);
        // Tapping the code opens a chooser; the wrapped intent carries the code as its text.
        Intent shared = shadowOf(leader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(code, shared.getStringExtra(Intent.EXTRA_TEXT));
        // Starting with only the leader in the group is refused with the min_people toast.
        tap(leader, R.id.buttonStart);
        assertEquals(leader.getString(R.string.min_people), ShadowToast.getTextOfLatestToast());
        assertFalse(leader.isFinishing());

        // The code is typed in lower case and still finds the group.
        GroupWaitingRoom room = next(enter("g-bia", "Bia Grupo", code.toLowerCase(Locale.ROOT)), GroupWaitingRoom.class);
        assertEquals(code, text(room, R.id.groupId));
        assertEquals("Terco das seis", text(room, R.id.groupName));
        await(() -> html(room).contains("Ana Grupo") && html(room).contains("Bia Grupo"));
        await(() -> html(leader).contains("Bia Grupo"));

        tap(leader, R.id.buttonStart);
        // The member's room learns of the start only by polling, so it finishes on a Timer post.
        await(room::isFinishing);
        // The countdown animates each second: Robolectric would advance its clock through every frame, a device does not.
        ShadowChoreographer.setPaused(true);
        GroupQuestionActivity questionB = next(room, GroupQuestionActivity.class);
        GroupQuestionActivity questionA = next(leader, GroupQuestionActivity.class);
        // Starting moves the group's status from Created to Initialized.
        assertEquals("Initialized", FirebaseFirestore.getInstance().collection("group")
                .whereEqualTo("idFriendly", code).get().getResult().iterator().next().get("status"));
        // Both players get the same first question.
        assertEquals(text(questionA, R.id.textViewPergunta), text(questionB, R.id.textViewPergunta));
        assertTrue(text(questionB, R.id.textViewPergunta).matches("[a-z]+[0-9]? [0-9]+"));

        AlertDialog right = answer(questionB, true);
        int secondsLeft = Integer.parseInt(text(questionB, R.id.textViewTime));
        // Seconds left after a right answer lie between 1 and 25.
        assertTrue(secondsLeft > 0 && secondsLeft < 26);
        ok(right);
        idle(50); // the dialog's click message waits behind the next (paused) frame
        // After a right answer the next screen is another question: the first entry is marked USED
        // and the hits grow by the seconds left.
        Intent second = shadowOf(questionB).getNextStartedActivity();
        assertEquals(GroupQuestionActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("USED", second.getStringArrayExtra("questions")[0]);
        assertEquals(secondsLeft, ((Contador) second.getSerializableExtra("contador")).getAcertos());
    }

    /** Once the member list shows, the user goes back and the system ends the screen. */
    private static void leaveWithBack(Activity screen) {
        // Edu is a member of the group, so his name appears both in the waiting room and on the
        // result screen's list.
        await(() -> html(screen).contains("Edu Grupo"));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        close(screen);
    }

    @Test
    public void pollingEndsWithTheScreens() throws InterruptedException {
        GroupIntroActivity intro = groupIntro("g-duda", "Duda Grupo");
        tap(intro, R.id.buttonCreateGroup);
        GroupCreationActivity creation = next(intro, GroupCreationActivity.class);
        type(creation, "Novena");
        GroupWaitingRoomLeader leader = next(creation, GroupWaitingRoomLeader.class);
        String code = text(leader, R.id.groupId);

        // B joins and leaves the waiting room before the start.
        GroupWaitingRoom room = next(enter("g-edu", "Edu Grupo", code), GroupWaitingRoom.class);
        leaveWithBack(room);

        // The leader's list still holds Edu after he left the room.
        await(() -> html(leader).contains("Edu Grupo"));
        tap(leader, R.id.buttonStart);
        // With two members counted, the start is accepted and the leader's room finishes.
        assertTrue(leader.isFinishing());
        close(leader);

        // C comes when the game runs: the result screen, left with Back.
        GroupResultActivity result = next(enter("g-fabi", "Fabi Grupo", code), GroupResultActivity.class);
        leaveWithBack(result);

        // A new member is written straight to the store, after all three screens have ended.
        new GroupMembersFirestore().save(new GroupMembers(code, "Zeca Novo", "", 0L), code);
        // Waits 3.5 s of real time so any Timer still polling could post, then runs those posts;
        // no ended screen may show the new name.
        Thread.sleep(3500);
        idle(0);
        for (Activity gone : new Activity[] {room, leader, result}) {
            assertFalse(html(gone).contains("Zeca Novo"));
        }
    }

    @Test
    public void anUnknownCodeIsNotFound() {
        // A code that matches no group shows group_not_found and leaves the entrance open.
        GroupEntranceActivity entrance = enter("g-caio", "Caio Grupo", "no+such");
        assertEquals(entrance.getString(R.string.group_not_found), ShadowToast.getTextOfLatestToast());
        assertFalse(entrance.isFinishing());
    }
}
