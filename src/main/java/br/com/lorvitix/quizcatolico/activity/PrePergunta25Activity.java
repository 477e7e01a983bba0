/*
 * Intro screen of the 25-question round, reached from the challenges menu; its start handler opens
 * Pergunta25Activity through the inherited go.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.view.View;

/**
 * Intro of the 25-question round.
 */
public class PrePergunta25Activity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_pergunta25);

        activity = this;
    }

    public void onClickComecar(View view) {
        go(Pergunta25Activity.class);
    }
}
