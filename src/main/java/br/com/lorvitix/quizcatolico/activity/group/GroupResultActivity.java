/*
 * Shows a group's result screen with the group name, the id and a member list that is refreshed on
 * a timer while the screen is visible. The finish button sets the group's status to "Finishing"
 * and shows an interstitial through InterstitialHelper, which is built with GroupIntroActivity as
 * its target class. A true ENDED_OR_RUNNING extra replaces the orientation text with the game-over
 * message. The back key goes through Navigation.evaluateKeyDown with the same intro screen.
 */
package br.com.lorvitix.quizcatolico.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.GroupMembers;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;
import br.com.lorvitix.quizcatolico.firestore.GroupFirestore;
import br.com.lorvitix.quizcatolico.firestore.GroupMembersFirestore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class GroupResultActivity extends Activity {

    private AdView adView;
    private InterstitialHelper interstitialHelper;

    private String groupId;
    private String groupName;
    /**
     * A new Timer is created by each onStart and cancelled in onStop. A cancelled Timer cannot be
     * scheduled again, so it is replaced rather than reused.
     */
    private Timer timerForUpdates;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_result);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        final String interstitialId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        interstitialHelper = new InterstitialHelper(interstitialId, this, GroupIntroActivity.class);

        // Defaults to false when the extra is absent, which keeps the layout's own orientation
        // text.
        boolean endedOrRunning = getIntent().getBooleanExtra("ENDED_OR_RUNNING", false);

        if (endedOrRunning) {
            TextView orientation = findViewById(R.id.orientationText);
            orientation.setText(getString(R.string.game_over_create_new));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        WebView webViewParticipants = findViewById(R.id.webViewParticipants);

        // Shrinks the participant list text to 90% of its normal size.
        webViewParticipants.getSettings().setTextZoom(90);

        // onClickFinish reads this field at click time, so the button works only after onStart has
        // set it.
        groupId      = getIntent().getStringExtra("idFriendly");
        defineOnClickListeners(groupId);

        groupName    = getIntent().getStringExtra("name");
        TextView txtGroupName = findViewById(R.id.groupName);
        txtGroupName.setText(groupName);

        try {
            TextView txtGroupId = findViewById(R.id.groupId);
            txtGroupId.setText(groupId);
            // Polls immediately and then every 3000 ms on a Timer background thread. Each onStart
            // creates another Timer, and onStop cancels it.
            refreshListMembers(webViewParticipants, groupId);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onStop() {
        // Stops the Firestore polling while the screen is not visible.
        timerForUpdates.cancel();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (adView !=  null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void refreshListMembers(WebView webViewParticipants, String groupId) {
        timerForUpdates = new Timer();
        timerForUpdates.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread, not the UI thread, and creates a new
                // GroupMembersFirestore on each tick to fill the WebView.
                new GroupMembersFirestore().searchTop30Firestore(webViewParticipants, groupId);
            }
        }, 0L, GroupMembers.REFRESH_TIME);
    }

    private void defineOnClickListeners(final String groupId) {
        Button button = findViewById(R.id.buttonFinish);
        button.setOnClickListener(view -> onClickFinish(view));
    }

    private void onClickFinish(View view) {
        GroupFirestore groupFirestore = new GroupFirestore();
        // Marks the group as "Finishing" before the interstitial is requested.
        groupFirestore.updateStatus(groupId, "Finishing");

        interstitialHelper.showInterstitial();
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // evaluateKeyDown gets the key code and GroupIntroActivity as the target, and the event
        // still goes on to the default handling through super.
        Navigation navigation = new Navigation();
        navigation.evaluateKeyDown(key, this, GroupIntroActivity.class);
        return super.onKeyDown(key, event);
    }
}
