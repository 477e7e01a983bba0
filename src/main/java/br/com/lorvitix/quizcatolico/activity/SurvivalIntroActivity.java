/*
 * Starts a survival round. Tapping the start button builds 100 random "subject-question" tokens
 * joined by ";" and splits them into an array. That array goes to SurvivalActivity under
 * "QUESTIONS_SURVIVAL", which reads it back by the same key and splits each token on "-".
 */
package br.com.lorvitix.quizcatolico.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.lorvitix.quizcatolico.activity.navigation.Navigation;

import java.util.Random;

public class SurvivalIntroActivity extends CommonActivity {
	public static final String SEPARATOR_1 = "-";
	public static final String SEPARATOR_2 = ";";
	/**
	 * Number of tokens generated per round.
	 */
	public static final int QUESTIONS_LIMIT = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro_survival);

		activity = this;

		defineOnClickListeners();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void defineOnClickListeners() {
		findViewById(R.id.startSurvival).setOnClickListener(v -> onClickStartSurvival(v));
	}

	public void onClickStartSurvival(View v) {
		String questions = generateQuestions();
		Navigation navigation = new Navigation();
		navigation.go(this, SurvivalActivity.class, "QUESTIONS_SURVIVAL", questions.split(SEPARATOR_2));
	}

	private static String generateQuestions() {
		StringBuilder sb = new StringBuilder();

		Random random = new Random();
		for (int i = 0; i < QUESTIONS_LIMIT; i++) {
			// Subject is 0 to 41, which SurvivalActivity.carregarAssunto covers. The question is 0
			// to 59. Draws are independent, so repeats are possible.
			int subject = random.nextInt(42);
			int subjectQuestion = random.nextInt(60);
			sb.append(subject).append(SEPARATOR_1).append(subjectQuestion).append(SEPARATOR_2);
		}

		String questions = sb.toString();

		// Drops the trailing ";". For example, "3-17;40-2;" becomes "3-17;40-2".
		return questions.substring(0, questions.length() - 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
