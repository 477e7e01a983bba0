/*
 * Waiting room for the group leader. onStart shows the group name and id, starts a Timer that
 * polls the member list into a WebView, and reads the question list from the "questions" extra as
 * one string. Tapping the id offers it for sharing as plain text. The start button splits the
 * question string on ";" and hands the array, the group id, the name and this activity to
 * GroupMembersFirestore.count. Polling runs only between onStart and onStop.
 */
package br.com.lorvitix.quizcatolico.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.GroupMembers;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.firestore.GroupMembersFirestore;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class GroupWaitingRoomLeader extends Activity {

    private AdView adView;
    private String groupName;
    private Timer timerForUpdates;
    private String groupId;
    /**
     * A single ";"-separated string, unlike the String array GroupQuestionActivity reads. It is
     * split only when the start button is pressed.
     */
    private String questions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_waiting_room_leader);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();

        WebView webViewParticipants = findViewById(R.id.webViewParticipants);

        webViewParticipants.getSettings().setTextZoom(90);

        groupId      = getIntent().getStringExtra("idFriendly");
        // The share and start handlers read the groupId field at click time, not the parameter
        // passed here.
        defineOnClickListeners(groupId);

        groupName    = getIntent().getStringExtra("name");
        TextView txtGroupName = findViewById(R.id.groupName);
        txtGroupName.setText(groupName);

        questions = getIntent().getStringExtra("questions");

        try {
            TextView txtGroupId = findViewById(R.id.groupId);
            txtGroupId.setText(groupId);
            refreshListMembers(webViewParticipants, groupId);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onStop() {
        // Polling stops whenever the screen leaves the foreground.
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
        // Each onStart creates a new Timer that polls immediately and then every REFRESH_TIME ms; onStop
        // cancels it.
        timerForUpdates = new Timer();
        timerForUpdates.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                new GroupMembersFirestore().searchTop30Firestore(webViewParticipants, groupId);
            }
        }, 0L, GroupMembers.REFRESH_TIME);
    }

    private void defineOnClickListeners(final String groupId) {
        TextView text = findViewById(R.id.groupId);
        text.setOnClickListener(view -> shareGroupId(view));

        Button button = findViewById(R.id.buttonStart);
        button.setOnClickListener(view -> onClickStart(view));
    }

    private void shareGroupId(View view) {
        Resources res = getResources();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // String.valueOf turns a null id into the text "null" rather than throwing.
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(groupId));
        sendIntent.setType("text/plain");
        // The chooser, titled with the share_dialog string, lets the user pick any app that
        // accepts text/plain.
        startActivity(Intent.createChooser(sendIntent, res.getString(R.string.share_dialog)));
    }

    private void onClickStart(View view) {
        // For example, "3-12;7-4" becomes ["3-12", "7-4"], and a string without ";" gives a
        // one-entry array.
        String[] questionsArray = questions.split(";");
        new GroupMembersFirestore().count(this, groupId, groupName, questionsArray);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        Navigation navigation = new Navigation();
        // evaluateKeyDown gets GroupIntroActivity as its target, and the key still reaches the
        // default handling through super.
        navigation.evaluateKeyDown(key, this, GroupIntroActivity.class);
        return super.onKeyDown(key, event);
    }
}
