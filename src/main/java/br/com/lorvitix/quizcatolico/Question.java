/*
 * Mutable bean for one quiz question: each setter stores the given reference and each getter hands
 * the same reference back, so the answers list is the very list the caller set, and correct is
 * kept as a separate string.
 */
package br.com.lorvitix.quizcatolico;

import java.util.List;

/**
 * Question read from a subject file: its text, ide, alternatives and the correct one.
 */
public class Question {

    private String text;
    private String ide;
    private String correct;
    private List<String> answers;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIde() {
        return ide;
    }

    public void setIde(String ide) {
        this.ide = ide;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
