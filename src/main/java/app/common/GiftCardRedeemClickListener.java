/*
 * Validates a name-and-email form for one gift card. When both fields have text, it submits a
 * purchase order for the card's SKU and value, and GiftCardRedeemCallback handles the result. The
 * listener keeps the card, context, wallet callback and form listener so that the callback can
 * reach them when the reply arrives.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.View;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyEditTextBackEvent;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyGiftCardOrder;

public final class GiftCardRedeemClickListener implements View.OnClickListener {
  public final FlyyEditTextBackEvent nameInput;
  public final FlyyEditTextBackEvent emailInput;
  public final FlyyGiftCardData giftCard;
  public final Context context;
  public final WalletCallback walletCallback;
  public final GiftCardFormListener formListener;

  public GiftCardRedeemClickListener(
      FlyyEditTextBackEvent nameInput,
      FlyyEditTextBackEvent emailInput,
      FlyyGiftCardData giftCard,
      Context context,
      WalletCallback walletCallback,
      GiftCardFormListener formListener) {
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.giftCard = giftCard;
    this.context = context;
    this.walletCallback = walletCallback;
    this.formListener = formListener;
  }

  @Override
  public void onClick(View v) {
    SpannableString spannableString = new SpannableString("Required");
    // TypefaceSpan with a Typeface argument exists only from API 28, so older devices get the
    // error text unstyled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      spannableString.setSpan(
          new TypefaceSpan(FlyyHelper.headingFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // Only the first empty field gets the error. The email is checked only once the name has text,
    // and only for emptiness.
    if (nameInput.getText() == null || nameInput.getText().length() == 0) {
      nameInput.setError(spannableString);
    } else if (emailInput.getText() == null || emailInput.getText().length() == 0) {
      emailInput.setError(spannableString);
    } else {
      // The card's value string is parsed as a double, so a non-numeric value throws
      // NumberFormatException before any request is sent.
      FlyyGiftCardOrder order =
          new FlyyGiftCardOrder(
              nameInput.getText().toString(),
              emailInput.getText().toString(),
              giftCard.getSku(),
              Double.parseDouble(giftCard.getValue()));

      RetrofitFactory.createDefaultRetrofit(context)
          .create(ApiService.class)
          .buyGiftCards(order)
          .enqueue(new GiftCardRedeemCallback(this));
      // Loading is shown after enqueueing. Retrofit on Android delivers the callback on the main
      // thread, so the callback's dismissProgress cannot run before this line.
      FlyyHelper.showLoading(context, context.getString(R.string.please_wait_flyy));
    }
  }
}
