/*
 * Handles the reply to a voucher gift card order placed by VoucherGiftCardClickListener, working
 * on that listener's offer, adapter, list and context. Every outcome hides the shared voucher
 * dialog and dismisses progress. A confirmed order marks the offer scratched and may remove it
 * from the list. It then copies the returned voucher code and expiry onto the offer's voucher and
 * clears its button text. Finally it messages both adapters' static handlers and cancels the
 * scratch dialog. Any other outcome ends with a toast.
 */
package app.common;

import android.annotation.SuppressLint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.model.FlyyVoucherGiftCardOrder;

import flyy.adapters.RewardsAdapter;
import flyy.stamps.ScratchCardAdapter;

public class VoucherGiftCardCallback implements Callback<FlyyVoucherGiftCardOrder> {
  public final VoucherGiftCardClickListener clickListener;

  public VoucherGiftCardCallback(VoucherGiftCardClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public void onFailure(Call<FlyyVoucherGiftCardOrder> call, Throwable t) {
    FlyyHelper.getVoucherDialog().hide();
    FlyyHelper.dismissProgress();
    FlyyHelper.showToast(clickListener.context, "No Data Found..");
  }

  @SuppressLint("NotifyDataSetChanged")
  @Override
  public void onResponse(
          Call<FlyyVoucherGiftCardOrder> call, Response<FlyyVoucherGiftCardOrder> response) {
    // An unsuccessful HTTP status closes the voucher dialog and progress and shows a toast, as onFailure does.
    if (response.isSuccessful()) {
      FlyyHelper.dismissProgress();
      FlyyHelper.getVoucherDialog().hide();
      FlyyVoucherGiftCardOrder flyyVoucherGiftCardOrder = response.body();
      if (flyyVoucherGiftCardOrder != null) {
        if (flyyVoucherGiftCardOrder.getSuccess()) {
          clickListener.offer.setScratched(true);
          // Right after setScratched(true) the getScratched check always holds. Removal therefore
          // depends on an offer value of zero and a reward type that is none of Stamps, Vouchers
          // or stamp, compared case-insensitively.
          if (clickListener.offer.getScratched()
                  && !clickListener.offer.getRewardType().equalsIgnoreCase("Stamps")
                  && !clickListener.offer.getRewardType().equalsIgnoreCase("Vouchers")
                  && clickListener.offer.getOfferValue() == 0
                  && !clickListener.offer.getRewardType().equalsIgnoreCase("stamp")) {
            // Removal happens only outside a ScratchCardAdapter and only when both a list and an
            // adapter exist. The index is read before remove because notifyItemRemoved needs the
            // item's old position.
            if (!(clickListener.adapter instanceof ScratchCardAdapter)) {
              if (clickListener.list != null && clickListener.adapter != null) {
                clickListener.adapter.notifyItemRemoved(clickListener.list.indexOf(clickListener.offer));
                clickListener.list.remove(clickListener.offer);
              }
            }
          }
          // The button text is cleared for every confirmed order, removed or not. The code and
          // expiry are overwritten only when the server returned them, otherwise the voucher keeps
          // its earlier values.
          clickListener.offer.getVoucher().setButtonText(null);
          if (flyyVoucherGiftCardOrder.getUser_offer().getVoucher_code() != null) {
            clickListener.offer.getVoucher().setCode(flyyVoucherGiftCardOrder.getUser_offer().getVoucher_code());
          }
          if (flyyVoucherGiftCardOrder.getUser_offer().getExpiry_date() != null) {
            clickListener.offer.getVoucher().setExpiryDate(flyyVoucherGiftCardOrder.getUser_offer().getExpiry_date());
          }
          // Both handlers are static, so any adapter that has one set receives message 1242, and a
          // null handler is skipped.
          if (RewardsAdapter.handler != null) {
            RewardsAdapter.handler.sendEmptyMessage(1242);
          }
          if (ScratchCardAdapter.handler != null) {
            ScratchCardAdapter.handler.sendEmptyMessage(1242);
          }
          FlyyHelper.showToast(clickListener.context, "Gift Card Initiated..");
          FlyyHelper.getScratchDialog().cancel();
        } else {
          // A refused order shows the server's own message; the dialog and progress were already
          // closed above.
          FlyyHelper.showToast(clickListener.context, flyyVoucherGiftCardOrder.getMessage());
        }
      } else {
        FlyyHelper.showToast(clickListener.context, "No Data Found..");
      }
    } else {
      FlyyHelper.getVoucherDialog().hide();
      FlyyHelper.dismissProgress();
      FlyyHelper.showToast(clickListener.context, "No Data Found..");
    }
  }
}
