/*
 * Holds app-level info: a success flag and message, an image URL, share settings (whether to share
 * an image, a share text and a link), and nested base URLs in FlyyAppInfoData. No constructor or
 * setter assigns any field here, so a new instance holds nulls and false until something fills the
 * fields directly.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyAppInfo implements Serializable {
    private String imageUrl;
    private String message;
    private boolean success;
    private boolean shareImage;
    private String shareText;
    private String shareLink;
    private FlyyAppInfoData appInfoData;

    public FlyyAppInfoData getAppInfoData() {
        return appInfoData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    /**
     * A boolean read through a get-prefixed name, unlike isShareImage.
     */
    public boolean getSuccess() {
        return success;
    }

    public boolean isShareImage() {
        return shareImage;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareLink() {
        return shareLink;
    }
}
