/*
 * Shows the next unanswered question for the track kept by EscrivaDao, with progress figures above
 * it. onStart builds the DAO and writes progress through showProgresso. It takes the next
 * question's numbers from getProxPerguntaDisponivel, stores dados[0] in id, and passes dados[2]
 * and dados[1] to the inherited findQuestion. The answers are then shuffled, translated and
 * displayed. obterAssunto is overridden to parse one of five raw XML files chosen by index through
 * carregarAssunto.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.R;
import br.com.lorvitix.quizcatolico.db.EscrivaDao;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PerguntaEscrivaActivity extends CommonActivity {

	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.pergunta_escriva);
		carregarBanner(adView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			EscrivaDao db = new EscrivaDao(getApplicationContext());
			showProgresso(db);
			int[] dados = db.getProxPerguntaDisponivel();
			id = dados[0];

			ArrayList<String> answers = new ArrayList<String>(4);
			findQuestion(dados[2], answers, dados[1]);

			ArrayList<String> embaralharRespostas = Util.embaralharRespostas(question.getAnswers());
			question.setAnswers(embaralharRespostas);
			Translator.tratarQuestion(question);
			defineDataOnScreen2(question.getText(), question.getAnswers());
		} catch (Exception e) {
			// Unlike the shared-question screen, an error here only shows the toast and keeps this
			// screen open.
			Toast.makeText(activity, "Erro ao montar pergunta.", Toast.LENGTH_SHORT).show();
		}
	}

	private void showProgresso(EscrivaDao db) {
		int qtdeRestante = db.getQtdeDePerguntasNaoRespondidas();
		int qtdeTotal = db.totalNaBase();
		// The answered count is total minus remaining: with 200 in the base and 150 remaining,
		// realizado is Util.percentual(50, 200), while acertado puts the hit count over the same
		// total.
		BigDecimal realizado = Util.percentual(qtdeTotal - qtdeRestante, qtdeTotal);
		BigDecimal acertado = Util.percentual(db.getAcertos(), qtdeTotal);
		TextView txtV = findViewById(R.id.textViewTime);
		Resources res = getResources();
		txtV.setText(res.getString(R.string.progress, realizado.toString() + "%", acertado.toString() + "%"));
	}

	@Override
	protected Document obterAssunto(int arquivo) throws Exception {
		InputStream arq = carregarAssunto(arquivo);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document d = db.parse(arq);

		arq.close();

		return d;
	}

	/**
	 * Only indices 0 to 4 open a file; any other index returns null, and DocumentBuilder.parse
	 * rejects a null stream with IllegalArgumentException.
	 */
	private InputStream carregarAssunto(final int opcao) throws Exception {
		InputStream temp = null;
		switch (opcao) {
		case 0:
			temp = this.getResources().openRawResource(R.raw.v1c1c2);
			break;
		case 1:
			temp = this.getResources().openRawResource(R.raw.v1c8v2c9c10);
			break;
		case 2:
			temp = this.getResources().openRawResource(R.raw.v1c2c5c3v2c9);
			break;
		case 3:
			temp = this.getResources().openRawResource(R.raw.v2c10c11c12c14v3c16c17);
			break;
		case 4:
			temp = this.getResources().openRawResource(R.raw.v3c18c19c23c24);
			break;
		}
		return temp;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
