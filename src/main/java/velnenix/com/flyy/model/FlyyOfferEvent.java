package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferEvent implements Serializable {
}
