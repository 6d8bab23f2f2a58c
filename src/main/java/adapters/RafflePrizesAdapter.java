/*
 * Binds each raffle prize to a row that shows its rank and its prize formatted by
 * FlyyHelper.formatPoints.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.FlyyHelper;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.raffle.FlyyRaffleInfoData;

/** The raffle's prizes, one row per rank. */
public class RafflePrizesAdapter extends RecyclerView.Adapter<RafflePrizesAdapter.PrizeViewHolder> {

    public Context context;
    public List<FlyyRaffleInfoData.FlyyRafflePrize> prizes;

    public RafflePrizesAdapter(Context context, List<FlyyRaffleInfoData.FlyyRafflePrize> prizes) {
        this.context = context;
        this.prizes = prizes;
    }

    @Override
    public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_raffle_prize_flyy, parent, false));
    }

    @Override
    public void onBindViewHolder(PrizeViewHolder holder, int position) {
        FlyyRaffleInfoData.FlyyRafflePrize prize = prizes.get(position);
        holder.rankView.setText(prize.getRank());
        holder.prizeView.setText(FlyyHelper.formatPoints(prize.getPrize()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any prizes arrive.
        return prizes == null ? 0 : prizes.size();
    }

    /**
     * The holder is static because it needs nothing from the adapter; it finds its two views once
     * when it is created.
     */
    public static class PrizeViewHolder extends RecyclerView.ViewHolder {
        public TextView rankView, prizeView;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.tv_prize_rank);
            prizeView = itemView.findViewById(R.id.tv_prize_value);
        }
    }
}
