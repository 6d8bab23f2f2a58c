package velnenix.com.flyy.model;

import java.io.Serializable;

public class FlyyOfferEventsResponse implements Serializable {
}
