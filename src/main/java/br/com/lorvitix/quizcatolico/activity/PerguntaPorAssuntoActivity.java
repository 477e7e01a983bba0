/*
 * Runs a 12-question quiz round over the subjects the user picked, and each instance of the
 * activity shows one question. onCreate builds a 12-slot subject order from the flags saved in the
 * configuracoes preferences. Each onStart takes the next unused slot, draws a question index not
 * yet asked for that subject, and records it in the shared contador. It then loads the subject's
 * XML through obterAssunto and carregarAssunto and shows the question with shuffled answers.
 * lastSubject and lastQuestion keep the same question across a stop and restart, and
 * criarListaOrdemDosAssuntos must have run before onStart reads the order.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PerguntaPorAssuntoActivity extends CommonActivity {

	/**
	 * Intent extra key under which a caller can pass its own subject order; without it, the order
	 * built from preferences is used.
	 */
	private final String ORDEM_DOS_ASSUNTOS = "ordemDosAssuntos";
	private final String CONTADOR = "contador";
	private AdView adView;

	/**
	 * Holds a single 12-slot subject order, built once by criarListaOrdemDosAssuntos;
	 * obterProximoAssunto overwrites used slots with -1 in place.
	 */
	private ArrayList<int[]> listaOrdemDosAssuntos;

	/**
	 * -100 means nothing has been chosen yet for this instance; once set, a restarted onStart
	 * reuses the value instead of drawing again.
	 */
	private int lastSubject = -100;
	private int lastQuestion = -100;
	private boolean jaRespondeu = false;
	private int lastMinute = -100;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this; 
		setContentView(R.layout.pergunta_com_ajuda_e_ads);

		this.adView = findViewById(R.id.adView);
		AdRequest.Builder builder = new AdRequest.Builder();
		AdRequest adRequest = builder.build();
		this.adView.loadAd(adRequest);

		criarListaOrdemDosAssuntos();
	}
	
	@Override
	protected void onStart() {
		try {
			super.onStart();

			this.incAcertos = true;
			
			this.arrayOrdemDosAssuntos = obterOrdemDosAssuntos();
			ArrayList<String> answers = new ArrayList<String>(4);
			
			
			int assuntoAtual;
			
			if(this.lastSubject == -100) { // valor para sinalizar que o proximo assunto deve ser buscado, senão, no onRestart, ele não busca outro
				
				// Consumes the slot by setting it to -1; when the fallback array is used, it is
				// the same object held in listaOrdemDosAssuntos, so later reads see the slot as
				// used.
				assuntoAtual = obterProximoAssunto(this.arrayOrdemDosAssuntos);
				this.lastSubject = assuntoAtual;
				
			} else {
				
				assuntoAtual = this.lastSubject;
			}
				
			// -1 means every slot was already consumed, so no question is loaded or shown.
			if (assuntoAtual != -1) {
				int indiceProximaPergunta;
				
				if(this.contador == null) {
					
					this.contador = obterContador();
				}
				
				if(this.lastQuestion == -100) { // valor para sinalizar que a proxima pergunta deve ser buscada, senão, no onRestart, ele não busca outra
					
					// queremos uma pergunta do subject
					indiceProximaPergunta = Util.obterIndiceProximaPergunta();
					
					// garantir que não está sendo repetida uma pergunta
					ArrayList<Integer> perguntasJaFeitas = this.contador.getMap().get(assuntoAtual);
					if(perguntasJaFeitas != null) {
						// Redraws until the index is not among those already recorded for this
						// subject in contador.
						while(perguntasJaFeitas.contains(indiceProximaPergunta)) {
							
							indiceProximaPergunta = Util.obterIndiceProximaPergunta();
						}
					}
					this.lastQuestion = indiceProximaPergunta;
					
				} else {
					
					indiceProximaPergunta = this.lastQuestion;
				}
				
				// The subject's list is created the first time that subject is asked.
				if(this.contador.getMap().get(assuntoAtual) == null) {
					this.contador.getMap().put(assuntoAtual, new ArrayList<Integer>());
				}
				// Records the question so later draws for this subject skip it.
				this.contador.getMap().get(assuntoAtual).add(indiceProximaPergunta);

				findQuestion(indiceProximaPergunta, answers, assuntoAtual);
				
				// Shuffling happens after findQuestion fills question and before translation and
				// display, so the screen uses the shuffled order.
				ArrayList<String> respostasEmbaralhadas = Util.embaralharRespostas(this.question.getAnswers());
				this.question.setAnswers(respostasEmbaralhadas);
				
				TextView tv = findViewById(R.id.textViewTime);
				if(this.contador == null) {
					
					this.contador = obterContador();
				}
				// Shows the one-based position in the 12-question round; with 3 questions already
				// counted, the label reads 4/12.
				final String pNum = (this.contador.getPerguntas() + 1) + "/12 ";
				tv.setText(getResources().getString(R.string.question_number, pNum));
				Translator.tratarQuestion(this.question);
				defineDataOnScreen(question.getText(), question.getAnswers());
				
				if(jaRespondeu) {
					blockClickOnAnswers();
				}
			}
		} catch (Exception e) {
			// Any failure while picking, loading or parsing is shown as an error dialog with the
			// exception message, and the activity stays open.
			new AlertDialog.Builder(this)
				.setTitle("Error")
				.setMessage(e.getMessage())
				.setPositiveButton(R.string.warm_up_ok, null)
				.create().show();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the ad view created in onCreate before the activity is torn down.
		if (this.adView != null) {
			this.adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Returns the first slot not marked -1 and marks it -1 in the passed array, so successive
	 * calls walk the order from left to right. For {3, 5, 3, 5} it returns 3 and leaves {-1, 5, 3,
	 * 5}. It returns -1 once every slot is -1.
	 */
	private static int obterProximoAssunto(int[] arrayOrdemDosAssuntos) {
		int subject = -1;
		int l = arrayOrdemDosAssuntos.length;
		for (int i = 0; i < l; i++) {
			if (arrayOrdemDosAssuntos[i] != -1) {
				subject = arrayOrdemDosAssuntos[i];
				arrayOrdemDosAssuntos[i] = -1;
				break;
			}
		}
		return subject;
	}

	/**
	 * Parses the stream from carregarAssunto into a DOM Document and closes the stream after
	 * parsing.
	 */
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
	 * Maps a subject number from 0 to 11 to an XML stream. The choose methods get a random index
	 * from 0 to 59, while subjects 6 and 9 each open one raw resource chosen by language. A number
	 * outside 0 to 11 returns null.
	 */
	private InputStream carregarAssunto(int indiceAssunto) throws Exception {

		InputStream inputStream = null;
		final int min = 0;
		final int range = 60;
		Random random = new Random();
		// min + nextInt(60) gives a value from 0 to 59.
		int indice = min + random.nextInt(range);

		switch (indiceAssunto) {
		case 0:
			inputStream = chooseAt(indice);
			break;
		case 1:
			inputStream = chooseAp(indice);
			break;
		case 2:
			inputStream = chooseD(indice);
			break;
		case 3:
			inputStream = chooseEl(indice);
			break;
		case 4:
			inputStream = choosePr(indice);
			break;
		case 5:
			inputStream = chooseMass(indice);
			break;
		case 6:
			if (Util.isPortuguese()) {
				arquivo = R.raw.m;
			} else {
				arquivo = R.raw.m_e;
			}
			inputStream = getResources().openRawResource(arquivo);
			break;
		case 7:
			inputStream = chooseNt(indice);
			break;
		case 8:
			inputStream = chooseP(indice);
			break;
		case 9:
			if (Util.isPortuguese()) {
				arquivo = R.raw.pc;
			} else {
				arquivo = R.raw.pc_e;
			}
			inputStream = getResources().openRawResource(arquivo);
			break;
		case 10:
			inputStream = chooseSm(indice);
			break;
		case 11:
			inputStream = chooseS(indice);
			break;
		}
		return inputStream;
	}

	/**
	 * Returns the first qs element, or null when the document has none.
	 */
	@Override
	protected Element obterRaizDoDocument(Document doc) {

		Element raiz = (Element) doc.getElementsByTagName("qs").item(0);
		return raiz;
	}

	/**
	 * Builds the order once. Each true preference adds its subject number, and the chosen subjects
	 * repeat round by round until the rounds run out. For JESUS (5) and EVANGELHOS (3), 12 / 2 = 6
	 * rounds give 3, 5, 3, 5 and so on across all 12 slots.
	 */
	private void criarListaOrdemDosAssuntos() {
		if (this.listaOrdemDosAssuntos == null) {
			
			this.listaOrdemDosAssuntos = new ArrayList<int[]>(12);

			// PrePorAssuntoActivity writes these keys to the same file.
			SharedPreferences sharedPreferences = getSharedPreferences("configuracoes", Context.MODE_PRIVATE);

			List<Integer> list = new ArrayList<Integer>();

			int contadorAssuntos = 0;
			if (sharedPreferences.getBoolean("JESUS", false)) {
				contadorAssuntos++;
				list.add(5);
			}
			if (sharedPreferences.getBoolean("EVANGELHOS", false)) {
				contadorAssuntos++;
				list.add(3);
			}
			if (sharedPreferences.getBoolean("SACRAMENTOS", false)) {
				contadorAssuntos++;
				list.add(10);
			}
			if (sharedPreferences.getBoolean("MANDAMENTOS", false)) {
				contadorAssuntos++;
				list.add(6);
			}
			if (sharedPreferences.getBoolean("ANTIGO_TESTAMENTO", false)) {
				contadorAssuntos++;
				list.add(0);
			}
			if (sharedPreferences.getBoolean("NOVO_TESTAMENTO", false)) {
				contadorAssuntos++;
				list.add(7);
			}
			if (sharedPreferences.getBoolean("APOSTOLOS", false)) {
				contadorAssuntos++;
				list.add(1);
			}
			if (sharedPreferences.getBoolean("DIVERSOS", false)) {
				contadorAssuntos++;
				list.add(2);
			}
			if (sharedPreferences.getBoolean("PECADOS_CAPITAIS", false)) {
				contadorAssuntos++;
				list.add(9);
			}
			if (sharedPreferences.getBoolean("PAPAS", false)) {
				contadorAssuntos++;
				list.add(8);
			}
			if (sharedPreferences.getBoolean("FESTAS_DIVERSOS", false)) {
				contadorAssuntos++;
				list.add(4);
			}
			if (sharedPreferences.getBoolean("SANTOS", false)) {
				contadorAssuntos++;
				list.add(11);
			}

			int numeroDeRodadas;
			// se nada estiver marcado, usa 3 assuntos padrão em 4 rodadas
			if (contadorAssuntos == 0) {
				list.add(5);
				list.add(3);
				list.add(10);
				numeroDeRodadas = 4;
			} else {
				// For the 2 to 4 subjects that PrePorAssuntoActivity accepts, 12 divides evenly
				// into 6, 4 or 3 rounds, so every slot gets a subject.
				numeroDeRodadas = 12 / contadorAssuntos;
			}

			List<Integer> sublist = new ArrayList<Integer>(12);

			// Within each round, subjects go in ascending subject number, not in the order the
			// flags were read above.
			for (int i = 0; i < numeroDeRodadas; i++) {

				if (list.contains(0)) {
					sublist.add(0);
				}
				if (list.contains(1)) {
					sublist.add(1);
				}
				if (list.contains(2)) {
					sublist.add(2);
				}
				if (list.contains(3)) {
					sublist.add(3);
				}
				if (list.contains(4)) {
					sublist.add(4);
				}
				if (list.contains(5)) {
					sublist.add(5);
				}
				if (list.contains(6)) {
					sublist.add(6);
				}
				if (list.contains(7)) {
					sublist.add(7);
				}
				if (list.contains(8)) {
					sublist.add(8);
				}
				if (list.contains(9)) {
					sublist.add(9);
				}
				if (list.contains(10)) {
					sublist.add(10);
				}
				if (list.contains(11)) {
					sublist.add(11);
				}
			}
			
			// Unboxes the Integer list into the fixed 12-slot int array that obterProximoAssunto
			// consumes.
			Object[] objects = sublist.toArray();
			int[] array = new int[12];
			for (int i = 0; i < objects.length; i++) {
				array[i] = (Integer) objects[i];
			}
			this.listaOrdemDosAssuntos.add(array);
		}
	}

	/**
	 * Prefers an order passed in the launching Intent. Otherwise it returns the stored array
	 * itself, so the slots consumed in onStart stay consumed across restarts of this instance.
	 */
	private int[] obterOrdemDosAssuntos() {
		Intent intent = getIntent();
		int[] arrayOrdemDosAssuntos = intent.getIntArrayExtra(ORDEM_DOS_ASSUNTOS);
		if(arrayOrdemDosAssuntos == null) {
			
			arrayOrdemDosAssuntos = this.listaOrdemDosAssuntos.get(0);
		}
		return arrayOrdemDosAssuntos;
	}
}
