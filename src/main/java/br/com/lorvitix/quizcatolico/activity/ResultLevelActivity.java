/*
 * Shows whether a level was passed and lets the user either move on or try again. Each onStart
 * takes the counter from obterContador and scores the hits with the LEVEL weight. checkApproved
 * then decides pass or fail, and the image, message and button label are set to match. The button
 * either records the passed level in PassagemNivelDao and starts LevelActivity one level higher,
 * or starts it again on the same level with the counts cleared. This screen finishes in both
 * cases.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.WeightPoints;
import br.com.lorvitix.quizcatolico.contador.Contador;
import br.com.lorvitix.quizcatolico.db.PassagemNivelDao;
import br.com.lorvitix.quizcatolico.firestore.WeekPointsFirestore;
import br.com.lorvitix.quizcatolico.util.Util;

import java.util.Random;

public class ResultLevelActivity extends CommonActivity {
	
	private StringBuilder blockMsg = new StringBuilder("");
	/**
	 * Null until the first onStart ends. After that it holds the level number as text for the
	 * share message and stops the points from being saved twice.
	 */
	private String nivel;
	PassagemNivelDao dao;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_level);

		activity = this;

		dao = new PassagemNivelDao(getApplicationContext());
	}

	@Override
	protected void onStart(){
		super.onStart();

		Contador contador = obterContador();

		Button button = findViewById(R.id.buttonAvancar);
		TextView textViewMsg = findViewById(R.id.textViewMensagem);

		long points = Util.calculatePoints(this, contador.getAcertos(), WeightPoints.LEVEL);
		WeekPointsFirestore weekPointsFirestore = new WeekPointsFirestore();
		// The points are saved on the first onStart only (nivel is set below), whether or not the
		// level was passed.
		if (nivel == null) {
			weekPointsFirestore.savePoints(points);
		}

		if(checkApproved(contador.getNivel(), contador.getAcertos())) {
			// The value passed is a pass flag, not a hit count: decidirImagem below uses 1 for
			// passed and 0 for failed.
			carregarImagem(1);

			textViewMsg.setText(getResources().getString(R.string.result_level_pass));
			button.setText(getResources().getString(R.string.result_level_next_level));
		} else {
			carregarImagem(0);

			textViewMsg.setText(getResources().getString(R.string.result_level_not_pass));
			button.setText(getResources().getString(R.string.result_level_try_again));
		}

		TextView textViewAcertos = findViewById(R.id.textViewAcertos);
		textViewAcertos.setText(getResources().getString(R.string.result_hits, contador.getAcertos()));

		// Set after the points check above, so that check sees null only on the first onStart.
		nivel = String.valueOf(contador.getNivel());

		definirFrase(getResources());
	}

	public void onClickAvancar(View view){
		
		Button button = findViewById(R.id.buttonAvancar);
		// The button is disabled on the first tap so a second tap cannot start LevelActivity twice
		// before this screen finishes.
		button.setEnabled(false);

		// contador is the inherited field, not a local variable, and avancar reads it.
		contador = obterContador();
		if(checkApproved(contador.getNivel(), contador.getAcertos())) {

			avancar();
		} else {

			contador = obterContador();

			// The level number is left as it is and only the counts are cleared, so the same level
			// is played again.
			contador.setPerguntas(0);
			contador.setAcertos(0);
			contador.setNivelAtualizado(false);

			Intent it = new Intent(activity, LevelActivity.class);
			it.putExtra("contador", contador);
			startActivity(it);
			finish();
		}
	}
	
	
	@Override
	protected void onDestroy(){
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

	private void avancar() {
		dao.incNivel();
		// The hits are read here, before the counter is fetched again and cleared below.
		dao.incPontos(contador.getAcertos());
		
		contador = obterContador();
		// For example, level 3 becomes level 4, with questions and hits set back to 0.
		contador.setNivel(contador.getNivel()+1);
		contador.setPerguntas(0);
		contador.setAcertos(0);
		contador.setNivelAtualizado(false);
		
		Intent it = new Intent(activity, LevelActivity.class);
		it.putExtra("contador", contador);
		startActivity(it);
		finish();
	}

	public void onClickCompartilhar(View view){
		Resources recursos = getResources();
		String msgShare = recursos.getString(R.string.result_level_share, nivel);
		
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, msgShare);
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, recursos.getString(R.string.share_dialog)));
	}
	
	protected String decidirImagem(int ok) {
		String nomeImagem = "";
		String[] opcoes;
		Random gerador = new Random();
		// nextInt(4) returns 0 to 3, one index for each of the four names in either set.
		int posicao = gerador.nextInt(4);
		
		// Only 1 picks the approved set; any other value picks the reproved set.
		if(ok == 1){
			opcoes = new String[]{
					"_n_approved1",
					"_n_approved2",
					"_n_approved3",
					"_n_approved4"
			};
			nomeImagem = opcoes[posicao];
		} else {
			opcoes = new String[]{
					"_n_reproved1",
					"_n_reproved2",
					"_n_reproved3",
					"_n_reproved4"
			};
			nomeImagem = opcoes[posicao];
		}
		return nomeImagem;
	}
}
