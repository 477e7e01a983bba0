/*
 * Shows the marathon result once, as the percentage of hits out of all questions held by
 * MaratonaDao, and then clears the stored progress through EscritaAsyncTask. Restart goes straight
 * back to IntroMaratonaActivity without an ad. Share puts the same percentage into a text.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.db.MaratonaDao;
import br.com.lorvitix.quizcatolico.db.task.EscritaAsyncTask;
import br.com.lorvitix.quizcatolico.db.task.IEscrita;
import br.com.lorvitix.quizcatolico.util.Util;

public class ResultMaratonaActivity extends CommonActivity {
	
	private String percentual;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_marat);
		
		
		activity = this;

	}

	@Override
	protected void onStart(){
		super.onStart();
		// Read and reset once: a later onStart keeps the percentage the screen shows.
		if (percentual != null) {
			return;
		}

		final MaratonaDao dao = new MaratonaDao(getApplicationContext());
		int acertos = dao.getAcertos();
		int qtd = dao.totalNaBase();
		
		// The count is passed in, but decidirImagem below ignores it and always returns the same
		// picture.
		carregarImagem(acertos);
		
		TextView textViewAcertos = findViewById(R.id.textViewAcertos);
		// The percentage is kept in a field, so the share text matches what is shown even after
		// the reset.
		percentual = String.valueOf(Util.percentual(acertos, qtd));
		textViewAcertos.setText(percentual+"%");
		
		TextView textViewMsg = findViewById(R.id.textViewMensagem);
		Resources recursos = getResources();
		String msg = recursos.getString(R.string.result_marathon_end_msg);
		textViewMsg.setText(msg);
		
		// Reseta a maratona de perguntas
		new EscritaAsyncTask().execute(new IEscrita() {
			@Override
			public void execute() {
				dao.reset();
			}
		});
	}

	public void onClickRecomecar(View view){
		Intent it = new Intent(this, IntroMaratonaActivity.class);
		startActivity(it);
		// Finishing this screen keeps the result off the back stack.
		finish();
	}

	public void onClickCompartilhar(View view){
		Resources recursos = getResources();
		String msgShare = recursos.getString(R.string.result_marathon_share);
		// Every ## in the text becomes the percentage; for example, 75 gives "75" wherever ##
		// stood.
		msgShare = msgShare.replaceAll("##", String.valueOf(percentual));
		
		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, msgShare);
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, recursos.getString(R.string.share_dialog)));
	}
	
	protected String decidirImagem(int ok) {
		return "_m_finish";
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
}
