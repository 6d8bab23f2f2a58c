/*
 * Shows the winners and full ranking of one raffle, using the raffle id, title and currency label
 * passed in the launching intent. onCreate binds and styles the views, records a screen-visit
 * event and calls loadRaffleHistory, which fetches the leaderboard asynchronously and, in its
 * callback, switches between the no-data layout, the no-internet card and the detail scroll view.
 * On success populateLeaderboard fills the three podium slots and rebuilds the rank list through
 * addLeaderboardRow, putting the current user's row first. The showAttribute field is set in the
 * callback before populateLeaderboard runs, and both list-building methods read it, so that order
 * must be kept. The pending request is kept in leaderboardCall so onDestroy can cancel it, and the
 * retry buttons or a return from system settings (request code 121) fetch the data again.
 */
package velnenix.com.flyy.views.raffle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderboard;
import velnenix.com.flyy.views.FlyyBaseActivity;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;

public class FlyyRaffleHistoryDetailActivity extends FlyyBaseActivity {

    /**
     * Used as the Context for Retrofit, theme-color lookups and ContextCompat colors; since it is
     * this activity, it is valid only while the activity lives.
     */
    public Context context = this;
    public ProgressDialog progressDialog;
    public NestedScrollView detailScrollView;
    public LinearLayout noDataLayout;
    public CardView noInternetCard;
    public TextView noDataMessage, raffleTitleView, currencyLabelView, attributeView, titleView;
    public LinearLayout rankListLayout;
    public LinearLayout playerRankLayout;
    public ImageView backButton;
    public TextView firstWonMessage, firstPlayerName, secondWonMessage, secondPlayerName, thirdWonMessage, thirdPlayerName;
    /**
     * Read once from the "currency_label" extra and appended after each podium prize; the
     * rank-list rows do not use it.
     */
    public String currencyLabel;
    public LinearLayout firstWinnerLayout, secondWinnerLayout, thirdWinnerLayout, attributeLayout;
    public TextView firstPlayerAttribute, secondPlayerAttribute, thirdPlayerAttribute;
    /**
     * Defaults to false and is overwritten by every successful non-empty response, so a reload can
     * turn the attribute column off again.
     */
    public boolean showAttribute;
    /**
     * Each loadRaffleHistory call replaces this, so only the latest request can be cancelled in
     * onDestroy.
     */
    private Call<FlyyRaffleLeaderBoardData> leaderboardCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        setContentView(R.layout.flyy_raffle_history_detail_activity);
        detailScrollView = findViewById(R.id.ll_raffle_history_detail_flyy);
        playerRankLayout = findViewById(R.id.ll_player_raffle_rank);
        backButton = findViewById(R.id.back);
        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        noInternetCard = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);
        rankListLayout = findViewById(R.id.ll_raffle_rank_list);
        firstWonMessage = findViewById(R.id.tv_first_won_message);
        firstPlayerName = findViewById(R.id.tv_first_player_name);
        secondWonMessage = findViewById(R.id.tv_second_won_message);
        secondPlayerName = findViewById(R.id.tv_second_player_name);
        thirdPlayerName = findViewById(R.id.tv_third_player_name);
        thirdWonMessage = findViewById(R.id.tv_third_won_message);
        titleView = findViewById(R.id.title);
        raffleTitleView = findViewById(R.id.tv_raffle_title);
        currencyLabelView = findViewById(R.id.tv_currency_label);
        attributeLayout = findViewById(R.id.ll_attribute);
        attributeView = findViewById(R.id.tv_attribute);
        firstPlayerAttribute = findViewById(R.id.tv_first_player_attribute);
        secondPlayerAttribute = findViewById(R.id.tv_second_player_attribute);
        thirdPlayerAttribute = findViewById(R.id.tv_third_player_attribute);
        firstWinnerLayout = findViewById(R.id.ll_first_winner);
        secondWinnerLayout = findViewById(R.id.ll_second_winner);
        thirdWinnerLayout = findViewById(R.id.ll_third_winner);

        raffleTitleView.setTypeface(FlyyHelper.headingFont);
        secondPlayerName.setTypeface(FlyyHelper.headingFont);
        secondPlayerAttribute.setTypeface(FlyyHelper.headingFont);
        secondWonMessage.setTypeface(FlyyHelper.bodyFont);
        firstPlayerName.setTypeface(FlyyHelper.headingFont);
        firstPlayerAttribute.setTypeface(FlyyHelper.headingFont);
        firstWonMessage.setTypeface(FlyyHelper.bodyFont);
        thirdPlayerName.setTypeface(FlyyHelper.headingFont);
        thirdPlayerAttribute.setTypeface(FlyyHelper.headingFont);
        thirdWonMessage.setTypeface(FlyyHelper.bodyFont);
        attributeView.setTypeface(FlyyHelper.bodyFont);
        currencyLabelView.setTypeface(FlyyHelper.bodyFont);
        ((TextView) findViewById(R.id.tv_label_rank)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_label_user)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyHelper.headingFont);
        titleView.setTypeface(FlyyHelper.headingFont);
        // The toolbar shows the raffle name from the intent, while raffleTitleView below shows a
        // fixed heading.
        titleView.setText(getIntent().getStringExtra("raffle_title"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FlyyHelper.applyPrimaryBackground(findViewById(R.id.ll_flyy_bg));
        FlyyHelper.applyPrimaryBackground(findViewById(R.id.toolbar_flyy));
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.ll_flyy_bg_above));
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_offer_card_bg), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        // Color.parseColor throws IllegalArgumentException if the theme color string is not a
        // format it accepts.
        firstWonMessage.setTextColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
        secondWonMessage.setTextColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
        thirdWonMessage.setTextColor(Color.parseColor(FlyyHelper.getCurrentThemeColor(context)));
        raffleTitleView.setText("Winners");
        currencyLabel = getIntent().getStringExtra("currency_label");
        currencyLabelView.setText(currencyLabel);

        // A missing "raffle_id" extra falls back to 0, and that 0 is then used both for this event
        // and for the fetch.
        new FlyyUIEvent(getIntent().getIntExtra("raffle_id", 0), "raffle_history_details_screen_visited")
                .sendCallback();

        loadRaffleHistory(getIntent().getIntExtra("raffle_id", 0));
        // Runs right after the request is enqueued and before its callback, so label colors are
        // set even if the fetch fails.
        applyThemeColors();
    }

    /**
     * Shows the blocking dialog, then builds a fresh Retrofit service and call each time, so
     * retries never reuse an executed Call; Retrofit on Android runs both callbacks on the main
     * thread, which is what allows them to touch views directly.
     */
    public final void loadRaffleHistory(int raffle_id) {
        showProgressDialog();
        leaderboardCall = RetrofitFactory.createDefaultRetrofit(context)
                .create(ApiService.class)
                .getRaffleLeaderboard(raffle_id);
        leaderboardCall.enqueue(new Callback<FlyyRaffleLeaderBoardData>() {
                    @Override
                    public void onResponse(Call<FlyyRaffleLeaderBoardData> call, Response<FlyyRaffleLeaderBoardData> response) {
                        // Dismissed before any branch so the dialog never stays up whatever the
                        // outcome.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Both error views are hidden first so that a retry after a failure clears
                        // the no-internet card before one outcome is shown.
                        noInternetCard.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null) {
                            // Any of three cases counts as "no data": the server's success flag is
                            // false, the list is null, or the list is empty; the server's message
                            // is preferred over the fixed text.
                            if (!response.body().getSuccess() || response.body().getLeaderboard() == null || response.body().getLeaderboard().size() <= 0) {
                                if (response.body().getMessage() != null) {
                                    noDataMessage.setText(response.body().getMessage());
                                } else {
                                    noDataMessage.setText("No Data Found!!");
                                }
                                noDataLayout.setVisibility(View.VISIBLE);
                            } else {
                                detailScrollView.setVisibility(View.VISIBLE);
                                // Must be stored before populateLeaderboard, because that method
                                // and addLeaderboardRow read the field rather than the response.
                                showAttribute = response.body().isShowAttribute();
                                if (showAttribute) {
                                    attributeLayout.setVisibility(View.VISIBLE);
                                    attributeView.setText(response.body().getAttributeLabel());
                                }
                                populateLeaderboard(response.body().getLeaderboard(), response.body().getUserData());
                            }
                        } else {
                            // Reached for a non-2xx HTTP status or a successful response with no
                            // body.
                            noDataMessage.setText("No History List Found!!");
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FlyyRaffleLeaderBoardData> call, Throwable t) {
                        // A cancel from onDestroy also ends here; returning early keeps the
                        // callback from touching the views of a destroyed activity.
                        if (call.isCanceled())
                            return;
                        t.printStackTrace();
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Content is hidden so only the offline card with its retry and settings
                        // actions remains.
                        detailScrollView.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                        noInternetCard.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Called only from onResponse after the list is known to be non-null and non-empty, so
     * leaderboards is never null here; user_data may be null and is then skipped by
     * addLeaderboardRow.
     */
    public final void populateLeaderboard(List<FlyyRaffleLeaderboard> leaderboards, FlyyRaffleLeaderboard user_data) {

        // Always true on the onResponse path; it guards direct calls with an empty list.
        if (leaderboards.size() > 0) {
            playerRankLayout.setVisibility(View.VISIBLE);
        }

        // Each podium slot needs both enough entries and a non-null entry; with two entries, slots
        // one and two are filled and the third layout keeps its layout-defined visibility. The
        // prize text is FlyyHelper.formatPoints of the prize, a space, then the currency label.
        if (leaderboards.size() >= 1 && leaderboards.get(0) != null) {
            firstWinnerLayout.setVisibility(View.VISIBLE);
            firstPlayerName.setText(leaderboards.get(0).getUserName());
            firstWonMessage.setText(FlyyHelper.formatPoints(leaderboards.get(0).getPrize()) + " "
                    + currencyLabel);
        }
        if (leaderboards.size() >= 2 && leaderboards.get(1) != null) {
            secondWinnerLayout.setVisibility(View.VISIBLE);
            secondPlayerName.setText(leaderboards.get(1).getUserName());
            secondWonMessage.setText(FlyyHelper.formatPoints(leaderboards.get(1).getPrize()) + " "
                    + currencyLabel);
        }
        if (leaderboards.size() >= 3 && leaderboards.get(2) != null) {
            thirdWinnerLayout.setVisibility(View.VISIBLE);
            thirdPlayerName.setText(leaderboards.get(2).getUserName());
            thirdWonMessage.setText(FlyyHelper.formatPoints(leaderboards.get(2).getPrize()) + " "
                    + currencyLabel);
        }

        // Attribute texts on the podium appear only when the response asked for them; the slots
        // follow the same size and null checks as above.
        if (showAttribute) {
            if (leaderboards.size() >= 1 && leaderboards.get(0) != null) {
                firstPlayerAttribute.setVisibility(View.VISIBLE);
                firstPlayerAttribute.setText(leaderboards.get(0).getAttribute());
            }
            if (leaderboards.size() >= 2 && leaderboards.get(1) != null) {
                secondPlayerAttribute.setVisibility(View.VISIBLE);
                secondPlayerAttribute.setText(leaderboards.get(1).getAttribute());
            }
            if (leaderboards.size() >= 3 && leaderboards.get(2) != null) {
                thirdPlayerAttribute.setVisibility(View.VISIBLE);
                thirdPlayerAttribute.setText(leaderboards.get(2).getAttribute());
            }
        }

        // Clearing first keeps a reload from appending a second copy of every row.
        if (rankListLayout != null)
            rankListLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The current user's own row comes first, followed by the full ranking
        addLeaderboardRow(inflater, user_data, false);

        // Every entry, podium winners included, gets a ranking row with showColor true; null
        // entries are dropped inside addLeaderboardRow.
        for (int i = 0; i < leaderboards.size(); i++) {
            addLeaderboardRow(inflater, leaderboards.get(i), true);
        }
    }

    /**
     * Appends one inflated row to rankListLayout, or nothing for a null entry. showColor separates
     * ranking rows (true) from the user's own row (false): in dark mode ranking rows take the
     * offers-card color and the user row the main background color, while in light mode only
     * ranking rows are set to white and the user row keeps the item layout's background.
     */
    public void addLeaderboardRow(LayoutInflater inflater, FlyyRaffleLeaderboard leaderboard, boolean showColor) {
        if (leaderboard == null)
            return;

        // With a null parent, the root's layout_* attributes from the item layout are not applied
        // when it is added below.
        View inflateView = inflater.inflate(R.layout.item_rank_list_flyy, null);
        LinearLayout layoutRank = inflateView.findViewById(R.id.llTopData);
        if (FlyyHelper.isDarkMode(context)) {
            if (showColor) {
                FlyyHelper.applyThemedBackground(layoutRank,
                        "_flyy_sp_current_dark_theme_offers_card_bg_color");
            } else {
                FlyyHelper.applyThemedBackground(layoutRank,
                        "_flyy_sp_current_dark_theme_main_bg_color");
            }
        } else {
            if (showColor) {
                layoutRank.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
            }
        }

        TextView textViewRank = inflateView.findViewById(R.id.tvRank);
        TextView textViewName = inflateView.findViewById(R.id.tvName);
        LinearLayout layoutAttribute = inflateView.findViewById(R.id.ll_user_attribute);
        TextView textViewAttribute = inflateView.findViewById(R.id.tv_user_attribute);
        TextView textViewOfferPrice = inflateView.findViewById(R.id.tvRupee);

        FlyyHelper.applyTextColor(textViewRank, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(textViewName, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(textViewOfferPrice,
                "_flyy_sp_current_dark_theme_labels_text_color");

        textViewRank.setTypeface(FlyyHelper.headingFont);
        textViewName.setTypeface(FlyyHelper.headingFont);
        textViewAttribute.setTypeface(FlyyHelper.headingFont);
        textViewOfferPrice.setTypeface(FlyyHelper.headingFont);

        // Locale.ENGLISH keeps Western digits whatever the device locale, so rank 3 always shows
        // as "3"; %d requires getRank to return an integer type.
        textViewRank.setText(String.format(Locale.ENGLISH, "%d", leaderboard.getRank()));
        textViewName.setText(leaderboard.getUserName());

        // The attribute column stays at its layout-defined visibility unless showAttribute was set
        // by the latest response.
        if (showAttribute) {
            layoutAttribute.setVisibility(View.VISIBLE);
            textViewAttribute.setText(String.valueOf(leaderboard.getAttribute()));
        }

        // Unlike the podium, the prize here is the raw value as text, without formatPoints and
        // without the currency label.
        textViewOfferPrice.setText(String.format(Locale.ENGLISH,
                "%s", leaderboard.getPrize()));

        // Rows are appended in call order, which is why the user's row ends up above the ranking.
        rankListLayout.addView(inflateView);
    }

    /**
     * Gives the podium names, the heading, the column labels and the currency label the themed
     * labels text color.
     */
    public final void applyThemeColors() {
        FlyyHelper.applyTextColor(raffleTitleView, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(firstPlayerName, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(secondPlayerName, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(thirdPlayerName, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_label_rank), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_label_user), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(currencyLabelView, "_flyy_sp_current_dark_theme_labels_text_color");
    }

    /**
     * Shows a non-cancelable progress dialog while the request runs.
     */
    public void showProgressDialog() {
        // Created once and reused on every reload; setCancelable(false) stops back presses from
        // dismissing it, so only the callbacks or onDestroy close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(FlyyRaffleHistoryDetailActivity.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling routes the callback to onFailure with isCanceled() true, which returns there
        // without touching views.
        if (leaderboardCall != null)
            leaderboardCall.cancel();
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 matches the request code used for the settings screen in onClicked; any result code
        // triggers a reload, since the user may have restored connectivity there.
        if(requestCode == 121) {
            loadRaffleHistory(getIntent().getIntExtra("raffle_id", 0));
        }
    }

    /**
     * Both retry ids reload the same raffle id from the intent, the settings id opens system
     * settings for a result, and any other view id does nothing.
     */
    public void onClicked(View v) {
        int id = v.getId();
        if (id != R.id.ll_retry_flyy && id != R.id.ll_retry_call_flyy) {
            if (id == R.id.ll_settings_flyy) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
            }
        } else {
            loadRaffleHistory(getIntent().getIntExtra("raffle_id", 0));
        }
    }
}
