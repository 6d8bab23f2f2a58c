package app.common;

import velnenix.com.flyy.model.FlyyGiftCardOrder;

/** Hears the answer to a gift-card order placed from the gift card form. */
public interface GiftCardFormListener {
    void onOrderResponse(FlyyGiftCardOrder order);

    void onOrderError(Throwable t);
}
