/*
 * Shows a paged list of the user's leaderboard history inside a scroll view, fetching one page at
 * a time with Retrofit. onCreate sets the title from the intent, styles the screen and starts the
 * first request. A scroll listener then asks for the next page whenever the bottom is reached.
 * loadHistory and its callbacks share page, hasMore, historyItems and adapter: page 1 binds a new
 * adapter and later pages append to its list. A failed first page shows the no-internet card, and
 * onDestroy cancels the pending call so that its late onFailure returns early.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyBaseActivity;

import app.common.ApiService;
import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;

import bonanza.BonanzaHistoryResponse;
import history.LeaderboardAdapter;
import history.LeaderboardItem;

public class FlyyLeaderBoardHistoryActivity extends FlyyBaseActivity {

    /**
     * Held so that the anonymous callbacks and RetrofitFactory receive the activity as their
     * Context.
     */
    private Context context = this;
    /**
     * Rows shown so far. Page 1 replaces this list and builds the adapter with the same reference,
     * and later pages grow it in place with addAll.
     */
    private List<LeaderboardItem> historyItems;
    private LeaderboardAdapter adapter;
    /**
     * The 1-based page number sent to the API. It is incremented before each scroll-triggered
     * fetch and stepped back when a later page fails.
     */
    private int page = 1;
    private ProgressDialog progressDialog;
    private NestedScrollView nestedScrollView;
    /**
     * Cleared once the server answers with a null body or with success false. While it is false,
     * the scroll listener stops asking for pages.
     */
    private boolean hasMore = true;
    /**
     * The latest request, kept so the scroll listener can check that one was started and onDestroy
     * can cancel it.
     */
    private Call<BonanzaHistoryResponse> historyCall;
    private LinearLayout noDataLayout, historyLayout;
    private CardView noInternetCard;
    private String prizeType;
    private RecyclerView historyRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_leader_board_history);

        // The extra gives the prize type, but a VIEW intent whose data carries a prizeType query
        // parameter takes precedence.
        prizeType = getIntent().getStringExtra("flyy_prize_type");
        historyLayout = findViewById(R.id.ll_leaderboard_history);
        historyRecycler = findViewById(R.id.rv_leaderboard_history);

        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");

        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.ll_rounded_appbar));
        FlyyHelper.applyThemedFill(findViewById(R.id.above_rounded_appbar), "_flyy_sp_current_dark_theme_main_bg_color");


        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("prizeType"))
                prizeType = data.getQueryParameter("prizeType");
        }
        // For example, prizeType "Gold" gives the title "Gold LeaderBoard History". A null or
        // empty value falls back to the plain title.
        if (prizeType != null && prizeType.length() > 0)
            ((TextView) findViewById(R.id.title)).setText(prizeType + " LeaderBoard History");
        else
            ((TextView) findViewById(R.id.title)).setText("LeaderBoard History");

        findViewById(R.id.back).setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        new FlyyUIEvent("leaderboard_history_list_screen_visited").sendCallback();

        // initViews finds noDataLayout and noInternetCard, which the callbacks started by
        // loadHistory make visible.
        initViews();
        loadHistory();

        nestedScrollView = findViewById(R.id.nested_scroll_view);
        // With nested scrolling off, the outer NestedScrollView handles the scrolling, and its
        // listener below drives paging.
        historyRecycler.setNestedScrollingEnabled(false);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // diff is the distance from the visible bottom edge to the bottom of the last
                // child, and it is 0 only when scrolled exactly to the end. For example, child
                // bottom 2400, view height 800 and scrollY 1600 give 0, which asks for the next
                // page.
                View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));

                if (diff == 0) {
                    // isExecuted is true once loadHistory has enqueued any call. So this needs a
                    // first request to have been started and the last reply to have kept hasMore
                    // true.
                    if (hasMore && historyCall != null && historyCall.isExecuted()) {
                        page++;
                        loadHistory();
                    }
                }
            }
        });

        // Adds 7dp above the first row only and 5dp below every row, converted to pixels on each
        // call.
        historyRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int spacingBottom = FlyyHelper.dpToPxInt(5);
                int spacingTopEdge = FlyyHelper.dpToPxInt(7);

                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = spacingTopEdge;
                }
                outRect.bottom = spacingBottom;
            }
        });

        FlyyHelper.applyTextColor((TextView) findViewById(R.id.no_data_message), "_flyy_sp_current_dark_theme_labels_text_color");

    }

    private void initViews() {
        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        noInternetCard = findViewById(R.id.cl_no_internet_flyy);
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.no_data_button));
        ((TextView) findViewById(R.id.no_data_message)).setText("You haven't Done any Activity yet!");
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.title)).setTypeface(FlyyHelper.headingFont);
    }


    private void loadHistory() {
        showProgress();

        ApiService apiService = RetrofitFactory.createDefaultRetrofit(context).create(ApiService.class);
        historyCall = apiService.getUserBonanzaHistory(page);
        historyCall.enqueue(new Callback<BonanzaHistoryResponse>() {
            @Override
            public void onResponse(Call<BonanzaHistoryResponse> call, Response<BonanzaHistoryResponse> response) {
                // The dialog is dismissed on every reply before the body is examined.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A non-2xx response closes the dialog and, after page 1, steps page back so the
                // next scroll asks for it again. hasMore and the visible layouts are left unchanged.
                if (response.isSuccessful()) {

                    BonanzaHistoryResponse parsedresponse = response.body();
                    if (parsedresponse != null) {
                        // A success flag of false ends paging even when earlier pages loaded.
                        hasMore = parsedresponse.isSuccess();

                        if (parsedresponse.isSuccess()) {
                            // Page 1 makes the list layout visible and binds a fresh adapter to
                            // the response's list. Later pages append to that same list and redraw
                            // all rows.
                            if (page == 1) {
                                historyLayout.setVisibility(View.VISIBLE);
                                historyItems = parsedresponse.getItems();
                                adapter = new LeaderboardAdapter(context, historyItems);
                                historyRecycler.setAdapter(adapter);
                            } else {
                                historyItems.addAll(parsedresponse.getItems());
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // On page 1 an unsuccessful body means there is nothing to show, so
                            // the empty-state layout appears. On later pages the rows already
                            // loaded stay as they are.
                            hasMore = false;
                            if (page == 1) {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A missing body is handled exactly like success false.
                        hasMore = false;
                        if (page == 1) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFailure(Call<BonanzaHistoryResponse> call, Throwable t) {
                // Only onDestroy cancels calls, so returning here keeps the callback away from the
                // views of a destroyed activity.
                if (call.isCanceled()) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed first page shows the no-internet card. A failed later page steps page
                // back, so the next scroll to the bottom asks for it again, and hasMore is left
                // unchanged.
                if (page == 1) {
                    noInternetCard.setVisibility(View.VISIBLE);
                } else {
                    page--;
                }
            }
        });
    }

    /**
     * The dialog is created on first use and reused after that. It is indeterminate and the user
     * cannot cancel it, so it stays up until a callback or onDestroy dismisses it.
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

    /**
     * The retry ids request the current page value again. The settings id opens system settings
     * with request code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            loadHistory();
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first makes the pending callback land in onFailure with isCanceled true, and
        // that path returns without touching the views.
        if (historyCall != null) {
            historyCall.cancel();
        }
        // Closes a dialog that is still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
