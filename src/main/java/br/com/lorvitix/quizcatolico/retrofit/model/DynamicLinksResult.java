package br.com.lorvitix.quizcatolico.retrofit.model;

/**
 * Answer of the short link request.
 */
public class DynamicLinksResult {

    private String shortLink;

    public String getShortLink() {
        return shortLink;
    }
}
