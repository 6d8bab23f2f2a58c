/*
 * Handles the reply to a gift card purchase started by GiftCardRedeemClickListener, reading that
 * listener's card, context, wallet callback and form listener. Both outcomes dismiss the progress
 * shown for the request. A network failure reaches the form as an unsuccessful order carrying a
 * message.
 */
package app.common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.model.FlyyGiftCardOrder;
import velnenix.com.flyy.model.FlyyUIEvent;

public class GiftCardRedeemCallback implements Callback<FlyyGiftCardOrder> {
  public final GiftCardRedeemClickListener clickListener;

  public GiftCardRedeemCallback(GiftCardRedeemClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onFailure(Call<FlyyGiftCardOrder> call, Throwable t) {
    t.printStackTrace();
    FlyyHelper.dismissProgress();
    clickListener.formListener.onOrderResponse(new FlyyGiftCardOrder(false, "No Internet Connection"));
  }

  @Override
  public void onResponse(Call<FlyyGiftCardOrder> call, Response<FlyyGiftCardOrder> response) {
    FlyyHelper.dismissProgress();
    // A successful HTTP reply whose order is confirmed sends a gift_card_redeemed UI event for the
    // card and refetches the wallet, before the form receives the body.
    if (response.isSuccessful() && response.body().getSuccess()) {
      FlyyUIEvent event =
        new FlyyUIEvent(clickListener.giftCard.getGiftCardId(), "gift_card_redeemed");
      event.sendCallback();
      FlyyHelper.fetchWallet(clickListener.context, clickListener.walletCallback);
    }
    // The form gets the body; an unsuccessful status has none and reaches it as an error.
    if (response.body() != null) clickListener.formListener.onOrderResponse(response.body());
    else clickListener.formListener.onOrderError(new Exception("Order refused (" + response.code() + ")"));
  }
}
