/*
 * Shows the next unanswered question for the track kept by MaratonaDao, in the same order as the
 * other question screens: progress text, then getProxPerguntaDisponivel, then findQuestion with
 * dados[2] and dados[1], then shuffled and translated answers. It uses the pergunta_com_ajuda
 * layout and has no ad banner. carregarAssunto maps 42 subject indices, 0 to 41, each to a pair of
 * raw resources. It picks the plain file when Util.isPortuguese() is true and the "_e" file
 * otherwise, and records the chosen id in the inherited arquivo field.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.R;
import br.com.lorvitix.quizcatolico.db.MaratonaDao;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PerguntaMaratonaActivity extends CommonActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pergunta_com_ajuda);
		activity = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			MaratonaDao db = new MaratonaDao(getApplicationContext());
			showProgresso(db);
			int[] dados = db.getProxPerguntaDisponivel();
			// dados[0] is stored in the inherited id field before the question loads, so it stays
			// set even if loading then fails.
			id = dados[0];

			ArrayList<String> answers = new ArrayList<String>(4);
			findQuestion(dados[2], answers, dados[1]);

			ArrayList<String> embaralharRespostas = Util.embaralharRespostas(question.getAnswers());
			question.setAnswers(embaralharRespostas);
			Translator.tratarQuestion(question);
			defineDataOnScreen2(question.getText(), question.getAnswers());
		} catch (Exception e) {
			// On failure only the toast is shown; the screen stays open with no question.
			Toast.makeText(activity, "Erro ao montar pergunta.", Toast.LENGTH_SHORT).show();
		}
	}

	private void showProgresso(MaratonaDao db) {
		int qtdeRestante = db.getQtdeDePerguntasNaoRespondidas();
		int qtdeTotal = db.totalNaBase();
		// Worked example: 40 questions with 10 remaining gives Util.percentual(30, 40) for
		// realizado.
		BigDecimal realizado = Util.percentual(qtdeTotal - qtdeRestante, qtdeTotal);
		BigDecimal acertado = Util.percentual(db.getAcertos(), qtdeTotal);
		TextView txtV = findViewById(R.id.textViewTime);
		Resources res = getResources();
		// Joining a BigDecimal with "%" uses its toString, so this gives the same text as the
		// explicit toString form in the sibling screens.
		txtV.setText(res.getString(R.string.progress, realizado + "%", acertado + "%"));
	}

	@Override
	protected Document obterAssunto(int arquivo) throws Exception {
		// Here arquivo is the parameter, the subject index, which hides the field of the same
		// name; carregarAssunto writes the field.
		InputStream arq = carregarAssunto(arquivo);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document d = db.parse(arq);

		arq.close();

		return d;
	}

	/**
	 * Each case evaluates Util.isPortuguese() at call time, so a language change between loads
	 * switches to the other variant of the same subject. An index outside 0 to 41 leaves temp null
	 * and the arquivo field unchanged.
	 */
	private InputStream carregarAssunto(final int opcao) throws Exception {
		InputStream temp = null;

		// Cases are keyed by position, not by file name, so inserting or reordering a case changes
		// which file a given index opens.
		switch (opcao) {
		case 0:
			// The field is assigned before opening, so arquivo names the resource actually read;
			// for example, index 0 on a non-Portuguese device sets R.raw.el1_e.
			arquivo = Util.isPortuguese() ? R.raw.el1 : R.raw.el1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 1:
			arquivo = Util.isPortuguese() ? R.raw.el2 : R.raw.el2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 2:
			arquivo = Util.isPortuguese() ? R.raw.el3 : R.raw.el3_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 3:
			arquivo = Util.isPortuguese() ? R.raw.el4 : R.raw.el4_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 4:
			arquivo = Util.isPortuguese() ? R.raw.el5 : R.raw.el5_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 5:
			arquivo = Util.isPortuguese() ? R.raw.el6 : R.raw.el6_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 6:
			arquivo = Util.isPortuguese() ? R.raw.el7 : R.raw.el7_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 7:
			arquivo = Util.isPortuguese() ? R.raw.el8 : R.raw.el8_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 8:
			// From here the index runs continue without gaps: 8 to 12 open at1 to at5, 13 to 15
			// open nt1 to nt3, 16 and 17 open s1 and s2, and 18 to 23 open d1 to d6.
			arquivo = Util.isPortuguese() ? R.raw.at1 : R.raw.at1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 9:
			arquivo = Util.isPortuguese() ? R.raw.at2 : R.raw.at2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 10:
			arquivo = Util.isPortuguese() ? R.raw.at3 : R.raw.at3_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 11:
			arquivo = Util.isPortuguese() ? R.raw.at4 : R.raw.at4_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 12:
			arquivo = Util.isPortuguese() ? R.raw.at5 : R.raw.at5_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 13:
			arquivo = Util.isPortuguese() ? R.raw.nt1 : R.raw.nt1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 14:
			arquivo = Util.isPortuguese() ? R.raw.nt2 : R.raw.nt2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 15:
			arquivo = Util.isPortuguese() ? R.raw.nt3 : R.raw.nt3_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 16:
			arquivo = Util.isPortuguese() ? R.raw.s1 : R.raw.s1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 17:
			arquivo = Util.isPortuguese() ? R.raw.s2 : R.raw.s2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 18:
			arquivo = Util.isPortuguese() ? R.raw.d1 : R.raw.d1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 19:
			arquivo = Util.isPortuguese() ? R.raw.d2 : R.raw.d2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 20:
			arquivo = Util.isPortuguese() ? R.raw.d3 : R.raw.d3_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 21:
			arquivo = Util.isPortuguese() ? R.raw.d4 : R.raw.d4_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 22:
			arquivo = Util.isPortuguese() ? R.raw.d5 : R.raw.d5_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 23:
			arquivo = Util.isPortuguese() ? R.raw.d6 : R.raw.d6_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 24:
			// Indices 24 to 29 open sm, sm2, pc, m, ap and ap2 in that order, and 30 to 41 open
			// p1, p2, o1 to o7 and mss1 to mss3.
			arquivo = Util.isPortuguese() ? R.raw.sm : R.raw.sm_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 25:
			arquivo = Util.isPortuguese() ? R.raw.sm2 : R.raw.sm2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 26:
			arquivo = Util.isPortuguese() ? R.raw.pc : R.raw.pc_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 27:
			arquivo = Util.isPortuguese() ? R.raw.m : R.raw.m_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 28:
			arquivo = Util.isPortuguese() ? R.raw.ap : R.raw.ap_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 29:
			arquivo = Util.isPortuguese() ? R.raw.ap2 : R.raw.ap2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 30:
			arquivo = Util.isPortuguese() ? R.raw.p1 : R.raw.p1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 31:
			arquivo = Util.isPortuguese() ? R.raw.p2 : R.raw.p2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 32:
			arquivo = Util.isPortuguese() ? R.raw.o1 : R.raw.o1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 33:
			arquivo = Util.isPortuguese() ? R.raw.o2 : R.raw.o2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 34:
			arquivo = Util.isPortuguese() ? R.raw.o3 : R.raw.o3_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 35:
			arquivo = Util.isPortuguese() ? R.raw.o4 : R.raw.o4_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 36:
			arquivo = Util.isPortuguese() ? R.raw.o5 : R.raw.o5_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 37:
			arquivo = Util.isPortuguese() ? R.raw.o6 : R.raw.o6_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 38:
			arquivo = Util.isPortuguese() ? R.raw.o7 : R.raw.o7_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 39:
			arquivo = Util.isPortuguese() ? R.raw.mss1 : R.raw.mss1_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 40:
			arquivo = Util.isPortuguese() ? R.raw.mss2 : R.raw.mss2_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		case 41:
			arquivo = Util.isPortuguese() ? R.raw.mss3 : R.raw.mss3_e;
			temp = this.getResources().openRawResource(arquivo);
			break;
		}

		// Null when no case matched.
		return temp;
	}
}
