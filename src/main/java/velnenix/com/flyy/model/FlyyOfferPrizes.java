/*
 * One prize tier: a badge URL, a label, and four int counts (minRef, mxRef, minWin, mxWin), each 0
 * until assigned. FlyyOffers keeps a list of these.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferPrizes implements Serializable {
    private String badgeUrl;
    private String label;
    private int minRef;
    private int mxRef;
    private int minWin;
    private int mxWin;

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getLabel() {
        return label;
    }

    public int getMinRef() {
        return minRef;
    }

    public int getMxRef() {
        return mxRef;
    }

    public int getMinWin() {
        return minWin;
    }

    public int getMxWin() {
        return mxWin;
    }
}
