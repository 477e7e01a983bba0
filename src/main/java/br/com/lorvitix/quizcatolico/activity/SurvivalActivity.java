/*
 * Runs a timed survival round over a list of questions. The list comes from the intent as
 * "subject-question" strings. onCreate takes the entry at the index given by Group.current, loads
 * that subject's XML through the overridden obterAssunto, shuffles and translates the answers, and
 * shows the question. A 26-second CountDownTimer, stored in the inherited timer field, shows the
 * remaining seconds with a fade-in each second. When it finishes, it saves the hits times the
 * SURVIVAL weight as week points and moves to SurvivalResultActivity with the counter.
 * carregarAssunto maps subject numbers 0 to 41 to a Portuguese or English raw XML resource.
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import br.com.lorvitix.quizcatolico.Group;
import br.com.lorvitix.quizcatolico.WeightPoints;
import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;
import br.com.lorvitix.quizcatolico.firestore.WeekPointsFirestore;
import br.com.lorvitix.quizcatolico.translator.Translator;
import br.com.lorvitix.quizcatolico.util.Util;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class SurvivalActivity extends CommonActivity {
	/** 26 segundos **/
	private static final int TOTAL = 1000 * 26;
	/** 1 segundo **/
	private static final int UPDATE = 1000 * 1;

	private AdView adView;
	private Navigation navigation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.pergunta_group_ads);
			adView = findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().build());

			// Entries look like "12-37", meaning subject 12 and question 37. SurvivalIntroActivity
			// builds them.
			qArray = this.getIntent().getStringArrayExtra("QUESTIONS_SURVIVAL");
			// Group.current decides which entry of the array is shown on this screen.
			current = Group.current(qArray);

			// For "12-37", element 0 is "12", the subject, and element 1 is "37", the question. An
			// entry without "-" makes the second split throw, and the catch below turns that into
			// a toast.
			String subjectString = qArray[current].split("-")[0];
			String questionString = qArray[current].split("-")[1];

			ArrayList<String> answers = new ArrayList<String>(4);
			// Subject and question are parsed as ints here, so a non-numeric part throws
			// NumberFormatException and is reported by the catch.
			findQuestion(Integer.parseInt(questionString), answers, Integer.parseInt(subjectString));

			// Shuffling after findQuestion means the answer order differs each time the same
			// question appears.
			ArrayList<String> answersShuffled = Util.embaralharRespostas(question.getAnswers());
			question.setAnswers(answersShuffled);

			// Translation runs after the shuffle and before the texts reach the screen.
			Translator.tratarQuestion(question);
			defineDataOnScreen2(question.getText(), question.getAnswers());

			// The counter is fetched only when the field is still null, so one already set on this
			// activity is kept.
			incAcertos = true;
			if (contador == null) {
				contador = obterContador();
			}

			final TextView time = findViewById(R.id.textViewTime);
			activity = this;

			navigation = new Navigation();

			// Counts down 26000 ms, ticking every 1000 ms.
			timer = new CountDownTimer(TOTAL, UPDATE) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates. For example, 25400 ms left shows 25.
					segundos = millisUntilFinished / 1000L;
					// Each tick fades the number in over one full update interval, 1000 ms.
					AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
					alpha.setDuration(UPDATE);
					time.setText(String.valueOf(segundos));
					time.startAnimation(alpha);
				}

				@Override
				public void onFinish() {
					// Week points are the current hits multiplied by the SURVIVAL weight. Saving
					// happens before navigating, inside onFinish.
					new WeekPointsFirestore().savePoints(contador.getAcertos() * WeightPoints.SURVIVAL.getValue());
					navigation.go(activity, SurvivalResultActivity.class, "contador", contador);
				}
			};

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
	 * Carrega e interpreta o XML do assunto informado
	 */
	@Override
	protected Document obterAssunto(int assuntoInt) throws Exception {
		// Any subject outside 0 to 41 yields a null stream. DocumentBuilder.parse rejects a null
		// InputStream with an IllegalArgumentException that propagates to the caller.
		InputStream source = carregarAssunto(assuntoInt);

		// The stream is closed after parsing succeeds.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		source.close();
		return doc;
	}

	private InputStream carregarAssunto(int assuntoInt) throws Exception {
		InputStream source = null;
		// The 42 cases, 0 to 41, match the subject range drawn by random.nextInt(42) in
		// SurvivalIntroActivity. Each case opens the plain resource when Util.isPortuguese() is
		// true and the one ending in "_e" otherwise.
		switch (assuntoInt) {
		case 0:
			int m_m = (Util.isPortuguese()) ? R.raw.m : R.raw.m_e;
			source = getResources().openRawResource(m_m);
			break;
		case 1:
			int m_pc = (Util.isPortuguese()) ? R.raw.pc : R.raw.pc_e;
			source = getResources().openRawResource(m_pc);
			break;
		case 2:
			int m_sm = (Util.isPortuguese()) ? R.raw.sm : R.raw.sm_e;
			source = getResources().openRawResource(m_sm);
			break;
		case 3:
			int m_sm2 = (Util.isPortuguese()) ? R.raw.sm2 : R.raw.sm2_e;
			source = getResources().openRawResource(m_sm2);
			break;
		case 4:
			int a_ap = (Util.isPortuguese()) ? R.raw.ap : R.raw.ap_e;
			source = getResources().openRawResource(a_ap);
			break;
		case 5:
			int a_ap2 = (Util.isPortuguese()) ? R.raw.ap2 : R.raw.ap2_e;
			source = getResources().openRawResource(a_ap2);
			break;
		case 6:
			int a_p1 = (Util.isPortuguese()) ? R.raw.p1 : R.raw.p1_e;
			source = getResources().openRawResource(a_p1);
			break;
		case 7:
			int a_p2 = (Util.isPortuguese()) ? R.raw.p2 : R.raw.p2_e;
			source = getResources().openRawResource(a_p2);
			break;
		case 8:
			int a_s1 = (Util.isPortuguese()) ? R.raw.s1 : R.raw.s1_e;
			source = getResources().openRawResource(a_s1);
			break;
		case 9:
			int a_s2 = (Util.isPortuguese()) ? R.raw.s2 : R.raw.s2_e;
			source = getResources().openRawResource(a_s2);
			break;
		case 10:
			int m_mss1 = (Util.isPortuguese()) ? R.raw.mss1 : R.raw.mss1_e;
			source = getResources().openRawResource(m_mss1);
			break;
		case 11:
			int m_mss2 = (Util.isPortuguese()) ? R.raw.mss2 : R.raw.mss2_e;
			source = getResources().openRawResource(m_mss2);
			break;
		case 12:
			int m_mss3 = (Util.isPortuguese()) ? R.raw.mss3 : R.raw.mss3_e;
			source = getResources().openRawResource(m_mss3);
			break;
		case 13:
			int m_nt1 = (Util.isPortuguese()) ? R.raw.nt1 : R.raw.nt1_e;
			source = getResources().openRawResource(m_nt1);
			break;
		case 14:
			int m_nt2 = (Util.isPortuguese()) ? R.raw.nt2 : R.raw.nt2_e;
			source = getResources().openRawResource(m_nt2);
			break;
		case 15:
			int m_nt3 = (Util.isPortuguese()) ? R.raw.nt3 : R.raw.nt3_e;
			source = getResources().openRawResource(m_nt3);
			break;
		case 16:
			int m_at1 = (Util.isPortuguese()) ? R.raw.at1 : R.raw.at1_e;
			source = getResources().openRawResource(m_at1);
			break;
		case 17:
			int m_at2 = (Util.isPortuguese()) ? R.raw.at2 : R.raw.at2_e;
			source = getResources().openRawResource(m_at2);
			break;
		case 18:
			int m_at3 = (Util.isPortuguese()) ? R.raw.at3 : R.raw.at3_e;
			source = getResources().openRawResource(m_at3);
			break;
		case 19:
			int m_at4 = (Util.isPortuguese()) ? R.raw.at4 : R.raw.at4_e;
			source = getResources().openRawResource(m_at4);
			break;
		case 20:
			int m_at5 = (Util.isPortuguese()) ? R.raw.at5 : R.raw.at5_e;
			source = getResources().openRawResource(m_at5);
			break;
		case 21:
			int m_d1 = (Util.isPortuguese()) ? R.raw.d1 : R.raw.d1_e;
			source = getResources().openRawResource(m_d1);
			break;
		case 22:
			int m_d2 = (Util.isPortuguese()) ? R.raw.d2 : R.raw.d2_e;
			source = getResources().openRawResource(m_d2);
			break;
		case 23:
			int m_d3 = (Util.isPortuguese()) ? R.raw.d3 : R.raw.d3_e;
			source = getResources().openRawResource(m_d3);
			break;
		case 24:
			int m_d4 = (Util.isPortuguese()) ? R.raw.d4 : R.raw.d4_e;
			source = getResources().openRawResource(m_d4);
			break;
		case 25:
			int m_d5 = (Util.isPortuguese()) ? R.raw.d5 : R.raw.d5_e;
			source = getResources().openRawResource(m_d5);
			break;
		case 26:
			int pt_o1 = (Util.isPortuguese()) ? R.raw.o1 : R.raw.o1_e;
			source = getResources().openRawResource(pt_o1);
			break;
		case 27:
			int pt_o2 = (Util.isPortuguese()) ? R.raw.o2 : R.raw.o2_e;
			source = getResources().openRawResource(pt_o2);
			break;
		case 28:
			int pt_o3 = (Util.isPortuguese()) ? R.raw.o3 : R.raw.o3_e;
			source = getResources().openRawResource(pt_o3);
			break;
		case 29:
			int pt_o4 = (Util.isPortuguese()) ? R.raw.o4 : R.raw.o4_e;
			source = getResources().openRawResource(pt_o4);
			break;
		case 30:
			int pt_o5 = (Util.isPortuguese()) ? R.raw.o5 : R.raw.o5_e;
			source = getResources().openRawResource(pt_o5);
			break;
		case 31:
			int pt_o6 = (Util.isPortuguese()) ? R.raw.o6 : R.raw.o6_e;
			source = getResources().openRawResource(pt_o6);
			break;
		case 32:
			int pt_o7 = (Util.isPortuguese()) ? R.raw.o7 : R.raw.o7_e;
			source = getResources().openRawResource(pt_o7);
			break;
		case 33:
			int el1 = (Util.isPortuguese()) ? R.raw.el1 : R.raw.el1_e;
			source = getResources().openRawResource(el1);
			break;
		case 34:
			int el2 = (Util.isPortuguese()) ? R.raw.el2 : R.raw.el2_e;
			source = getResources().openRawResource(el2);
			break;
		case 35:
			int el3 = (Util.isPortuguese()) ? R.raw.el3 : R.raw.el3_e;
			source = getResources().openRawResource(el3);
			break;
		case 36:
			int el4 = (Util.isPortuguese()) ? R.raw.el4 : R.raw.el4_e;
			source = getResources().openRawResource(el4);
			break;
		case 37:
			int el5 = (Util.isPortuguese()) ? R.raw.el5 : R.raw.el5_e;
			source = getResources().openRawResource(el5);
			break;
		case 38:
			int el6 = (Util.isPortuguese()) ? R.raw.el6 : R.raw.el6_e;
			source = getResources().openRawResource(el6);
			break;
		case 39:
			int el7 = (Util.isPortuguese()) ? R.raw.el7 : R.raw.el7_e;
			source = getResources().openRawResource(el7);
			break;
		case 40:
			int el8 = (Util.isPortuguese()) ? R.raw.el8 : R.raw.el8_e;
			source = getResources().openRawResource(el8);
			break;
		case 41:
			// Subject 41 maps to d6, so subject numbers do not follow resource names in order. The
			// d group is 21 to 25 plus 41.
			int m_d6 = (Util.isPortuguese()) ? R.raw.d6 : R.raw.d6_e;
			source = getResources().openRawResource(m_d6);
			break;
		// Reached for any number outside 0 to 41. obterAssunto then passes null to the parser.
		default:
			source = null;
		}

		return source;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
