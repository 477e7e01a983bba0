/*
 * Shows one quiz question with a banner ad and a counter out of 25. On start it picks a subject
 * from an ordering of subjects and picks a question index, then loads that subject's XML file from
 * raw resources and parses it into a DOM. It then passes the answers through Util and displays the
 * question. The ordering comes from the launching intent or, failing that, from a table of 60
 * orderings chosen by the current second. Subject, question, answered state and the minute used to
 * choose between alternate files are kept in fields, so an onStart after a restart rebuilds the
 * same question and locks answers already given.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.widget.TextView;

import br.com.lorvitix.quizcatolico.R;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Fields such as activity, incAcertos, arrayOrdemDosAssuntos, question, contador and arquivo come
 * from CommonActivity; this class only sets or reads them.
 */
public class Pergunta25Activity extends CommonActivity {

   private final String CONTADOR = "contador";
   /**
    * Built once in onCreate with exactly 60 orderings, one per possible value of Calendar.SECOND
    * (0 to 59), so obterOrdemDosAssuntos can index it by the current second without going out of
    * range.
    */
   private ArrayList<int[]> listaOrdemDosAssuntos;
   /**
    * The value -100 marks that no subject has been chosen yet; once set, onStart reuses it instead
    * of asking Util again. It also keeps -1 when Util returns that, and then every later onStart
    * skips showing a question.
    */
   private int lastSubject = -100;
   /**
    * Same -100 marker as lastSubject, but for the question index; once set, it pins the question
    * across restarts of this activity instance.
    */
   private int lastQuestion = -100;
   /**
    * Set only through blockClickOnAnswers; onStart checks it after redrawing so an answered
    * question stays locked.
    */
   private boolean jaRespondeu = false;
   /**
    * Assigned in onCreate and released in onDestroy.
    */
   private AdView mAdView;
   /**
    * Minute of the hour, captured on the first carregarAssunto call and then frozen, so subjects
    * with two alternate files keep reading the same file for this activity instance.
    */
   private int lastMinute = -100;


   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      activity = this;
      // The layout must be set before findViewById, or the ad view lookup finds nothing.
      setContentView(R.layout.pergunta_com_ajuda_e_ads);
      mAdView = this.findViewById(R.id.adView);
      // A default request with no extra targeting is built and loaded right away.
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);
      // The orderings must exist before onStart runs, because obterOrdemDosAssuntos reads this
      // list.
      criarListaOrdemDosAssuntos();

   }

   @Override
   protected void onStart() {
      try {
         super.onStart();
         incAcertos = true;
         // Recomputed on each start; without an intent extra the result depends on the current
         // second, but it is only used while lastSubject is still unset.
         arrayOrdemDosAssuntos = obterOrdemDosAssuntos();
         // Capacity 4; this list is passed to findQuestion and then replaced by the list returned
         // from Util.embaralharRespostas.
         ArrayList<String> arrayRespostas = new ArrayList<String>(4);
         int indiceAssunto;
         // subject and question are kept so the same question is shown again after a restart
         if (lastSubject == -100) {
            // The next subject comes from the ordering through Util.obterProximoAssunto and is
            // then passed through Util.tratarIndiceProximoAssunto. The result is stored as-is,
            // including -1.
            indiceAssunto = Util.tratarIndiceProximoAssunto(Util.obterProximoAssunto(this.arrayOrdemDosAssuntos));
            lastSubject = indiceAssunto;
         } else {
            indiceAssunto = lastSubject;
         }

         // A subject index of -1 skips all display work, leaving the screen as laid out in
         // onCreate.
         if (indiceAssunto != -1) {
            int indicePergunta;
            if (lastQuestion == -100) {
               indicePergunta = Util.obterIndiceProximaPergunta();
               lastQuestion = indicePergunta;
            } else {
               indicePergunta = lastQuestion;
            }
            // The inherited question field is read right after this call and must be non-null by
            // then.
            findQuestion(indicePergunta, arrayRespostas, indiceAssunto);
            activity = this;
            // The answers go through Util.embaralharRespostas on every start and are written back
            // into question, so whatever order it returns is the order defineDataOnScreen shows.
            arrayRespostas = Util.embaralharRespostas(question.getAnswers());
            question.setAnswers(arrayRespostas);
            final TextView tvPerguntas = this.findViewById(R.id.textViewTime);

            // Fetched once and kept across restarts, so the counter does not change when the
            // activity comes back.
            if (contador == null) {
               contador = obterContador();
            }
            // Shows the next question number. For example, with getPerguntas() at 4 the format
            // argument becomes "5/25 ", trailing space included.
            String txtPerguntas = getResources().getString(R.string.question_number, (contador.getPerguntas() + 1) + "/25 ");
            tvPerguntas.setText(txtPerguntas);
            // The translator runs before display, so defineDataOnScreen receives the text and
            // answers after they have been treated.
            Translator.tratarQuestion(question);
            defineDataOnScreen(question.getText(), question.getAnswers());
            // Checked after the answers are drawn, so a question answered before a restart stays
            // locked.
            if (jaRespondeu) {
               blockClickOnAnswers();
            }
         }
      } catch (Exception e) {
      }
   }

   @Override
   protected void blockClickOnAnswers() {
      // Runs the shared blocking first, then records it so a later onStart can block again.
      super.blockClickOnAnswers();
      jaRespondeu = true;
   }

   @Override
   protected void onRestart() {
      // Android follows onRestart with onStart, which reuses lastSubject, lastQuestion and
      // jaRespondeu to rebuild the same question.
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
      // Releases the ad view before super.onDestroy; the null check covers mAdView never having
      // been assigned.
      if (mAdView != null) {
         mAdView.destroy();
      }
      super.onDestroy();
   }

   /**
    * Maps a subject index from 0 to 24 to an open raw-resource stream that the caller must close.
    * Most cases pick a file or its _e counterpart using Util.isPortuguese. Cases 3, 4, 6, 15 and
    * 20 also choose between two files by the parity of lastMinute. Cases 0, 10, 11, 16, 17, 18,
    * 21, 22 and 23 delegate to inherited choose methods, passing the same minute.
    */
   private InputStream carregarAssunto(int indiceAssunto) throws Exception {
      InputStream input;

      // Only the first call reads the clock; later calls reuse the stored minute so the file
      // choice stays stable.
      if (lastMinute == -100) {
         lastMinute = Calendar.getInstance().get(Calendar.MINUTE);
      }

      switch (indiceAssunto) {
         case 0:
            input = chooseAp(lastMinute);
            break;
         case 1:
            // arquivo is an inherited field, so it keeps the last resource id chosen here after
            // the method returns.
            arquivo = Util.isPortuguese() ? R.raw.at1 : R.raw.at1_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 2:
            arquivo = Util.isPortuguese() ? R.raw.at2 : R.raw.at2_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 3:
            // Example: at minute 37 (odd) a Portuguese device opens at3, while at minute 36 (even)
            // it opens at5.
            arquivo = lastMinute % 2 == 0 ? (Util.isPortuguese() ? R.raw.at5 : R.raw.at5_e) : (Util.isPortuguese() ? R.raw.at3 : R.raw.at3_e);
            input = getResources().openRawResource(arquivo);
            break;
         case 4:
            arquivo = lastMinute % 2 == 0 ? (Util.isPortuguese() ? R.raw.at4 : R.raw.at4_e) : (Util.isPortuguese() ? R.raw.el7 : R.raw.el7_e);
            input = getResources().openRawResource(arquivo);
            break;
         case 5:
            arquivo = Util.isPortuguese() ? R.raw.d6 : R.raw.d6_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 6:
            // Same parity rule: an even minute gives d1 or d1_e, an odd minute gives d5 or d5_e.
            arquivo = lastMinute % 2 == 0 ? (Util.isPortuguese() ? R.raw.d1 : R.raw.d1_e) : (Util.isPortuguese() ? R.raw.d5 : R.raw.d5_e);
            input = getResources().openRawResource(arquivo);
            break;
         case 7:
            arquivo = Util.isPortuguese() ? R.raw.d2 : R.raw.d2_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 8:
            arquivo = Util.isPortuguese() ? R.raw.d3 : R.raw.d3_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 9:
            arquivo = Util.isPortuguese() ? R.raw.d4 : R.raw.d4_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 10:
            input = chooseEl2(lastMinute);
            break;
         case 11:
            input = chooseEl3(lastMinute);
            break;
         case 12:
            arquivo = Util.isPortuguese() ? R.raw.m : R.raw.m_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 13:
            arquivo = Util.isPortuguese() ? R.raw.nt1 : R.raw.nt1_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 14:
            arquivo = Util.isPortuguese() ? R.raw.nt2 : R.raw.nt2_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 15:
            arquivo = lastMinute % 2 == 0 ? (Util.isPortuguese() ? R.raw.nt3 : R.raw.nt3_e) : (Util.isPortuguese() ? R.raw.o7 : R.raw.o7_e);
            input = getResources().openRawResource(arquivo);
            break;
         case 16:
            input = choosePr16(lastMinute);
            break;
         case 17:
            input = choosePr23(lastMinute);
            break;
         case 18:
            input = choosePr45(lastMinute);
            break;
         case 19:
            arquivo = Util.isPortuguese() ? R.raw.p1 : R.raw.p1_e;
            input = getResources().openRawResource(arquivo);
            break;
         case 20:
            arquivo = lastMinute % 2 == 0 ? (Util.isPortuguese() ? R.raw.p2 : R.raw.p2_e) : (Util.isPortuguese() ? R.raw.el8 : R.raw.el8_e);
            input = getResources().openRawResource(arquivo);
            break;
         case 21:
            input = chooseS(lastMinute);
            break;
         case 22:
            input = chooseSm(lastMinute);
            break;
         case 23:
            input = chooseMass(lastMinute);
            break;
         case 24:
            arquivo = Util.isPortuguese() ? R.raw.pc : R.raw.pc_e;
            input = getResources().openRawResource(arquivo);
            break;
         default:
            // Indices outside 0 to 24 yield no stream; DocumentBuilder.parse rejects a null
            // InputStream with IllegalArgumentException.
            input = null;
      }

      return input;
   }

   /**
    * Fills the table only while it is still null, so calling it again adds nothing. The first four
    * rows list the subjects ascending, then descending, then the odd numbers followed by the even
    * ones, then the even numbers followed by the odd ones. The remaining 56 rows are fixed mixed
    * orders. The values run from 1 to 25, while the switch in carregarAssunto uses 0 to 24.
    */
   private void criarListaOrdemDosAssuntos() {

      if (listaOrdemDosAssuntos == null) {
         // A capacity of 60 matches the number of rows added below.
         listaOrdemDosAssuntos = new ArrayList<int[]>(60);
         //assuntos em ordem

         listaOrdemDosAssuntos.add(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25});
         //assuntos em ordem reversa
         listaOrdemDosAssuntos.add(new int[]{25, 24, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1});
         //assuntos de forma impar
         listaOrdemDosAssuntos.add(new int[]{1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24});

         //assuntos de forma par
         listaOrdemDosAssuntos.add(new int[]{2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 1, 3, 5, 7, 9, 11, 13, 15, 17, 19, 21, 23, 25});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{20, 11, 9, 13, 1, 3, 25, 6, 15, 12, 4, 7, 16, 19, 2, 5, 8, 18, 24, 14, 23, 21, 22, 17, 10});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{20, 15, 10, 5, 1, 6, 11, 16, 21, 25, 2, 7, 9, 13, 17, 18, 23, 3, 8, 12, 24, 14, 19, 22, 4});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{19, 25, 5, 1, 7, 2, 12, 18, 14, 13, 15, 23, 6, 24, 21, 10, 3, 8, 11, 16, 9, 17, 4, 20, 22});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{19, 24, 1, 5, 22, 3, 7, 20, 9, 13, 18, 11, 17, 16, 2, 23, 14, 25, 6, 12, 15, 4, 10, 21, 8});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{18, 9, 6, 2, 7, 25, 10, 24, 20, 5, 19, 12, 15, 3, 17, 14, 22, 13, 1, 4, 8, 11, 21, 16, 23});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{18, 6, 10, 5, 14, 11, 15, 25, 4, 13, 17, 12, 22, 3, 7, 16, 23, 24, 21, 8, 2, 20, 19, 9, 1});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{17, 22, 19, 2, 13, 3, 21, 12, 10, 18, 11, 25, 9, 14, 8, 1, 7, 6, 24, 5, 15, 4, 23, 16, 20});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{17, 20, 8, 15, 9, 16, 4, 18, 21, 5, 25, 6, 19, 24, 7, 23, 12, 1, 14, 22, 2, 11, 13, 3, 10});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{16, 10, 4, 22, 15, 9, 3, 17, 23, 18, 8, 14, 2, 19, 24, 13, 25, 7, 1, 20, 12, 6, 21, 11, 5});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{16, 19, 10, 18, 9, 20, 3, 15, 21, 8, 2, 14, 22, 7, 13, 1, 6, 25, 23, 5, 24, 17, 12, 4, 11});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{15, 19, 1, 7, 13, 8, 2, 20, 22, 9, 3, 21, 14, 10, 4, 16, 23, 11, 5, 18, 24, 6, 12, 25, 17});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{15, 20, 7, 1, 8, 21, 17, 2, 9, 16, 19, 3, 10, 18, 22, 4, 24, 23, 12, 5, 25, 14, 6, 11, 13});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{15, 7, 16, 8, 1, 17, 18, 9, 2, 24, 10, 25, 3, 19, 23, 20, 4, 14, 21, 11, 5, 22, 13, 6, 12});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{14, 10, 8, 17, 11, 7, 18, 12, 6, 20, 13, 5, 21, 16, 4, 22, 15, 3, 23, 24, 2, 25, 1, 19, 9});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{14, 25, 10, 1, 23, 11, 2, 22, 24, 3, 12, 21, 4, 13, 19, 5, 15, 9, 6, 16, 20, 18, 7, 17, 8});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{14, 25, 24, 10, 1, 23, 11, 2, 21, 12, 3, 22, 13, 4, 20, 15, 5, 16, 9, 18, 6, 8, 19, 17, 7});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{13, 9, 1, 6, 10, 8, 11, 5, 12, 15, 17, 14, 4, 16, 21, 18, 22, 3, 19, 23, 25, 7, 24, 20, 2});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{13, 21, 1, 9, 22, 2, 10, 23, 3, 11, 14, 24, 4, 12, 15, 25, 5, 18, 20, 6, 19, 8, 17, 7, 16});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{13, 8, 16, 1, 17, 9, 2, 18, 21, 3, 10, 4, 19, 14, 20, 24, 15, 22, 5, 12, 6, 23, 25, 11, 7});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{12, 5, 14, 11, 6, 10, 13, 7, 21, 18, 8, 22, 17, 24, 4, 25, 23, 16, 3, 20, 19, 15, 2, 9, 1});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{12, 9, 16, 8, 17, 1, 18, 10, 2, 19, 11, 3, 25, 23, 6, 24, 13, 7, 21, 14, 22, 5, 20, 15, 4});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{12, 7, 10, 16, 8, 14, 18, 23, 20, 25, 22, 24, 21, 5, 17, 19, 4, 11, 15, 3, 13, 9, 2, 6, 1});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{11, 3, 9, 15, 2, 17, 21, 1, 10, 19, 25, 4, 22, 14, 5, 24, 6, 20, 13, 8, 18, 23, 7, 16, 12});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{11, 14, 6, 12, 16, 20, 5, 19, 10, 8, 15, 4, 21, 24, 9, 23, 3, 18, 25, 22, 2, 17, 13, 1, 7});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{11, 1, 8, 10, 24, 13, 17, 21, 15, 5, 19, 9, 4, 23, 6, 20, 16, 22, 3, 18, 14, 25, 2, 12, 7});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{10, 2, 8, 12, 4, 15, 23, 19, 24, 6, 11, 21, 18, 25, 14, 5, 22, 17, 20, 16, 13, 3, 7, 1, 9});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{10, 7, 11, 15, 8, 1, 13, 19, 23, 2, 17, 24, 21, 3, 25, 22, 16, 4, 20, 14, 9, 5, 18, 12, 6});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{10, 23, 25, 22, 24, 20, 15, 5, 19, 14, 9, 4, 18, 13, 8, 3, 21, 17, 12, 2, 7, 16, 11, 6, 1});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{9, 4, 7, 11, 13, 16, 3, 19, 8, 23, 20, 14, 1, 24, 21, 25, 22, 5, 18, 15, 17, 12, 10, 6, 2});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{9, 11, 4, 7, 3, 13, 16, 20, 24, 14, 19, 8, 22, 25, 23, 21, 12, 17, 5, 1, 18, 15, 2, 10, 6});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{9, 7, 11, 4, 13, 19, 24, 14, 16, 3, 21, 23, 12, 8, 1, 22, 18, 25, 20, 5, 15, 17, 10, 6, 2});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{8, 13, 9, 11, 21, 5, 2, 6, 3, 1, 7, 4, 15, 22, 10, 18, 12, 14, 23, 19, 16, 24, 17, 20, 25});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{8, 18, 14, 11, 25, 16, 9, 24, 12, 7, 23, 4, 1, 22, 3, 5, 2, 21, 6, 10, 15, 19, 13, 17, 20});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{8, 21, 17, 11, 6, 25, 16, 10, 5, 20, 9, 15, 12, 4, 1, 14, 2, 22, 3, 7, 18, 13, 23, 19, 24});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{7, 20, 25, 21, 1, 9, 3, 11, 23, 16, 12, 4, 17, 13, 5, 18, 14, 2, 6, 15, 8, 10, 19, 24, 22});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{7, 3, 21, 4, 1, 20, 5, 11, 6, 23, 12, 25, 13, 19, 14, 17, 8, 15, 9, 16, 2, 18, 24, 10, 22});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{7, 4, 6, 25, 14, 1, 21, 5, 19, 13, 15, 23, 12, 8, 18, 11, 20, 17, 2, 10, 16, 24, 9, 22, 3});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{6, 5, 3, 17, 13, 4, 1, 21, 12, 23, 14, 25, 11, 18, 20, 15, 10, 19, 16, 9, 24, 8, 22, 2, 7});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{6, 3, 9, 4, 25, 1, 10, 5, 21, 15, 18, 7, 20, 14, 19, 23, 17, 13, 16, 24, 12, 22, 11, 8, 2});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{6, 4, 10, 5, 1, 25, 11, 15, 7, 21, 12, 20, 16, 23, 13, 19, 17, 24, 18, 14, 22, 3, 9, 2, 8});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{5, 3, 9, 11, 17, 4, 25, 1, 20, 8, 21, 12, 18, 6, 13, 23, 14, 24, 7, 22, 15, 19, 2, 16, 10});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{5, 9, 3, 17, 11, 18, 4, 20, 12, 1, 8, 25, 21, 13, 6, 14, 24, 15, 23, 22, 7, 2, 19, 10, 16});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{5, 11, 25, 3, 9, 19, 20, 4, 12, 1, 13, 8, 23, 21, 24, 6, 17, 18, 22, 15, 2, 10, 7, 16, 14});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{4, 16, 19, 1, 9, 15, 10, 20, 8, 25, 14, 7, 24, 2, 21, 3, 5, 22, 12, 6, 23, 11, 17, 13, 18});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{4, 19, 21, 14, 10, 9, 20, 13, 6, 8, 24, 7, 25, 15, 1, 2, 22, 3, 11, 5, 12, 16, 23, 18, 17});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{4, 1, 14, 16, 2, 15, 13, 3, 24, 20, 12, 17, 19, 11, 5, 22, 10, 18, 6, 8, 21, 9, 23, 7, 25});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{3, 12, 1, 18, 2, 19, 13, 6, 21, 23, 4, 25, 5, 24, 22, 20, 14, 7, 17, 10, 15, 11, 8, 16, 9});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{3, 18, 1, 12, 2, 21, 19, 6, 23, 13, 4, 24, 5, 25, 22, 14, 20, 7, 16, 10, 11, 17, 8, 15, 9});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{3, 12, 1, 18, 2, 23, 21, 6, 19, 25, 4, 13, 5, 24, 14, 20, 22, 7, 17, 10, 15, 11, 8, 16, 9});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{2, 8, 1, 14, 20, 15, 3, 21, 25, 13, 22, 4, 12, 24, 5, 11, 18, 23, 19, 7, 17, 10, 16, 9, 6});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{2, 8, 16, 1, 20, 15, 21, 3, 14, 22, 4, 23, 25, 13, 19, 5, 17, 12, 24, 11, 18, 10, 7, 6, 9});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{2, 15, 8, 20, 1, 16, 9, 21, 3, 23, 17, 4, 22, 10, 18, 11, 5, 25, 12, 24, 13, 19, 6, 14, 7});

         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{1, 8, 17, 19, 23, 9, 24, 22, 6, 25, 21, 18, 10, 20, 2, 16, 15, 13, 3, 14, 12, 7, 5, 11, 4});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{1, 17, 8, 23, 9, 19, 6, 25, 24, 22, 18, 10, 20, 16, 2, 21, 14, 3, 15, 13, 11, 5, 7, 12, 4});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{1, 8, 17, 6, 23, 9, 19, 24, 25, 18, 10, 21, 22, 20, 2, 16, 3, 15, 14, 11, 13, 7, 5, 12, 4});
         //assuntos intercalados
         listaOrdemDosAssuntos.add(new int[]{1, 17, 8, 23, 9, 24, 19, 6, 18, 10, 25, 22, 20, 16, 2, 21, 15, 3, 11, 13, 14, 5, 12, 7, 4});

      }
   }

   /**
    * An ordering passed as the intent extra "ordemDosAssuntos" takes priority. Otherwise the
    * current second picks a row: second 0 gives ascending order and second 1 gives descending
    * order. Because the table has exactly 60 rows, every second from 0 to 59 maps to one.
    * criarListaOrdemDosAssuntos must have run first, or the list is null.
    */
   private int[] obterOrdemDosAssuntos() {
      int[] tempArrayOrdemDosAssuntos = getIntent().getIntArrayExtra("ordemDosAssuntos");
      return tempArrayOrdemDosAssuntos == null ? listaOrdemDosAssuntos.get(Calendar.getInstance().get(Calendar.SECOND)) : tempArrayOrdemDosAssuntos;
   }

   /**
    * Opens the subject stream, parses it fully into a DOM with a default DocumentBuilderFactory,
    * then closes the stream. A missing resource or an XML error propagates as an exception to the
    * caller.
    */
   @Override
   protected Document obterAssunto(int indiceAssunto) throws Exception {

      InputStream input = carregarAssunto(indiceAssunto);
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      DocumentBuilder b = f.newDocumentBuilder();
      Document doc = b.parse(input);
      // The DOM is built fully in memory by parse, so the stream is no longer needed once the
      // Document is returned.
      input.close();
      return doc;
   }

}
