/*
 * Shows the end-of-round screen for a subject quiz. In onStart it reads the hit count from the
 * shared counter, scores it with the category weight, fills the hits, points and message views,
 * and picks a message and an image suffix by hit count. The restart button asks an
 * InterstitialHelper, which was built with PrePorAssuntoActivity, to show its ad one second after
 * the click. The share action reuses the hit count stored by onStart to fill in the shared text.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.WeightPoints;
import br.com.lorvitix.quizcatolico.ads.InterstitialHelper;
import br.com.lorvitix.quizcatolico.util.Util;

public class ResultadoPorAssuntoActivity extends CommonActivity implements View.OnClickListener {

	private InterstitialHelper interstitialHelper;
	/**
	 * Hit count set in onStart and read again by onClickCompartilhar, so the shared text uses the
	 * same number the screen shows.
	 */
	private int acertos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.resultado_assunto);

		interstitialHelper = new InterstitialHelper("ca-app-pub-0000000000000000/0000000000", this, PrePorAssuntoActivity.class);

		activity = this;
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();

			// If anything from here to the end of the block throws, the catch shows the message as
			// a long toast and every later step is skipped, so some views may stay unfilled.
			acertos = obterContador().getAcertos();
			// Points come from the hit count and the CATEGORY weight, and the result is a long.
			long pontos = Util.calculatePoints(this, acertos, WeightPoints.CATEGORY);

			findViewById(R.id.buttonRecomecar).setOnClickListener(this);

			((TextView) findViewById(R.id.textViewAcertos)).setText(getResources().getString(R.string.result_hits, acertos));
			((TextView) findViewById(R.id.textViewPontos)).setText(getResources().getString(R.string.result_points, pontos));
			((TextView) findViewById(R.id.textViewMensagem)).setText(decidirTextoMotivacional(acertos));

			// These inherited steps run only after the three text views are filled, so a failure
			// in any of them leaves those texts in place.
			carregarImagem(acertos);
			definirFrase(getResources());
			encourage();
			helpMeWithMoneySubscription();
		} catch (Exception e) {
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The Handler is created on the thread that delivers the click, and the interstitial is
		// shown 1000 ms later. Each click posts its own task, so two quick taps request the ad
		// twice.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				interstitialHelper.showInterstitial();
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Botão compartilhar
	 */
	public void onClickCompartilhar(View v) {
		Resources res = getResources();
		String message = res.getString(R.string.share_warm_up);

		// Create the text message with a string
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, message.replaceAll("##", String.valueOf(acertos)));
		sendIntent.setType("text/plain");

		// Try to invoke the intent.
		startActivity(Intent.createChooser(sendIntent, res.getString(R.string.share_dialog)));
	}

	/**
	 * Maps each hit count from 0 to 12 to its own string resource. Any value outside that range
	 * falls to the default, which is the same text as 0.
	 */
	private String decidirTextoMotivacional(int acertos) {
		String mensagem = "";
		switch (acertos) {
		case 0:
			mensagem = getResources().getString(R.string.result_warm_up_do_not_give_up);
			break;
		case 1:
			mensagem = getResources().getString(R.string.result_warm_up_try_again);
			break;
		case 2:
			mensagem = getResources().getString(R.string.result_warm_up_play_again);
			break;
		case 3:
			mensagem = getResources().getString(R.string.result_warm_up_keep_going);
			break;
		case 4:
			mensagem = getResources().getString(R.string.result_warm_up_soon_top);
			break;
		case 5:
			mensagem = getResources().getString(R.string.result_warm_up_practice_more);
			break;
		case 6:
			mensagem = getResources().getString(R.string.result_warm_up_keep_answering);
			break;
		case 7:
			mensagem = getResources().getString(R.string.result_warm_up_getting_better);
			break;
		case 8:
			mensagem = getResources().getString(R.string.result_warm_up_doing_fine);
			break;
		case 9:
			mensagem = getResources().getString(R.string.result_warm_up_little_to_everything_right);
			break;
		case 10:
			mensagem = getResources().getString(R.string.result_warm_up_very_good);
			break;
		case 11:
			mensagem = getResources().getString(R.string.result_warm_up_great);
			break;
		case 12:
			mensagem = getResources().getString(R.string.result_warm_up_perfect);
			break;
		// Covers negative counts and counts above 12, for example 13.
		default:
			mensagem = getResources().getString(R.string.result_warm_up_do_not_give_up);
		}

		return mensagem;
	}

	/**
	 * Overrides a CommonActivity hook and returns a drawable-name suffix for hit counts 0 to 12.
	 * Any other count gets "_0_alert", the same as 0.
	 */
	@Override
	protected String decidirImagem(int acertos) {
		String imagem = "";
		switch (acertos) {
		case 0:
			imagem = "_0_alert";
			break;
		case 1:
			imagem = "_1_attention";
			break;
		case 2:
			imagem = "_2_attention";
			break;
		case 3:
			imagem = "_3_climbing";
			break;
		case 4:
			imagem = "_4_climbing";
			break;
		case 5:
			imagem = "_5_struggle";
			break;
		case 6:
			imagem = "_6_50_battery";
			break;
		case 7:
			imagem = "_7_positive_vote";
			break;
		case 8:
			imagem = "_8_like";
			break;
		case 9:
			imagem = "_9_thumbs_up";
			break;
		case 10:
			imagem = "_10_medal3";
			break;
		case 11:
			imagem = "_11_medal2";
			break;
		case 12:
			imagem = "_12_medal1";
			break;
		default:
			imagem = "_0_alert";
		}

		return imagem;
	}
}
