/*
 * Pairs a currency label with an icon string; FlyyOffers keeps a list of these.
 */
package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyCurrency implements Serializable {
    private String label;
    private String icon;

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }
}
