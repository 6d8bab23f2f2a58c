/*
 * Shows one card per wallet with its balance, total earned and total redeemed, each formatted for
 * the wallet's reward type. Each card has links to transactions, redemption and account details.
 * The holder applies fonts and theme colors once and attaches the click listeners. Binding then
 * sets the per-wallet values and decides whether the redeem button is shown and enabled. Each
 * listener looks up the wallet by the holder's current adapter position at tap time and passes it
 * on under the "flyy_specific_wallet_data" extra.
 */
package flyy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyCurrency;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyGiftCardsActivity;
import velnenix.com.flyy.views.FlyyRedemptionActivity;
import velnenix.com.flyy.views.FlyyUpdateAcDetailsActivity;

import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;
import androidx.core.content.ContextCompat;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {

    public Context context;
    public List<FlyyWalletData> wallets;
    /**
     * When set, its label selects the reward type whose card shows the redeem button. When null,
     * visibility is left to the reward-type checks in onBindViewHolder.
     */
    public FlyyCurrency currency;

    public WalletAdapter(Context context, List<FlyyWalletData> wallets, FlyyCurrency currency) {
        this.context = context;
        this.wallets = wallets;
        this.currency = currency;
    }

    @Override
    public int getItemCount() {
        return wallets.size();
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_flyy, parent, false);
        return new WalletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WalletViewHolder holder, int position) {
        FlyyWalletData data = wallets.get(position);
        // The icon is hidden when there is no URL, so a recycled card does not keep another
        // wallet's icon.
        if(data.getRewardIcon()!=null && data.getRewardIcon().length()>0){
            holder.currencyIcon.setVisibility(View.VISIBLE);
            FlyyHelper.loadImage(context, data.getRewardIcon(), holder.currencyIcon);
        } else holder.currencyIcon.setVisibility(View.GONE);
        holder.balanceView.setText(FlyyHelper.formatPrice(data.getBalance(), data.getRewardType()));
        holder.totalEarnedView.setText(FlyyHelper.formatPrice(data.getTotalEarned(), data.getRewardType()));
        holder.totalRedeemedView.setText(FlyyHelper.formatPrice(data.getTotalRedeemed(), data.getRewardType()));

        // The button and message are first reset to hidden, enabled and the default fill. Holders
        // are reused, and the branches below only turn features on.
        holder.redeemButton.setVisibility(View.GONE);
        holder.redeemButton.setEnabled(true);
        if (FlyyHelper.isDarkMode(context))
            FlyyHelper.applyThemedFill(holder.redeemButton, "_flyy_sp_current_dark_theme_sub_extra_text_color");
        else
            FlyyHelper.applyCurrentThemeFill(holder.redeemButton);
        holder.messageView.setVisibility(View.GONE);
        // getLabel and getRewardType are both called directly, so a non-null currency needs a
        // label and every wallet needs a reward type. The match ignores case: for example, a label
        // "coins" matches the reward type "Coins".
        if (currency != null && currency.getLabel().equalsIgnoreCase(data.getRewardType()))
            holder.redeemButton.setVisibility(View.VISIBLE);
        // Cash always shows its wallet message and the button. The button is enabled with the
        // theme fill only when the wallet is redeemable. Otherwise it is disabled and greyed out
        // by recoloring its background, which must be a GradientDrawable for the cast to succeed.
        if (data.getRewardType().equalsIgnoreCase("Cash")) {
            holder.messageView.setText(data.getWalletMessage());
            holder.messageView.setVisibility(View.VISIBLE);
            holder.redeemButton.setVisibility(View.VISIBLE);

            if (data.isRedeemable()) {
                holder.redeemButton.setEnabled(true);
                if (FlyyHelper.isDarkMode(context))
                    FlyyHelper.applyThemedFill(holder.redeemButton, "_flyy_sp_current_dark_theme_button_bg_color");
                else
                    FlyyHelper.applyCurrentThemeFill(holder.redeemButton);
            }else {
                holder.redeemButton.setEnabled(false);
                ((GradientDrawable)holder.redeemButton.getBackground()).setColor(ContextCompat.getColor(context,R.color.color_deactivated));
            }
        } else if (data.getRewardType().equalsIgnoreCase("Coins")) {
            // Coins keep whatever visibility the currency match gave them and get the button
            // background color. Other reward types keep the defaults set above.
            holder.redeemButton.setEnabled(true);
            FlyyHelper.applyThemedFill(holder.redeemButton, "_flyy_sp_current_dark_theme_button_bg_color");
        }
    }

    public class WalletViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout walletCardBg;
        public LinearLayout contentFirst;
        public LinearLayout contentSecond;
        public TextView balanceView;
        public TextView totalEarnedView;
        public TextView totalRedeemedView;
        public TextView allTransactionView;
        public TextView redeemButton;
        public TextView messageView;
        public ImageView currencyIcon;
        public CardView offerCard;
        public TextView checkAcButton;
        public TextView totalEarnedLabel;
        public TextView totalRedeemedLabel;
        public TextView balanceLabel;

        public WalletViewHolder(View itemView) {
            super(itemView);
            currencyIcon = itemView.findViewById(R.id.currency_icon);
            balanceView = itemView.findViewById(R.id.balance);
            redeemButton = itemView.findViewById(R.id.redeem);
            checkAcButton = itemView.findViewById(R.id.check_ac);
            messageView = itemView.findViewById(R.id.message);
            totalEarnedView = itemView.findViewById(R.id.total_earned);
            totalRedeemedView = itemView.findViewById(R.id.total_redeemed);
            allTransactionView = itemView.findViewById(R.id.all_transaction);
            offerCard = itemView.findViewById(R.id.flyy_offer_card_bg);
            walletCardBg = itemView.findViewById(R.id.ll_flyy_card_bg);
            contentFirst = itemView.findViewById(R.id.ll_flyy_content_first);
            contentSecond = itemView.findViewById(R.id.ll_flyy_content_second);
            totalEarnedLabel = itemView.findViewById(R.id.total_earned_label);
            totalRedeemedLabel = itemView.findViewById(R.id.total_redeemed_label);
            balanceLabel = itemView.findViewById(R.id.flyy_label_balance);

            balanceView.setTypeface(FlyyHelper.headingFont);
            checkAcButton.setTypeface(FlyyHelper.bodyFont);
            redeemButton.setTypeface(FlyyHelper.bodyFont);
            messageView.setTypeface(FlyyHelper.bodyFont);
            totalEarnedView.setTypeface(FlyyHelper.bodyFont);
            totalRedeemedView.setTypeface(FlyyHelper.bodyFont);
            allTransactionView.setTypeface(FlyyHelper.bodyFont);
            ((TextView) itemView.findViewById(R.id.flyy_label_balance)).setTypeface(FlyyHelper.bodyFont);
            ((TextView) itemView.findViewById(R.id.total_earned_label)).setTypeface(FlyyHelper.headingFont);
            ((TextView) itemView.findViewById(R.id.total_redeemed_label)).setTypeface(FlyyHelper.headingFont);

            // The default fill is applied and then replaced by the theme-specific choice.
            // onBindViewHolder repeats the same choice on every bind, so this only covers the
            // holder before its first bind.
            FlyyHelper.applyCurrentThemeFill(redeemButton);
            if (FlyyHelper.isDarkMode(context))
                FlyyHelper.applyThemedFill(redeemButton, "_flyy_sp_current_dark_theme_sub_extra_text_color");
            else
                FlyyHelper.applyCurrentThemeFill(redeemButton);
            // The theme colors are looked up by key name. The outer card, the wallet card and both
            // inner content blocks get backgrounds; the text views get label, subheading or
            // heading colors.
            FlyyHelper.applyThemedBackground(offerCard, "_flyy_sp_current_dark_theme_offers_card_bg_color");
            FlyyHelper.applyThemedBackground(walletCardBg, "_flyy_sp_current_dark_theme_wallet_card_color");
            FlyyHelper.applyThemedBackground(contentFirst, "_flyy_sp_current_dark_theme_wallet_inner_card_color");
            FlyyHelper.applyThemedBackground(contentSecond, "_flyy_sp_current_dark_theme_wallet_inner_card_color");
            FlyyHelper.applyTextColor(balanceView, "_flyy_sp_current_dark_theme_wallet_subheading_color");
            FlyyHelper.applyTextColor(totalEarnedView, "_flyy_sp_current_dark_theme_wallet_subheading_color");
            FlyyHelper.applyTextColor(totalRedeemedView, "_flyy_sp_current_dark_theme_wallet_subheading_color");
            FlyyHelper.applyTextColor(totalEarnedLabel, "_flyy_sp_current_dark_theme_wallet_subheading_color");
            FlyyHelper.applyTextColor(totalRedeemedLabel, "_flyy_sp_current_dark_theme_wallet_subheading_color");
            FlyyHelper.applyTextColor(messageView, "_flyy_sp_current_dark_theme_sub_extra_text_color");
            FlyyHelper.applyTextColor(balanceLabel, "_flyy_sp_current_dark_theme_sub_extra_text_color");
            FlyyHelper.applyTextColor(allTransactionView, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor(redeemButton, "_flyy_sp_current_dark_theme_heading_text_color");

            // ORing in the underline flag keeps the paint flags the view already has.
            allTransactionView.setPaintFlags(allTransactionView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Listeners are set once per holder and read the position at tap time, because the
            // same holder is bound to other wallets as it is recycled.
            allTransactionView.setOnClickListener(new DebouncedClickListener2(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(context, FlyyAllTransactionActivity.class);

                    // NO_POSITION means the holder has no current item, for example while that
                    // item is being removed, so the tap is ignored.
                    int position = WalletViewHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    intent.putExtra("flyy_specific_wallet_data", wallets.get(position));

                    context.startActivity(intent);
                }
            });

            redeemButton.setOnClickListener(new DebouncedClickListener2(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (WalletViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only an explicit false turns deeplinks off; null counts as enabled and opens
                    // the in-app screen. With deeplinks off and no URL set, the tap does nothing.
                    if (FlySdkState.deeplinkEnabled != null && !FlySdkState.deeplinkEnabled) {
                        if (FlySdkState.deeplinkUrl != null)
                            FlyyHelper.openExternalLink(context, FlySdkState.deeplinkUrl);
                    } else {
                        Intent intent;
                        // Cash wallets go to the redemption screen, and every other reward type
                        // goes to the gift-card list. The wallet at the current position is passed
                        // along as the extra.
                        if (wallets.get(WalletViewHolder.this.getAdapterPosition()).getRewardType().equalsIgnoreCase("Cash"))
                            intent = new Intent(context, FlyyRedemptionActivity.class);
                        else
                            intent = new Intent(context, FlyyGiftCardsActivity.class);

                        intent.putExtra("flyy_specific_wallet_data", wallets.get(WalletViewHolder.this.getAdapterPosition()));

                        context.startActivity(intent);
                    }
                }
            });

            checkAcButton.setOnClickListener(new DebouncedClickListener2(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // Opens the account-details screen for the tapped wallet, using the same extra
                    // key as the other two listeners.
                    if (WalletViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent = new Intent(context, FlyyUpdateAcDetailsActivity.class);

                    intent.putExtra("flyy_specific_wallet_data", wallets.get(WalletViewHolder.this.getAdapterPosition()));

                    context.startActivity(intent);
                }
            });

        }
    }
}
