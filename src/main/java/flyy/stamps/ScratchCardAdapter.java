/*
 * Each offer's scratched flag picks one of two card layouts, and the flag is checked again at
 * every bind. Every constructor replaces the static main-thread handler, so a refresh message
 * reaches only the adapter built last. Tapping an unscratched card passes the offer, the whole
 * offer list and this adapter to FlyyHelper.showScratchDialog.
 */
package flyy.stamps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.FlyyHelper;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyUserOffer;

/**
 * The stamp campaign's scratch cards: an unscratched card opens the scratch dialog, a scratched
 * one shows its reward. Message 1242 on {@link #handler} rebinds the newest adapter.
 */
public class ScratchCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every instance and any sender outside the class share this one field.
     */
    public static Handler handler;

    private static final int SCRATCH = 1;
    private static final int REVEALED = 2;

    public final Context context;
    public final List<FlyyUserOffer> offers;

    public ScratchCardAdapter(Context context, List<FlyyUserOffer> offers) {
        this.context = context;
        this.offers = offers;
        // Bound to the main looper, so the rebind runs on the UI thread whichever thread sends the
        // message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == 1242)
                    notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Checked at every bind, so once an offer reports scratched, its row gets the revealed
        // layout on the next refresh.
        return offers.get(position).getScratched() ? REVEALED : SCRATCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == REVEALED ? R.layout.rewards_cardview_flyy : R.layout.rewards_scratch_cardview_flyy;
        // Empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlyyUserOffer offer = offers.get(position);
        View card = holder.itemView.findViewById(R.id.card_view_main);
        if (holder.getItemViewType() == REVEALED) {
            TextView amount = holder.itemView.findViewById(R.id.tv_amount_value);
            // Shows "WON" when the offer has no reward title.
            amount.setText(offer.getRewardTitle() != null ? offer.getRewardTitle() : "WON");
            ImageView icon = holder.itemView.findViewById(R.id.iv_icon);
            if (offer.getRewardLogo() != null)
                FlyyHelper.loadImageSimple(context, offer.getRewardLogo(), icon);
            // Revealed cards do nothing when tapped.
            card.setOnClickListener(null);
        } else {
            card.setOnClickListener(v -> FlyyHelper.showScratchDialog(context, offer, offers, this));
        }
    }

    @Override
    public int getItemCount() {
        return offers == null ? 0 : offers.size();
    }
}
