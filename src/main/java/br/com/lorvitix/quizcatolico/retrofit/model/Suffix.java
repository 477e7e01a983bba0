/*
 * Holds the suffix option of a short link request, fixed at construction.
 */
package br.com.lorvitix.quizcatolico.retrofit.model;

public class Suffix {

    private String option;

    public Suffix(String option) {
        this.option = option;
    }
}
