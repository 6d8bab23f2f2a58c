/*
 * Shows one raffle. onCreate works out which raffle to load from an offer parcel, a raffle id
 * extra or a game id read from the intent, then binds and styles the views and calls loadRaffle,
 * which fetches the raffle through Retrofit and fills the screen in its callback. The response
 * sets the shared fields raffle, isLive, startsAt, endsAt and showAttribute, and
 * displayPreviousWinners and refreshCountdown then read them. refreshCountdown counts down to the
 * end time while live and to the start time before that; when a timer finishes, startCountdown
 * flips the live state and, on the start-to-live step, starts a second countdown to the end. A
 * Handler is stored in a static field while the activity lives, and onDestroy cancels the timer,
 * drops that handler and closes the loading dialog.
 */
package velnenix.com.flyy.views.raffle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.Date;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleData;
import velnenix.com.flyy.model.raffle.FlyyRaffleInfoData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderboard;
import velnenix.com.flyy.model.raffle.FlyyRafflePreviousWinners;
import velnenix.com.flyy.views.FlyyBaseActivity;

import adapters.RafflePrizesAdapter;
import app.common.ApiService;
import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;

public class FlyyRaffleActivity extends FlyyBaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only when it still holds this instance's handler. A
     * message with what 121232 sent to it runs onLiveEnded on the thread that created the handler,
     * which is the main thread because onCreate builds it.
     */
    public static Handler raffleHandler = null;
    private Handler ownRaffleHandler;
    public FlyyOffers offer;
    /**
     * Id taken from the offer parcel or the flyy_raffle_id extra. When it is 0, onCreate loads
     * gameId instead.
     */
    public int raffleId = 0;

    public LinearLayout backgroundLayout, historyLayout;
    /**
     * Read from the intent by readGameIdFromIntent first, then replaced by the loaded raffle's own
     * id inside the loadRaffle callback.
     */
    public int gameId;
    public ImageView shareIcon;
    public ImageView backIcon;

    /**
     * Set from the response's is_live flag and then toggled by the countdown. refreshCountdown
     * uses it to pick endsAt while live and startsAt otherwise as the timer target.
     */
    public boolean isLive = false;
    /**
     * Static, so all instances share it. It is set true after a successful load and is never reset
     * in this class.
     */
    public static boolean raffleLoaded = false;

    /**
     * Timestamps copied from the response and parsed with FlyyHelper.isoDateFormat in
     * refreshCountdown. A value that does not parse means no timer starts.
     */
    public String startsAt;
    public String endsAt;

    public FlyyRaffleInfoData raffle;
    public ImageView bannerImage;

    public TextView timerText;
    public TextView firstPlayerName, secondPlayerName, thirdPlayerName;
    public TextView firstWonText, secondWonText, thirdWonText;
    public TextView titleText;
    public TextView moreWinnersText;

    public TextView prizeText;
    public TextView currencyLabel;
    public ImageView currencyIcon;
    public RecyclerView prizesList;

    public TextView descriptionText;
    public TextView lotteryTitleText;
    public TextView rulesText;

    public TextView secondPlayerAttribute;
    public TextView firstPlayerAttribute;
    public TextView thirdPlayerAttribute;
    public LinearLayout firstWinnerLayout, secondWinnerLayout, thirdWinnerLayout;

    public ImageView banner1Image, banner2Image;

    public CardView prizesCard, rulesCard, previousWinnersCard;

    /**
     * Copied from the response. When true, displayPreviousWinners also fills the attribute line
     * under each shown winner.
     */
    public boolean showAttribute;

    /**
     * Replaced each time startCountdown runs. onDestroy cancels whichever timer it holds last.
     */
    public CountDownTimer countDownTimer;
    /**
     * Built lazily on the first showLoading call and reused for every later load.
     */
    public AlertDialog loadingDialog = null;

