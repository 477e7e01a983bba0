/*
 * Shows the next unanswered question from the pe question file, with progress percentages above
 * it. onStart asks PrimeiraEucaristiaDao for the next available question, which gives a record id,
 * a subject and a question index. findQuestion then loads the question through obterAssunto, and
 * the answers are shuffled, translated and displayed. carregarAssunto ignores the subject and
 * always opens the pe file for the current language.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.db.PrimeiraEucaristiaDao;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * @see CommonActivity
 * @see br.com.lorvitix.quizcatolico.db.PrimeiraEucaristiaDao
 * 
 */
public class PerguntaPriEucaristiaActivity extends CommonActivity {

	private AdView adView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.activity = this;
		defineLayout(adView);
		adView = findViewById(R.id.adView);

	}

	@Override
	protected void onStart() {
		super.onStart();
		try {

			final PrimeiraEucaristiaDao dao = new PrimeiraEucaristiaDao(getApplicationContext());
			showProgresso(dao);

			// Element 0 is kept as id, element 1 is the subject and element 2 is the question
			// index, matching the order of findQuestion's parameters.
			int[] idAssuntoPer = dao.getProxPerguntaDisponivel();

			this.id = idAssuntoPer[0];
			ArrayList<String> fourAnswers = new ArrayList<String>(4);
			findQuestion(idAssuntoPer[2], fourAnswers, idAssuntoPer[1]);

			// Shuffles before translation and display, so the screen uses the shuffled order.
			final ArrayList<String> answers = Util.embaralharRespostas(question.getAnswers());
			question.setAnswers(answers);

			Translator.tratarQuestion(this.question);
			defineDataOnScreen2(question.getText(), question.getAnswers());
		} catch (final Exception e) {
			// Any failure, including one from the DAO, ends in a short toast and the activity
			// stays open.
			Toast.makeText(this.activity, "Erro ao montar pergunta.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows answered and correct counts as percentages of all questions in the base. With 50 in
	 * the base and 40 unanswered, Util.percentual receives 10 and 50 for the progress figure.
	 */
	private void showProgresso(PrimeiraEucaristiaDao dao) {

		final int qtdeDePerguntasNaoRespondidas = dao.getQtdeDePerguntasNaoRespondidas();
		final int totalNaBase = dao.totalNaBase();

		final BigDecimal percentualRealizado = Util.percentual(totalNaBase-qtdeDePerguntasNaoRespondidas, totalNaBase);
		final BigDecimal percentualAcertosRespondidas = Util.percentual(dao.getAcertos(), totalNaBase);

		final TextView tv = findViewById(R.id.textViewTime);
		tv.setText(getResources().getString(R.string.progress, (percentualRealizado.toString() + "%"), (percentualAcertosRespondidas.toString() + "%")));
	}

	@Override
	protected Document obterAssunto(int indiceAssunto) throws Exception {

		final InputStream inputStream = carregarAssunto(indiceAssunto);

		final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		final DocumentBuilder db = dbf.newDocumentBuilder();
		final Document doc = db.parse(inputStream);
		inputStream.close();

		return doc;
	}

	/**
	 * The subject number is not used: every question comes from pe, or from pe_e when the language
	 * is not Portuguese.
	 */
	private InputStream carregarAssunto(int indiceAssunto) throws Exception {

		InputStream inputStream = null;

		if (Util.isPortuguese()) {
			arquivo = R.raw.pe;
		} else {
			arquivo = R.raw.pe_e;
		}
		inputStream = getResources().openRawResource(arquivo);

		return inputStream;
	}

	@Override
	protected void onDestroy() {
		// Releases the ad view looked up in onCreate.
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}
}
