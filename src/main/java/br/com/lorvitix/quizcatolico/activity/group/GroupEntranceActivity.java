/*
 * Lets a user join an existing group by typing its code. onStart pre-fills the field from the
 * saved messaging group preference. The submit handler upper-cases the code, checks its length and
 * finds a Google account from Session or from the last signed-in account. enterGroup then stores
 * an empty group preference, shows a blocking progress dialog and hands the code, dialog,
 * navigation helper, account and GroupWaitingRoom as destination to GroupFirestore.groupExists.
 * The back key is delegated to Navigation toward GroupIntroActivity.
 */
package br.com.lorvitix.quizcatolico.activity.group;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.firestore.GroupFirestore;
import br.com.lorvitix.quizcatolico.preferences.QCPreferences;
import br.com.lorvitix.quizcatolico.util.Session;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Locale;

public class GroupEntranceActivity extends Activity {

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
        setContentView(R.layout.group_entrance);

        this.adView = this.findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());

        this.navigation = new Navigation();

        limitGroupName();
        defineOnClickListeners();
    }

    /**
     * onStart runs each time the screen becomes visible again, so any text typed earlier is
     * replaced by the saved preference value.
     */
    protected void onStart() {
        super.onStart();

        QCPreferences qcPreferences = new QCPreferences();
        String saveGroupName = qcPreferences.readMessagingPrefGroup(this);

        EditText editTextCriarGrupo = findViewById(R.id.edit_text_group_code);
        editTextCriarGrupo.setText(saveGroupName);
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
        // The entered code is capped at 40 characters, and onClickEnterGroup requires at least 3.
        editTextCriarGrupo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
    }

    /**
     * Sets all the click listeners for the screen.
     */
    private void defineOnClickListeners() {
        findViewById(R.id.buttonSubmitGroup).setOnClickListener(this::onClickEnterGroup);
    }

    /**
     * Click on button Group enter
     *
     * @param view view
     */
    public void onClickEnterGroup(View view) {
        // Locale.ROOT gives the same upper-casing on every device, so "abc1" always becomes "ABC1"
        // whatever the user's language.
        String idFriendlyGroup = ((EditText) findViewById(R.id.edit_text_group_code)).getText().toString().toUpperCase(Locale.ROOT);

        if (idFriendlyGroup.length() < 3) {
            Toast.makeText(this, R.string.group_name_validation, Toast.LENGTH_SHORT).show();
        } else {
            GoogleSignInAccount signInAccount = Session.getInstance().getAccount();

            // The Session account is tried first; otherwise the last account signed in to Google
            // on the device is used.
            if (signInAccount != null) {
                enterGroup(idFriendlyGroup, signInAccount);
            } else {
                signInAccount = GoogleSignIn.getLastSignedInAccount(this);
                if (signInAccount != null) {
                    // Storing the fallback account in Session lets later screens read it without
                    // repeating the lookup.
                    Session.getInstance().setAccount(signInAccount);

                    enterGroup(idFriendlyGroup, signInAccount);
                } else {
                    // This is the only path where no account exists, so the user is told that
                    // sign-in is required and no group lookup starts.
                    Toast.makeText(this, R.string.login_needed, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Call group group_entrance creating and displaying a progress dialog.
     */
    private void enterGroup(String idFriendlyGroup, GoogleSignInAccount signInAccount) {
        ProgressDialog progress = createProgressDialog();

        SharedPreferences settings = getSharedPreferences("MESSAGING_PREFERENCES", Context.MODE_PRIVATE);
        QCPreferences qcPreferences = new QCPreferences();
        // An empty value is written under the MESSAGING_PREFERENCES file before the lookup, so the
        // group name that onStart reads is not kept during the attempt.
        qcPreferences.saveMessagingPrefGroup(settings, "");

        GroupFirestore groupFireStore = new GroupFirestore();
        // The dialog is not dismissed here; it is handed to groupExists along with the destination
        // class and the "idFriendly" extra.
        groupFireStore.groupExists(idFriendlyGroup, progress, this.navigation, this, GroupWaitingRoom.class,
                "idFriendly", idFriendlyGroup, signInAccount);
    }

    /**
     * Progress dialog shown while searching for the group
     *
     * @return progress dialog
     */
    private ProgressDialog createProgressDialog() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle(getString(R.string.searching));
        progress.setMessage(getString(R.string.wait_a_moment));
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        // The dialog is shown before it is returned, so it is already visible when the Firestore
        // lookup begins; because it is not cancelable, the back key does not close it either.
        progress.show();

        return progress;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Evaluates if the operation come back to the previous screen.
        navigation.evaluateKeyDown(keyCode, this, GroupIntroActivity.class);
        // The result of evaluateKeyDown is not used, and every key event still reaches the
        // superclass.
        return super.onKeyDown(keyCode, event);
    }
}
