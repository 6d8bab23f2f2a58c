/*
 * Binds a list of gift cards to RecyclerView rows, showing each card's image, name, face value and
 * token price, and starts purchases from those rows. A row's buy button checks the stored wallet
 * balance and, if it covers the price, hands the card to FlyyHelper.showGiftCardForm with this
 * adapter as both order listener and wallet callback. An order response cancels the progress
 * dialog, closes the form on success, reports the tokens spent to the gift card screen's handler
 * and shows the server message. A wallet response refreshes walletData and opens the transaction
 * history. Row taps read walletData too, so later detail screens receive the refreshed value.
 */
package flyy.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyGiftCardData;
import velnenix.com.flyy.model.FlyyGiftCardOrder;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyGiftCardDetailsActivity;
import velnenix.com.flyy.views.FlyyGiftCardsActivity;

import app.common.FlyyHelper;
import app.common.GiftCardFormListener;
import app.common.WalletCallback;

public class GiftCardListAdapter extends RecyclerView.Adapter<GiftCardListAdapter.GiftCardViewHolder> implements GiftCardFormListener, WalletCallback {

    public Context context;
    public List<FlyyGiftCardData> giftCards;
    /**
     * Form dialog handed to showGiftCardForm; it is dismissed after a successful order, and only
     * when it is not null.
     */
    public Dialog dialog;
    public ProgressDialog progressDialog;

    /**
     * Wallet entry for the reward type this list belongs to. onWalletResponse replaces it, and it
     * is sent to both the details and the transaction screens.
     */
    public FlyyWalletData walletData;

    public GiftCardListAdapter(Context context, List<FlyyGiftCardData> giftCards, FlyyWalletData data) {
        this.context = context;
        this.giftCards = giftCards;
        this.walletData=data;
        // One progress dialog is built per adapter and reused for every order. Users cannot cancel
        // it, so code must close it, as onOrderResponse does.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait_flyy));
        progressDialog.setTitle(context.getString(R.string.processing_flyy));
        progressDialog.setCancelable(false);
    }

    @Override
    public void onOrderError(Throwable t) {
        FlyyHelper.showToast(context, t.getMessage());
    }

