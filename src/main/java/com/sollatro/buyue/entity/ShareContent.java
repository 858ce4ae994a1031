/*
 * Holds the four text parts of a share: title, icon, description and URL, each set and read on its
 * own. Every field starts as "", so a getter returns null only after its setter was given null.
 */
package com.sollatro.buyue.entity;

public class ShareContent {

    private String shareTitle = "";
    private String shareIcon = "";
    private String shareDes = "";
    private String shareUrl = "";

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getShareUrl() {
        return shareUrl;
    }

}
