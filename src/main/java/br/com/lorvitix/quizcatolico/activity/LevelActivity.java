/*
 * Runs one question of the level game. Each onStart takes a subject order from the
 * "ordemDosAssuntos" extra, or draws ten distinct subjects from 1 to 30 at random. On the first
 * start it fixes the subject and uses the contador level as the question index. It then loads and
 * shows that question with its answers shuffled. Fields set to -100 until first use keep the
 * subject, the question, the file-choice minute and the answered state across restarts, so a
 * returning user sees the same question, still blocked once answered. obterAssunto overrides the
 * base-class hook by parsing the chosen subject's XML raw resource into a DOM Document.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Activity principal do jogo Nível
 */
public class LevelActivity extends CommonActivity {

  private final String CONTADOR = "contador";

  /**
   * Subject chosen on the first onStart; -100 means none chosen yet.
   */
  private int lastSubject;

  /**
   * Question index fixed on the first onStart from the contador level; -100 means unset.
   */
  private int lastQuestion;

  /**
   * Set by blockClickOnAnswers, so a later onStart blocks the answers again.
   */
  private boolean jaRespondeu;

  /**
   * Minute of the first file load; -100 means no load yet.
   */
  private int lastMinute;

  public LevelActivity() {
    lastSubject = -100;
    lastQuestion = -100;
    jaRespondeu = false;
    lastMinute = -100;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pergunta_com_ajuda);
    activity = this;

  }

  @Override
  protected void onStart() {
    try {
      super.onStart();

      incAcertos = true;

      // Recomputed on every start, but the subject is reused after the first pick, so a new random
      // order does not change the question.
      arrayOrdemDosAssuntos = obterOrdemDosAssuntos();

      ArrayList<String> respostas = new ArrayList<String>(4);

      int indice = 0;
      // A stored subject wins over a new pick; obterProximoAssunto is only consulted while
      // lastSubject is -100.
      if (lastSubject == -100) {
        indice = Util.obterProximoAssunto(arrayOrdemDosAssuntos);
        lastSubject = indice;
      } else {
        indice = lastSubject;
      }

      if (contador == null) {
        contador = obterContador();

        // Garante que o nível comece em 1
        if(contador.getNivel() == 0) {
          contador.setNivel(contador.getNivel()+1);
        }
      }

      // A subject index of -1 skips loading and showing a question.
      if (indice != -1) {

        if (lastQuestion == -100) {
          // The current level serves as the question index within the subject, e.g. level 3 asks
          // for question 3.
          indice = contador.getNivel();
          lastQuestion = indice;
        } else {
          indice = lastQuestion;
        }

        findQuestion(indice, respostas, lastSubject);
        activity = this;

        // Shuffled again on every start, so the answer order can differ after a restart even for
        // the same question.
        ArrayList<String> respostasEmbaralhadas = Util.embaralharRespostas(question.getAnswers());
        question.setAnswers(respostasEmbaralhadas);

        TextView tv = findViewById(R.id.textViewTime);
        // The question number is one more than the count in contador; e.g. 4 questions done at
        // level 3 gives 5 and 3 in the formatted text.
        tv.setText(getResources().getString(R.string.level_pass_question_level, contador.getPerguntas() + 1, contador.getNivel()));

        Translator.tratarQuestion(question);
        defineDataOnScreen(question.getText(), question.getAnswers());

        // Keeps an answered question locked after the activity stops and starts again.
        if (jaRespondeu) {
          blockClickOnAnswers();
        }

      }
    } catch (Exception exception) {
    }
  }

  /**
   * Records the block so onStart can reapply it after a restart.
   */
  @Override
  protected void blockClickOnAnswers() {
    super.blockClickOnAnswers();

    jaRespondeu = true;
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
    super.onDestroy();
  }

  /**
   * Obtém o arquivo de perguntas do assunto escolhido
   *
   * @param assunto número do assunto
   */
  private InputStream loadQuestionsFile(int assunto) {
    InputStream is;
    Calendar now = Calendar.getInstance();

    // Minuto da primeira leitura, usado para alternar entre arquivos; mantido para que um novo
    // onStart leia o mesmo arquivo
    if (lastMinute == -100) {
      lastMinute = now.get(Calendar.MINUTE);
    }
    int minute = lastMinute;

    switch (assunto) {
      case 1:
        // Even minutes take the first file and odd minutes the second; e.g. a first read at minute
        // 14 opens el1 for subject 1, at minute 15 el2.
        if (minute % 2 == 0) {
          // Util.isPortuguese picks the plain resource, otherwise the _e variant. The chosen id is
          // stored in the inherited arquivo.
          arquivo = Util.isPortuguese() ? R.raw.el1 : R.raw.el1_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.el2 : R.raw.el2_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 2:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.el3 : R.raw.el3_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.el4 : R.raw.el4_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 3:
        // Subjects with a single file, like this one, ignore the minute parity.
        arquivo = Util.isPortuguese() ? R.raw.d6 : R.raw.d6_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 4:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.el5 : R.raw.el5_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.el6 : R.raw.el6_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 5:
        arquivo = Util.isPortuguese() ? R.raw.at1 : R.raw.at1_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 6:
        arquivo = Util.isPortuguese() ? R.raw.at2 : R.raw.at2_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 7:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.at3 : R.raw.at3_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.o7 : R.raw.o7_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 8:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.at4 : R.raw.at4_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.at5 : R.raw.at5_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 9:
        arquivo = Util.isPortuguese() ? R.raw.nt1 : R.raw.nt1_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 10:
        arquivo = Util.isPortuguese() ? R.raw.nt2 : R.raw.nt2_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 11:
        arquivo = Util.isPortuguese() ? R.raw.nt3 : R.raw.nt3_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 12:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.s1 : R.raw.s1_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.s2 : R.raw.s2_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 13:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.d1 : R.raw.d1_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.d5 : R.raw.d5_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 14:
        arquivo = Util.isPortuguese() ? R.raw.d2 : R.raw.d2_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 15:
        arquivo = Util.isPortuguese() ? R.raw.d3 : R.raw.d3_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 16:
        arquivo = Util.isPortuguese() ? R.raw.d4 : R.raw.d4_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 17:
        arquivo = Util.isPortuguese() ? R.raw.sm : R.raw.sm_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 18:
        arquivo = Util.isPortuguese() ? R.raw.sm2 : R.raw.sm2_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 19:
        arquivo = Util.isPortuguese() ? R.raw.pc : R.raw.pc_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 20:
        arquivo = Util.isPortuguese() ? R.raw.m : R.raw.m_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 21:
        arquivo = Util.isPortuguese() ? R.raw.ap : R.raw.ap_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 22:
        arquivo = Util.isPortuguese() ? R.raw.ap2 : R.raw.ap2_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 23:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.p1 : R.raw.p1_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.p2 : R.raw.p2_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 24:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.o1 : R.raw.o1_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.el8 : R.raw.el8_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 25:
        arquivo = Util.isPortuguese() ? R.raw.o2 : R.raw.o2_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 26:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.o3 : R.raw.o3_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.o6 : R.raw.o6_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 27:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.o4 : R.raw.o4_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.o5 : R.raw.o5_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 28:
        if (minute % 2 == 0) {
          arquivo = Util.isPortuguese() ? R.raw.mss1 : R.raw.mss1_e;
          is = getResources().openRawResource(arquivo);
        } else {
          arquivo = Util.isPortuguese() ? R.raw.el7 : R.raw.el7_e;
          is = getResources().openRawResource(arquivo);
        }
        break;
      case 29:
        arquivo = Util.isPortuguese() ? R.raw.mss2 : R.raw.mss2_e;
        is = getResources().openRawResource(arquivo);
        break;
      case 30:
        arquivo = Util.isPortuguese() ? R.raw.mss3 : R.raw.mss3_e;
        is = getResources().openRawResource(arquivo);
        break;
      // Any subject outside 1 to 30 yields a null stream.
      default:
        is = null;
    }

    return is;
  }

  /**
   * Without the extra, a random list of ten distinct subjects is drawn.
   */
  private int[] obterOrdemDosAssuntos() {
    // Obtém o array de ordens de assuntos recebido no intent; senão sorteia um.
    int[] arrayOrdemDosAssuntos = getIntent().getIntArrayExtra("ordemDosAssuntos");
    if (arrayOrdemDosAssuntos == null) {
      List<Integer> list = getList10();
      arrayOrdemDosAssuntos = convertIntegerListToIntArray(list);
    }
    return arrayOrdemDosAssuntos;
  }

  @Override
  protected Document obterAssunto(int index) throws
    Exception {
    // A subject outside 1 to 30 gives a null stream, which DocumentBuilder.parse rejects with an
    // exception that propagates to the caller.
    InputStream is = loadQuestionsFile(index);

    Document dom = DocumentBuilderFactory
      .newInstance()
      .newDocumentBuilder()
      .parse(is);

    // The stream is closed only after parsing succeeds, since the Document no longer needs it.
    is.close();

    return dom;
  }

  /**
   * Draws values from 1 to 30 and skips any number already taken, repeating until ten distinct
   * ones are collected. Because 30 is at least 10, the loop always ends.
   */
  private List<Integer> getList10() {
    int i, numero;
    List<Integer> list = new ArrayList<Integer>(10);
    i = 0;

    while (i < 10) {
      numero = new Random().nextInt(30) + 1;
      if (!list.contains(numero)) {
        i++;
        list.add(numero);
      }
    }
    return list;
  }

  /**
   * The array always has ten slots, matching getList10. A shorter list leaves trailing zeros, and
   * a list longer than ten would overrun the array.
   */
  private int[] convertIntegerListToIntArray(List<Integer> list) {
    int[] array = new int[10];

    for (int x = 0, i = list.size(); x < i; x++) {
      array[x] = list.get(x);
    }
    return array;
  }
}
