package br.com.lorvitix.quizcatolico.retrofit.model;

/**
 * Body of the short link request: the link to shorten and the suffix option.
 */
public class DynamicLinksRequest {

    private DynamicLinkInfo dynamicLinkInfo;
    private Suffix suffix;

    public DynamicLinksRequest(DynamicLinkInfo dynamicLinkInfo, Suffix suffix) {
        this.dynamicLinkInfo = dynamicLinkInfo;
        this.suffix = suffix;
    }
}
