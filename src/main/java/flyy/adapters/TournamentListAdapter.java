/*
 * Lists upcoming and live tournaments with a banner, title, total prize and a countdown to start
 * or end, and opens the tournament screen on a tap. Binds register each row's timer view in a
 * shared thread-safe list and tag it with its tournament. A background task walks that list,
 * computes each remaining time and posts the text back to the UI thread. The task reschedules
 * itself every second while the activity is visible, and once any countdown reaches zero it stops
 * and signals the list screen to refresh. The context must be an Activity, since the countdown
 * casts it to one.
 */
package flyy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.tournament.FlyyTournamentData;
import velnenix.com.flyy.views.tournaments.FlyyTournamentActivity;
import velnenix.com.flyy.views.tournaments.FlyyTournamentListActivity;

import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;

public class TournamentListAdapter  extends RecyclerView.Adapter<TournamentListAdapter.TournamentViewHolder>  {

    public Context context;
    public List<FlyyTournamentData> tournaments;

    /**
     * Every timer view bound so far; the UI thread writes it and the background countdown reads
     * it, and copy-on-write iteration works on a snapshot unaffected by concurrent adds.
     */
    public List<TextView> timerViews = new CopyOnWriteArrayList<>();
    /**
     * True while a countdown chain is scheduled; volatile so the UI thread sees when the
     * background task clears it.
     */
    public volatile boolean countdownRunning;

    public TournamentListAdapter(Context mContext, List<FlyyTournamentData> tournamentListData) {
        this.context = mContext;
        this.tournaments = tournamentListData;
    }

