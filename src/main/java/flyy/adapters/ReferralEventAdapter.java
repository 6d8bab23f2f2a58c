/*
 * Renders one referred user's events as a vertical list. Each row has a separator above and below,
 * the event name, a reward amount and a status icon. Separators are hidden at the ends of the
 * list. The amount shows the earned value for completed events, or the referrer reward range
 * otherwise. The icon is a completed or default drawable tinted with the theme color.
 * ReferralHistoryAdapter builds one instance per referred user, passing that user's events and
 * currency icon.
 */
package flyy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import app.common.FlyyHelper;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class ReferralEventAdapter extends RecyclerView.Adapter<ReferralEventAdapter.ReferralEventViewHolder> {

    public Context context;
    public List<FlyyOfferEvent> referralEvents;
    public String iconUrl;

    public ReferralEventAdapter(Context context, List<FlyyOfferEvent> referralEvents, String iconUrl) {
        this.context = context;
        this.referralEvents = referralEvents;
        this.iconUrl = iconUrl;
    }

    @Override
    public int getItemCount() {
        return referralEvents.size();
    }

    @Override
    public void onBindViewHolder(ReferralEventViewHolder holder, int position) {
        final FlyyOfferEvent event = referralEvents.get(position);

        // INVISIBLE rather than GONE keeps the space the separator takes. With a single row, both
        // its top and bottom separators are hidden.
        if(position == 0)
            holder.topSeparatorView.setVisibility(View.INVISIBLE);
        else
            holder.topSeparatorView.setVisibility(View.VISIBLE);

        if(position == getItemCount() - 1)
            holder.bottomSeparatorView.setVisibility(View.INVISIBLE);
        else
            holder.bottomSeparatorView.setVisibility(View.VISIBLE);

        if(iconUrl != null && iconUrl.length() > 0) {
            holder.currencyIconView.setVisibility(View.VISIBLE);
            FlyyHelper.loadImage(context, iconUrl, holder.currencyIconView);
        } else
            holder.currencyIconView.setVisibility(View.GONE);

        holder.eventNameView.setText(event.getEventName());

        // A negative reward value hides the reward box while still keeping its space in the
        // layout.
        if(event.getRewardValue() < 0)
            holder.rewardContainer.setVisibility(View.INVISIBLE);
        else
            holder.rewardContainer.setVisibility(View.VISIBLE);

        // Completed events show the reward value itself, while pending ones show the referrer
        // reward range.
        if(event.isCompleted()) {
            holder.amountView.setText(String.valueOf(event.getRewardValue()));
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_flyy);
            if(FlyyHelper.isDarkMode(context)){
                // mutate gives this drawable its own state before tinting, so the tint does not
                // carry over to other uses of the same resource. Dark mode tints with the stored
                // dark button color, light mode with the current theme color.
                DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), Color.parseColor(FlyyHelper.getThemeColor(context, "_flyy_sp_current_dark_theme_button_bg_color")));
            } else {
                DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
            }
            holder.iconView.setImageDrawable(drawable);
        } else {
            // Range text works as follows: equal values show one number, a zero minimum with max
            // 50 gives "Upto 50", and otherwise min 10 and max 50 give "10-50" with no spaces.
            if(event.getMinRewardReferrer() == event.getMaxRewardReferrer())
                holder.amountView.setText(String.valueOf(event.getMaxRewardReferrer()));
            else if(event.getMinRewardReferrer() == 0)
                holder.amountView.setText("Upto " + event.getMaxRewardReferrer());
            else
                holder.amountView.setText(event.getMinRewardReferrer() + "-" + event.getMaxRewardReferrer());

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_default_flyy);
            if(FlyyHelper.isDarkMode(context)){
                DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), Color.parseColor(FlyyHelper.getThemeColor(context, "_flyy_sp_current_dark_theme_button_bg_color")));
            } else {
                DrawableCompat.setTint(DrawableCompat.wrap(drawable.mutate()), Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
            }
            holder.iconView.setImageDrawable(drawable);
        }
    }

    @Override
    public ReferralEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_referral_events_flyy, parent, false);
        return new ReferralEventViewHolder(v);
    }

    /**
     * Inner rather than static, because its constructor reads the adapter's context to check dark
     * mode.
     */
    public class ReferralEventViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView, currencyIconView;
        public TextView amountView, eventNameView;
        public View topSeparatorView, bottomSeparatorView;
        public LinearLayout rewardContainer;

        public ReferralEventViewHolder(View itemView) {
            super(itemView);

            amountView = itemView.findViewById(R.id.amount);
            eventNameView = itemView.findViewById(R.id.event_name);
            iconView = itemView.findViewById(R.id.icon);
            currencyIconView = itemView.findViewById(R.id.currency_icon);
            // view1 and view2 serve as the top and bottom separators that binding shows or hides
            // by position.
            topSeparatorView = itemView.findViewById(R.id.view1);
            bottomSeparatorView = itemView.findViewById(R.id.view2);
            rewardContainer = itemView.findViewById(R.id.ll_reward_container);

            amountView.setTypeface(FlyyHelper.bodyFont);
            eventNameView.setTypeface(FlyyHelper.bodyFont);

            // Dark-mode text colors and the reward box background are applied once, when the
            // holder is created.
            if(FlyyHelper.isDarkMode(context)) {
                FlyyHelper.applyTextColor(eventNameView,"_flyy_sp_current_dark_theme_labels_text_color");
                FlyyHelper.applyTextColor(amountView,"_flyy_sp_current_dark_theme_labels_text_color");
                rewardContainer.setBackgroundResource(R.drawable.bg_gift_cards_menu_item_flyy);
            }
        }
    }

}
