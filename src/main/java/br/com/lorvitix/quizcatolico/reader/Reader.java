/*
 * Parses XML with DOM. loadQuestionFromStream takes the first qs element and scans its q
 * descendants for the first one whose id attribute equals the requested id. It builds a Question
 * from that element's v and ide attributes and its a elements, and returns null when none matches.
 * getFraseAndAutor picks a random p under the first ps element and returns its t and a attributes,
 * or two empty strings when anything fails.
 */
package br.com.lorvitix.quizcatolico.reader;

import br.com.lorvitix.quizcatolico.Question;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Reader {

	/**
	 * Parse errors propagate to the caller. A document without qs makes getRootDocument return
	 * null, and the search then fails with a NullPointerException.
	 */
	public static Question loadQuestionFromStream(int id, InputStream inputStream) throws Exception {
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		Document document = builder.parse(inputStream);
		Element element = getRootDocument(document);
		NodeList nodeList = getAllQ(element);
		return iterateQ(nodeList, id);
	}

	public static String[] getFraseAndAutor(InputStream inputStream) {

		String frase = "";
		String autor = "";

		try {

			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			Document document = builder.parse(inputStream);

			NodeList nodeListPs = document.getElementsByTagName("ps");
			Element elementPs = (Element) nodeListPs.item(0);
			NodeList nodeListP = elementPs.getElementsByTagName("p");

			// nextInt(max) yields 0 to 9, so only the first ten p elements can be picked. With
			// fewer than ten, item returns null for a high index, p.getAttribute throws, and the
			// catch returns the empty pair.
			int max = 10; // aumentar aqui ao adicionar frases
			Random r = new Random();
			int n = r.nextInt(max);

			Element p = (Element) nodeListP.item(n);
			frase = p.getAttribute("t");
			autor = p.getAttribute("a");

			inputStream.close();
		} catch (Exception e) {
			frase = "";
			autor = "";
		}

		return new String[] { frase, autor };
	}

	private static Element getRootDocument(Document document) {
		NodeList nodeList = document.getElementsByTagName("qs");
		Node node = nodeList.item(0);
		return (Element) node;
	}

	/**
	 * Searches all descendants, not only direct children.
	 */
	private static NodeList getAllQ(Element root) {
		return root.getElementsByTagName("q");
	}

	/**
	 * Stops at the first match in document order, so a duplicated id resolves to its earliest q.
	 */
	private static Question iterateQ(NodeList nodeList, int id) {
		Question question = null;
		final int size = nodeList.getLength();
		for (int i = 0; i < size; i++) {
			Node node = nodeList.item(i);
			question = findQuestionById(node, id);
			if (question != null) {
				break;
			}
		}
		return question;
	}

	private static Question findQuestionById(Node node, int id) {
		Question question = null;

		if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
			Element element = (Element) node;
			// A q whose id is missing or not numeric makes parseInt throw NumberFormatException,
			// which ends the whole search even if a later q would match.
			int elementId = Integer.parseInt(element.getAttribute("id"));
			if (elementId == id) {
				question = loadQuestionAndAnswers(element);
			}
		}

		return question;
	}

	private static Question loadQuestionAndAnswers(Element element) {
		String text = element.getAttribute("v");
		String ide = element.getAttribute("ide");

		Question question = loadAnswers(element);
		question.setText(text);
		question.setIde(ide);

		return question;
	}

	/**
	 * Answers keep document order, and only a c attribute of exactly "t" marks the correct one. If
	 * several are marked the last wins, and correct stays null if none is. The capacity of 4 does
	 * not limit the count.
	 */
	private static Question loadAnswers(Element element) {
		List<String> answers = new ArrayList<String>(4);
		String correct = null;

		NodeList answersNodeList = element.getElementsByTagName("a");
		final int size = answersNodeList.getLength();
		for (int i = 0; i < size; i++) {
			Node node = answersNodeList.item(i);
			if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
				Element elementA = (Element) node;
				String answer = elementA.getAttribute("v");
				answers.add(answer);
				String correctText = elementA.getAttribute("c");
				if ("t".equals(correctText)) {
					correct = answer;
				}
			}
		}

		Question question = new Question();
		question.setAnswers(answers);
		question.setCorrect(correct);

		return question;
	}
}
