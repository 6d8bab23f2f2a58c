/*
 * Lists past raffles by title and short end date, and opens the raffle history detail screen for
 * the one tapped. onBindViewHolder stores the raffle on the row view's tag. The click listener is
 * set once per holder and reads that tag back, so a tap acts on whichever raffle is bound to the
 * row at that moment. The intent carries the raffle's id and title and the adapter's currency
 * label.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.views.raffle.FlyyRaffleHistoryDetailActivity;

/** Past raffles; a tap opens that raffle's winners. */
public class FlyyRaffleHistoryAdapter extends RecyclerView.Adapter<FlyyRaffleHistoryAdapter.HistoryViewHolder> {

    public Context context;
    public List<FlyyRaffleHistoryListData.HistoryData> histories;
    public String currencyLabel;

    public FlyyRaffleHistoryAdapter(Context context, List<FlyyRaffleHistoryListData.HistoryData> histories, String currencyLabel) {
        this.context = context;
        this.histories = histories;
        this.currencyLabel = currencyLabel;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_raffle_history_flyy, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        FlyyRaffleHistoryListData.HistoryData history = histories.get(position);
        holder.titleView.setText(history.getTitle());
        // With no end date the text is set to empty, which clears whatever a recycled row showed
        // before.
        holder.dateView.setText(history.getEndsAt() != null ? FlyyHelper.formatDateShort(history.getEndsAt()) : "");
        // The click listener reads the raffle from this tag, so the tag has to be set on every
        // bind.
        holder.itemView.setTag(history);
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    /**
     * The holder is non-static so its click listener can use the adapter's context and
     * currencyLabel.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, dateView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_raffle_history_title);
            dateView = itemView.findViewById(R.id.tv_raffle_history_date);
            // Fonts are applied once when the holder is built, not on each bind.
            titleView.setTypeface(FlyyHelper.headingFont);
            dateView.setTypeface(FlyyHelper.bodyFont);
            itemView.setOnClickListener(new DebouncedClickListener2(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyRaffleHistoryListData.HistoryData history = (FlyyRaffleHistoryListData.HistoryData) v.getTag();
                    Intent intent = new Intent(context, FlyyRaffleHistoryDetailActivity.class);
                    intent.putExtra("raffle_id", history.getId());
                    intent.putExtra("raffle_title", history.getTitle());
                    intent.putExtra("currency_label", currencyLabel);
                    context.startActivity(intent);
                }
            });
        }
    }
}
