/*
 * Shows the final score of the escriva module. On the first onStart it reads the hits from
 * EscrivaDao and converts them to points with the ESCRIVA weight. It then sends those points to
 * the weekly ranking with 100 as the second argument, fills in the texts and image, and clears the
 * module's stored progress through EscritaAsyncTask. Restart waits one second and then shows an
 * interstitial whose helper targets DesafiosActivity. Share sends a text built from the hit count.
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
import br.com.lorvitix.quizcatolico.db.EscrivaDao;
import br.com.lorvitix.quizcatolico.db.task.EscritaAsyncTask;
import br.com.lorvitix.quizcatolico.db.task.IEscrita;
import br.com.lorvitix.quizcatolico.firestore.WeekPointsFirestore;
import br.com.lorvitix.quizcatolico.util.Util;

public class ResultEscrivaActivity extends CommonActivity {

	private int acertos = -1;
	private InterstitialHelper interstitialHelper;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_escriva);

		interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/0000000002", this, DesafiosActivity.class);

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

		final EscrivaDao dao = new EscrivaDao(getApplicationContext());
		// The hits must be read before the background reset below runs.
		acertos = dao.getAcertos();

		// The points are shown on screen and sent to Firestore, so both always show the same
		// value.
		long pointsEarned = Util.calculatePoints(this, acertos, WeightPoints.ESCRIVA);
		WeekPointsFirestore weekPointsFirestore = new WeekPointsFirestore();
		weekPointsFirestore.savePointsModule(pointsEarned, 100, this);

		carregarImagem(acertos);

		TextView textViewAcertos = findViewById(R.id.textViewAcertos);
		TextView textViewPontos = findViewById(R.id.textViewPontos);

		textViewAcertos.setText(getResources().getString(R.string.result_hits, acertos));

		textViewPontos.setText(getResources().getString(R.string.result_points, pointsEarned));

		TextView textViewMsg = findViewById(R.id.textViewMensagem);
		String msg = recursos.getString(R.string.escriva_end_msg);
		textViewMsg.setText(msg);

		// Reseta o modo escriva
		new EscritaAsyncTask().execute(new IEscrita() {
			@Override
			public void execute() {
				// The final anonymous task clears the module in the DAO; acertos was already
				// copied into the field, so the screen keeps the count.
				dao.reset();
			}
		});

		encourage();
	}

	public void onClickRecomecar(View view){

		// The ad appears one second after the tap; more taps queue more calls.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				interstitialHelper.showInterstitial();
			}
		}, 1000);

	}

	public void onClickCompartilhar(View view){
		Resources recursos = getResources();
		// This uses the count saved in onStart, not a new DAO read, which would return the count
		// after the reset.
		String msgShare = recursos.getString(R.string.escriva_share,acertos);

		Intent it = new Intent(Intent.ACTION_SEND);
		it.putExtra(Intent.EXTRA_TEXT, msgShare);
		it.setType("text/plain");
		startActivity(Intent.createChooser(it, recursos.getString(R.string.share_dialog)));
	}

	@Override
	protected String decidirImagem(int acertos) {
		// The hit count is ignored, so the same picture is shown whatever the score.
		return "pe_finish";
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

}
