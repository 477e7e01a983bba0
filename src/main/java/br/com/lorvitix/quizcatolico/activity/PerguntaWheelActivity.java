/*
 * Shows one random question for the subject the caller picked, which arrives as the index_wheel
 * Intent extra and defaults to 0. onStart draws a question index from 0 to 59, and findQuestion
 * loads the subject through obterAssunto and carregarAssunto. The answers are then shuffled,
 * translated and shown. carregarAssunto numbers the subjects from 0 to 9, and this numbering
 * differs from the one in PerguntaPorAssuntoActivity.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PerguntaWheelActivity extends CommonActivity {

	private AdView adView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.activity = this;
		setContentView(R.layout.pergunta_com_ajuda_e_ads_wheel);

		this.adView = findViewById(R.id.adView);
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest adRequest = builder.build();
		this.adView.loadAd(adRequest);
	}

	@Override
	protected void onStart() {

		try {
			super.onStart();

			Intent intent = getIntent();

			int selectedIndex = intent.getIntExtra("index_wheel", 0);

			// No record of earlier questions is kept, so the same question can come up again.
			int index = new Random().nextInt(60);

			ArrayList<String> fourAnswers = new ArrayList<String>(4);

			findQuestion(index, fourAnswers, selectedIndex);

			ArrayList<String> answers = Util.embaralharRespostas(question.getAnswers());
			question.setAnswers(answers);

			Translator.tratarQuestion(this.question);
			defineDataOnScreen2(question.getText(), question.getAnswers());

			// incAcertos is set and contador is loaded only after display, so a failure above
			// leaves both unchanged.
			this.incAcertos = true;
			
			if(this.contador == null) {
				
				this.contador = obterContador();
			}
		} catch (Exception e) {
			// Errors appear as a short toast with the exception message.
			Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Document obterAssunto(int indiceAssunto) throws Exception {

		InputStream inputStream = carregarAssunto(indiceAssunto);

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(inputStream);
		inputStream.close();

		return doc;
	}

	/**
	 * Maps wheel subject 0 to 9 to a stream, passing a separate random index from 0 to 59 to the
	 * choose methods. Subject 2 opens one raw file chosen by language, and numbers outside 0 to 9
	 * return null.
	 */
	private InputStream carregarAssunto(int indiceAssunto) throws Exception {

		Random rn = new Random();
		int indice = rn.nextInt(60);

		InputStream inputStream = null;

		switch (indiceAssunto) {
		case 0:
			inputStream = chooseEl(indice);
			break;
		case 1:
			inputStream = chooseSm(indice);
			break;
		case 2:
			if (Util.isPortuguese()) {
				arquivo = R.raw.m;
			} else {
				arquivo = R.raw.m_e;
			}
			inputStream = getResources().openRawResource(arquivo);
			break;
		case 3:
			// Subject 3 splits between two sources. An even first draw redraws and uses chooseNt,
			// and an odd one uses chooseAt, so 30 of the 60 first values go each way.
			if (indice % 2 == 0) {
				indice = rn.nextInt(60);
				inputStream = chooseNt(indice);
			} else {
				inputStream = chooseAt(indice);
			}
			break;
		case 4:
			inputStream = chooseP(indice);
			break;
		case 5:
			inputStream = chooseS(indice);
			break;
		case 6:
			inputStream = choosePr(indice);
			break;
		case 7:
			inputStream = chooseAp(indice);
			break;
		case 8:
			inputStream = chooseMiscellaneous(indice);
			break;
		case 9:
			inputStream = chooseMass(indice);
			break;
		}

		return inputStream;
	}

	@Override
	protected void onDestroy() {
		// Releases the ad view created in onCreate.
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}
}
