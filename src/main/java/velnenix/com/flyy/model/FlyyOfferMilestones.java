/*
 * One milestone band: an int minPrice and maxPrice with a String value. FlyyOffers holds a list of
 * these.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferMilestones implements Serializable {
    private int maxPrice;
    private int minPrice;
    private String value;

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getValue() {
        return value;
    }
}
