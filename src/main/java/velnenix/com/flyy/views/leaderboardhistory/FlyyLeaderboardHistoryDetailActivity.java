/*
 * Shows the paged rankings for one game, whose id and title come from the "game_id" and
 * "game_title" intent extras; the id defaults to 0. onCreate binds and styles the views, reports a
 * screen-visited event, loads page 1 and installs a scroll listener that loads the next page at
 * the bottom. loadHistory and its callbacks share page, hasMore, entries and detailCall: page 1
 * binds a new adapter and later pages append to entries. An empty or unsuccessful reply stops
 * paging, and a failed first page replaces the content with the no-internet card. Coming back from
 * system settings through request code 121 loads again.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import flyy.adapters.LeaderboardAdapter;
import java.util.List;
import velnenix.com.flyy.model.tournament.FlyyLeaderboard;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyBaseActivity;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;

public class FlyyLeaderboardHistoryDetailActivity extends FlyyBaseActivity {

    LinearLayout playerRankLayout;
    /**
     * Header, podium and column-label views, looked up once in onCreate and then given fonts and
     * theme colours.
     */
    TextView titleText, secondPlayerText, firstPlayerText, thirdPlayerText, quizTitle, rankLabel, userLabel, scoreLabel, currencyLabel, prizeLabel;
    ImageView backButton, bannerImage;
    LinearLayout rankListLayout;
    RecyclerView detailRecycler;
    /**
     * The 1-based page sent with the game id. Only the scroll listener increments it, and this
     * class never steps it back.
     */
    private int page = 1;
    private Context context = this;
    private ProgressDialog progressDialog;
    private LinearLayout noHistoryLayout, noDataLayout;
    private TextView noDataMessage;
    private CardView noInternetCard;
    /**
     * Copied from each body's success flag. It is also cleared by any failure, a missing body or
     * an empty list, and once it is false the scroll listener stops paging.
     */
    private boolean hasMore = true;
    private NestedScrollView detailScrollView;

    /**
     * The latest rankings request. The scroll listener checks that it was started, and onDestroy
     * cancels it.
     */
    private Call<LeaderboardHistoryResponse> detailCall;
    /**
     * Rows bound to the adapter on page 1 and then extended in place by later pages.
     */
    private List<FlyyLeaderboard> entries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_leaderboard_history_detail);

        // The event carries the game id from the same extra that selects the rankings, and that id
        // is 0 when the extra is absent.
        new FlyyUIEvent(getIntent().getIntExtra("game_id", 0), "quiz_history_details_screen_visited").sendCallback();

        detailScrollView = findViewById(R.id.llHistoryDetail);
        playerRankLayout = findViewById(R.id.llPlayerRank);

        backButton = findViewById(R.id.back);

        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        noInternetCard = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);


        rankListLayout = findViewById(R.id.viewRankList);
        secondPlayerText = findViewById(R.id.tvPlayerSecond);
        firstPlayerText = findViewById(R.id.tvPlayerFirst);
        thirdPlayerText = findViewById(R.id.tvPlayerThird);
        titleText = findViewById(R.id.title);
        quizTitle = findViewById(R.id.tv_quiz_title);
        currencyLabel = findViewById(R.id.currency_label);
        rankLabel = findViewById(R.id.fld_rank);
        userLabel = findViewById(R.id.fld_user);
        scoreLabel = findViewById(R.id.fld_score);
        prizeLabel = findViewById(R.id.fld_prize);
        bannerImage = findViewById(R.id.fld_banner);
        detailRecycler = findViewById(R.id.rv_leaderboard_history_details);
        noHistoryLayout = findViewById(R.id.ll_filhd_nodata);

        secondPlayerText.setTypeface(FlyyHelper.headingFont);
        firstPlayerText.setTypeface(FlyyHelper.headingFont);
        thirdPlayerText.setTypeface(FlyyHelper.headingFont);
        quizTitle.setTypeface(FlyyHelper.headingFont);
        currencyLabel.setTypeface(FlyyHelper.headingFont);
        rankLabel.setTypeface(FlyyHelper.headingFont);
        userLabel.setTypeface(FlyyHelper.headingFont);
        scoreLabel.setTypeface(FlyyHelper.headingFont);
        prizeLabel.setTypeface(FlyyHelper.headingFont);
        titleText.setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_winners_label_flyy)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_label_rank)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_label_user)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_label_score)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_no_participations)).setTypeface(FlyyHelper.headingFont);
        noDataMessage.setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyHelper.headingFont);

        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyHelper.headingFont);

        quizTitle.setText("Leaderboard");
        // titleFont replaces the heading font that tv_quiz_title was given a few lines earlier.
        quizTitle.setTypeface(FlyyHelper.titleFont);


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

        titleText.setText(getIntent().getStringExtra("game_title"));
        loadHistory(getIntent().getIntExtra("game_id", 0));

        // Unlike the list screen, nested scrolling stays enabled on this recycler.
        detailRecycler.setNestedScrollingEnabled(true);

        detailScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This is the same bottom test as the list screen: diff is 0 only when the last
                // child's bottom meets the visible bottom. For example, bottom 3000, height 1000
                // and scrollY 2000 give 0.
                View view = detailScrollView.getChildAt(detailScrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (detailScrollView.getHeight() + detailScrollView.getScrollY()));

                if (diff == 0) {
                    // isExecuted is true once any call has been enqueued, so paging needs only a
                    // started request and hasMore. The game id is read again from the intent each
                    // time.
                    if (hasMore && detailCall != null && detailCall.isExecuted()) {
                        page++;
                        loadHistory(getIntent().getIntExtra("game_id", 0));
                    }
                }
            }
        });

        applyTheme();

    }

    private void loadHistory(int gameId) {

        showProgress();

        ApiService service = RetrofitFactory.createDefaultRetrofit(context).create(ApiService.class);
        detailCall = service.getBonanzaRankings(gameId, page);
        detailCall.enqueue(new Callback<LeaderboardHistoryResponse>() {
            @Override
            public void onFailure(Call<LeaderboardHistoryResponse> call, Throwable t) {
                // Only onDestroy cancels calls, so a cancelled callback leaves the views alone.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                // Any other failure ends paging, so scrolling does not retry a failed later page.
                // page keeps its value, so a retry asks for that same page.
                hasMore = false;

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only a failed first page replaces the whole content with the no-internet card. A
                // later failure keeps the rows already shown.
                if (page == 1) {
                    detailScrollView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    noInternetCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(Call<LeaderboardHistoryResponse> call, Response<LeaderboardHistoryResponse> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Every reply first restores the content view and hides both empty states, so a
                // retry after the no-internet card brings the list back.
                noInternetCard.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                detailScrollView.setVisibility(View.VISIBLE);

                // Rows are used only when the call succeeded, the body exists, success is true and
                // the list is non-empty. That path returns early and skips the fallback below.
                if (response.isSuccessful() && response.body() != null) {
                    LeaderboardHistoryResponse body = response.body();
                    hasMore = body.isSuccess();
                    if (body.isSuccess() && body.getEntries() != null && body.getEntries().size() > 0) {
                        // Page 1 binds a new adapter to the reply's list. Later pages append to
                        // entries and redraw through the adapter already on the recycler.
                        if (page == 1) {
                            entries = body.getEntries();
                            detailRecycler.setAdapter(new LeaderboardAdapter(context, entries));
                        } else {
                            entries.addAll(body.getEntries());
                            detailRecycler.getAdapter().notifyDataSetChanged();
                        }
                        return;
                    }
                }

                // Reached for a non-2xx code, a null body, success false or an empty list. For
                // example, page 3 returning an empty list sets hasMore false and leaves the first
                // two pages on screen. On page 1 the no-data message appears instead.
                hasMore = false;
                if (page == 1) {
                    noDataMessage.setText("No History List Found!!");
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Applies the dark-theme colour keys to the offer card, the column labels and the current-user
     * score row.
     */
    private void applyTheme() {
        FlyyHelper.applyThemedBackground((findViewById(R.id.flyy_offer_card_bg)), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_label_rank), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_label_score), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_label_user), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(currencyLabel, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(quizTitle, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(rankLabel, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(scoreLabel, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(userLabel, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(prizeLabel, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyThemedBackground(findViewById(R.id.ll_current_user_score), "_flyy_sp_current_dark_theme_main_bg_color");
    }

    /**
     * Created once on first use and reused after that. It is not cancelable, so only the callbacks
     * and onDestroy close it.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 is the request code onClicked uses for system settings, so coming back from there
        // reloads the current page for the same game id.
        if (requestCode == 121) {
            loadHistory(getIntent().getIntExtra("game_id", 0));
        }
    }

    /**
     * The retry ids reload the current page for the intent's game id. The settings id opens system
     * settings, and onActivityResult handles the return.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            loadHistory(getIntent().getIntExtra("game_id", 0));
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling makes the pending callback reach onFailure as cancelled, and it returns there
        // before touching any view.
        if (detailCall != null) {
            detailCall.cancel();
        }
        // Closes a dialog that is still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
