/*
 * Lists a referral summary per prize type: a localized sentence built from the prize type, and the
 * total value formatted as a price in that type. Each holder sets fonts and applies the stored
 * dark theme card background and label colors when it is created.
 */
package flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyReferralData;

import app.common.FlyyHelper;

public class ReferralTextAdapter extends RecyclerView.Adapter<ReferralTextAdapter.ReferralTextViewHolder> {

    public Context context;
    public List<FlyyReferralData> referrals;

    public ReferralTextAdapter(Context context, List<FlyyReferralData> referrals) {
        this.context = context;
        this.referrals = referrals;
    }

    @Override
    public int getItemCount() {
        return referrals.size();
    }

    @Override
    public void onBindViewHolder(ReferralTextViewHolder holder, int position) {
        // The prize type fills the placeholder of the referral_text_flyy string resource.
        holder.textView.setText(context.getString(R.string.referral_text_flyy, referrals.get(position).getPrizeType()));
        // The total value goes through formatPrice with the prize type as its second argument.
        holder.totalValueView.setText(FlyyHelper.formatPrice(referrals.get(position).getTotalValue(), referrals.get(position).getPrizeType()));
    }

    @Override
    public ReferralTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_referral_text_flyy, parent, false);
        return new ReferralTextViewHolder(v);
    }

    /**
     * Static: binding supplies the data, and setup uses only the item view.
     */
    public static class ReferralTextViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public LinearLayout referralsLayout;
        public AutofitTextView totalValueView;

        public ReferralTextViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.text);
            totalValueView = itemView.findViewById(R.id.total_value);

            textView.setTypeface(FlyyHelper.bodyFont);
            totalValueView.setTypeface(FlyyHelper.bodyFont);

            referralsLayout = itemView.findViewById(R.id.ll_rv_referrals);
            // These theme calls run with no dark-mode check, unlike the other holders here, so
            // every holder gets them in either mode.
            FlyyHelper.applyThemedBackground(referralsLayout, "_flyy_sp_current_dark_theme_wallet_inner_card_color");
            FlyyHelper.applyTextColor(textView, "_flyy_sp_current_dark_theme_labels_text_color");
            FlyyHelper.applyTextColor(totalValueView, "_flyy_sp_current_dark_theme_labels_text_color");
        }
    }

}
