/*
 * Waiting room for a group member who did not create the game. onStart shows the group name and id
 * and schedules two tasks on one shared Timer. One task refreshes the member list in a WebView.
 * The other asks GroupFirestore whether the group has started, handing it a Navigation, this
 * activity, EntradaMenuActivity with the "idFriendly" extra, and the timer itself. Both tasks keep
 * running until onDestroy cancels the timer, including while the screen is stopped, since there is
 * no onStop.
 */
package br.com.lorvitix.quizcatolico.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.Group;
import br.com.lorvitix.quizcatolico.GroupMembers;
import br.com.lorvitix.quizcatolico.activity.EntradaMenuActivity;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.firestore.GroupFirestore;
import br.com.lorvitix.quizcatolico.firestore.GroupMembersFirestore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class GroupWaitingRoom extends Activity {

    private AdView adView;
    private String groupName;
    /**
     * Both polling tasks share this one timer, and it is also handed to
     * GroupFirestore.groupInitialized. onDestroy cancels it.
     */
    private final Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_waiting_room);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();

        WebView webViewParticipants = findViewById(R.id.webViewParticipants);
        webViewParticipants.getSettings().setTextZoom(90);
        // The wait message appears on every start, including on return from another screen.
        Toast.makeText(this, getResources().getString(R.string.wait), Toast.LENGTH_LONG).show();
        try {
            String groupId = getIntent().getStringExtra("idFriendly");
            groupName = getIntent().getStringExtra("name");

            TextView txtGroupName = findViewById(R.id.groupName);
            txtGroupName.setText(groupName);

            TextView txtGroupId = findViewById(R.id.groupId);
            txtGroupId.setText(groupId);
            // Members are polled every GroupMembers.REFRESH_TIME and the group state every
            // Group.REFRESH_TIME, and both polls begin at once with a zero delay.
            refreshListMembers(webViewParticipants, groupId);
            groupInitialized(groupId, this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onDestroy() {
        // A single cancel stops both polling tasks together.
        timer.cancel();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void refreshListMembers(final WebView webViewParticipants, final String groupId) {
        TimerTask task = new TimerTask() {
            public void run() {
                new GroupMembersFirestore().searchTop30Firestore(webViewParticipants, groupId);
            }
        };
        timer.scheduleAtFixedRate(task, 0L, GroupMembers.REFRESH_TIME);
    }

    // polls the group until the leader starts the game
    private void groupInitialized(final String groupId, final Activity currentActivity) {
        // GroupFirestore gets the same Timer that runs this task, plus the navigation target:
        // EntradaMenuActivity with the group id under "idFriendly".
        TimerTask task = new TimerTask () {
            public void run() {
                GroupFirestore groupFirestore = new GroupFirestore();
                groupFirestore.groupInitialized(groupId, new Navigation(), currentActivity, EntradaMenuActivity.class, "idFriendly", groupId, timer);
            }
        };
        timer.scheduleAtFixedRate(task, 0L, Group.REFRESH_TIME);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // evaluateKeyDown gets GroupIntroActivity as its target, and the key still reaches the
        // default handling through super.
        Navigation navigation = new Navigation();
        navigation.evaluateKeyDown(key, this, GroupIntroActivity.class);
        return super.onKeyDown(key, event);
    }
}
