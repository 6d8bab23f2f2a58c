package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferPrizes implements Serializable {
}
