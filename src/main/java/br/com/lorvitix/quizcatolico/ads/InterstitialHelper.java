/*
 * Places an interstitial ad between two screens and then moves on. The constructor asks
 * InterstitialDecision whether an ad should appear; if so, it starts loading one and registers a
 * close listener. Later, showInterstitial either displays the loaded ad or goes straight on when
 * none is ready. Both paths end in goToNextActivity, so the extra and the Contador must be set
 * through the setters before showInterstitial is called.
 */
package br.com.lorvitix.quizcatolico.ads;

import android.app.Activity;
import android.content.Intent;

import br.com.lorvitix.quizcatolico.ads.decision.InterstitialDecision;
import br.com.lorvitix.quizcatolico.contador.Contador;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialHelper {

	private Activity currentActivity;
	private Class nextActivity;
	private String intentIntParamName;
	/**
	 * Sent only when intentIntParamName has been set.
	 */
	private int intentIntParamValue;
	private Contador contador;
	private InterstitialAd interstitialAd;

	public final static String INTERSTITIAL_END = "YOUR_INTERSTITIAL_END_AD_UNIT_ID";
	public final static String INTERSTITIAL_GROUP = "YOUR_INTERSTITIAL_GROUP_AD_UNIT_ID";
	public final static String INTERSTITIAL_WHEEL = "YOUR_INTERSTITIAL_WHEEL_AD_UNIT_ID";
	public final static String INTERSTITIAL_ESCRIVA = "YOUR_INTERSTITIAL_ESCRIVA_AD_UNIT_ID";
	
	public InterstitialHelper(String adCode, Activity currentActivity, Class nextActivity) {
		this.currentActivity = currentActivity;
		this.nextActivity = nextActivity;
		// When the decision is false, interstitialAd stays null, and showInterstitial treats that
		// as having no ad.
		boolean showInterstitial = new InterstitialDecision().now(currentActivity);
		if (showInterstitial) {
			interstitialAd = new InterstitialAd(currentActivity);
			interstitialAd.setAdUnitId(adCode);
			AdRequest interstitialAdRequest = new AdRequest.Builder()
			.build();
			interstitialAd.loadAd(interstitialAdRequest);
			// Navigation is tied to the ad being closed, not shown, so the next screen opens only
			// after the user dismisses it.
			listenerAdClosed();
		}
	}

	public void showInterstitial() {
		// An ad that is still loading counts as not loaded, so the user moves on at once instead
		// of waiting for it.
		if ( interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} 
		else {
			goToNextActivity();
		}
	}

	private void listenerAdClosed() {
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				goToNextActivity();
			}
		});
	}

	private void goToNextActivity() {
		Intent nextIntent = new Intent(currentActivity, nextActivity);
		// The int extra and the Contador under key "contador" are added together and only when a
		// name was set; with no name neither is sent, even if setContador was called.
		if (intentIntParamName != null) {
			nextIntent.putExtra(intentIntParamName, intentIntParamValue);
			nextIntent.putExtra("contador", contador);
		}
		currentActivity.startActivity(nextIntent);
		currentActivity.finish();
	}

	public String getIntentIntParamName() {
		return intentIntParamName;
	}

	public void setIntentIntParamName(String intentIntParamName) {
		this.intentIntParamName = intentIntParamName;
	}

	public int getIntentIntParamValue() {
		return intentIntParamValue;
	}

	public void setIntentIntParamValue(int intentIntParamValue) {
		this.intentIntParamValue = intentIntParamValue;
	}

	public void setContador(Contador contador) {
		this.contador = contador;
	}
}
