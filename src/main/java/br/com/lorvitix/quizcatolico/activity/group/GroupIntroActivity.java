package br.com.lorvitix.quizcatolico.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import br.com.lorvitix.quizcatolico.activity.EntradaMenuActivity;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Entry screen of the group mode, choosing between creating and entering a group.
 */
public class GroupIntroActivity extends Activity {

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
        setContentView(R.layout.group_intro);

        // The ad loads on create and is destroyed in onDestroy.
        this.adView = this.findViewById(R.id.adView);
        this.adView.loadAd(new AdRequest.Builder().build());

        this.navigation = new Navigation();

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
     * Sets all the click listeners for the screen.
     */
    private void defineOnClickListeners() {
        // Each button opens its screen through the shared Navigation.
        findViewById(R.id.buttonCreateGroup).setOnClickListener(this::onClickCreateGroup);
        findViewById(R.id.buttonEnterGroup).setOnClickListener(this::onClickEnterGroup);
    }

    /**
     * Click on button Group create
     *
     * @param view view
     */
    public void onClickCreateGroup(View view) {
        this.navigation.go(this, GroupCreationActivity.class);
    }

    /**
     * Click on button Group enter
     *
     * @param view view
     */
    public void onClickEnterGroup(View view) {
        this.navigation.go(this, GroupEntranceActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Evaluates if the operation come back to the previous screen.
        navigation.evaluateKeyDown(keyCode, this, EntradaMenuActivity.class);
        // Super still runs after the navigation check, so default key handling also applies.
        return super.onKeyDown(keyCode, event);
    }
}
