/*
 * Shows one row per wallet with its reward type, balance and optional icon, and adjusts each row
 * to the screen that hosts it by checking which activity the context is. Binds tag the row with
 * its wallet, and the click listener made once per holder reads that tag to open the transaction
 * list for that wallet. The currency symbol flag is fixed at construction.
 */
package flyy.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.views.FlyyAllTransactionActivity;
import velnenix.com.flyy.views.FlyyOffersActivity;
import velnenix.com.flyy.views.FlyyReferralsActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;

import app.common.FlyyHelper;

public class WalletBalanceAdapter extends RecyclerView.Adapter<WalletBalanceAdapter.BalanceViewHolder> {

    public Context context;
    public List<FlyyWalletData> wallets;
    /**
     * False unless the three-argument constructor sets it; when true, Cash balances get a rupee
     * sign.
     */
    public boolean showCurrencySymbol = false;

    public WalletBalanceAdapter(Context mContext, List<FlyyWalletData> wallets) {
        this.context = mContext;
        this.wallets = wallets;

    }

    public WalletBalanceAdapter(Context mContext, List<FlyyWalletData> wallets, boolean showCurrencySymbol) {
        this.context = mContext;
        this.wallets = wallets;
        this.showCurrencySymbol = showCurrencySymbol;

    }


    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_balances_flyy, parent, false);
        return new BalanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int position) {
        FlyyWalletData wallet = wallets.get(position);
        String rewardType = wallet.getRewardType();
        String rewardIconUrl = wallet.getRewardIcon();
        // Balances are whole numbers and are shown without formatting.
        int amount = wallet.getBalance();

        holder.currencyLabel.setText(rewardType);
        // The symbol needs both the flag and a reward type of exactly "Cash", with matching case;
        // a balance of 250 then reads "₹250", otherwise "250".
        if (showCurrencySymbol && wallet.getRewardType().equals("Cash")) {
            holder.amount.setText(String.valueOf("₹" + amount));
        } else {
            holder.amount.setText(String.valueOf(amount));
        }


        // A null or empty icon URL hides the icon instead of loading one.
        if (rewardIconUrl != null && rewardIconUrl.length() > 0) {
            holder.icon.setVisibility(View.VISIBLE);
            FlyyHelper.loadImage(context,rewardIconUrl, holder.icon);

        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The referrals screen hides the arrow, matching the click listener, which opens nothing
        // there.
        if (context instanceof FlyyReferralsActivity) {
            holder.arrow.setVisibility(View.GONE);
        }

        // On the offers and rewards screens the currency name is hidden when the matching helper
        // setting says not to show it; other screens leave it as is.
        if (context instanceof FlyyOffersActivity) {
            if (!FlyyHelper.isShowCurrencyNameOffers(context)) {
                holder.currencyLabel.setVisibility(View.GONE);
            }
        } else if (context instanceof FlyyRewardsActivity) {
            if (!FlyyHelper.isShowCurrencyNameRewards(context)) {
                holder.currencyLabel.setVisibility(View.GONE);
            }

        }

        // Tagging on each bind lets the holder's click listener find the wallet this recycled row
        // now shows.
        holder.itemView.setTag(wallet);

    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        if (wallets != null)
            return wallets.size();
        else
            return 0;
    }

    public class BalanceViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon, arrow;
        public TextView currencyLabel;
        public TextView amount;

        public BalanceViewHolder(View v) {
            super(v);

            icon = (ImageView) v.findViewById(R.id.icon);
            currencyLabel = (TextView) v.findViewById(R.id.currency_label);
            amount = (TextView) v.findViewById(R.id.amount);
            arrow = (ImageView) v.findViewById(R.id.arrow);

            amount.setTypeface(FlyyHelper.headingFont);
            currencyLabel.setTypeface(FlyyHelper.bodyFont);

            // Theme colours and fonts are applied once per holder, so binds only set content.
            FlyyHelper.applyTextColor(currencyLabel, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyHelper.applyTextColor(amount, "_flyy_sp_current_dark_theme_sub_heading_text_color");
            FlyyHelper.applyThemedBackground(arrow, "_flyy_sp_current_dark_theme_sub_heading_text_color");

            // A tap opens all transactions for the tagged wallet only outside the referrals screen
            // and only when the helper allows the rewards button; otherwise it does nothing.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!(context instanceof FlyyReferralsActivity)) {
                        if (FlyyHelper.isShowButtonInRewards(context)) {
                            Intent intent = new Intent(context, FlyyAllTransactionActivity.class);
                            intent.putExtra("flyy_specific_wallet_data", (FlyyWalletData) v.getTag());
                            context.startActivity(intent);
                        }
                    }

                }
            });

        }
    }

}
