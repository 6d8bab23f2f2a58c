/*
 * Lists offer events with the reward each one pays to the referrer and, optionally, to the
 * referee. Values are formatted as cash or points depending on one adapter-wide reward type. The
 * icon URL, reward type and showReferee flag are set at construction and read for every row. Each
 * holder looks up its views, sets fonts and a themed stroke, and in dark mode recolors labels once
 * at creation. Binding then fills the text and switches the referee section between a reward
 * amount and a no-reward message.
 */
package flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOfferEvent;

import app.common.FlyyHelper;

public class OfferEventAdapter extends RecyclerView.Adapter<OfferEventAdapter.OfferEventViewHolder> {

    public Context context;
    public ArrayList<FlyyOfferEvent> offerEvents;
    public boolean showReferee;
    /**
     * Shared by every row: iconUrl is loaded into both icon views, and rewardType is both shown as
     * the currency label and compared against "cash" to choose the number format.
     */
    public String iconUrl, rewardType;

    public OfferEventAdapter(Context context, ArrayList<FlyyOfferEvent> offerEvents, String iconUrl, String rewardType, boolean showReferee) {
        this.context = context;
        this.offerEvents = offerEvents;
        this.iconUrl = iconUrl;
        this.rewardType = rewardType;
        this.showReferee = showReferee;
    }

    @Override
    public int getItemCount() {
        return offerEvents.size();
    }

