/*
 * Shows the next unanswered question for the track kept by MatrimonioDao, using the same onStart
 * sequence as the other DAO-driven question screens: progress text, next available question,
 * findQuestion with dados[2] and dados[1], then shuffled and translated answers. Every subject
 * comes from the single raw file R.raw.mat, whatever index is requested. onCreate takes the banner
 * view from the layout so that onDestroy can release it.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.R;
import br.com.lorvitix.quizcatolico.db.MatrimonioDao;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PerguntaMatrimonioActivity extends CommonActivity {

	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		defineLayout(adView);
		// Without this assignment onDestroy would find adView null and never destroy the banner.
		adView = findViewById(R.id.adView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			MatrimonioDao db = new MatrimonioDao(getApplicationContext());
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
			Toast.makeText(activity, "Erro ao montar pergunta.", Toast.LENGTH_SHORT).show();
		}
	}

	private void showProgresso(MatrimonioDao db) {
		int qtdeRestante = db.getQtdeDePerguntasNaoRespondidas();
		int qtdeTotal = db.totalNaBase();
		// With 80 in the base and 80 remaining, nothing has been answered yet and realizado is
		// Util.percentual(0, 80).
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
	 * opcao is ignored: every index opens R.raw.mat and sets the arquivo field to that id, so,
	 * unlike the other screens, this never returns null.
	 */
	private InputStream carregarAssunto(final int opcao) throws Exception {
		InputStream temp = null;
		arquivo = R.raw.mat;
		temp = this.getResources().openRawResource(arquivo);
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
