package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.db.PassagemNivelDao;

/**
 * End of the level run, after the last level is passed: hits and the total level points. Its
 * button (onClickInicio) goes back to the menu.
 */
public class ResultLevelEndActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_level_end);

        activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        int acertos = obterContador().getAcertos();
        int pontos = new PassagemNivelDao(getApplicationContext()).getPontos();

        ((TextView) findViewById(R.id.textViewAcertos)).setText(getResources().getString(R.string.result_hits, acertos));
        ((TextView) findViewById(R.id.textViewPontos)).setText(getResources().getString(R.string.result_points, pontos));

        carregarImagem(acertos);
    }

    @Override
    protected String decidirImagem(int acertos) {
        return "_25_winner";
    }
}
