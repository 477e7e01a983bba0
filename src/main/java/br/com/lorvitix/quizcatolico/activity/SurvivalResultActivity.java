/*
 * Shows the end screen of a survival round. onStart reads the question and hit counts from
 * obterContador, fills the two count labels, picks a message by tier, asks for an image and calls
 * the inherited encourage and subscription helpers. Tapping the restart button waits one second
 * and then shows an interstitial through the InterstitialHelper built in onCreate. The share
 * action sends the hit count cached by onStart as plain text. decidirImagem maps a score to one of
 * five four-entry groups of image names and returns a random entry from that group.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;

import java.util.Random;

public class SurvivalResultActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Cached in onStart so that onClickCompartilhar shares the same hit count that the screen
     * displays; it stays 0 until onStart has run.
     */
    private int acertos;
    private InterstitialHelper interstitialHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultado);
        // The helper receives this activity and SurvivalIntroActivity.class along with the ad unit
        // id.
        interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/0000000000", this, SurvivalIntroActivity.class);
        activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Resources resources = getResources();

        Button buttonVoltar = findViewById(R.id.buttonRecomecar);
        buttonVoltar.setOnClickListener(this);

        acertos = obterContador().getAcertos();
        int perguntas = obterContador().getPerguntas();

        ((TextView) findViewById(R.id.textViewAcertos)).setText(getResources().getString(R.string.result_hits, perguntas));
        ((TextView) findViewById(R.id.textViewPontos)).setText(getResources().getString(R.string.result_points, acertos));

        TextView textViewMensagem = findViewById(R.id.textViewMensagem);

        // The first test uses the question count and the rest use hits, and the first match wins;
        // for example, with 80 questions and 60 hits the first two tests fail and the very-good
        // message is shown.
        if (perguntas > 90) {
            textViewMensagem.setText(resources.getString(R.string.random_perfect));
        } else if (acertos > 70) {
            textViewMensagem.setText(resources.getString(R.string.random_excellent));
        } else if (acertos > 50) {
            textViewMensagem.setText(resources.getString(R.string.random_very_good));
        } else if (acertos > 20) {
            textViewMensagem.setText(resources.getString(R.string.random_good));
        } else {
            textViewMensagem.setText(resources.getString(R.string.random_can_improve));
        }

        carregarImagem(perguntas);
        definirFrase(this.getResources());

        encourage();
        helpMeWithMoneySubscription();
    }

    @Override
    public void onClick(View view) {
        // A no-argument Handler posts to the calling thread's looper, here the main thread, so the
        // interstitial is shown on the UI thread one second after the tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialHelper.showInterstitial();
            }
        }, 1000);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Compartilha a quantidade de acertos do jogador.
     *
     * @param view view
     */
    public void onClickCompartilhar(View view) {
        Resources resources = getResources();
        String message = resources.getString(R.string.share_random);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // "##" has no regex metacharacters, so every occurrence is replaced literally; with 12
        // hits, "##" becomes "12".
        sendIntent.putExtra(Intent.EXTRA_TEXT, message.replaceAll("##", String.valueOf(acertos)));
        sendIntent.setType("text/plain");

        this.startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.share_dialog)));
    }

    @Override
    protected String decidirImagem(int pontos) {
        String[] arquivos;
        String[] array0_10 = {"_0_10_bible", "_0_10_prayer", "_0_10_reading_book", "_0_10_studying"};
        String[] array11_14 = {"_11_14_bible", "_11_14_exercise", "_11_14_medium", "_11_14_speedometer"};
        String[] array15_19 = {"_15_19_climbing_stairs", "_15_19_effort", "_15_19_effort_", "_15_19_exercise_with_dumbbell"};
        String[] array20_24 = {"_20_24_climbing", "_20_24_climbing_silhouette", "_20_24_hard_work", "_20_24_weightlifting"};
        String[] array25_100 = {"_25_100a", "_25_100b", "_25_glory", "_25_winner"};

        // Every group below holds exactly four names, so an index from 0 to 3 is always in range.
        int random = new Random().nextInt(4);

        // The upper bounds are exclusive; for example, a score of 60 fails the first two tests and
        // selects array15_19, and any score of 99 or more selects array25_100.
        if (pontos < 20) {
            arquivos = array0_10;
        } else if (pontos < 50) {
            arquivos = array11_14;
        } else if (pontos < 80) {
            arquivos = array15_19;
        } else if (pontos < 99) {
            arquivos = array20_24;
        } else {
            arquivos = array25_100;
        }

        return arquivos[random];
    }
}