// NO DATA VIEW

    public NestedScrollView scrollView;
    public LinearLayout noDataLayout;
    public LinearLayout retryLayout;
    public LinearLayout settingsLayout;

    /**
     * Stores the flag before calling onLiveStarted for true or onLiveEnded for false, so code
     * reached from those calls already sees the new value.
     */
    public void setLiveState(boolean state) {
        isLive = state;
        if (state) {
            onLiveStarted();
        } else {
            onLiveEnded();
        }
    }

    public final void onLiveStarted() {
    }

    public final void onLiveEnded() {
    }

    /**
     * The parameter shadows the raffleId field; onCreate passes raffleId, or gameId when that is
     * 0. The loading dialog is dismissed in both callbacks. Views are filled only when the HTTP
     * call succeeded, a body came back and its success flag is true. An error status or an empty
     * body just closes the spinner and leaves the screen as it was.
     */
    public final void loadRaffle(int raffleId) {

        showLoading(this, "Loading...");


        // A new Retrofit service is built for each load. On Android, Retrofit delivers enqueue
        // callbacks on the main thread, so the callbacks below touch views directly.
        ApiService userService = RetrofitFactory.createDefaultRetrofit(FlyyRaffleActivity.this).create(ApiService.class);
        userService.getRaffle(raffleId).enqueue(
                new Callback<FlyyRaffleData>() {
                    @Override
                    public void onResponse(Call<FlyyRaffleData> call, Response<FlyyRaffleData> response) {

                        dismissLoading();
                        if (response.isSuccessful() && response.body() != null) {

                            if (response.body().getSuccess()) {

                                // The shared fields are overwritten before any view is filled,
                                // because displayPreviousWinners and refreshCountdown read raffle,
                                // showAttribute, isLive, startsAt and endsAt from the fields
                                // instead of taking them as arguments.
                                raffle = response.body().getRaffle();
                                gameId = raffle.getId();

                                startsAt = raffle.getStarts_at();
                                endsAt = raffle.getEnds_at();


                                isLive = raffle.isIs_live();
                                // Made visible only on this success path, so an invalid or failed
                                // load never sets it.
                                backgroundLayout.setVisibility(View.VISIBLE);
                                raffleLoaded = true;
                                showAttribute = response.body().isShowAttribute();

                                FlyyHelper.loadImage(FlyyRaffleActivity.this, raffle.getBanner_url(), bannerImage);


                                titleText.setText(raffle.getTitle());

                                titleText.setTypeface(FlyyHelper.headingFont);

                                // The theme "default" fills the prize and rules cards, with HTML
                                // rendered by FlyyHelper.parseHtml. Each text is set only when it
                                // is non-empty, otherwise the view keeps its current text. Any
                                // other theme hides both cards and shows the two image banners,
                                // loading each one only when its URL is non-empty.
                                if (raffle.getShowTheme().equalsIgnoreCase("default")) {
                                    if (raffle.getRules() != null && !raffle.getRules().isEmpty()) {
                                        rulesText.setText(FlyyHelper.parseHtml(raffle.getRules()));
                                    }
                                    if (raffle.getDescription() != null && !raffle.getDescription().isEmpty()) {
                                        descriptionText.setText(FlyyHelper.parseHtml(raffle.getDescription()));
                                    }
                                    if (raffle.getTitle() != null && !raffle.getTitle().isEmpty()) {
                                        lotteryTitleText.setText(FlyyHelper.parseHtml(raffle.getTitle()));
                                    }


                                    prizeText.setText(raffle.getRewardTitle());
                                    currencyLabel.setText(raffle.getCurrency_label());
                                    if (raffle.getCurrency_icon() != null && !raffle.getCurrency_icon().isEmpty()) {
                                        FlyyHelper.loadImage(FlyyRaffleActivity.this, raffle.getCurrency_icon(), currencyIcon);
                                    }
                                    // Each load builds a new adapter from the raffle's prize list.
                                    prizesList.setAdapter(new RafflePrizesAdapter(FlyyRaffleActivity.this, raffle.getPrizes()));
                                } else {
                                    prizesCard.setVisibility(View.GONE);
                                    rulesCard.setVisibility(View.GONE);

                                    banner1Image.setVisibility(View.VISIBLE);
                                    banner2Image.setVisibility(View.VISIBLE);

                                    if (raffle.getRaffleBanner1() != null && !raffle.getRaffleBanner1().isEmpty()) {
                                        FlyyHelper.loadImage(FlyyRaffleActivity.this, raffle.getRaffleBanner1(), banner1Image);
                                    }
                                    if (raffle.getRaffleBanner2() != null && !raffle.getRaffleBanner2().isEmpty()) {
                                        FlyyHelper.loadImage(FlyyRaffleActivity.this, raffle.getRaffleBanner2(), banner2Image);
                                    }
                                }


                                // The card shows only when the raffle does not hide previous
                                // winners and the leaderboard has at least one entry. For example,
                                // 5 entries show the card, three slots and the "See all Winners"
                                // link, while 2 entries show two slots and no link.
                                if (!raffle.isHidePreviousWinners() && raffle.getPreviousWinners() != null && raffle.getPreviousWinners().getLeaderboardList() != null && raffle.getPreviousWinners().getLeaderboardList().size() > 0) {
                                    previousWinnersCard.setVisibility(View.VISIBLE);

                                    displayPreviousWinners(raffle.getPreviousWinners());

                                    if (raffle.getPreviousWinners().getLeaderboardList().size() > 3) {
                                        moreWinnersText.setVisibility(View.VISIBLE);
                                        moreWinnersText.setText("See all Winners");
                                        moreWinnersText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    }


                                } else {
                                    previousWinnersCard.setVisibility(View.GONE);
                                }


                                // Runs last, after isLive, startsAt and endsAt have been set from
                                // this response.
                                refreshCountdown();


                            } else {
                                // A false success flag is treated as an invalid raffle. The
                                // alert's single Exit button finishes the activity.
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FlyyRaffleActivity.this);
                                    View view = LayoutInflater.from(FlyyRaffleActivity.this).inflate(R.layout.popup_alert_flyy, null, false);
                                    builder.setView(view);
                                    Dialog dialog = builder.create();
                                    // A transparent window background means only the inflated
                                    // popup layout is drawn.
                                    if (dialog.getWindow() != null)
                                        dialog.getWindow().
                                                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    TextView title = view.findViewById(R.id.title);
                                    TextView body = view.findViewById(R.id.body);
                                    TextView button = view.findViewById(R.id.tv_button);

                                    title.setTypeface(FlyyHelper.titleFont);
                                    button.setTypeface(FlyyHelper.headingFont);
                                    body.setTypeface(FlyyHelper.bodyFont);

                                    FlyyHelper.applyCurrentThemeFill(button);

                                    title.setText("Alert");
                                    body.setText("Invalid Raffle");

                                    button.setText("Exit");
                                    button.setOnClickListener(
                                            new DebouncedClickListener2() {
                                                @Override
                                                public void onDebouncedClick(View v) {
                                                    finish();
                                                }
                                            }
                                    );

                                    // Back presses and outside taps do not close it, so Exit is
                                    // the way out.
                                    dialog.setCancelable(false);

                                    dialog.show();

                                    // The 300 dp width is applied after show(), once the dialog
                                    // window exists. The height wraps the content.
                                    int width = FlyyHelper.dpToPxInt(300);
                                    if (dialog.getWindow() != null) {
                                        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }
                                } catch (Exception e) {
                                    // Any error while building the alert is printed, and the
                                    // activity stays open with no dialog.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyRaffleData> call, Throwable t) {
                        t.printStackTrace();
                        dismissLoading();

                    }
                }
        );


    }

    /**
     * A VIEW deep link takes gameId from the "id" query parameter when it parses as a decimal
     * integer. If the parameter is absent or not a number, gameId keeps its value. Any other
     * launch reads the "game_id" extra, which defaults to 0.
     */
    public final void readGameIdFromIntent() {
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameterNames() != null) {
                Set<String> deeplinkFeatures = uri.getQueryParameterNames();

                if (deeplinkFeatures.contains("id")) {

                    if (uri.getQueryParameter("id") != null) {
                        try {
                            // The local name shadows the field, which is why the assignment below
                            // qualifies it with the class.
                            int gameId = Integer.parseInt(uri.getQueryParameter("id"));
                            FlyyRaffleActivity.this.gameId = gameId;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            int extraGameId = getIntent().getIntExtra("game_id", 0);
            FlyyRaffleActivity.this.gameId = extraGameId;
        }
    }

    /**
     * Does nothing when no dialog was ever built. Exceptions thrown by dismiss are printed and
     * ignored.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before loadRaffle and applyDarkTheme, because both write into the views bound here.
     * It also wires the back, history and previous-winners clicks and sets fonts from FlyyHelper.
     */
    public final void bindViews() {

        titleText = findViewById(R.id.title);

        backgroundLayout = findViewById(R.id.ll_flyy_bg);

        historyLayout = findViewById(R.id.ll_raffle_history_flyy);
        scrollView = findViewById(R.id.ns_flyy_raffle);

        shareIcon = findViewById(R.id.iv_share);
        backIcon = findViewById(R.id.back);

        bannerImage = findViewById(R.id.iv_raffle_banner);
        timerText = findViewById(R.id.tv_raffle_timer);

        previousWinnersCard = findViewById(R.id.cv_previous_winners);

        secondWonText = findViewById(R.id.tv_second_won_message);
        secondPlayerName = findViewById(R.id.tv_second_player_name);

        firstWonText = findViewById(R.id.tv_first_won_message);
        firstPlayerName = findViewById(R.id.tv_first_player_name);

        thirdWonText = findViewById(R.id.tv_third_won_message);
        thirdPlayerName = findViewById(R.id.tv_third_player_name);

        moreWinnersText = findViewById(R.id.tv_more_winners);

        prizeText = findViewById(R.id.tv_raffle_prize);
        currencyIcon = findViewById(R.id.iv_currency_icon);
        currencyLabel = findViewById(R.id.tv_currency_label);
        prizesList = findViewById(R.id.rv_raffle_prizes);
        descriptionText = findViewById(R.id.tv_lucky_lottery_desc);
        lotteryTitleText = findViewById(R.id.tv_lucky_lottery_title);

        rulesText = findViewById(R.id.tv_raffle_rules);

        prizesCard = findViewById(R.id.cv_prizes);
        rulesCard = findViewById(R.id.cv_rules);

        banner1Image = findViewById(R.id.banner1);
        banner2Image = findViewById(R.id.banner2);

        firstPlayerAttribute = findViewById(R.id.tv_first_player_attribute);
        secondPlayerAttribute = findViewById(R.id.tv_second_player_attribute);
        thirdPlayerAttribute = findViewById(R.id.tv_third_player_attribute);

        firstWinnerLayout = findViewById(R.id.ll_first_winner);
        secondWinnerLayout = findViewById(R.id.ll_second_winner);
        thirdWinnerLayout = findViewById(R.id.ll_third_winner);


        backIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                });

        // The history screen gets the currency label only once a raffle has loaded. Before that it
        // starts without the extra.
        historyLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(FlyyRaffleActivity.this, FlyyRaffleHistoryListActivity.class);
                        if (raffle != null) {
                            intent.putExtra("currency_label", raffle.getCurrency_label());
                        }
                        startActivity(intent);
                    }
                });

        // Debounced with an interval of 1000, so quick repeated taps open the detail screen once.
        // It reads the previous winners' id and title and the currency label from the loaded
        // raffle.
        previousWinnersCard.setOnClickListener(
                new DebouncedClickListener2(1000) {
                    @Override
                    public void onDebouncedClick(View v) {

                        Intent intent = new Intent(FlyyRaffleActivity.this, FlyyRaffleHistoryDetailActivity.class);
                        intent.putExtra("raffle_id", raffle.getPreviousWinners().getId());
                        intent.putExtra("raffle_title", raffle.getPreviousWinners().getTitle());
                        intent.putExtra("currency_label", raffle.getCurrency_label());
                        startActivity(intent);
                    }
                });

        TextView winnersLabel = findViewById(R.id.tv_winners_announced_in);
        winnersLabel.setTypeface(FlyyHelper.headingFont);

        TextView previousWinners = findViewById(R.id.tv_previous_winners);
        previousWinners.setTypeface(FlyyHelper.bodyFont);

        TextView rank = findViewById(R.id.tv_label_rank);
        rank.setTypeface(FlyyHelper.headingFont);

        TextView rules = findViewById(R.id.tv_label_rules);
        rules.setTypeface(FlyyHelper.headingFont);

        timerText.setTypeface(FlyyHelper.headingFont);

        secondPlayerName.setTypeface(FlyyHelper.headingFont);
        secondPlayerAttribute.setTypeface(FlyyHelper.headingFont);
        secondWonText.setTypeface(FlyyHelper.bodyFont);

        firstPlayerName.setTypeface(FlyyHelper.headingFont);
        firstPlayerAttribute.setTypeface(FlyyHelper.headingFont);
        firstWonText.setTypeface(FlyyHelper.bodyFont);

        thirdPlayerName.setTypeface(FlyyHelper.headingFont);
        thirdPlayerAttribute.setTypeface(FlyyHelper.headingFont);
        thirdWonText.setTypeface(FlyyHelper.bodyFont);

        moreWinnersText.setTypeface(FlyyHelper.headingFont);

        currencyLabel.setTypeface(FlyyHelper.headingFont);
        prizeText.setTypeface(FlyyHelper.bodyFont);
        lotteryTitleText.setTypeface(FlyyHelper.bodyFont);
        descriptionText.setTypeface(FlyyHelper.bodyFont);

        rulesText.setTypeface(FlyyHelper.bodyFont);

        FlyyHelper.enableLinks(descriptionText);
        FlyyHelper.enableLinks(rulesText);


        FlyyHelper.applyTextColor(moreWinnersText, "_flyy_sp_current_dark_theme_labels_text_color");

        // Labels of the no-data and no-internet views use the heading font like the rest of the
        // screen.
        TextView noDataLabel = findViewById(R.id.no_data_message);
        noDataLabel.setTypeface(FlyyHelper.headingFont);
        TextView retryButton = findViewById(R.id.no_data_button);
        retryButton.setTypeface(FlyyHelper.headingFont);
        TextView noInternetMsg = findViewById(R.id.no_internet_msg);
        noInternetMsg.setTypeface(FlyyHelper.headingFont);
        TextView noInternetRetry = findViewById(R.id.no_internet_retry);
        noInternetRetry.setTypeface(FlyyHelper.headingFont);
        TextView noInternetSettings = findViewById(R.id.no_internet_settings);
        noInternetSettings.setTypeface(FlyyHelper.headingFont);
    }

    /**
     * Colors all three prize texts with the current theme color, even when the list is empty. It
     * then fills up to three ranked slots in list order. Slots are only ever made visible, never
     * hidden, so a slot whose entry is missing or null stays as the layout left it. Each prize
     * line is the formatted prize, a space and the raffle's currency label.
     */
    public final void displayPreviousWinners(FlyyRafflePreviousWinners previousWinners) {

        firstWonText.setTextColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(FlyyRaffleActivity.this)));
        secondWonText.setTextColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(FlyyRaffleActivity.this)));
        thirdWonText.setTextColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(FlyyRaffleActivity.this)));


        if (previousWinners.getLeaderboardList() == null || previousWinners.getLeaderboardList().size() <= 0)
            return;

        if (previousWinners.getLeaderboardList().size() >= 1) {

            if (previousWinners.getLeaderboardList().get(0) != null) {
                firstWinnerLayout.setVisibility(View.VISIBLE);

                FlyyRaffleLeaderboard winner = previousWinners.getLeaderboardList().get(0);
                firstPlayerName.setText(winner.getUserName());

                firstWonText.setText(FlyyHelper.formatPoints(winner.getPrize()) + " " + raffle.getCurrency_label());
            }
        }
        if (previousWinners.getLeaderboardList().size() >= 2) {

            if (previousWinners.getLeaderboardList().get(1) != null) {
                secondWinnerLayout.setVisibility(View.VISIBLE);

                FlyyRaffleLeaderboard winner = previousWinners.getLeaderboardList().get(1);
                secondPlayerName.setText(winner.getUserName());

                secondWonText.setText(FlyyHelper.formatPoints(winner.getPrize()) + " " + raffle.getCurrency_label());

            }
        }
        if (previousWinners.getLeaderboardList().size() >= 3) {

            if (previousWinners.getLeaderboardList().get(2) != null) {
                thirdWinnerLayout.setVisibility(View.VISIBLE);

                FlyyRaffleLeaderboard winner = previousWinners.getLeaderboardList().get(2);
                thirdPlayerName.setText(winner.getUserName());

                thirdWonText.setText(FlyyHelper.formatPoints(winner.getPrize()) + " " + raffle.getCurrency_label());

            }
        }
        // Attribute views follow the list size. With 2 entries, the first two attribute views are
        // shown and filled and the third is left untouched.
        if (showAttribute) {
            firstPlayerAttribute.setVisibility(View.VISIBLE);
            firstPlayerAttribute.setText(previousWinners.getLeaderboardList().get(0).getAttribute());
            if (previousWinners.getLeaderboardList().size() >= 2) {
                secondPlayerAttribute.setVisibility(View.VISIBLE);
                secondPlayerAttribute.setText(previousWinners.getLeaderboardList().get(1).getAttribute());
            }
            if (previousWinners.getLeaderboardList().size() >= 3) {
                thirdPlayerAttribute.setVisibility(View.VISIBLE);
                thirdPlayerAttribute.setText(previousWinners.getLeaderboardList().get(2).getAttribute());
            }
        }
    }

    /**
     * Picks the target from isLive: endsAt while live, startsAt before that. For example, when not
     * live with startsAt two hours ahead, diff is 7,200,000 ms and a timer starts. A target
     * already passed shows 00h:00m:00s and calls setLiveState(false). A timestamp that fails to
     * parse is printed and no timer starts.
     */
    public final void refreshCountdown() {
        try {
            if (isLive) {
                Date now = new Date();
                Date target = FlyyHelper.isoDateFormat.parse(endsAt);

                long diff = target.getTime() - now.getTime();

                if (diff > 0) {
                    startCountdown(diff);
                } else {
                    timerText.setText(String.format("%sh:%sm:%ss", "00", "00", "00"));
                    setLiveState(false);
                }

            } else {
                Date now = new Date();
                Date target = FlyyHelper.isoDateFormat.parse(startsAt);

                long diff = target.getTime() - now.getTime();

                if (diff > 0) {
                    startCountdown(diff);
                } else {
                    timerText.setText(String.format("%sh:%sm:%ss", "00", "00", "00"));

                    setLiveState(false);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts down for diff ms, ticking every 1000 ms, and stores the new timer in countDownTimer,
     * replacing any earlier reference.
     */
    public final void startCountdown(long diff) {
        countDownTimer =
                new CountDownTimer(diff, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // FlyyHelper.formatCountdown yields colon-separated fields. Four or more
                        // fields show the first four as days, hours, minutes and seconds. Exactly
                        // three show as hours, minutes and seconds. Any other count leaves the
                        // previous text in place.
                        String[] parts = FlyyHelper.formatCountdown(millisUntilFinished).split(":");
                        if (parts.length > 3)
                            timerText.setText(String.format("%sd:%sh:%sm:%ss", parts[0], parts[1], parts[2], parts[3]));
                        else if (parts.length == 3)
                            timerText.setText(String.format("%sh:%sm:%ss", parts[0], parts[1], parts[2]));
                    }

                    @Override
                    public void onFinish() {
                        // Cancels the timer that just finished while the field still points to it,
                        // before refreshCountdown may store a new one.
                        countDownTimer.cancel();
                        // When a live countdown ends, the raffle is marked not live and
                        // FlyyHelper.raffleStatusChanged is set. When the pre-start countdown
                        // ends, isLive is set to true before refreshCountdown, so the new timer
                        // targets endsAt, and then setLiveState(true) runs.
                        if (isLive) {
                            setLiveState(false);
                            FlyyHelper.raffleStatusChanged = true;
                        } else {
                            isLive = true;
                            refreshCountdown();
                            setLiveState(true);
                        }
                    }
                }.start();
    }

    /**
     * Binds the no-data, retry and settings containers. onClicked recognises the retry and
     * settings ids among them.
     */
    public final void bindErrorViews() {

        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        retryLayout = findViewById(R.id.ll_retry_flyy);
        settingsLayout = findViewById(R.id.ll_settings_flyy);
    }

    /**
     * Each call hands a view and a named theme key to FlyyHelper. It runs right after the load is
     * enqueued, and the callback cannot run until onCreate returns on the main thread, so styling
     * always precedes the data.
     */
    public final void applyDarkTheme() {
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_offer_card_bg), "_flyy_sp_current_dark_theme_offers_card_bg_color");

        FlyyHelper.applyThemedBackground(prizesCard, "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyHelper.applyThemedBackground(rulesCard, "_flyy_sp_current_dark_theme_offers_card_bg_color");

        TextView winnersLabel = findViewById(R.id.tv_winners_announced_in);
        FlyyHelper.applyTextColor(winnersLabel, "_flyy_sp_current_dark_theme_sub_extra_text_color");

        FlyyHelper.applyTextColor(timerText, "_flyy_sp_current_dark_theme_labels_text_color");

        FlyyHelper.applyTextColor(findViewById(R.id.tv_label_rank), "_flyy_sp_current_dark_theme_labels_text_color");

        FlyyHelper.applyTextColor(currencyLabel, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(prizeText, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(lotteryTitleText, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(descriptionText, "_flyy_sp_current_dark_theme_labels_text_color");

        FlyyHelper.applyTextColor(findViewById(R.id.tv_label_rules), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(rulesText, "_flyy_sp_current_dark_theme_labels_text_color");

        FlyyHelper.applyThemedBackground(previousWinnersCard, "_flyy_sp_current_dark_theme_offers_card_bg_color");

        FlyyHelper.applyTextColor(findViewById(R.id.tv_previous_winners), "_flyy_sp_current_dark_theme_labels_text_color");

        FlyyHelper.applyTextColor(firstPlayerName, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(secondPlayerName, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(thirdPlayerName, "_flyy_sp_current_dark_theme_labels_text_color");


        FlyyHelper.applyTextColor(findViewById(R.id.no_data_message), "_flyy_sp_current_dark_theme_labels_text_color");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_raffle);


        // Background and app bar colors are applied right after the layout is set, before any data
        // arrives.
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.ll_flyy_bg));
        FlyyHelper.applyPrimaryBackground(findViewById(R.id.appbar_flyy));
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");

        // An offer parcel takes precedence over the flyy_raffle_id extra. The resolved id,
        // possibly 0, is sent with the visit event.
        offer = getIntent().getParcelableExtra("flyy_offer_data");
        if (offer != null) {
            raffleId = offer.getId();
        } else {
            raffleId = getIntent().getIntExtra("flyy_raffle_id", 0);
        }
        new FlyyUIEvent(raffleId, "raffle_screen_visited").sendCallback();

        // For example, a VIEW link with id=42 and no offer or extra leaves raffleId at 0 and
        // gameId at 42, so loadRaffle below is called with 42.
        readGameIdFromIntent();

        // The same handler goes into both the instance field and the static one. onDestroy
        // compares them so it clears the static field only if no later instance has replaced it.
        FlyyRaffleActivity.raffleHandler = ownRaffleHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int what = msg.what;

                switch (what) {


                    // 121232 is the only code handled; every other message is ignored.
                    case 121232:
                        FlyyRaffleActivity.this.onLiveEnded();
                        break;

                    default:
                        // donothing
                        break;
                }
            }
        };

        bindViews();
        bindErrorViews();
        // Turns off nested scrolling so the prize list moves with the surrounding NestedScrollView
        // instead of scrolling on its own.
        prizesList.setNestedScrollingEnabled(false);

        loadRaffle(raffleId != 0 ? raffleId : gameId);
        applyDarkTheme();
    }

    // opens the link stored in the banner's tag
    public void onBannerClicked(View view) {
        // The tag must hold a String or null, because it is cast without a check before being
        // passed to FlyyHelper.openExternalLink.
        String url = (String) view.getTag();
        FlyyHelper.openExternalLink(FlyyRaffleActivity.this, url);
    }

    public void onClicked(View view) {
        int i = view.getId();
        // Both retry containers call FlySdkState.retry. The settings container opens system
        // settings with request code 121.
        if (i == R.id.ll_retry_call_flyy || i == R.id.ll_retry_flyy) {

            FlySdkState.retry();
        } else if (i == R.id.ll_settings_flyy) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(intent, 121);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();

        // Pending messages, including a queued 121232, are dropped before the static reference is
        // released.
        if (ownRaffleHandler != null)
            ownRaffleHandler.removeCallbacksAndMessages(null);
        if (FlyyRaffleActivity.raffleHandler == ownRaffleHandler)
            FlyyRaffleActivity.raffleHandler = null;
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * The dialog is created once, with the context and message of the first call. Later calls
     * reuse it, so a different message passed later is not shown. It is cancelable, so a back
     * press can close it.
     */
    public void showLoading(Context context, String message) {
        try {
            if (loadingDialog == null) {
                LinearLayout layout = FlyyHelper.buildProgressLayout(context, message);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setView(layout);
                loadingDialog = builder.create();
            }

            loadingDialog.show();

            // The size is forced to wrap content after show(), when the window attributes exist.
            // copyFrom keeps every other attribute as it was.
            if (loadingDialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(loadingDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                loadingDialog.getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
