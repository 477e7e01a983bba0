/*
 * Shows a single question named by the launching Intent. onStart reads a raw resource id
 * ("ARQUIVO") and a question id ("PERGUNTA"), then findQuestion parses that XML through
 * obterDocument and fills the question field from the matching "q" element. The answers are then
 * shuffled, passed through Translator and handed to defineDataOnScreen2. The question, perg and
 * activity fields come from CommonActivity, and onCreate sets activity before onStart runs, so the
 * error toast has a context. Any exception in onStart shows a toast and goes to
 * EntradaMenuActivity.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.Question;
import br.com.lorvitix.quizcatolico.R;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PerguntaCompartilhadaActivity extends CommonActivity {

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pergunta_compartilhada);
		carregarBanner(adView);
		activity = this;
	}

	@Override
	protected void onStart() {
		try {
			super.onStart();

			Intent i = getIntent();
			// Both extras default to 0 when absent; a resource id of 0 makes openRawResource throw
			// Resources.NotFoundException, which lands in the catch below and returns to the menu.
			int arquivo = i.getIntExtra("ARQUIVO", 0);
			final int perg = i.getIntExtra("PERGUNTA", 0);

			// obterDocument closes this stream once parsing finishes.
			InputStream arq = getResources().openRawResource(arquivo);
			
			ArrayList<String> answers = new ArrayList<String>(4);
			findQuestion(perg, answers, arq);

			// This must follow findQuestion, which creates the question object read here.
			ArrayList<String> embaralharRespostas = Util.embaralharRespostas(question.getAnswers());
			question.setAnswers(embaralharRespostas);

			Translator.tratarQuestion(question);

			defineDataOnScreen2(question.getText(), question.getAnswers());
		} catch (Exception e) {
			Toast.makeText(activity, "Erro ao montar pergunta.", Toast.LENGTH_SHORT).show();
			go(EntradaMenuActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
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

	private Document obterDocument(InputStream arq) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document d = db.parse(arq);
		arq.close();
		return d;
	}

	private void findQuestion(final int perg, ArrayList<String> answers, InputStream arq) throws Exception {
		this.perg = perg;

		Document dom = obterDocument(arq);

		Element doc = obterRaizDoDocument(dom);

		// Collects every "q" element at any depth under the root, in document order.
		NodeList temas = doc.getElementsByTagName("q");

		final int QTDE_TEMAS = temas.getLength();

		question = new Question();

		for (int i = 0; i < QTDE_TEMAS; i++) {
			Node tema = temas.item(i);
			if (tema != null && tema.getNodeType() == Node.ELEMENT_NODE) {
				Element elemento = (Element) tema;
				String id = elemento.getAttribute("id");

				// The match is on text, so perg 12 finds id="12" but not id="012" or id=" 12".
				if (id.equals("" + perg)) {
					question.setText(elemento.getAttribute("v"));
					question.setIde(elemento.getAttribute("ide"));

					NodeList respostas = elemento.getElementsByTagName("a");
					final int QTDE_RESPOSTAS = respostas.getLength();
					for (int j = 0; j < QTDE_RESPOSTAS; j++) {
						Node resposta = respostas.item(j);
						if (resposta != null && resposta.getNodeType() == Node.ELEMENT_NODE) {
							Element e = (Element) resposta;
							String str = e.getAttribute("v");
							answers.add(str);
							// getAttribute yields "" for a missing attribute, so any non-empty "c"
							// marks the answer correct; if several are marked, the last one wins.
							if(!e.getAttribute("c").equals("")) {
								question.setCorrect(str);
							}
						}
					}
					// If more than one "q" carries the same id, each match overwrites the text and
					// appends its answers to the same shared list.
					question.setAnswers(answers);
				}
			}
		}
	}

}