    @Override
    public void onOrderResponse(FlyyGiftCardOrder new_order) {
        try {

            // The progress dialog is cancelled for both successful and failed responses, before
            // the result is checked.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (new_order.getSuccess()) {
                if (dialog != null)
                    dialog.dismiss();

                // The tokens used by the order travel as the message's what code, so the handler
                // reads the amount from msg.what. For example, an order that used 250 tokens sends
                // what = 250.
                if (FlyyGiftCardsActivity.giftCardHandler != null && new_order.getGiftCardOrder() != null) {
                    FlyyGiftCardsActivity.giftCardHandler.sendEmptyMessage(new_order.getGiftCardOrder().getTokensUsed());
                }


            }

            // The server message is shown whatever the outcome. Any exception while handling the
            // response is only printed.
            FlyyHelper.showToast(context, new_order.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return giftCards.size();
    }

    @Override
    public void onBindViewHolder(final GiftCardViewHolder holder, int position) {
        final FlyyGiftCardData card = giftCards.get(position);

        FlyyHelper.loadImage(context, card.getImageUrl(), holder.image);
        // Cards that don't show a rupee value hide the value row, but the value text is still set
        // below.
        if(card.isShowRupeeValue()){
            holder.valueLayout.setVisibility(View.VISIBLE);
        }else{
            holder.valueLayout.setVisibility(View.GONE);
        }
        holder.titleView.setText(card.getName());
        // A currency other than INR goes after the value, e.g. value 50 with USD gives "50 USD". A
        // null, empty or INR code gives "₹50".
        if (card.getCurrencyCode() != null && !card.getCurrencyCode().isEmpty() && !card.getCurrencyCode().equalsIgnoreCase("INR")) {
            holder.valueView.setText(String.format(Locale.ENGLISH, "%s %s", card.getValue(), card.getCurrencyCode()));
        } else {
            holder.valueView.setText("₹" + card.getValue());
        }
        // The second entry of the currency info is the token icon's image path. A null or empty
        // path hides the icon.
        String[] currencyInfo = FlyyHelper.getCurrencyInfo(context);
        String path = currencyInfo[1];
        if (path != null && path.length() > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            FlyyHelper.loadImage(context, currencyInfo[1], holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);

        }
        holder.tokensView.setText(String.valueOf(card.getCurrencyReq()));
        // Storing the card as the tag on each bind lets the click handler read the card this
        // recycled row shows at the moment of the tap.
        holder.buyButton.setTag(card);
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FlyyUIEvent(card.getGiftCardId(),"buy_gift_card_button_clicked").sendCallback();
                FlyyGiftCardData tag = (FlyyGiftCardData) v.getTag();

                // The purchase is refused when no wallet model is stored or the price exceeds the
                // balance. For example, needing 500 tokens while holding 400 shows the toast,
                // while an equal balance is allowed.
                if (FlyyHelper.getWalletModel(context) == null || tag.getCurrencyReq() > FlyyHelper.getCurrencyBalance(context)) {
                    FlyyHelper.showToast(context, context.getString(R.string.not_enough_tokens_flyy));
                } else {
                    // This adapter is passed as both of the last two arguments, in its
                    // GiftCardFormListener and WalletCallback roles, so order and wallet results
                    // come back to the methods here.
                    FlyyHelper.showGiftCardForm(context, tag, dialog, GiftCardListAdapter.this, GiftCardListAdapter.this);
                }


            }
        });
        holder.itemView.setTag(card);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FlyyGiftCardDetailsActivity.class);
                FlyyGiftCardData giftCardData=(FlyyGiftCardData)v.getTag();
                intent.putExtra("gift_card",giftCardData);
                // walletData is read at tap time, so a value refreshed by onWalletResponse reaches
                // detail screens opened afterwards.
                intent.putExtra("flyy_specific_wallet_data",walletData);
                context.startActivity(intent);
            }
        });
        FlyyHelper.setPressedStyle(context,holder.buyButton,holder.tokensView);
    }

    @Override
    public GiftCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.flyy_item_gift_card, parent, false);
        return new GiftCardViewHolder(view);
    }

    /**
     * Looks up the row's views once and applies fonts, the button stroke and text colors at
     * creation, so binding only has to set per-card content.
     */
    public class GiftCardViewHolder extends RecyclerView.ViewHolder {
        public ImageView image,icon;
        public LinearLayout buyButton;
        public TextView titleView, valueView, tokensView;
        public LinearLayout valueLayout;
        public GiftCardViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            icon = itemView.findViewById(R.id.iv_icon);
            buyButton=itemView.findViewById(R.id.buy);
            titleView=itemView.findViewById(R.id.title);
            valueView=itemView.findViewById(R.id.value);
            tokensView=itemView.findViewById(R.id.tokens);
            valueLayout = itemView.findViewById(R.id.ll_value);
            titleView.setTypeface(FlyyHelper.bodyFont);
            valueView.setTypeface(FlyyHelper.bodyFont);
            tokensView.setTypeface(FlyyHelper.bodyFont);
            TextView valueLabetTextView=itemView.findViewById(R.id.tv_value_label);
            valueLabetTextView.setTypeface(FlyyHelper.bodyFont);
            FlyyHelper.applyThemeStroke(1,buyButton);
            FlyyHelper.applyTextColor(titleView,"_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor(valueView,"_flyy_sp_current_dark_theme_labels_text_color");

        }
    }

    @Override
    public void onWalletResponse(Response response) {
        // The untyped response body is cast to FlyyWalletModel. A null body leads to no action at
        // all.
        FlyyWalletModel walletModel = (FlyyWalletModel) response.body();
        if(walletModel!=null){
            if(walletModel.isSuccess()){
                // Picks the first entry whose reward type matches the current one, ignoring case.
                // If none matches, or walletData is null, the old value is kept.
                for(FlyyWalletData data:walletModel.getFlyyWalletData()){
                    if(data!=null && walletData!=null && data.getRewardType().equalsIgnoreCase(walletData.getRewardType())){
                        walletData=data;
                        break;
                    }
                }
                // The transaction screen opens after any successful wallet response, flagged to
                // show the last bought gift card.
                Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
                intent.putExtra("flyy_show_last_bought_gift_card", true);
                intent.putExtra("flyy_specific_wallet_data", walletData);
                context.startActivity(intent);
            }else FlyyHelper.showToast(context, walletModel.getMessage());
        }
    }

    @Override
    public void onWalletFailure(Throwable t) {
        FlyyHelper.showToast(context, t.getMessage());
    }
}
