/*
 * Shows referral history cards, one per referred user. Each card has the user's name, total amount
 * won, currency label and icon, a nested list of that user's events and an optional remind button.
 * Binding checks whether every event is completed to decide if the button is enabled, stores the
 * history record as the button's tag, and hands the events to a new ReferralEventAdapter. The
 * click listener, set once in the holder constructor, reads that tag to find which user and event
 * to remind, so binding must set the tag before a click is handled.
 */
package flyy.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOfferEvent;
import velnenix.com.flyy.model.FlyyReferralHistoryData;

import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;
import androidx.core.content.ContextCompat;

public class ReferralHistoryAdapter extends RecyclerView.Adapter<ReferralHistoryAdapter.ReferralHistoryViewHolder> {

    public Context context;
    public List<FlyyReferralHistoryData> histories;

    public ReferralHistoryAdapter(Context context, List<FlyyReferralHistoryData> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @Override
    public void onBindViewHolder(ReferralHistoryViewHolder holder, int position) {
        final FlyyReferralHistoryData data = histories.get(position);

        // Stays true only while every event so far is completed; after the first pending event it
        // stays false for the rest of the loop. An empty event list leaves it true.
        boolean allCompleted = true;
        for(FlyyOfferEvent e : data.getOfferEvents()) {
            if(allCompleted && e.isCompleted())
                continue;
            allCompleted = false;
        }

        if(data.isRemindUser()) {
            holder.remindButton.setVisibility(View.VISIBLE);
            // The tag is set only in the enabled branch, because the click handler reads the
            // record from it.
            if(!allCompleted) {
                holder.remindButton.setTag(data);
                holder.remindButton.setEnabled(true);
                FlyyHelper.applyThemedFill(holder.remindButton, "_flyy_sp_current_dark_theme_button_bg_color");
            } else {
                // The disabled look expects the button background to be a GradientDrawable; for
                // any other drawable type the cast throws ClassCastException.
                holder.remindButton.setEnabled(false);
                ((GradientDrawable) (holder.remindButton.getBackground())).setColor(ContextCompat.getColor(context, R.color.color_deactivated));
            }
        } else
            holder.remindButton.setVisibility(View.GONE);

        holder.totalAmountView.setText(String.valueOf(data.getTotalAmountWon()));
        holder.currencyView.setText(data.getCurrencyLabel());
        holder.userNameView.setText(data.getUserName());

        if(data.getCurrencyIconUrl() != null && data.getCurrencyIconUrl().length() > 0) {
            holder.currencyIconView.setVisibility(View.VISIBLE);
            FlyyHelper.loadImage(context, data.getCurrencyIconUrl(), holder.currencyIconView);
        } else
            holder.currencyIconView.setVisibility(View.GONE);

        // A new nested adapter is created at each bind, so the inner list matches the record now
        // bound to this card.
        holder.eventsList.setAdapter(new ReferralEventAdapter(context, data.getOfferEvents(), data.getCurrencyIconUrl()));
    }

    @Override
    public ReferralHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_referral_flyy, parent, false);
        return new ReferralHistoryViewHolder(v);
    }

    public class ReferralHistoryViewHolder extends RecyclerView.ViewHolder {

        public RecyclerView eventsList;
        public TextView userNameView, totalAmountView, currencyView, remindButton;
        public ImageView currencyIconView;
        public LinearLayout cardLayout;

        public ReferralHistoryViewHolder(View itemView) {
            super(itemView);

            userNameView = itemView.findViewById(R.id.tv_user_name);
            totalAmountView = itemView.findViewById(R.id.total_amount);
            currencyView = itemView.findViewById(R.id.currency);
            remindButton = itemView.findViewById(R.id.remind);
            eventsList = itemView.findViewById(R.id.rv_events);
            currencyIconView = itemView.findViewById(R.id.currency_icon);
            cardLayout = itemView.findViewById(R.id.ll_referral_card);

            // Dark-mode colors for the text, button and card are applied once, at holder creation.
            if(FlyyHelper.isDarkMode(context)) {
                FlyyHelper.applyTextColor(userNameView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(totalAmountView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(currencyView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyThemedFill(remindButton,"_flyy_sp_current_dark_theme_button_bg_color");
                FlyyHelper.applyTextColor(remindButton,"_flyy_sp_current_dark_theme_heading_text_color");
                FlyyHelper.applyThemedFill(cardLayout,"_flyy_sp_current_dark_theme_offers_card_bg_color");
            }

            userNameView.setTypeface(FlyyHelper.headingFont);
            totalAmountView.setTypeface(FlyyHelper.bodyFont);
            currencyView.setTypeface(FlyyHelper.bodyFont);
            remindButton.setTypeface(FlyyHelper.bodyFont);

            remindButton.setOnClickListener(new DebouncedClickListener2() {
                @Override
                public void onDebouncedClick(View v) {
                    // The record comes from the tag set during binding, so the handler acts on the
                    // record last stored there.
                    FlyyReferralHistoryData data = (FlyyReferralHistoryData) v.getTag();
                    // Remind about the first event the referred user has not completed yet
                    int eventId = 0;
                    // If no event is pending, eventId stays 0; binding disables the button in that
                    // case.
                    for(FlyyOfferEvent e : data.getOfferEvents()) {
                        if(!e.isCompleted()) {
                            eventId = e.getEventId();
                            break;
                        }
                    }
                    // Sends the referred user's id, the first pending event id and the offer id
                    // together.
                    FlyyHelper.remindUser(context, data.getUserId(), eventId, data.getOfferId());
                }
            });
        }

    }

}
