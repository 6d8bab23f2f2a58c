/*
 * Shows the user's raffle history as a list that loads one page at a time from the server.
 * onCreate wires up the views and theming, attaches a bottom-of-scroll listener to the
 * NestedScrollView and requests page 1. loadHistory fetches one page asynchronously: page 1
 * replaces the list and builds a new adapter, while later pages append to the existing list. The
 * scroll listener and the callbacks share the page and hasMoreData fields, and a failed later page
 * steps page back by one. The retry and settings views reload the current page.
 */
package velnenix.com.flyy.views.raffle;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.views.FlyyBaseActivity;

import adapters.FlyyRaffleHistoryAdapter;
import app.common.ApiService;
import app.common.DividerItemDecoration2;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;

public class FlyyRaffleHistoryListActivity extends FlyyBaseActivity {
    public FlyyRaffleHistoryAdapter historyAdapter;
    public LinearLayoutManager layoutManager;
    public ProgressDialog progressDialog;
    /**
     * Scratch copies of the layout manager's counts, refreshed each time the scroll listener
     * reaches the bottom.
     */
    public int visibleItemCount, totalItemCount, firstVisibleItem;
    /**
     * Highest page requested so far; the scroll listener increments it before loading, and the
     * callbacks decrement it again when that later page fails.
     */
    public int page = 1;
    /**
     * Set from the server's success flag, so the first response whose success flag is false stops
     * further scroll-triggered loads.
     */
    public boolean hasMoreData = true;

    public LinearLayout noDataLayout;
    public NestedScrollView offersScrollView;
    public CardView noInternetCard;
    public TextView noDataTextView;
    public RecyclerView historyRecyclerView;
    public String currencyLabel;
    public List<FlyyRaffleHistoryListData.HistoryData> historyDataList = new ArrayList<>();
    /**
     * Holds the most recently enqueued history call so onDestroy can cancel it.
     */
    private Call<FlyyRaffleHistoryListData> historyCall;

    public TextView titleView;
    public ImageView backButton;

    public Context activityContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_history_list);

        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        noInternetCard = findViewById(R.id.cl_no_internet_flyy);
        noDataTextView = findViewById(R.id.no_data_message);
        offersScrollView = findViewById(R.id.ns_flyy_offers);
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyHelper.headingFont);
        // Reports a screen-visited event on every onCreate, including recreation after a
        // configuration change.
        FlyyUIEvent flyyUIEvent = new FlyyUIEvent("raffle_history_list_screen_visited");
        flyyUIEvent.sendCallback();
        historyRecyclerView = findViewById(R.id.rvHistory);
        // The list sits inside the NestedScrollView and does not scroll on its own, which is why
        // paging listens to the scroll view and not to the RecyclerView.
        historyRecyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.addItemDecoration(new DividerItemDecoration2(activityContext, R.drawable.flyy_divider, 10));
        FlyyHelper.applyPrimaryBackground(findViewById(R.id.ll_flyy_bg));
        FlyyHelper.applyPrimaryBackground(findViewById(R.id.toolbar_flyy));
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.ll_flyy_bg_above));
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_offer_card_bg), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyHelper.applyTextColor(noDataTextView, "_flyy_sp_current_dark_theme_labels_text_color");

        // Null when the launching intent carries no "currency_label" extra; the value is passed
        // unchanged to each adapter built for page 1.
        currencyLabel = getIntent().getStringExtra("currency_label");
        titleView = findViewById(R.id.title);
        titleView.setTypeface(FlyyHelper.titleFont);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("History");

        offersScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // True only when scrolling down and the scroll offset has reached the content
                    // height minus the viewport height; for example, with 3000 px of content and a
                    // 1000 px viewport, scrollY 2000 moving down qualifies.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight())) &&
                            scrollY > oldScrollY) {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                        if (hasMoreData) {
                            // Loads the next page when the visible items reach within 10 of the
                            // end; for example, total 20, first visible 5 and 6 visible gives 11
                            // >= 10, so page goes from 1 to 2.
                            if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 10) {
                                page++;
                                loadHistory(page);
                            }
                        }
                    }
                }
            }
        });

        // Initial load; page is still 1 here.
        loadHistory(page);
    }

    /**
     * The parameter shadows the field, so the callbacks below compare and roll back against the
     * page this request asked for, not the field's current value.
     */
    public final void loadHistory(int page) {
        // The shared dialog stays up until one of the callbacks dismisses it.
        showProgressDialog();
        // A new Retrofit client and service are built on every call.
        ApiService apiService = RetrofitFactory.createDefaultRetrofit(activityContext).create(ApiService.class);
        historyCall = apiService.getRaffleHistory(page);
        historyCall.enqueue(new Callback<FlyyRaffleHistoryListData>() {
            @Override
            public void onResponse(Call<FlyyRaffleHistoryListData> call, Response<FlyyRaffleHistoryListData> response) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Both status views are hidden first; the branches below turn one back on only
                // when page 1 has nothing to show.
                noInternetCard.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // A false success flag on any page also ends paging, not just on page 1.
                    hasMoreData = response.body().getSuccess();
                    if (response.body().getSuccess()) {
                        if (response.body().getHistoryDataList() != null) {
                            // Page 1 replaces the whole list and adapter, so a retry of page 1
                            // does not duplicate rows.
                            if (page == 1) {
                                historyDataList = response.body().getHistoryDataList();
                                historyAdapter = new FlyyRaffleHistoryAdapter(activityContext, historyDataList, currencyLabel);
                                historyRecyclerView.setAdapter(historyAdapter);
                            } else {
                                // Later pages append into the list held by the field and refresh
                                // the whole adapter.
                                historyDataList.addAll(response.body().getHistoryDataList());
                                historyAdapter.notifyDataSetChanged();
                            }
                        }
                    } else if (page == 1) {
                        // The server's message replaces the layout's text only when one is
                        // present.
                        if (response.body().getMessage() != null) {
                            noDataTextView.setText(response.body().getMessage());
                        }
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error on page 1 shows the fixed no-history text; on a later page it
                    // only undoes the page increment so the next scroll asks for the same page
                    // again.
                    if (page == 1) {
                        noDataTextView.setText("No History List Found!!");
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        FlyyRaffleHistoryListActivity.this.page = page - 1;
                    }
                }

            }

            @Override
            public void onFailure(Call<FlyyRaffleHistoryListData> call, Throwable t) {
                // A call cancelled from onDestroy ends up here; returning early keeps it from
                // touching views of a finished activity.
                if (call.isCanceled()) return;
                t.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                // A network failure on page 1 swaps the no-data view for the no-internet card;
                // later pages only roll back page.
                if (page == 1) {
                    noDataLayout.setVisibility(View.GONE);
                    noInternetCard.setVisibility(View.VISIBLE);
                } else {
                    FlyyRaffleHistoryListActivity.this.page = page - 1;
                }
            }
        });
    }

    /**
     * The dialog is created once and reused for every load; making it non-cancellable stops the
     * user from dismissing it before a callback does.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a pending response from updating views after the activity is
        // gone.
        if (historyCall != null) {
            historyCall.cancel();
        }
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the system settings screen
        if (requestCode == 121) {
            // Request code 121 matches the settings launch in onClicked; the current page is
            // reloaded whatever resultCode comes back.
            loadHistory(page);
        }
    }

    /**
     * Click handler for the status views: the two retry ids reload the current page, the settings
     * id opens system settings for a result, and any other id does nothing.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id != R.id.ll_retry_flyy && id != R.id.ll_retry_call_flyy) {
            if (id == R.id.ll_settings_flyy) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
            }
        } else {
            loadHistory(page);
        }
    }
}
