/*
 * Shows one question of a group quiz with a banner ad and a 26-second countdown, then moves to the
 * next screen when time runs out. onCreate reads the group id, name and question list from the
 * intent. It loads the chosen question through the inherited findQuestion, shuffles and translates
 * the answers, and puts them on screen. obterAssunto overrides a CommonActivity hook that turns a
 * subject number into a parsed XML document by way of carregarAssunto. When the countdown ends,
 * the activity either saves the score and opens GroupResultActivity, or marks the entry as used
 * and relaunches itself. The question array and the counter travel between instances only as
 * intent extras.
 */
package br.com.lorvitix.quizcatolico.activity.group;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.Group;
import br.com.lorvitix.quizcatolico.activity.CommonActivity;
import br.com.lorvitix.quizcatolico.activity.R;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.firestore.GroupMembersFirestore;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Session;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class GroupQuestionActivity extends CommonActivity {

    /**
     * Countdown length per question in milliseconds, so each question gets 26 seconds.
     */
    private static final int TOTAL  = 26000;
    /**
     * Tick interval in milliseconds. It is also the length of the label's fade-in, so each new
     * number fades in over the second it is shown.
     */
    private static final int UPDATE = 1000;

    private AdView adView;
    /**
     * Set in onCreate and used by onFinish on the last question; the other branch creates its own
     * Navigation.
     */
    private Navigation navigation;

    /**
     * Every setup step runs inside one try. A bad entry, a missing extra or a null document
     * therefore shows the exception message in a Toast and leaves the countdown unstarted, and the
     * screen does not move on by itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pergunta_group_ads);
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The keys "idFriendly", "name" and "questions" are the same keys onFinish writes when
            // it relaunches this activity or opens the result screen.
            groupId        = getIntent().getStringExtra("idFriendly");
            groupName      = getIntent().getStringExtra("name");
            questionsArray = getIntent().getStringArrayExtra("questions");
            // Group.current chooses the array index this instance shows; earlier instances may
            // already have replaced entries with "USED".
            current        = Group.current(questionsArray);

            // each entry is "<subject>-<number>"
            String subject = questionsArray[current].split("-")[0];
            // For example, "3-12" gives subject 3 and number 12. Subject 3 selects the raw file
            // for case 3 in carregarAssunto. Non-numeric parts make parseInt throw, which lands in
            // the catch below.
            String number  = questionsArray[current].split("-")[1];
            // Only a starting list for findQuestion; respostas is replaced below by the shuffled
            // answers.
            ArrayList<String> respostas = new ArrayList<>(4);

            // The question number comes first and the subject second. The following lines work on
            // the question field, not on a return value.
            findQuestion(Integer.parseInt(number), respostas, Integer.parseInt(subject));

            // Shuffling happens before translation and display, and setAnswers stores the shuffled
            // list back, so the stored order matches the order shown on screen.
            respostas = Util.embaralharRespostas(question.getAnswers());
            question.setAnswers(respostas);
            Translator.tratarQuestion(question);

            defineDataOnScreen2(question.getText(), question.getAnswers());
            incAcertos = true;

            // An existing counter is kept; otherwise obterContador supplies one. onFinish passes
            // it on as the "contador" extra, so hits and question counts carry across the
            // relaunched instances.
            if (contador == null) {
                contador = obterContador();
            }

            final TextView time = findViewById(R.id.textViewTime);
            // The anonymous timer below uses this reference as the context for navigation.
            activity = this;

            navigation = new Navigation();

            timer = new CountDownTimer(TOTAL, UPDATE) {

                public void onTick(long millisUntilFinished) {
                    // Integer division rounds down, so 25400 ms remaining displays 25.
                    segundos = (millisUntilFinished / 1000);

                    // A new transparent-to-opaque animation on each tick makes every number fade
                    // in over one UPDATE interval.
                    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(UPDATE); //1 second duration

                    time.setText(String.valueOf(segundos));
                    time.startAnimation(anim);
                }

                public void onFinish() {
                    // Counts the question as asked each time the countdown reaches zero, whatever
                    // happened on screen.
                    contador.incPerguntas();

                    // For a 10-entry array, only index 9 ends the game; any smaller index
                    // relaunches this activity for the next entry.
                    if (current == questionsArray.length - 1) {
                        // last question: store the points and show the group result
                        String playerId = Session.getInstance().getAccount().getDisplayName();
                        // Points are twice the hit count, so 7 correct answers store 14. The
                        // player is identified by the display name of the session account.
                        new GroupMembersFirestore().updatePoints(groupId, playerId, contador.getAcertos() * 2);

                        // The result screen gets the question list, group id and name, but not the
                        // counter.
                        navigation.go(activity, GroupResultActivity.class,
                                "questions", questionsArray, "idFriendly", groupId, "name", groupName);
                    } else {
                        // mark the current question as answered and move on to the next one
                        questionsArray[current] = "USED";

                        // Both branches pass the target class followed by key/value pairs. Here
                        // the counter is included, so the next instance continues the same score.
                        new Navigation().go(activity, GroupQuestionActivity.class, "questions", questionsArray,
                                  "idFriendly", groupId, "name", groupName, "contador", contador);
                    }
                }
            };
            // The countdown starts only after all setup above succeeded, so a failure leaves no
            // timer running.
            timer.start();

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * adView stays null if setContentView threw before it was assigned, hence the check.
     */
    @Override
    protected void onDestroy() {
        if (adView !=  null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens the subject's raw stream, parses it into a DOM document and closes the stream. For a
     * subject outside 0 to 41 the stream is null, and DocumentBuilder.parse throws
     * IllegalArgumentException on a null input, which reaches the caller.
     */
    @Override
    protected Document obterAssunto(int assn) throws Exception {

        InputStream entrada = carregarAssunto(assn);

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        Document document = builder.parse(entrada);
        entrada.close();
        return document;
    }

    /**
     * Maps subject numbers 0 to 41 to raw resources. When Util.isPortuguese() is false, each case
     * picks the "_e" variant. Any other number returns null. The number comes from the part before
     * "-" in a question entry.
     */
    private InputStream carregarAssunto(int assn) throws Exception {
        // Stays null when no case matches, since the switch has no default branch.
        InputStream arquivo = null;
        // Every case follows the same pattern: pick the Portuguese file or its English-named
        // counterpart, then open it. Adding a subject means adding a case with both resources.
        switch ( assn ) {
            // MONOTEISMO
            case 0:
                // Util.isPortuguese() is checked on each call, so a language change takes effect
                // the next time a question loads.
                int m = Util.isPortuguese() ? R.raw.m : R.raw.m_e;
                // openRawResource gives a new stream for each call, and obterAssunto closes it
                // after parsing.
                arquivo = getResources().openRawResource(m);
                break;

            // PERIODO DO CATOLICISMO
            case 1:
                int pc   = Util.isPortuguese() ? R.raw.pc : R.raw.pc_e;
                arquivo = getResources().openRawResource(pc);
                break;

            // SANTOS MARTIRES
            case 2:
                int sm   = Util.isPortuguese() ? R.raw.sm : R.raw.sm_e;
                arquivo = getResources().openRawResource(sm);
                break;
            case 3:
                int sm2   = Util.isPortuguese() ? R.raw.sm2 : R.raw.sm2_e;
                arquivo = getResources().openRawResource(sm2);
                break;

            // APOSTOLOS
            case 4:
                int ap   = Util.isPortuguese() ? R.raw.ap : R.raw.ap_e;
                arquivo = getResources().openRawResource(ap);
                break;
            case 5:
                int ap2   = Util.isPortuguese() ? R.raw.ap2 : R.raw.ap2_e ;
                arquivo = getResources().openRawResource(ap2);
                break;

            // PAPAS
            case 6:
                int p1   = Util.isPortuguese() ? R.raw.p1 : R.raw.p1_e;
                arquivo = getResources().openRawResource(p1);
                break;
            case 7:
                int p2   = Util.isPortuguese() ? R.raw.p2 : R.raw.p2_e;
                arquivo = getResources().openRawResource(p2);
                break;

            // SANTOS
            case 8:
                int s1   = Util.isPortuguese() ? R.raw.s1 : R.raw.s1_e;
                arquivo = getResources().openRawResource(s1);
                break;
            case 9:
                int s2   = Util.isPortuguese() ? R.raw.s2 : R.raw.s2_e;
                arquivo = getResources().openRawResource(s2);
                break;

            // MONOTEISMO XML
            case 10:
                int mss1   = Util.isPortuguese() ? R.raw.mss1 : R.raw.mss1_e;
                arquivo = getResources().openRawResource(mss1);
                break;
            case 11:
                int mss2   = Util.isPortuguese() ? R.raw.mss2 : R.raw.mss2_e;
                arquivo = getResources().openRawResource(mss2);
                break;
            case 12:
                int mss3   = Util.isPortuguese() ? R.raw.mss3 : R.raw.mss3_e;
                arquivo = getResources().openRawResource(mss3);
                break;

            // NOVO TESTAMENTO
            case 13:
                int nt1     = Util.isPortuguese() ? R.raw.nt1 : R.raw.nt1_e;
                arquivo     = getResources().openRawResource(nt1);
                break;
            case 14:
                int nt2     = Util.isPortuguese() ? R.raw.nt2 : R.raw.nt2_e;
                arquivo     = getResources().openRawResource(nt2);
                break;
            case 15:
                int nt3     = Util.isPortuguese() ? R.raw.nt3 : R.raw.nt3_e;
                arquivo     = getResources().openRawResource(nt3);
                break;

            // ATOS DOS APOSTOLOS
            case 16:
                int at1     = Util.isPortuguese() ? R.raw.at1 : R.raw.at1_e;
                arquivo = getResources().openRawResource(at1);
                break;
            case 17:
                int at2     = Util.isPortuguese() ? R.raw.at2 : R.raw.at2_e;
                arquivo = getResources().openRawResource(at2);
                break;
            case 18:
                int at3     = Util.isPortuguese() ? R.raw.at3 : R.raw.at3_e;
                arquivo = getResources().openRawResource(at3);
                break;
            case 19:
                int at4     = Util.isPortuguese() ? R.raw.at4 : R.raw.at4_e;
                arquivo = getResources().openRawResource(at4);
                break;
            case 20:
                int at5     = Util.isPortuguese() ? R.raw.at5 : R.raw.at5_e;
                arquivo = getResources().openRawResource(at5);
                break;

            // DECALOGO
            case 21:
                int d1   = Util.isPortuguese() ? R.raw.d1 : R.raw.d1_e;
                arquivo = getResources().openRawResource(d1);
                break;
            case 22:
                int d2   = Util.isPortuguese() ? R.raw.d2 : R.raw.d2_e;
                arquivo = getResources().openRawResource(d2);
                break;
            case 23:
                int d3   = Util.isPortuguese() ? R.raw.d3 : R.raw.d3_e;
                arquivo = getResources().openRawResource(d3);
                break;
            case 24:
                int d4   = Util.isPortuguese() ? R.raw.d4 : R.raw.d4_e;
                arquivo = getResources().openRawResource(d4);
                break;
            case 25:
                int d5   = Util.isPortuguese() ? R.raw.d5 : R.raw.d5_e;
                arquivo = getResources().openRawResource(d5);
                break;

            // ORACOES
            case 26:
                int o1   = Util.isPortuguese() ? R.raw.o1 : R.raw.o1_e;
                arquivo = getResources().openRawResource(o1);
                break;
            case 27:
                int o2   = Util.isPortuguese() ? R.raw.o2 : R.raw.o2_e;
                arquivo = getResources().openRawResource(o2);
                break;
            case 28:
                int o3   = Util.isPortuguese() ? R.raw.o3 : R.raw.o3_e;
                arquivo = getResources().openRawResource(o3);
                break;
            case 29:
                int o4   = Util.isPortuguese() ? R.raw.o4 : R.raw.o4_e;
                arquivo = getResources().openRawResource(o4);
                break;
            case 30:
                int o5   = Util.isPortuguese() ? R.raw.o5 : R.raw.o5_e;
                arquivo = getResources().openRawResource(o5);
                break;
            case 31:
                int o6   = Util.isPortuguese() ? R.raw.o6 : R.raw.o6_e;
                arquivo = getResources().openRawResource(o6);
                break;
            case 32:
                int o7   = Util.isPortuguese() ? R.raw.o7 : R.raw.o7_e;
                arquivo = getResources().openRawResource(o7);
                break;

            // ELEMENTOS DA LITURGIA CATOLICA
            case 33:
                int el1   = Util.isPortuguese() ? R.raw.el1 : R.raw.el1_e;
                arquivo = getResources().openRawResource(el1);
                break;
            case 34:
                int el2   = Util.isPortuguese() ? R.raw.el2 : R.raw.el2_e;
                arquivo = getResources().openRawResource(el2);
                break;
            case 35:
                int el3   = Util.isPortuguese() ? R.raw.el3 : R.raw.el3_e;
                arquivo = getResources().openRawResource(el3);
                break;
            case 36:
                int el4   = Util.isPortuguese() ? R.raw.el4 : R.raw.el4_e;
                arquivo = getResources().openRawResource(el4);
                break;
            case 37:
                int el5   = Util.isPortuguese() ? R.raw.el5 : R.raw.el5_e;
                arquivo = getResources().openRawResource(el5);
                break;
            case 38:
                int el6   = Util.isPortuguese() ? R.raw.el6 : R.raw.el6_e;
                arquivo = getResources().openRawResource(el6);
                break;
            case 39:
                int el7   = Util.isPortuguese() ? R.raw.el7 : R.raw.el7_e;
                arquivo = getResources().openRawResource(el7);
                break;
            case 40:
                int el8   = Util.isPortuguese() ? R.raw.el8 : R.raw.el8_e;
                arquivo = getResources().openRawResource(el8);
                break;

            // DECALOGO
            case 41:
                // Subject 41 continues the DECALOGO set after the liturgy subjects, so subject
                // numbers are not in topic order.
                int d6   = Util.isPortuguese() ? R.raw.d6 : R.raw.d6_e;
                arquivo = getResources().openRawResource(d6);
                break;
        }
        return arquivo;
    }
}
