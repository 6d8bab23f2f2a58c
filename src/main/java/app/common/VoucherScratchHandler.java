/*
 * Fills in the voucher views held statically on FlyyHelper when a message with what 234 carries a
 * FlyyScratchReward. If the reward's own user offer is a voucher, that voucher is copied onto this
 * handler's offer and shown. Otherwise, when this offer is scratched, of type vouchers and has
 * scData, the scData voucher is shown. After either branch, the offer's scratched state, reward
 * type, share text, deeplink and scData expiry decide which extra buttons and layouts appear. The
 * list, adapter and context are kept so VoucherRedeemClickListener can reach them through this
 * handler.
 */
package app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyVoucher;

public final class VoucherScratchHandler extends Handler {
  public final FlyyUserOffer offer;
  public final Context context;
  public final List list;
  public final RecyclerView.Adapter adapter;
  public final CardView cardView;
  public final TextView hintView;

  public VoucherScratchHandler(
      FlyyUserOffer offer,
      Context context,
      List list,
      RecyclerView.Adapter adapter,
      CardView cardView,
      TextView hintView) {
    this.offer = offer;
    this.context = context;
    this.list = list;
    this.adapter = adapter;
    this.cardView = cardView;
    this.hintView = hintView;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Messages with any other what value only reach the base class. For 234, msg.obj must be a
    // FlyyScratchReward or the cast throws.
    if (msg.what == 234) {
      FlyyScratchReward flyyScratchReward = (FlyyScratchReward) msg.obj;
      FlyyUserOffer userOffer = flyyScratchReward.getFlyyUserOffer();

      // Show the voucher revealed by the scratch reward
      if (userOffer != null && userOffer.getRewardType().equalsIgnoreCase("vouchers")) {
        FlyyVoucher v = userOffer.getVoucher();
        if (v != null) {
          // Storing the voucher on the handler's offer lets later readers of that offer, such as
          // the redeem listener, see the revealed voucher.
          offer.setVoucher(v);
          FlyyHelper.voucherDetailsLayout.setVisibility(View.VISIBLE);
          FlyyHelper.voucherCardTitle.setText(v.getCardTitle());
          FlyyHelper.voucherTitle.setText(v.getTitle());

          // The code rows follow whether a code exists; the code text itself is set only below,
          // for an unexpired voucher.
          if (v.getCode() != null) {
            FlyyHelper.voucherCopyLayout.setVisibility(View.VISIBLE);
            FlyyHelper.voucherCodeTitle.setVisibility(View.VISIBLE);
          } else {
            FlyyHelper.voucherCopyLayout.setVisibility(View.GONE);
            FlyyHelper.voucherCodeTitle.setVisibility(View.GONE);
          }

          if (v.getExpiryDate() != null) {
            FlyyHelper.voucherExpiryTitle.setVisibility(View.VISIBLE);
            FlyyHelper.voucherExpiryDate.setVisibility(View.VISIBLE);
            FlyyHelper.voucherExpiryDate.setText(v.getExpiryDate());
          } else {
            FlyyHelper.voucherExpiryTitle.setVisibility(View.GONE);
            FlyyHelper.voucherExpiryDate.setVisibility(View.GONE);
          }

          // An expired voucher shows the expired layout and hides the code block. It also skips
          // the details, tags, listeners and card view, which are set only for unexpired vouchers.
          if (v.isExpired()) {
            FlyyHelper.expiredVoucherLayout.setVisibility(View.VISIBLE);
            FlyyHelper.voucherCodeLayout.setVisibility(View.GONE);
          } else {
            FlyyHelper.voucherDetails.setText(FlyyHelper.parseHtml(v.getDetails()));
            FlyyHelper.voucherCodeText.setText(v.getCode());
            // The code is put on the copy button's tag, so its listener reads it from the view at
            // click time. The voucher is put on the voucher button's tag for
            // VoucherRedeemClickListener.
            FlyyHelper.copyCodeButton.setTag(v.getCode());
            FlyyHelper.voucherButton.setTag(v);
            FlyyHelper.copyCodeButton.setOnClickListener(
                new DebouncedClickListener2() {
                  @Override
                  public void onDebouncedClick(View view) {
                    FlyyHelper.copyToClipboard(
                        context, "Voucher code copied to clipboard", (String) view.getTag());
                  }
                });

            // Without button text the voucher button is hidden, yet its tag and listener are still
            // set.
            if (v.getButtonText() != null) {
              FlyyHelper.voucherButton.setText(v.getButtonText());
            } else {
              FlyyHelper.voucherButton.setVisibility(View.GONE);
            }

            FlyyHelper.voucherExpiresIn.setText(v.getExpiresIn());
            // The redeem listener gets this handler, through which it reaches the offer, list,
            // adapter and context.
            FlyyHelper.voucherButton.setOnClickListener(new VoucherRedeemClickListener(this));
            cardView.setVisibility(View.VISIBLE);
          }
        }
      } else if (offer.getScData() != null
          && offer.getScratched()
          && offer.getRewardType().equalsIgnoreCase("vouchers")) {
        // This fallback shows the offer's own scData voucher. Unlike the branch above, it hides
        // the details and details title when expired, toggles expiresIn on its presence, and ties
        // the card view to the button text.
        FlyyHelper.voucherDetailsLayout.setVisibility(View.VISIBLE);
        FlyyHelper.voucherCardTitle.setText(offer.getScData().getCardTitle());
        FlyyHelper.voucherTitle.setText(offer.getScData().getTitle());

        if (offer.getScData().getExpiryDate() != null) {
          FlyyHelper.voucherExpiryTitle.setVisibility(View.VISIBLE);
          FlyyHelper.voucherExpiryDate.setVisibility(View.VISIBLE);
          FlyyHelper.voucherExpiryDate.setText(offer.getScData().getExpiryDate());
        } else {
          FlyyHelper.voucherExpiryTitle.setVisibility(View.GONE);
          FlyyHelper.voucherExpiryDate.setVisibility(View.GONE);
        }

        // For expired scData, only the code, details and details title are hidden and the expired
        // layout shown; the rest of this branch is skipped.
        if (offer.getScData().isExpired()) {
          FlyyHelper.voucherCodeLayout.setVisibility(View.GONE);
          FlyyHelper.voucherDetails.setVisibility(View.GONE);
          FlyyHelper.voucherDetailsTitle.setVisibility(View.GONE);
          FlyyHelper.expiredVoucherLayout.setVisibility(View.VISIBLE);
        } else {
          FlyyHelper.voucherDetails.setText(
              FlyyHelper.parseHtml(offer.getScData().getDetails()));
          if (offer.getScData().getExpiresIn() != null) {
            FlyyHelper.voucherExpiresIn.setVisibility(View.VISIBLE);
            FlyyHelper.voucherExpiresIn.setText(offer.getScData().getExpiresIn());
          } else {
            FlyyHelper.voucherExpiresIn.setVisibility(View.GONE);
          }
          // A null code hides the whole code layout, so the copy button gets no tag or listener
          // from this message.
          if (offer.getScData().getCode() != null) {
            FlyyHelper.voucherCodeLayout.setVisibility(View.VISIBLE);
            FlyyHelper.voucherCodeText.setText(offer.getScData().getCode());

            FlyyHelper.copyCodeButton.setTag(offer.getScData().getCode());

            FlyyHelper.copyCodeButton.setOnClickListener(
                new DebouncedClickListener2() {
                  @Override
                  public void onDebouncedClick(View view) {
                    FlyyHelper.copyToClipboard(
                        context, "Voucher code copied to clipboard", (String) view.getTag());
                  }
                });
          } else {
            FlyyHelper.voucherCodeLayout.setVisibility(View.GONE);
          }

          // With button text, the card view is shown and the button opens the scData voucher's
          // redemption URL directly, never the gift card dialog. Without it, the card view is
          // hidden.
          if (offer.getScData().getButtonText() != null) {
            cardView.setVisibility(View.VISIBLE);

            FlyyHelper.voucherButton.setText(offer.getScData().getButtonText());
            // The listener casts this tag back to FlyyVoucher, so scData must be one.
            FlyyHelper.voucherButton.setTag(offer.getScData());
            FlyyHelper.voucherButton.setOnClickListener(
                new DebouncedClickListener2() {
                  @Override
                  public void onDebouncedClick(View view) {
                    FlyyVoucher v = (FlyyVoucher) view.getTag();
                    FlyyHelper.openLink(context, v.getRedemptionUrl(), v.getOpenWith());
                  }
                });
          } else {
            cardView.setVisibility(View.GONE);
          }
        }
      }

      // These checks run for every 234 message whichever branch ran, and they only ever make views
      // visible or gone. The processing layout is hidden once the offer is scratched and the
      // layout exists.
      if (offer.getScratched()) {
        if (FlyyHelper.processingLayout != null) {
          FlyyHelper.processingLayout.setVisibility(View.GONE);
        }
      }

      // A scratched offer of type stamps, compared case-insensitively, reveals the action button.
      if (offer.getScratched() && offer.getRewardType().equalsIgnoreCase("stamps")) {
        FlyyHelper.actionButton.setVisibility(View.VISIBLE);
      }

      // The share button appears only for a scratched offer with non-empty share text.
      if (offer.getScratched()
          && (offer.getShareText() != null && !offer.getShareText().isEmpty())) {
        FlyyHelper.shareButton.setVisibility(View.VISIBLE);
      }

      // The deeplink button needs a scratched offer with a deeplink and non-empty button text, and
      // it shows that text.
      if (offer.getScratched()
          && (offer.getDeeplink() != null
              && offer.getDeeplinkButtonText() != null
              && !offer.getDeeplinkButtonText().isEmpty())) {
        FlyyHelper.deeplinkButton.setText(offer.getDeeplinkButtonText());
        FlyyHelper.deeplinkButton.setVisibility(View.VISIBLE);
      }

      // Expired scData on a reward that is neither Vouchers nor Stamps shows the expired layout
      // and hides the hint, whether or not the offer is scratched.
      if (offer.getScData() != null
          && (offer.getScData().isExpired()
              && !offer.getRewardType().equalsIgnoreCase("Vouchers")
              && !offer.getRewardType().equalsIgnoreCase("Stamps"))) {
        FlyyHelper.expiredVoucherLayout.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
      }
    }
  }
}
