package velnenix.com.flyy.model;

import java.util.ArrayList;
import java.io.Serializable;

public class FlyyOfferResponse implements Serializable {
    private boolean success;
    private String message;
    private ArrayList<FlyyOffers> offers;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<FlyyOffers> getOffers() {
        return offers;
    }
}