    @Override
    public TournamentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_tournament_list_flyy, parent, false);
        TournamentViewHolder viewHolder = new TournamentViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TournamentViewHolder holder, int position) {

        FlyyTournamentData data = tournaments.get(position);

        FlyyHelper.loadImageNoCache(context, data.getGameBanner(), holder.banner);

        // This placeholder text shows until the first countdown pass replaces it.
        if (data.isLive()) {
            holder.timer.setText("Ends: 00h:00m:00s");
        } else {
            holder.timer.setText("Starts: 00h:00m:00s");
        }
        // Both tags point to the current tournament: the timer tag feeds the countdown and the
        // title tag feeds the tap handler, so both are reset on each bind of a holder.
        holder.title.setTag(data);
        holder.timer.setTag(data);
        // The contains check keeps a reused holder's timer from being added twice; views are never
        // removed, so the list only grows.
        if (!timerViews.contains(holder.timer)) {
            timerViews.add(holder.timer);
        }
        // One countdown loop serves every timer view; a bind starts it only when none runs.
        if (!countdownRunning) {
            countdownRunning = true;
            startCountdown();
        }

        holder.prize.setText(FlyyHelper.formatBalanceWithIconUrl(context, data.getTotalPrize(), data.getPrizeType(), data.getPrizeIconUrl(), holder.currencyIcon));
        holder.title.setText(data.getTitle());

    }


    /**
     * Runs one pass on AsyncTask's shared background executor; each pass schedules the next
     * through refreshTimers, so the countdown is a chain of one-shot tasks rather than a loop.
     */
    public final void startCountdown() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    long diff = 0;
                    boolean anyExpired = false;

                    for (TextView timerView : timerViews) {
                        FlyyTournamentData tournamentData = (FlyyTournamentData) timerView.getTag();
                        // A live tournament counts down to its end time and any other to its start
                        // time; both are parsed from ISO strings, and a parse failure ends the
                        // chain through the catch below.
                        if (tournamentData.isLive()) {

                            Date now = new Date();
                            Date expiry = FlyyHelper.isoDateFormat.parse(tournamentData.getEndsAt());

                            // diff is the milliseconds left. An end 90 seconds away gives 90000,
                            // which the helper formats for display, while a time already past
                            // gives a negative value.
                            diff = expiry.getTime() - now.getTime();

                            String timeDiff = FlyyHelper.formatDuration(diff);

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (tournamentData.isLive()) {
                                        timerView.setText("Ends: " + timeDiff);

                                    } else {

                                        timerView.setText("Starts: " + timeDiff);
                                    }

                                }
                            });
                        } else {

                            Date now = new Date();
                            Date expiry = FlyyHelper.isoDateFormat.parse(tournamentData.getStartsAt());

                            diff = expiry.getTime() - now.getTime();

                            String timeDiff = FlyyHelper.formatDuration(diff);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (tournamentData.isLive()) {
                                        timerView.setText("Ends: " + timeDiff);

                                    } else {

                                        timerView.setText("Starts: " + timeDiff);
                                    }

                                }
                            });
                        }
                        // A single finished timer marks the whole pass as expired; diff still
                        // holds the last timer's value, and an empty list leaves it at 0.
                        if (diff <= 0) {
                            anyExpired = true;
                        }
                    }

                    // Any timer that has run out, or an empty list, leads to refreshing instead of
                    // ticking again.
                    if (anyExpired || diff <= 0) {
                        // Clearing the flag first lets the next bind start a fresh countdown after
                        // the reload.
                        countdownRunning = false;
                        // a countdown has run out: let the list screen reload
                        if (FlyyTournamentListActivity.refreshHandler != null) {
                            // The message 98978 is sent only if the list activity has set its
                            // static handler.
                            FlyyTournamentListActivity.refreshHandler.sendEmptyMessage(98978);
                        }
                    } else {
                        // This sleep blocks the background thread, not the UI, for one second
                        // between passes.
                        Thread.sleep(1000);
                        // The chain stops once the activity is destroyed, finishing or not shown,
                        // so no ticks run against it; a later bind restarts the countdown.
                        if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing() && ((Activity) context).getWindow().getDecorView().isShown()) {
                            refreshTimers(TournamentListAdapter.this);
                        } else countdownRunning = false;
                    }

                } catch (Exception e) {
                    // Any failure, such as a bad date or a timer with no tournament tag, stops the
                    // chain and clears the flag so a later bind can retry.
                    e.printStackTrace();
                    countdownRunning = false;
                }

            }
        });
    }

    /**
     * Static entry point that starts the next countdown pass for the given adapter.
     */
    public static  void refreshTimers(TournamentListAdapter obj){
        obj.startCountdown();
    }


    @Override
    public int getItemCount() {
        return tournaments.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    public class TournamentViewHolder extends RecyclerView.ViewHolder {
        public ImageView banner, currencyIcon;
        public TextView title, prize, timer, prizeLabel, buttonText;
        public LinearLayout  timerLayout, playLayout;
        public CardView offerCard;

        public TournamentViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.iv_banner);
            currencyIcon = (ImageView) itemView.findViewById(R.id.iv_currency);
            title = itemView.findViewById(R.id.title);
            prize = itemView.findViewById(R.id.prize);
            prizeLabel = (TextView) itemView.findViewById(R.id.tv_prize_label);
            timer = itemView.findViewById(R.id.tv_timer);
            buttonText = (TextView) itemView.findViewById(R.id.tv_flyy_button_text);
            timerLayout = itemView.findViewById(R.id.ll_timer);
            playLayout = itemView.findViewById(R.id.ll_play_flyy);

            title.setTypeface(FlyyHelper.bodyFont);
            prize.setTypeface(FlyyHelper.bodyFont);
            timer.setTypeface(FlyyHelper.bodyFont);
            ((TextView) itemView.findViewById(R.id.tv_prize_label)).setTypeface(FlyyHelper.bodyFont);
            ((TextView) itemView.findViewById(R.id.tv_flyy_button_text)).setTypeface(FlyyHelper.bodyFont);
            ((TextView) itemView.findViewById(R.id.tv_live_label)).setTypeface(FlyyHelper.bodyFont);

            // Theme colours and fonts are applied once, when the holder is created.
            offerCard = (CardView) itemView.findViewById(R.id.flyy_offer_card_bg);


            FlyyHelper.applyThemedFill(playLayout, "_flyy_sp_current_dark_theme_button_bg_color");
            FlyyHelper.applyThemedFill(playLayout, "_flyy_sp_current_dark_theme_button_bg_color");
            FlyyHelper.applyThemedBackground(offerCard, "_flyy_sp_current_dark_theme_offers_card_bg_color");
            FlyyHelper.applyTextColor(buttonText, "_flyy_sp_current_dark_theme_heading_text_color");
            FlyyHelper.applyTextColor(prize, "_flyy_sp_current_dark_theme_sub_extra_text_color");
            FlyyHelper.applyTextColor(prizeLabel, "_flyy_sp_current_dark_theme_sub_extra_text_color");
            FlyyHelper.applyTextColor(title, "_flyy_sp_current_dark_theme_labels_text_color");

            // The listener is created once per holder and reads the tournament from the title tag
            // set at bind time, so it opens the tournament the row currently shows; the user name
            // extra is passed as an empty string.
            itemView.setOnClickListener(new DebouncedClickListener2() {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyTournamentData data = (FlyyTournamentData) title.getTag();
                    Intent intent = new Intent(context, FlyyTournamentActivity.class);
                    intent.putExtra("flyy_game_id", data.getGameId());
                    intent.putExtra("flyy_tournament_id", data.getId());
                    intent.putExtra("flyy_user_name","");
                    intent.putExtra("flyy_prize_type",data.getPrizeType());
                    context.startActivity(intent);
                }
            });
        }
    }

}
