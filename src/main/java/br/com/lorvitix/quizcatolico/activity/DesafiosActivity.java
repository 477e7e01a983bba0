/*
 * Challenge menu whose five click handlers each take the tapped View and open the intro screen of
 * one challenge through the inherited go method.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Challenges menu: the 25-question round, level, marathon, survival and Escrivá.
 */
public class DesafiosActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.desafios);

        activity = this;
    }

    /**
     * The 25-question round opens its intro, PrePergunta25Activity, not the questions themselves.
     */
    public void onClickPergunta25(View view) {
        go(PrePergunta25Activity.class);
    }

    public void onClickNivel(View view) {
        go(IntroLevel.class);
    }

    public void onClickMaratona(View view) {
        go(IntroMaratonaActivity.class);
    }

    public void onClickSobrevivencia(View view) {
        go(SurvivalIntroActivity.class);
    }

    public void onClickEscriva(View view) {
        go(IntroEscrivaActivity.class);
    }
}
