/*
 * Holds two URL strings, one for a code and one for sharing. The fields are public, so they can be
 * read and set without the accessors.
 */
package com.braridex.hyb.payment.base;

public class UserCodeModel {

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String codeUrl;
    public String shareUrl;
}
