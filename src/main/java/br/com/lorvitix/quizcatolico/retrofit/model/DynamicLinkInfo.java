/*
 * Request part naming the domain prefix, the long link and its Android info, all fixed by the
 * constructor and exposed by no getter.
 */
package br.com.lorvitix.quizcatolico.retrofit.model;

public class DynamicLinkInfo {

    private String domainUriPrefix;
    private String link;
    private AndroidInfo androidInfo;

    public DynamicLinkInfo(String domainUriPrefix, String link, AndroidInfo androidInfo) {
        this.domainUriPrefix = domainUriPrefix;
        this.link = link;
        this.androidInfo = androidInfo;
    }
}