    @Override
    public void onBindViewHolder(OfferEventViewHolder holder, int position) {
        final FlyyOfferEvent event = offerEvents.get(position);

        // A null or empty URL hides both icons instead of loading them; the same URL is used for
        // every row.
        if(iconUrl != null && iconUrl.length() > 0) {
            FlyyHelper.loadImage(context, iconUrl, holder.referrerIconView);
            FlyyHelper.loadImage(context, iconUrl, holder.refereeIconView);
        } else {
            holder.referrerIconView.setVisibility(View.GONE);
            holder.refereeIconView.setVisibility(View.GONE);
        }

        holder.eventNameView.setText(event.getEventName());
        // Both currency labels show the raw reward type string unchanged.
        holder.referrerCurrencyView.setText(rewardType);
        holder.refereeCurrencyView.setText(rewardType);

        // These locals are reused for the referee values further down, after the referrer text has
        // been set.
        int minReward, maxReward;
        minReward = event.getMinRewardReferrer();
        maxReward = event.getMaxRewardReferrer();
        // There are three display forms: equal min and max show one value, a positive min shows a
        // range, and otherwise only the maximum is shown after "Upto". With points, 20 and 20 give
        // formatPoints(20); 10 and 50 give formatPoints(10) + " - " + formatPoints(50); 0 and 50
        // give "Upto " + formatPoints(50).
        if(minReward == maxReward) {
            // The "cash" check ignores case, so "Cash" or "CASH" also go through formatPrice with
            // the reward type. Any other type is formatted as points.
            if(rewardType.equalsIgnoreCase("cash"))
                holder.referrerRewardsView.setText(FlyyHelper.formatPrice(maxReward, rewardType));
            else
                holder.referrerRewardsView.setText(FlyyHelper.formatPoints(maxReward));
        } else if(minReward > 0) {
            if(rewardType.equalsIgnoreCase("cash"))
                holder.referrerRewardsView.setText(FlyyHelper.formatPrice(minReward, rewardType) + " - " + FlyyHelper.formatPrice(maxReward, rewardType));
            else
                holder.referrerRewardsView.setText(FlyyHelper.formatPoints(minReward) + " - " + FlyyHelper.formatPoints(maxReward));
        } else {
            if(rewardType.equalsIgnoreCase("cash"))
                holder.referrerRewardsView.setText("Upto " + FlyyHelper.formatPrice(maxReward, rewardType));
            else
                holder.referrerRewardsView.setText("Upto " + FlyyHelper.formatPoints(maxReward));
        }

        // When the flag is false this whole block is skipped, leaving the referee container as the
        // layout defines it.
        if(showReferee) {
            holder.refereeRewardsContainer.setVisibility(View.VISIBLE);

            // Events that pay the referee show the amount layout and hide the no-reward text; the
            // else branch swaps the two.
            if (event.getRewardReferee()) {
                holder.refereeRewardLayout.setVisibility(View.VISIBLE);
                holder.noRefereeRewardsView.setVisibility(View.GONE);

                minReward = event.getMinRewardReferee();
                maxReward = event.getMaxRewardReferee();
                // Same three-way choice as the referrer amount, using the referee's min and max.
                if (minReward == maxReward) {
                    if (rewardType.equalsIgnoreCase("cash"))
                        holder.refereeRewardsView.setText(FlyyHelper.formatPrice(maxReward, rewardType));
                    else
                        holder.refereeRewardsView.setText(FlyyHelper.formatPoints(maxReward));
                } else if (minReward > 0) {
                    if (rewardType.equalsIgnoreCase("cash"))
                        holder.refereeRewardsView.setText(FlyyHelper.formatPrice(minReward, rewardType) + " - " + FlyyHelper.formatPrice(maxReward, rewardType));
                    else
                        holder.refereeRewardsView.setText(FlyyHelper.formatPoints(minReward) + " - " + FlyyHelper.formatPoints(maxReward));
                } else {
                    if (rewardType.equalsIgnoreCase("cash"))
                        holder.refereeRewardsView.setText("Upto " + FlyyHelper.formatPrice(maxReward, rewardType));
                    else
                        holder.refereeRewardsView.setText("Upto " + FlyyHelper.formatPoints(maxReward));
                }
            } else {
                holder.refereeRewardLayout.setVisibility(View.GONE);
                holder.noRefereeRewardsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public OfferEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_offer_event_flyy, parent, false);
        return new OfferEventViewHolder(v);
    }

    /**
     * Static, so it does not reach the adapter's fields; its setup uses the item view's own
     * context.
     */
    public static class OfferEventViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout referrerRewardsLayout, refereeRewardsLayout, refereeRewardLayout;
        public RelativeLayout refereeRewardsContainer;
        public ImageView referrerIconView, refereeIconView;
        public TextView eventNameView, referrerRewardsView, refereeRewardsView, referrerCurrencyView, refereeCurrencyView, noRefereeRewardsView;

        public OfferEventViewHolder(View itemView) {
            super(itemView);

            eventNameView = itemView.findViewById(R.id.tv_event_name);
            referrerRewardsView = itemView.findViewById(R.id.tv_rewards_referrer);
            refereeRewardsView = itemView.findViewById(R.id.tv_rewards_referee);
            referrerCurrencyView = itemView.findViewById(R.id.tv_currency_label_referrer);
            refereeCurrencyView = itemView.findViewById(R.id.tv_currency_label_referee);
            referrerIconView = itemView.findViewById(R.id.iv_reward_icon_referrer);
            refereeIconView = itemView.findViewById(R.id.iv_reward_icon_referee);
            refereeRewardLayout = itemView.findViewById(R.id.ll_reward_referee);
            noRefereeRewardsView = itemView.findViewById(R.id.tv_no_rewards_referee);
            refereeRewardsContainer = itemView.findViewById(R.id.rl_referee_rewards);
            refereeRewardsLayout = itemView.findViewById(R.id.ll_rewards_referee);
            referrerRewardsLayout = itemView.findViewById(R.id.ll_rewards_referrer);

            eventNameView.setTypeface(FlyyHelper.bodyFont);
            referrerCurrencyView.setTypeface(FlyyHelper.bodyFont);
            refereeCurrencyView.setTypeface(FlyyHelper.bodyFont);
            referrerRewardsView.setTypeface(FlyyHelper.bodyFont);
            refereeRewardsView.setTypeface(FlyyHelper.bodyFont);
            noRefereeRewardsView.setTypeface(FlyyHelper.bodyFont);

            // Both reward boxes get the theme stroke with an argument of 1, whatever the display
            // mode.
            FlyyHelper.applyThemeStroke(1, refereeRewardsLayout);
            FlyyHelper.applyThemeStroke(1, referrerRewardsLayout);

            // Dark-mode colors and backgrounds are applied once per holder at creation, so a mode
            // change reaches only holders created afterwards.
            if(FlyyHelper.isDarkMode(itemView.getContext())) {
                FlyyHelper.applyTextColor(referrerCurrencyView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(refereeCurrencyView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(referrerCurrencyView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(eventNameView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(noRefereeRewardsView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(refereeRewardsView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(referrerRewardsView,"_flyy_sp_current_dark_theme_labels_text_color");

                // In dark mode both reward boxes also switch to the menu-item background drawable.
                referrerRewardsLayout.setBackgroundResource(R.drawable.bg_gift_cards_menu_item_flyy);
                refereeRewardsLayout.setBackgroundResource(R.drawable.bg_gift_cards_menu_item_flyy);
            }
        }
    }

}
