/*
 * Shows a help screen whose button counts down for six seconds before it offers a rewarded ad, and
 * when the ad grants its reward the help prize is recorded through ContadoresDao. The ad starts
 * loading in onCreate, before the countdown, so it has those seconds to finish loading before the
 * button becomes usable. The click path checks connectivity, then shows the ad if it has loaded.
 * Every outcome (reward, ad closed early, failed show, ad not ready, offline) ends in
 * voltarTelaEntradaComMsg. That method optionally toasts a message, opens EntradaMenuActivity and
 * finishes this screen.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.db.ContadoresDao;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AjudaActivity extends CommonActivity {

    private RewardedAd rewardedAd;
    /**
     * Created in onCreate from the application context and handed to premioAjuda when the reward
     * is earned.
     */
    private ContadoresDao contadoresDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajuda);

        Context context = getApplicationContext();
        contadoresDao = new ContadoresDao(context);

        // Started before the countdown so the ad can load while the user waits.
        loadAd();

        // The inherited activity field must be set before any callback reaches
        // voltarTelaEntradaComMsg, which uses it for the toast, the intent and finish().
        activity = this;

        Button button = findViewById(R.id.buttonQueroAjuda);
        contagemRegressiva(button);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Counts down 6000 ms in 1000 ms ticks, showing whole seconds left on the button. Integer
     * division floors the value, so 4999 ms shows 4. The click listener is attached only in
     * onFinish, so presses during the countdown trigger nothing from this code.
     */
    private void contagemRegressiva(Button button){
        new CountDownTimer(6000, 1000){
            public void onTick(long millisUntilFinished) {
                button.setText(String.valueOf(millisUntilFinished/1000));
            }

            public void onFinish() {
                button.setText(getResources().getString(R.string.get_help_now));
                button.setOnClickListener(definirClique());
            }
        }.start();
    }

    private View.OnClickListener definirClique(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exibirPublicidade();
            }
        };

    }

    /**
     * When offline, the user goes back to the menu with the check-connection message instead of
     * trying to show the ad.
     */
    private void exibirPublicidade(){
        boolean conectado = isConnected();
        if (conectado){
            showAd();
        } else {
            String msg = getResources().getString(R.string.check_connection);
            voltarTelaEntradaComMsg(msg);
        }
    }

    // Use an activity context to get the rewarded video instance.
    private void loadAd() {
        rewardedAd = new RewardedAd(this, "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                super.onRewardedAdLoaded();
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                super.onRewardedAdFailedToLoad(errorCode);
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        rewardedAd.loadAd(request, adLoadCallback);
    }

    /**
     * If the ad is still loading or failed to load, isLoaded() is false and the user is sent back
     * with the get-help error message.
     */
    private void showAd() {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                // Records whether the reward was earned, so that onRewardedAdClosed can tell a
                // finished ad from one closed early.
                boolean ok = false;

                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    super.onRewardedAdOpened();
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    super.onRewardedAdClosed();

                    // With the reward earned the user returns silently; closing the ad early
                    // returns with the guidance message instead.
                    if (ok) {
                        voltarTelaEntradaComMsg(null);
                    } else {
                        String msg = getResources().getString(R.string.get_help_orientation);
                        voltarTelaEntradaComMsg(msg);
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    ok = true;
                    // User earned reward.
                    premioAjuda(contadoresDao);
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display.
                    super.onRewardedAdFailedToShow(errorCode);
                    String msg = getResources().getString(R.string.get_help_error);
                    voltarTelaEntradaComMsg(msg);
                }
            };
            rewardedAd.show(this, adCallback);
        }
        else {
            String msg = getResources().getString(R.string.get_help_error);
            voltarTelaEntradaComMsg(msg);
        }
    }

    /**
     * A null msg skips the toast; in every case the menu is opened and this screen is finished, so
     * the back button will not return here.
     */
    private void voltarTelaEntradaComMsg(String msg){
        if (msg != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
        Intent i = new Intent(activity, EntradaMenuActivity.class);
        startActivity(i);
        activity.finish();
    }

}
