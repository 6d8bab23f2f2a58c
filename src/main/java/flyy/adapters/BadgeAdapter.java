/*
 * Binds a list of prize tiers to rows that each show a badge image and title, the referral range
 * the tier covers, and the reward amount in the reward type given to the constructor. Each holder
 * looks up and styles its row's views once, and each bind fills them from the tier at that
 * position. The reward icon URL and reward type are shared by every row.
 */
package flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOfferPrizes;

import app.common.FlyyHelper;

public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder> {
    public Context context;
    public ArrayList<FlyyOfferPrizes> badges;
    public String rewardIconUrl;
    public String rewardType;

    /**
     * The list is stored as given, not copied, so changes to it show only after the caller
     * notifies the adapter; a null list gives zero rows.
     */
    public BadgeAdapter(Context mContext, ArrayList<FlyyOfferPrizes> badges, String rewardIconUrl, String rewardType) {
        this.context = mContext;
        this.badges = badges;
        this.rewardIconUrl = rewardIconUrl;
        this.rewardType = rewardType;
    }

    @Override
    public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_badges_flyy, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BadgeViewHolder holder, int position) {
        // Null entries are skipped, so such a row gets no new text or images from this bind.
        FlyyOfferPrizes badge = badges.get(position);
        if (badge != null) {
            // The badge image loads only for a non-null, non-empty URL, and the title is set only
            // when the label is non-null.
            if (badge.getBadgeUrl() != null && !(badge.getBadgeUrl().isEmpty())) {
                FlyyHelper.loadImage(context,badge.getBadgeUrl(), holder.badgeIcon);
            }
            if (badge.getLabel() != null) {
                holder.badgeTitle.setText(badge.getLabel());
            }
            holder.currencyLabel.setText(rewardType);
            holder.badgeDesc.setText("For referral " + badge.getMinRef() + " to " + badge.getMxRef());

            // A null or empty icon URL hides the reward icon, so both cases behave alike.
            if (rewardIconUrl != null && rewardIconUrl.length() > 0) {
                FlyyHelper.loadImage(context,rewardIconUrl, holder.rewardIcon);
                holder.rewardIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rewardIcon.setVisibility(View.GONE);
            }

            // Picks the reward text from the tier's win range. Equal bounds show one value, so min
            // 50 and max 50 show the formatted 50, and 0 and 0 take this branch too. A positive
            // minimum shows a range, so 100 and 500 give "100 to 500" after formatting. A zero or
            // negative minimum shows only the cap, so 0 and 500 give "Upto 500".
            if (badge.getMinWin() == badge.getMxWin()) {
                // Cash and other reward types go through the same formatting here.
                if (rewardType.equalsIgnoreCase("Cash")) {
                    holder.rewardsText.setText( FlyyHelper.formatPoints(badge.getMxWin()));
                } else {
                    holder.rewardsText.setText(FlyyHelper.formatPoints(badge.getMxWin()));
                }

            } else if (badge.getMinWin() > 0) {

                if (rewardType.equalsIgnoreCase("Cash")) {
                    holder.rewardsText.setText(FlyyHelper.formatPoints(badge.getMinWin())+" to "+FlyyHelper.formatPoints(badge.getMxWin()));
                } else {
                    holder.rewardsText.setText(FlyyHelper.formatPoints(badge.getMinWin())+" to "+FlyyHelper.formatPoints(badge.getMxWin()));
                }
            } else {
                holder.rewardsText.setText("Upto " + FlyyHelper.formatPoints(badge.getMxWin()));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (badges != null)
            return badges.size();
        else return 0;
    }

    public class BadgeViewHolder extends RecyclerView.ViewHolder {

        public ImageView badgeIcon;
        public TextView badgeTitle;
        public TextView badgeDesc;
        public ImageView rewardIcon;
        public TextView currencyLabel;
        public TextView rewardsText;
        public LinearLayout rewardsLayout;

        /**
         * Views are looked up and given the body font once per holder, and the rewards box gets a
         * themed stroke of width 1, so binds only set content.
         */
        public BadgeViewHolder(View itemView) {
            super(itemView);
            badgeIcon = (ImageView) itemView.findViewById(R.id.iv_flyy_badge);
            badgeTitle = (TextView) itemView.findViewById(R.id.tv_flyy_badge_title);
            badgeDesc = (TextView) itemView.findViewById(R.id.tv_flyy_badge_desc);
            rewardIcon = (ImageView) itemView.findViewById(R.id.iv_flyy_reward_icon);
            currencyLabel = (TextView) itemView.findViewById(R.id.tv_flyy_currency_label);
            rewardsText = (TextView) itemView.findViewById(R.id.tv_rewards_flyy);
            rewardsLayout = (LinearLayout) itemView.findViewById(R.id.ll_rewards_flyy);

            badgeTitle.setTypeface(FlyyHelper.bodyFont);
            badgeDesc.setTypeface(FlyyHelper.bodyFont);
            currencyLabel.setTypeface(FlyyHelper.bodyFont);
            rewardsText.setTypeface(FlyyHelper.bodyFont);
            FlyyHelper.applyThemeStroke(1, rewardsLayout);

        }
    }
}
