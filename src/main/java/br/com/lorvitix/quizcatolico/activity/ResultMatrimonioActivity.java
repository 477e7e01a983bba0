/*
 * Shows the final score of the matrimony module. The first onStart reads the hits from
 * MatrimonioDao and turns them into points with the MATRIMONY weight. It sends those points to the
 * weekly ranking with 100 as the second argument, fills in the texts and image, and then clears
 * the stored progress. Restart shows an interstitial after one second; its helper is given
 * ModulosActivity. Share builds a text from the saved hit count.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.WeightPoints;
import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;
import br.com.lorvitix.quizcatolico.db.MatrimonioDao;
import br.com.lorvitix.quizcatolico.db.task.EscritaAsyncTask;
import br.com.lorvitix.quizcatolico.db.task.IEscrita;
import br.com.lorvitix.quizcatolico.firestore.WeekPointsFirestore;
import br.com.lorvitix.quizcatolico.util.Util;

public class ResultMatrimonioActivity extends CommonActivity {
	
	private int acertos = -1;
	private InterstitialHelper interstitialHelper;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_matrimonio);

		interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/0000000001", this, ModulosActivity.class);

		activity = this;
	}

	@Override
	protected void onStart(){
		super.onStart();
		// -1 until the result is read: it is read, saved and reset once, and a later onStart keeps
		// what the screen shows.
		if (acertos != -1) {
			return;
		}

		Resources recursos = getResources();

		final MatrimonioDao dao = new MatrimonioDao(getApplicationContext());
		// Read before the background reset at the end of onStart.
		acertos = dao.getAcertos();

		// This value is both shown and sent, so the screen and the ranking always agree.
		long pointsEarned = Util.calculatePoints(this, acertos,  WeightPoints.MATRIMONY);
		WeekPointsFirestore weekPointsFirestore = new WeekPointsFirestore();
		weekPointsFirestore.savePointsModule(pointsEarned, 100, this);

		carregarImagem(acertos);

		TextView textViewAcertos = findViewById(R.id.textViewAcertos);
		TextView textViewPontos = findViewById(R.id.textViewPontos);

		textViewAcertos.setText(getResources().getString(R.string.result_hits, acertos));

		textViewPontos.setText(getResources().getString(R.string.result_points, pointsEarned));

		TextView textViewMsg = findViewById(R.id.textViewMensagem);
		String msg = recursos.getString(R.string.matrimony_end_msg);
		textViewMsg.setText(msg);

		// Reseta o modo matrimonio
		new EscritaAsyncTask().execute(new IEscrita() {
			@Override
			public void execute() {
				// This is the last step of the first onStart: the DAO is cleared only after every
				// value it supplied has been read and shown.
				dao.reset();
			}
		});

		encourage();
	}

	public void onClickRecomecar(View v){
		final Handler handler = new Handler();
		// The ad is shown one second after the tap; each tap adds one more delayed call.
		handler.postDelayed(new Runnable() {
			public void run() {
				interstitialHelper.showInterstitial();
			}
		}, 1000);
	}

	public void onClickCompartilhar(View view){
		Resources recursos = getResources();
		// This uses the field set in onStart, because the DAO count has been reset by the time the
		// user shares.
		String msgShare = recursos.getString(R.string.matrimony_share,acertos);

		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, msgShare);
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, recursos.getString(R.string.share_dialog)));
	}

	@Override
	protected String decidirImagem(int acertos) {
		// The hit count plays no part: the picture is the same for every score.
		return "pe_finish";
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

}
