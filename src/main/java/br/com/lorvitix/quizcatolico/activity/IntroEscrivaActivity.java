/*
 * Intro screen for the Escrivá questions. On each start it fills the question table if the table
 * is empty. Pressing the advance button disables it and shows a loading text. After two seconds it
 * asks the InterstitialHelper, which was built with PerguntaEscrivaActivity as its target, to show
 * the interstitial.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;
import br.com.lorvitix.quizcatolico.db.EscrivaDao;

public class IntroEscrivaActivity extends CommonActivity {

    private InterstitialHelper interstitialHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_escriva);

        activity = this;
        // The helper is built in onCreate so that it exists before the advance button can be
        // pressed.
        interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/0000000000", this, PerguntaEscrivaActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

        EscrivaDao escrivaDao = new EscrivaDao(getApplicationContext());
        // populate runs only when the table is empty, so starting the screen again does not insert
        // the questions twice.
        if (escrivaDao.totalNaBase() == 0) {
            escrivaDao.populate();
        }
    }

    public void onClickAvancar(View v) {
        Button button = findViewById(R.id.buttonAvancar);
        button.setText(R.string.escriva_loading);
        // Disabling the button blocks repeated presses from scheduling several interstitial calls
        // during the two-second wait.
        button.setEnabled(false);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                interstitialHelper.showInterstitial();
            }
        }, 2000L);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
