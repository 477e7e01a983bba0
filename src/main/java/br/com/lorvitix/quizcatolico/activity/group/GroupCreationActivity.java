/*
 * Lets a signed-in user name and create a quiz group. onCreate loads the banner ad, creates the
 * Navigation helper, caps the name field and wires the submit button. The click handler validates
 * the name and saves a new Group and a first member record for the creator. It then opens
 * GroupWaitingRoomLeader with the group's friendly id, name and questions. The back key is
 * delegated to Navigation, with GroupIntroActivity as the screen to return to.
 */
package br.com.lorvitix.quizcatolico.activity.group;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.Group;
import br.com.lorvitix.quizcatolico.GroupMembers;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.firestore.GroupFirestore;
import br.com.lorvitix.quizcatolico.firestore.GroupMembersFirestore;
import br.com.lorvitix.quizcatolico.util.Session;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GroupCreationActivity extends Activity {

    /**
     * AdMob ad view.
     */
    private AdView adView;

    /**
     * Shared navigation class expecialized to navigates in following this group from the game.
     */
    private Navigation navigation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_creation);

        this.adView = this.findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());

        // This must be set in onCreate because onKeyDown and the click handler both dereference
        // it.
        this.navigation = new Navigation();

        limitGroupName();
        defineOnClickListeners();
    }

    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Limits the group name's length using a filter.
     */
    private void limitGroupName() {
        EditText editTextCriarGrupo = findViewById(R.id.edit_text_group_code);
        // Together with the three-character minimum in onClickCreateGroup, accepted names are 3 to
        // 40 characters long.
        editTextCriarGrupo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
    }

    /**
     * Sets all the click listeners for the screen.
     */
    private void defineOnClickListeners() {
        findViewById(R.id.buttonSubmitGroup).setOnClickListener(this::onClickCreateGroup);
    }

    /**
     * Click on button Group create
     *
     * @param view view
     */
    public void onClickCreateGroup(View view) {
        String groupName = ((EditText) findViewById(R.id.edit_text_group_code)).getText().toString();

        // The raw text is checked without trimming, so "  a" passes while "ab" shows the
        // validation toast.
        if (groupName.length() < 3) {
            Toast.makeText(this, R.string.group_name_validation, Toast.LENGTH_SHORT).show();
        } else {
            GoogleSignInAccount signInAccount = Session.getInstance().getAccount();

            // Without a cached account the click does nothing, and no message is shown.
            if (signInAccount != null) {
                try {
                    GroupFirestore groupFirestore = new GroupFirestore();
                    String owner = signInAccount.getDisplayName();
                    // The group gets a generated id and question set, the creator's display name
                    // as owner and the status "Created".
                    Group group = new Group(Group.generateId(), groupName, owner, null, "Created", Group.generateQuestions());
                    groupFirestore.save(group);

                    GroupMembersFirestore groupMembersFirestore = new GroupMembersFirestore();
                    Uri photoUri = signInAccount.getPhotoUrl();
                    // A user without a profile photo is stored with an empty URL rather than null.
                    String photoUrl = (photoUri != null) ? photoUri.toString() : "";
                    GroupMembers oMembro = new GroupMembers(group.getIdFriendly(), signInAccount.getDisplayName(), photoUrl, 0L);
                    // The member record is keyed by the group's friendly id, so it must use the
                    // same group instance that was just saved.
                    groupMembersFirestore.save(oMembro, group.getIdFriendly());

                    // This is reached only if both save calls return without throwing; the extras
                    // are passed as alternating key and value arguments.
                    navigation.go(this, GroupWaitingRoomLeader.class, "idFriendly", group.getIdFriendly(),
                            "name", groupName, "questions", group.getQuestions());
                } catch (Exception e) {
                    // Any exception while building or saving is shown as a short toast and skips
                    // navigation.
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Evaluates if the operation come back to the previous screen.
        navigation.evaluateKeyDown(keyCode, this, GroupIntroActivity.class);
        // The result of evaluateKeyDown is not used, and the key event always continues to the
        // superclass.
        return super.onKeyDown(keyCode, event);
    }
}
