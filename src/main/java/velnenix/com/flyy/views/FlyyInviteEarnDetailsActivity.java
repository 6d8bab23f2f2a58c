package velnenix.com.flyy.views;

import java.util.ArrayList;

import flyy.adapters.ReferEarnAdapter;
import velnenix.com.flyy.model.FlyyOfferEventsResponse;
import velnenix.com.flyy.model.FlyyOffers;

/** An invite offer's details screen: each event with the referrer's and the referee's reward. */
public class FlyyInviteEarnDetailsActivity extends FlyyInviteAndEarnActivity {

    @Override
    public void showOffer(FlyyOffers offer) {
        super.showOffer(offer);
        if (offer.getOfferEvents() != null)
            eventsList.setAdapter(new ReferEarnAdapter(this, new ArrayList<FlyyOfferEventsResponse>(offer.getOfferEvents())));
    }
}
