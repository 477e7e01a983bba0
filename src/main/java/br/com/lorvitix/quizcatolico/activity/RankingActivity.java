/*
 * Shows the weekly top-10 ranking inside a WebView, with a button that leads on through an
 * interstitial ad. onCreate only builds the InterstitialHelper, which is given ChampionsActivity
 * as its target. Each onStart fetches the ranking again, shows a long toast asking the user to
 * wait, and wires the button.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;
import br.com.lorvitix.quizcatolico.firestore.WeekPointsFirestore;

public class RankingActivity extends CommonActivity   {

	private InterstitialHelper interstitialHelper;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);

		interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/0000000001", this, ChampionsActivity.class);



		activity = this;
	}

	@Override
	protected void onStart(){
		super.onStart();
		WebView myWebView = findViewById(R.id.webViewParticipants);

		WebSettings webSettings = myWebView.getSettings();
		// Sets the page text to 90% of its normal size.
		webSettings.setTextZoom(90);

		Toast.makeText(this,getResources().getString(R.string.wait), Toast.LENGTH_LONG).show();


		WeekPointsFirestore weekPointsFirestore = new WeekPointsFirestore();
		// The WebView is handed to the Firestore search so the search can fill it later. Nothing
		// in this method waits for the answer.
		weekPointsFirestore.searchTop10Firestore(myWebView);

		// The listener is set again on each onStart. setOnClickListener replaces the previous
		// listener, so clicks never stack up.
		configButton();
	}

	private void configButton(){
		Button button = findViewById(R.id.buttonShowChampions);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChampions();
			}
		});
	}

	private void showChampions(){

		// The Handler is built on the main thread's looper, and the ad is shown one second after
		// the tap. Each extra tap queues one more call.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				interstitialHelper.showInterstitial();
			}
		}, 1000);
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();

	}


	@Override
	public void onResume(){
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

	}

}
