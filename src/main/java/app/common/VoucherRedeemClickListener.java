/*
 * Redeems the voucher stored as the clicked view's tag. A voucher whose open-with value is
 * giftCardView opens the gift card dialog with the handler's offer, list and adapter. Any other
 * value opens its redemption URL.
 */
package app.common;

import android.view.View;

import velnenix.com.flyy.model.FlyyVoucher;

public class VoucherRedeemClickListener extends DebouncedClickListener2 {
  public final VoucherScratchHandler scratchHandler;

  public VoucherRedeemClickListener(VoucherScratchHandler scratchHandler) {
    this.scratchHandler = scratchHandler;
  }

  @Override
  public void onDebouncedClick(View view) {
    // The tag must be a FlyyVoucher, as VoucherScratchHandler sets on the voucher button; any
    // other type throws ClassCastException.
    FlyyVoucher v = (FlyyVoucher) view.getTag();
    if (v.getOpenWith().equals("giftCardView")) {
      FlyyHelper.showVoucherGiftDialog(
          scratchHandler.context,
          v.getRedemptionUrl(),
          scratchHandler.offer.getRef(),
          v.getId(),
          scratchHandler.offer,
          scratchHandler.list,
          scratchHandler.adapter);
    } else {
      FlyyHelper.openLink(scratchHandler.context, v.getRedemptionUrl(), v.getOpenWith());
    }
  }
}
