/*
 * Shows the score of a 25-question random round, taken from the counter returned by obterContador.
 * Each onStart scores the hits with the RANDOM weight, picks a message band and a picture band
 * from the hit count, and calls the encouragement and subscription prompts. Unlike the module
 * result screens, it saves no points and resets nothing, so it works the numbers out again on
 * every onStart. The activity is its own listener for the restart button, which shows an
 * interstitial after one second; the helper is given PrePergunta25Activity.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.WeightPoints;
import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;
import br.com.lorvitix.quizcatolico.contador.Contador;
import br.com.lorvitix.quizcatolico.util.Util;

import java.util.Random;

public class Resultado25Activity extends CommonActivity implements View.OnClickListener {

    /**
     * The hit count is kept in a field so the share text uses the count shown in onStart.
     */
    private int acertos;
    private InterstitialHelper interstitialHelper;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultado);

        interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/0000000001", this, PrePergunta25Activity.class);

        activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        Resources recursos = getResources();

        Button button = findViewById(R.id.buttonRecomecar);
        // Setting the listener again on each onStart replaces the previous one, so clicks do not
        // stack.
        button.setOnClickListener(this);

        Contador contador = obterContador();
        acertos = contador.getAcertos();

        // The points are only shown here; nothing in this class sends them anywhere.
        long pointsEarned = Util.calculatePoints(this, acertos, WeightPoints.RANDOM);

        TextView textViewAcertos = findViewById(R.id.textViewAcertos);
        TextView textViewPontos = findViewById(R.id.textViewPontos);

        textViewAcertos.setText(getResources().getString(R.string.result_hits, acertos));

        textViewPontos.setText(getResources().getString(R.string.result_points, pointsEarned));

        TextView textViewMsg = findViewById(R.id.textViewMensagem);

        // The message bands are 25 or more for perfect, 21 to 24 for excellent, 15 to 20 for very
        // good, 11 to 14 for good, and 0 to 10 for can improve. For example, 18 hits fails the
        // first two tests and passes acertos > 14, so it gets very good.
        if (acertos > 24) {
            textViewMsg.setText(recursos.getString(R.string.random_perfect));
        } else if (acertos > 20) {
            textViewMsg.setText(recursos.getString(R.string.random_excellent));
        } else if (acertos > 14) {
            textViewMsg.setText(recursos.getString(R.string.random_very_good));
        } else if (acertos > 10) {
            textViewMsg.setText(recursos.getString(R.string.random_good));
        } else {
            textViewMsg.setText(recursos.getString(R.string.random_can_improve));
        }

        // The picture bands in decidirImagem split at 20 rather than at 21. So 20 hits gets the
        // very good message but a picture from the 20 to 24 set.
        carregarImagem(acertos);

        definirFrase(getResources());

        encourage();

        helpMeWithMoneySubscription();
    }


    @Override
    public void onClick(View v) {
        final Handler handler = new Handler();
        // The ad is shown one second after the tap; each tap adds one more delayed call.
        handler.postDelayed(new Runnable() {
            public void run() {
                interstitialHelper.showInterstitial();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    public void onClickCompartilhar(View view) {
        Resources recursos = getResources();
        String msg = recursos.getString(R.string.share_random);
        // Every ## in the text becomes the hit count; for example, 17 hits puts "17" in each
        // place.
        msg = msg.replaceAll("##", String.valueOf(acertos));

        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_TEXT, msg);
        it.setType("text/plain");
        startActivity(Intent.createChooser(it, recursos.getString(R.string.share_dialog)));
    }

    protected String decidirImagem(int acertos) {
        String nomeImagem = "";
        String[] opcoes;
        Random gerador = new Random();
        // nextInt(4) returns 0 to 3, and every band below has exactly four names, so any index is
        // valid.
        int posicao = gerador.nextInt(4);

        // The bands are 0 to 10, 11 to 14, 15 to 19, 20 to 24, and 25 or more. For example, 14
        // hits fails acertos < 11 but passes acertos < 15, so it takes one of the 11 to 14
        // pictures.
        if (acertos < 11) {
            opcoes = new String[]{
                    "_0_10_bible",
                    "_0_10_prayer",
                    "_0_10_reading_book",
                    "_0_10_studying"
            };
            nomeImagem = opcoes[posicao];
        } else if (acertos < 15) {
            opcoes = new String[]{
                    "_11_14_bible",
                    "_11_14_exercise",
                    "_11_14_medium",
                    "_11_14_speedometer"
            };
            nomeImagem = opcoes[posicao];
        } else if (acertos < 20) {
            opcoes = new String[]{
                    "_15_19_climbing_stairs",
                    "_15_19_effort",
                    "_15_19_effort_",
                    "_15_19_exercise_with_dumbbell"
            };
            nomeImagem = opcoes[posicao];
        } else if (acertos < 25) {
            opcoes = new String[]{
                    "_20_24_climbing",
                    "_20_24_climbing_silhouette",
                    "_20_24_hard_work",
                    "_20_24_weightlifting"
            };
            nomeImagem = opcoes[posicao];
        } else {
            // Any count of 25 or more lands here, including counts above 25.
            opcoes = new String[]{
                    "_25_100a",
                    "_25_100b",
                    "_25_glory",
                    "_25_winner"
            };
            nomeImagem = opcoes[posicao];
        }
        return nomeImagem;
    }
}
