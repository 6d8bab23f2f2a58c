/*
 * State of one reward offer the user holds, including its scratch card status. It records whether
 * the offer is available now, locked, scratched or processing, along with its value and texts,
 * deeplinks for using or unlocking it, and two FlyyVoucher objects, scData and voucher. Setters
 * exist only for scratched, voucher and processing.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyUserOffer implements Serializable {
    private boolean availableNow;
    private String createdAt;
    private String deeplink;
    private String deeplinkButtonText;
    /**
     * offerAvailableFrom and createdAt are Strings; no time parsing happens here.
     */
    private String offerAvailableFrom;
    private String offerMessage;
    /**
     * Primitive int, so an unset value reads 0.
     */
    private int offerValue;
    private String ref;
    private String rewardLogo;
    private String rewardTitle;
    private String rewardType;
    /**
     * scData and voucher share the FlyyVoucher type; only voucher can be replaced, through
     * setVoucher.
     */
    private FlyyVoucher scData;
    private boolean scratched;
    private String shareText;
    private String unlockAction;
    private String unlockActionText;
    private String unlockDeeplink;
    private String unlockMessage;
    private FlyyVoucher voucher;
    /**
     * locked, processing and showConfetti default to false; among these three, only processing has
     * a setter.
     */
    private boolean locked;
    private boolean processing;
    private boolean showConfetti;

    public boolean getAvailableNow() {
        return availableNow;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getDeeplinkButtonText() {
        return deeplinkButtonText;
    }

    public String getOfferAvailableFrom() {
        return offerAvailableFrom;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public int getOfferValue() {
        return offerValue;
    }

    public String getRef() {
        return ref;
    }

    public String getRewardLogo() {
        return rewardLogo;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public String getRewardType() {
        return rewardType;
    }

    public FlyyVoucher getScData() {
        return scData;
    }

    public boolean getScratched() {
        return scratched;
    }

    /**
     * Mutates this instance in place, so any list or holder keeping the same object sees the
     * change.
     */
    public void setScratched(boolean scratched) {
        this.scratched = scratched;
    }

    public String getShareText() {
        return shareText;
    }

    public String getUnlockAction() {
        return unlockAction;
    }

    public String getUnlockActionText() {
        return unlockActionText;
    }

    public String getUnlockDeeplink() {
        return unlockDeeplink;
    }

    public String getUnlockMessage() {
        return unlockMessage;
    }

    public FlyyVoucher getVoucher() {
        return voucher;
    }

    public void setVoucher(FlyyVoucher voucher) {
        this.voucher = voucher;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public boolean isShowConfetti() {
        return showConfetti;
    }
}
