/*
 * Shows the week champions in a WebView that is filled from Firestore each time the screen starts.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.webkit.WebView;

import br.com.lorvitix.quizcatolico.firestore.WeekChampionsFirestore;

/**
 * Week champions, listed by weeks won. Back returns to RankingActivity.
 */
public class ChampionsActivity extends CommonActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.champions);

        activity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();

        WebView webView = findViewById(R.id.webViewParticipants);
        // Text zoom is a percentage of the default size, so 90 draws the page text at nine tenths
        // of it.
        webView.getSettings().setTextZoom(90);

        // Called in onStart rather than onCreate, so coming back to this screen queries again.
        new WeekChampionsFirestore().searchTop10Firestore(webView);
    }
}
