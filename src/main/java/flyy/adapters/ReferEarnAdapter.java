/*
 * Shows refer-and-earn offer events in a RecyclerView, one row per FlyyOfferEventsResponse, with
 * its name, the referrer's reward and the referee's reward. The holder finds the three text views
 * and sets the heading font once, when the row is created. Each bind reads the entry at the row's
 * position and shows a blank space for missing values. A reward cell shows one amount when its
 * maximum and minimum match, and a range when they differ.
 */
package flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOfferEventsResponse;

import app.common.FlyyHelper;

public class ReferEarnAdapter extends RecyclerView.Adapter<ReferEarnAdapter.ReferEarnViewHolder> {

    public Context context;
    public List<FlyyOfferEventsResponse> referEarnList;

    //constructor
    public ReferEarnAdapter(Context context, List<FlyyOfferEventsResponse> referEarnList) {
        this.context = context;
        this.referEarnList = referEarnList;
    }

    @Override
    public int getItemCount() {
        return referEarnList.size();
    }

    @Override
    public ReferEarnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_flyy_refer_earn_recyclerview, parent, false);
        return new ReferEarnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReferEarnViewHolder holder, int position) {

        //Case handle for getting Values from List View
        String name = String.valueOf(referEarnList.get(position).getName());
        String referrerMax = String.valueOf(referEarnList.get(position).getMaxRewardReferrer());
        String referrerMin = String.valueOf(referEarnList.get(position).getMinRewardReferrer());
        String refereeMax = String.valueOf(referEarnList.get(position).getMaxRewardReferee());
        String refereeMin = String.valueOf(referEarnList.get(position).getMinRewardReferee());

        // String.valueOf turns a null value into the text "null", so that text marks a missing
        // field. The space also stops a recycled row from showing the previous entry's name.
        if (name.equals("null")) {
            holder.nameView.setText(" ");
        } else {
            holder.nameView.setText(name);
        }

        // If both bounds are missing, the cell is blank. The bounds are compared as text. Equal
        // values such as 100 and 100 collapse to one formatted amount. Values of 200 and 50 fall
        // to the last branch and read as formatAmount(200) + "-" + formatAmount(50), with the
        // maximum first.
        if (referrerMax.equals("null") && referrerMin.equals("null")) {
            holder.referrerRewardView.setText(" ");
        } else if (referrerMax.equals(referrerMin)) {
            holder.referrerRewardView.setText(FlyyHelper.formatAmount(referEarnList.get(position).getMaxRewardReferrer()));
        } else {
            holder.referrerRewardView.setText(String.valueOf(FlyyHelper.formatAmount(referEarnList.get(position).getMaxRewardReferrer()) + "-" + FlyyHelper.formatAmount(referEarnList.get(position).getMinRewardReferrer())));
        }

        // The referee's bounds go through the same three cases as the referrer cell above.
        if (refereeMax.equals("null") && refereeMin.equals("null")) {
            holder.refereeRewardView.setText(" ");
        } else if (refereeMax.equals(refereeMin)) {
            holder.refereeRewardView.setText(FlyyHelper.formatAmount(referEarnList.get(position).getMaxRewardReferee()));
        } else {
            holder.refereeRewardView.setText(String.valueOf(FlyyHelper.formatAmount(referEarnList.get(position).getMaxRewardReferee()) + "-" + FlyyHelper.formatAmount(referEarnList.get(position).getMinRewardReferee())));
        }

    }

    public class ReferEarnViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView referrerRewardView;
        public TextView refereeRewardView;

        public ReferEarnViewHolder(View itemView) {
            super(itemView);
            //finding the view of the recycler file
            nameView = itemView.findViewById(R.id.name_data);
            referrerRewardView = itemView.findViewById(R.id.reward_refferrer);
            refereeRewardView = itemView.findViewById(R.id.reward_refferee);

            // All three cells use the heading font, set once per created holder rather than on
            // every bind.
            nameView.setTypeface(FlyyHelper.headingFont);
            refereeRewardView.setTypeface(FlyyHelper.headingFont);
            referrerRewardView.setTypeface(FlyyHelper.headingFont);
        }

    }

}
