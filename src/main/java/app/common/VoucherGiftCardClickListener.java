/*
 * Submits a voucher gift card order from a name field and an email field. It does so only when
 * both are non-empty and the email matches Android's address pattern. The order carries the offer
 * and voucher ids, and VoucherGiftCardCallback receives this listener so it can update the offer,
 * adapter and list.
 */
package app.common;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.helpers.FlyyEditTextBackEvent;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyVoucherGiftCardOrder;

public final class VoucherGiftCardClickListener extends DebouncedClickListener2 {
  public final FlyyEditTextBackEvent nameInput;
  public final FlyyEditTextBackEvent emailInput;
  public final Context context;
  public final TextView button;
  public final String offerId;
  public final String voucherId;
  public final FlyyUserOffer offer;
  public final RecyclerView.Adapter adapter;
  public final List list;

  public VoucherGiftCardClickListener(
      FlyyEditTextBackEvent nameInput,
      FlyyEditTextBackEvent emailInput,
      Context context,
      TextView button,
      String offerId,
      String voucherId,
      FlyyUserOffer offer,
      RecyclerView.Adapter adapter,
      List list) {
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.context = context;
    this.button = button;
    this.offerId = offerId;
    this.voucherId = voucherId;
    this.offer = offer;
    this.adapter = adapter;
    this.list = list;
  }

  @Override
  public void onDebouncedClick(View view) {
    if (!nameInput.getText().toString().isEmpty()
        && !emailInput.getText().toString().isEmpty()
        && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()) {
      // Loading is shown, and the button is made unclickable and half transparent, before the
      // request is enqueued. This stops a second submission from the same button.
      FlyyHelper.showLoading(context, "Initiating");
      button.setClickable(false);
      button.setAlpha(.5f);
       FlyyVoucherGiftCardOrder flyyVoucherGiftCardOrder = new FlyyVoucherGiftCardOrder(nameInput.getText().toString(), emailInput.getText().toString(), offerId, voucherId);
      RetrofitFactory.createDefaultRetrofit(context)
              .create(ApiService.class)
              .buyVoucherGiftCards(flyyVoucherGiftCardOrder)
              .enqueue(new VoucherGiftCardCallback(this));
    } else {
     // Invalid input still calls dismissProgress, closing any open loading dialog, and reports the
     // problem as a toast rather than as field errors.
     FlyyHelper.dismissProgress();
      FlyyHelper.showToast(context, "Please Enter Valid Input's");
    }
  }

}
