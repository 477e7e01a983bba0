/*
 * Decides whether an interstitial should appear now by returning QCPreferences.showInterstitial
 * for the given activity.
 */
package br.com.lorvitix.quizcatolico.ads.decision;

import android.app.Activity;

import br.com.lorvitix.quizcatolico.preferences.QCPreferences;

public class InterstitialDecision {

	public boolean now(Activity thisActivity) {
		return new QCPreferences().showInterstitial(thisActivity);
	}
	
}
