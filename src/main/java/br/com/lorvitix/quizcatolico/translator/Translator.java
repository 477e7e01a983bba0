/*
 * Reverses a character substitution. faz lists pairs with plain text first and a symbol second,
 * and every occurrence of each symbol is replaced by its plain text, pair by pair in list order.
 * tratarStream does this to a whole stream and returns a new in-memory stream, and tratar does it
 * to one string. tratarQuestion runs tratar over a Question's text, correct answer and first four
 * answers.
 */
package br.com.lorvitix.quizcatolico.translator;

import br.com.lorvitix.quizcatolico.Question;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Translator {

	/**
	 * Builds a fresh list on each call. No plain value here is also a symbol, so a later pair can
	 * never rewrite an earlier pair's output, and characters that are not symbols pass through
	 * unchanged.
	 */
	public static ArrayList<String[]> faz() {

		ArrayList<String[]> translations = new ArrayList<>();

		translations.add(new String[] { "A", "€" });
		translations.add(new String[] { "E", "₦" });
		translations.add(new String[] { "O", "¥" });
		translations.add(new String[] { "C", "ƒ" });
		translations.add(new String[] { "D", "±" });
		translations.add(new String[] { "F", "˩" });
		translations.add(new String[] { "J", "₩" });
		translations.add(new String[] { "N", "₡" });
		translations.add(new String[] { "P", "₪" });
		translations.add(new String[] { "Q", "£" });
		translations.add(new String[] { "S", "Ǯ" });
		translations.add(new String[] { "V", "Σ" });
		translations.add(new String[] { "a", "$" });
		translations.add(new String[] { "b", "º" });
		translations.add(new String[] { "c", "^" });
		translations.add(new String[] { "d", "´" });
		translations.add(new String[] { "e", "@" });
		translations.add(new String[] { "f", "=" });
		translations.add(new String[] { "g", "℗" });
		translations.add(new String[] { "h", "`" });
		translations.add(new String[] { "i", "#" });
		translations.add(new String[] { "j", "®" });
		translations.add(new String[] { "l", "¨" });
		translations.add(new String[] { "m", "{" });
		translations.add(new String[] { "n", "\u00b5" });
		translations.add(new String[] { "o", "*" });
		translations.add(new String[] { "p", "[" });
		translations.add(new String[] { "q", "|" });
		translations.add(new String[] { "r", "~" });
		translations.add(new String[] { "s", "+" });
		translations.add(new String[] { "t", "©" });
		translations.add(new String[] { "u", "%" });
		translations.add(new String[] { "v", "β" });
		translations.add(new String[] { "x", "\u03ad" });
		translations.add(new String[] { "z", "ɩ" });
		translations.add(new String[] { "?", "ª" });
		translations.add(new String[] { " ", "}" });
		translations.add(new String[] { "0", "⌁" });
		translations.add(new String[] { "1", "Ø" });
		translations.add(new String[] { "2", "÷" });
		translations.add(new String[] { "3", "⊺" });
		translations.add(new String[] { "4", "§" });
		translations.add(new String[] { "5", "¿" });
		translations.add(new String[] { "6", "ϰ" });
		translations.add(new String[] { "7", "™" });
		translations.add(new String[] { "8", "¡" });
		translations.add(new String[] { "9", "Π" });
		translations.add(new String[] { "é", "ƨ" });
		translations.add(new String[] { "ã", "†" });
		translations.add(new String[] { "ç", "ʔ" });
		translations.add(new String[] { "á", "ɤ" });

		return translations;
	}

	/**
	 * readLine drops line terminators, so the lines are joined with no breaks between them. Both
	 * the reader and getBytes use the platform default charset, and closing the reader closes the
	 * given stream.
	 */
	public static InputStream tratarStream(InputStream inputStream) throws Exception {

		StringBuilder sb = new StringBuilder();
		BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
		String line = r.readLine();
		while (line != null) {
			sb.append(line);
			line = r.readLine();
		}
		r.close();

		String xmlString = sb.toString();

		ArrayList<String[]> translations = faz();
		for (int i = 0; i < translations.size(); i++) {

			String[] simbolsSet = translations.get(i);
			xmlString = xmlString.replace(simbolsSet[1], simbolsSet[0]);
		}

		return new ByteArrayInputStream(xmlString.getBytes());
	}

	public static ArrayList<String[]> desfaz() {

		ArrayList<String[]> translations = new ArrayList<>();

		translations.add(new String[] { "q", "@" });
		translations.add(new String[] { "r", "#" });
		translations.add(new String[] { "s", "$" });
		translations.add(new String[] { "t", "%" });
		translations.add(new String[] { "u", "&" });
		translations.add(new String[] { "v", "{" });
		translations.add(new String[] { "tratarQuestion", "[" });
		translations.add(new String[] { "z", "}" });
		translations.add(new String[] { "<", "\u0519" });
		translations.add(new String[] { ">", "\u04dc" });
		translations.add(new String[] { "/", "\u03fe" });
		translations.add(new String[] { "!", "҂" });
		translations.add(new String[] { "?", "Ώ" });
		translations.add(new String[] { "-", "\u032b" });
		translations.add(new String[] { " ", "ņ" });
		translations.add(new String[] { "0", "ˬ" });
		translations.add(new String[] { "1", "\u0361" });
		translations.add(new String[] { "2", "\u04e8" });
		translations.add(new String[] { "3", "ӟ" });
		translations.add(new String[] { "4", "\u03ea" });
		translations.add(new String[] { "5", "\u01c5" });
		translations.add(new String[] { "6", "\u017c" });
		translations.add(new String[] { "7", "ŵ" });
		translations.add(new String[] { "8", "®" });
		translations.add(new String[] { "9", "÷" });
		translations.add(new String[] { "a", "π" });
		translations.add(new String[] { "b", "\u0428" });
		translations.add(new String[] { "c", "\u0489" });
		translations.add(new String[] { "d", "ӳ" });
		translations.add(new String[] { "e", "\u05b5" });
		translations.add(new String[] { "f", "\u0645" });
		translations.add(new String[] { "g", "\u00a6" });
		translations.add(new String[] { "h", "ɹ" });
		translations.add(new String[] { "i", "\u0376" });
		translations.add(new String[] { "j", "\u07c6" });
		translations.add(new String[] { "k", "\u0b75" });
		translations.add(new String[] { "l", "\u023e" });
		translations.add(new String[] { "m", "º" });
		translations.add(new String[] { "n", "ª" });
		translations.add(new String[] { "o", "Ɛ" });
		translations.add(new String[] { "p", "Ɂ" });

		return translations;
	}

	/**
	 * Applies the same substitution as tratarStream to a single string, with no line handling. A
	 * null argument makes replace throw NullPointerException.
	 */
	public static String tratar(String question) throws Exception {

		String xmlString = question;

		ArrayList<String[]> translations = faz();
		for (int i = 0; i < translations.size(); i++) {

			String[] simbolsSet = translations.get(i);
			xmlString = xmlString.replace(simbolsSet[1], simbolsSet[0]);
		}

		return xmlString;
	}

	/**
	 * Throws NullPointerException if the text or correct answer is null. answers.get throws
	 * IndexOutOfBoundsException when there are fewer than four answers, and answers past the
	 * fourth are left unconverted. Each converted answer is written back with set on the list that
	 * getAnswers returns.
	 */
	public static void tratarQuestion(Question question) throws Exception {

		String qText = question.getText();
		question.setText(tratar(qText));

		String correct = question.getCorrect();
		question.setCorrect(tratar(correct));

		List<String> answers = question.getAnswers();
		for (int i = 0; i < 4; i++) {
			String a = answers.get(i);
			answers.set(i, tratar(a));
		}
	}

}
