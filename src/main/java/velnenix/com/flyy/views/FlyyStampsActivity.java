/*
 * Fetches the user's stamp campaign for the live campaign id and shows one of five panels:
 * loading, content, no data, API error or no internet. onCreate themes the views, calls
 * initializeViews, starts refreshStamps(true) and then publishes a handler in the static
 * uiHandler, so other code can send REFRESH_DATA, UPDATE_STAMPS or REMOVE_STAMPS. A successful
 * fetch stores the response in stampsResponse and campaignId, and renderStampsResponse builds the
 * stamps grid, rules list and offers row from it. refreshStampCounts later reuses campaignId and
 * patches counts in the shared stamps list in place. Each show* method sets all five panels at
 * once, so exactly one panel is visible after any of them runs.
 */
package velnenix.com.flyy.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.scratch.StampsObject;
import velnenix.com.flyy.model.scratch.UserStampsResponse;

import flyy.stamps.ScratchCardAdapter;
import app.stamps.StampRulesAdapter;
import app.stamps.StampRewardsAdapter;

import app.common.ApiService;
import app.common.FlyyHelper;
import app.common.DividerItemDecoration2;
import app.common.RetrofitFactory;
import app.common.SimpleListener;

public class FlyyStampsActivity extends FlyyBaseActivity implements SimpleListener {
    public static Handler uiHandler = null;
    public Context context = this;
    /**
     * Message codes matched against msg.what in the handler; they only need to differ from each
     * other.
     */
    public static final int REFRESH_DATA = 123;
    public static final int REMOVE_STAMPS = 13256;
    public static final int UPDATE_STAMPS = 132654;
    public TextView titleText;
    public RecyclerView stampsRecycler, rulesRecycler;
    public RecyclerView offersRecycler;
    public CardView loadingCard;
    public ShimmerFrameLayout shimmerLayout;
    public GridLayoutManager stampsLayoutManager;
    public LinearLayoutManager rulesLayoutManager;
    /**
     * The same list reference is handed to the adapter in renderStampsResponse, so
     * refreshStampCounts can change counts on these objects and then call notifyDataSetChanged.
     */
    public ArrayList<StampsObject> stamps = new ArrayList<>();
    /**
     * Null until the first successful render; refreshStampCounts checks this and does nothing
     * before then.
     */
    public StampRewardsAdapter adapter;
    public TextView stampTitleText, stampDescText;
    public LinearLayout noDataLayout;
    public CardView apiErrorCard;
    public CardView noInternetCard;
    public LinearLayout retryLayout;
    public LinearLayout settingsLayout;
    public LinearLayout retryCallLayout;
    public NestedScrollView mainContentScroll;
    public TextView gameRulesText;
    public LinearLayout challengesLayout;
    public LinearLayout rulesLayout;
    public LinearLayout titleLayout;
    public ImageView banner2Image, banner1Image;
    /**
     * Last full response from refreshStamps; null until one succeeds.
     */
    public UserStampsResponse stampsResponse;
    /**
     * Holds 0 until the first successful fetch, so an UPDATE_STAMPS message that arrives before
     * then queries counts with 0.
     */
    public int campaignId;
    public TextView rewardsTitleText, gridTitleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initializeViews must run before refreshStamps, because showLoadingUI and the typeface
        // calls below dereference the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_stamps);

        
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.ll_flyy_bg));
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.appbar_flyy));
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.ll_flyy_bg_above));
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");
        FlyyHelper.applyThemedFill(findViewById(R.id.ll_flyy_shadow_bg), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyHelper.applyThemedFill(findViewById(R.id.main_flyyInviteAndEarn_nodata), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyHelper.applyThemedFill(findViewById(R.id.cl_no_internet_flyy), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyHelper.applyThemedFill(findViewById(R.id.ll_api_error_flyy), "_flyy_sp_current_dark_theme_offers_card_bg_color");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initializeViews();
        refreshStamps(true);
        initializeHandler();

        ((TextView) findViewById(R.id.tv_something_went_wrong)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_tap_to_retry)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_title_stamp_challenges)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_title_stamp_rules)).setTypeface(FlyyHelper.headingFont);

        stampTitleText.setTypeface(FlyyHelper.headingFont);
        stampDescText.setTypeface(FlyyHelper.headingFont);
        rewardsTitleText.setTypeface(FlyyHelper.headingFont);
        gridTitleText.setTypeface(FlyyHelper.headingFont);

        gameRulesText.setTypeface(FlyyHelper.headingFont);

        // Runs after initializeViews because it colours fields that are null before then.
        applyTextColors();

        FlyyHelper.applyThemedBackground(loadingCard, "_flyy_sp_current_dark_theme_offers_card_bg_color");
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages keeps a queued refresh from touching this destroyed screen's
        // views.
        if (ownHandler != null) {
            ownHandler.removeCallbacksAndMessages(null);
            // The static field is cleared only if it still points here, so a newer instance that
            // already replaced it keeps receiving messages.
            if (uiHandler == ownHandler) {
                uiHandler = null;
            }
            ownHandler = null;
        }
        super.onDestroy();
    }

    private Handler ownHandler;

    @SuppressLint("HandlerLeak")
    public final void initializeHandler() {
        // The handler is stored in a static field so other screens can post REFRESH_DATA,
        // UPDATE_STAMPS or REMOVE_STAMPS here. Each onCreate replaces it, so only the latest
        // instance gets messages. It is null until the first onCreate and after that instance is
        // destroyed, so senders must check for
        // null. Created without a Looper argument, it binds to the main thread that runs onCreate.
        ownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Refetches without the loading panel, so the current content stays on screen
                    // until the reply arrives.
                    case REFRESH_DATA: {
                        refreshStamps(false);
                        break;
                    }
                    case UPDATE_STAMPS: {
                        refreshStampCounts();
                        break;
                    }
                    // Hides the offers row and its title; a later render with a non-empty offer
                    // list makes them visible again.
                    case REMOVE_STAMPS: {
                        offersRecycler.setVisibility(View.GONE);
                        rewardsTitleText.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        };
        uiHandler = ownHandler;
    }

    /**
     * Only onCreate passes true; the handler and the retry buttons pass false, so whatever panel
     * is showing stays until the reply arrives.
     */
    public final void refreshStamps(boolean shouldShowLoading) {
        if (shouldShowLoading)
            showLoadingUI();
        RetrofitFactory.createDefaultRetrofit(this)
                .create(ApiService.class)
                .getUserStamps(FlyyHelper.getLiveCampaignId(this)).enqueue(new Callback<UserStampsResponse>() {
            @Override
            public void onResponse(Call<UserStampsResponse> call, Response<UserStampsResponse> response) {
                // Every HTTP response, successful or not, first clears the loading and error
                // panels. The no-data and error branches below switch away from the content view.
                showContentFromCallback();
                // A 2xx reply with a null body or isSuccess false counts as no data, and the visit
                // event is sent without a campaign id.
                if (response.isSuccessful()) {
                    if (response.body() == null || !response.body().isSuccess()) {
                        showNoDataFromCallback();
                        new FlyyUIEvent("stamp_campaign_screen_visited").sendCallback();
                        return;
                    }
                    // The response and its id are kept before rendering because refreshStampCounts
                    // and renderStampsResponse read these fields rather than taking arguments.
                    stampsResponse = response.body();
                    titleText.setText(stampsResponse.getName());
                    campaignId = stampsResponse.getId();
                    new FlyyUIEvent(campaignId, "stamp_campaign_screen_visited").sendCallback();
                    // Persists the campaign id through FlyyHelper so it is available beyond this
                    // screen instance.
                    FlyyHelper.saveCampaignId(context, campaignId);
                    renderStampsResponse();
                } else showApiErrorFromCallback();
            }

            @Override
            public void onFailure(Call<UserStampsResponse> call, Throwable t) {
                // Retrofit calls onFailure when no usable HTTP response was obtained, for example
                // on a network error, and that case is shown as no internet.
                t.printStackTrace();
                showNoInternetFromCallback();
            }
        });
    }


    /**
     * Only updates counts on stamps already rendered; it never adds or removes stamps or changes
     * panel visibility.
     */
    public final void refreshStampCounts() {
        RetrofitFactory.createDefaultRetrofit(context)
                .create(ApiService.class)
                .getStampsCount(campaignId).enqueue(new Callback<UserStampsResponse>() {
            @Override
            public void onResponse(Call<UserStampsResponse> call, Response<UserStampsResponse> response) {
                if (response.isSuccessful()) {
                    UserStampsResponse stampsResponse = response.body();
                    // A failed or unsuccessful reply leaves every count unchanged.
                    if (stampsResponse != null && stampsResponse.isSuccess() && adapter != null) {
                        for (StampsObject stampsObject : stamps) {
                            // The try sits inside the loop, so a stamp whose id is absent from the
                            // count map, or whose value is not an int, keeps its old count while
                            // the other stamps are still updated.
                            try {
                                stampsObject.setCount(stampsResponse.getStampsWithCount().get(stampsObject.getId()).getAsInt());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // Failures are ignored, so the grid keeps showing the previous counts.
            @Override
            public void onFailure(Call<UserStampsResponse> call, Throwable t) {

            }
        });
    }


    public final void initializeViews() {
        titleText = findViewById(R.id.title);
        stampsRecycler = findViewById(R.id.rv_stamps);
        rulesRecycler = findViewById(R.id.rv_stamps_rules);
        stampTitleText = findViewById(R.id.tv_stamp_title);
        stampDescText = findViewById(R.id.tv_stamp_desc);
        noDataLayout = findViewById(R.id.ll_no_data_flyy);
        apiErrorCard = findViewById(R.id.ll_api_error_flyy);
        retryLayout = findViewById(R.id.ll_retry_flyy);
        settingsLayout = findViewById(R.id.ll_settings_flyy);
        retryCallLayout = findViewById(R.id.ll_retry_call_flyy);
        noInternetCard = findViewById(R.id.cl_no_internet_flyy);
        mainContentScroll = findViewById(R.id.ns_main_content);
        loadingCard = findViewById(R.id.cl_loading);
        gameRulesText = findViewById(R.id.text);
        shimmerLayout = findViewById(R.id.shimmer_frame_layout);
        challengesLayout = findViewById(R.id.ll_challenges);
        offersRecycler = findViewById(R.id.rv_stamp_sc);
        rulesLayout = findViewById(R.id.ll_rules);
        banner2Image = findViewById(R.id.banner2);
        banner1Image = findViewById(R.id.banner1);
        titleLayout = findViewById(R.id.ll_title);
        rewardsTitleText = findViewById(R.id.tv_stamp_rewards_title);
        gridTitleText = findViewById(R.id.tv_stamps_grid_title);

        titleText.setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.tv_stamps_history_label)).setTypeface(FlyyHelper.headingFont);
        
        // Read custom title for Stamp Rewards section from intent
        String stampRewardsTitle = getIntent().getStringExtra("flyy_stamp_rewards_sc_list_title");
        // An empty extra is treated as absent, and the title text from the layout is kept.
        if (stampRewardsTitle != null && stampRewardsTitle.length() > 0) {
            rewardsTitleText.setText(stampRewardsTitle);
        }

        // Read custom title for stamps grid section from intent
        String stampsGridTitle = getIntent().getStringExtra("flyy_stamps_grid_title");
        if (stampsGridTitle != null && stampsGridTitle.length() > 0) {
            gridTitleText.setText(stampsGridTitle);
        }

        // The placeholder shimmer runs until onShown stops it and reveals the grid.
        shimmerLayout.startShimmer();

        rulesLayoutManager = new LinearLayoutManager(this);
        // Three columns; the item decoration below relies on position % 3 to find the left and
        // right edge cells.
        stampsLayoutManager = new GridLayoutManager(context, 3);
        stampsRecycler.setNestedScrollingEnabled(false);
        stampsRecycler.setLayoutManager(stampsLayoutManager);
        stampsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Example with margin 10dp: position 0 gets left 10 and right 5, position 1 gets 5
                // and 5, and position 2 gets 5 and 10. Outer edges get the full margin and
                // neighbouring cells add up to a 10dp gap. Integer division truncates an odd pixel
                // margin, so 25px gives 12px halves.
                int margin = FlyyHelper.dpToPxInt(10);
                outRect.bottom = margin;

                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = margin;
                } else {
                    outRect.left = margin / 2;
                }
                if (parent.getChildAdapterPosition(view) % 3 == 2) {
                    outRect.right = margin;
                } else {
                    outRect.right = margin / 2;
                }
            }
        });

        // A one-row horizontal grid, so offers scroll sideways.
        GridLayoutManager offersLayoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
        offersRecycler.setNestedScrollingEnabled(false);
        offersRecycler.setLayoutManager(offersLayoutManager);
        offersRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int margin = FlyyHelper.dpToPxInt(10);
                outRect.bottom = margin;

                // Only the first card gets a left margin and every card gets a right margin, which
                // gives 10dp at both ends and 10dp between cards.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = margin;
                }
                outRect.right = margin;
            }

        });

        rulesRecycler.setLayoutManager(rulesLayoutManager);
        rulesRecycler.setNestedScrollingEnabled(false);
        // Rule rows are separated by the flyy_divider drawable with 10dp spacing.
        rulesRecycler.addItemDecoration(new DividerItemDecoration2(context, R.drawable.flyy_divider, FlyyHelper.dipToPixels(context, 10.0F)));
    }

    /**
     * Called both at the start of every HTTP response and again from renderStampsResponse. The
     * no-data and error helpers then override it where needed.
     */
    public final void showContentFromCallback() {
        loadingCard.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        apiErrorCard.setVisibility(View.GONE);
        noInternetCard.setVisibility(View.GONE);
        mainContentScroll.setVisibility(View.VISIBLE);
    }

    public final void showNoInternetFromCallback() {
        mainContentScroll.setVisibility(View.GONE);
        loadingCard.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        apiErrorCard.setVisibility(View.GONE);
        noInternetCard.setVisibility(View.VISIBLE);
    }

    public final void showApiErrorFromCallback() {
        mainContentScroll.setVisibility(View.GONE);
        loadingCard.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        apiErrorCard.setVisibility(View.VISIBLE);
        noInternetCard.setVisibility(View.GONE);
    }

    public final void showNoDataFromCallback() {
        mainContentScroll.setVisibility(View.GONE);
        loadingCard.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        apiErrorCard.setVisibility(View.GONE);
        noInternetCard.setVisibility(View.GONE);
    }

    public final void showLoadingUI() {
        mainContentScroll.setVisibility(View.GONE);
        // The theme colour is reapplied each time the loading panel is shown, not only once in
        // onCreate.
        FlyyHelper.applyThemedBackground(loadingCard, "_flyy_sp_current_dark_theme_offers_card_bg_color");
        loadingCard.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        apiErrorCard.setVisibility(View.GONE);
        noInternetCard.setVisibility(View.GONE);
    }

    /**
     * SimpleListener callback that ends the shimmer placeholder started in initializeViews and
     * shows the stamps grid in its place.
     */
    @Override
    public void onShown() {
        shimmerLayout.stopShimmer();
        shimmerLayout.setVisibility(View.GONE);
        stampsRecycler.setVisibility(View.VISIBLE);
    }

    public void onClicked(View view) {
        int id = view.getId();
        // Both retry buttons refetch without the loading panel, so the error panel stays visible
        // until the new reply replaces it.
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            refreshStamps(false);
        } else if (id == R.id.ll_settings_flyy) {
            // Opens the system Settings screen, where the user can turn on connectivity before
            // tapping retry.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivityForResult(intent, 121);
        }
    }

    public final void applyTextColors() {
        FlyyHelper.applyTextColor(stampTitleText, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(stampDescText, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(gridTitleText, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_title_stamp_challenges), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_title_stamp_rules), "_flyy_sp_current_dark_theme_labels_text_color");
        // Rules text uses the sub-extra text colour key, while the other labels use the labels
        // colour key.
        FlyyHelper.applyTextColor(gameRulesText, "_flyy_sp_current_dark_theme_sub_extra_text_color");
        FlyyHelper.applyTextColor(((TextView) findViewById(R.id.no_data_message)), "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor((TextView) findViewById(R.id.tv_stamp_rewards_title), "_flyy_sp_current_dark_theme_labels_text_color");
    }

    public final void renderStampsResponse() {
        // Guards direct calls; refreshStamps only calls this after storing a non-null body.
        if (stampsResponse == null) {
            showNoDataFromCallback();
            return;
        }
        showContentFromCallback();
        // Any non-null theme other than "default" (case ignored) takes the banner branch. For
        // example, "Default" or null fill the title and rules texts instead. The banner branch
        // does not change titleLayout or rulesLayout, so they keep their layout visibility.
        if (stampsResponse.getShowTheme() != null && !stampsResponse.getShowTheme().equalsIgnoreCase("default")) {
            banner1Image.setVisibility(View.VISIBLE);
            banner2Image.setVisibility(View.VISIBLE);
            FlyyHelper.loadImageWithLoader(banner2Image.getContext(), stampsResponse.getCampaignBanner2(), banner2Image);
            FlyyHelper.loadImageWithLoader(banner1Image.getContext(), stampsResponse.getCampaignBanner1(), banner1Image);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            rulesLayout.setVisibility(View.VISIBLE);
            // Each text is set only when present, so missing HTML leaves the previous or layout
            // text in place.
            if (stampsResponse.getSingleStampRuleObject() != null && stampsResponse.getSingleStampRuleObject().getWhatTo() != null)
                stampTitleText.setText(FlyyHelper.parseHtml(stampsResponse.getSingleStampRuleObject().getWhatTo()));
            if (stampsResponse.getSingleStampRuleObject() != null && stampsResponse.getSingleStampRuleObject().getHowTo() != null)
                stampDescText.setText(FlyyHelper.parseHtml(stampsResponse.getSingleStampRuleObject().getHowTo()));
            if (stampsResponse.getGameRulesObjectArrayList() != null && stampsResponse.getGameRulesObjectArrayList().length() > 0)
                setTextViewHtml(gameRulesText, stampsResponse.getGameRulesObjectArrayList());
        }
        // Every render replaces the list and creates a new adapter, so the counts that
        // refreshStampCounts patches afterwards belong to this latest list.
        stamps = stampsResponse.getStampsObjectArrayList();
        adapter = new StampRewardsAdapter(this, stamps, true, null);
        stampsRecycler.setAdapter(adapter);

        // A null or empty rules list hides the whole challenges section; nothing in this method
        // shows it again on a later render.
        if (stampsResponse.getStampRulesObjectArrayList() == null || stampsResponse.getStampRulesObjectArrayList().size() == 0) {
            challengesLayout.setVisibility(View.GONE);
        } else
            rulesRecycler.setAdapter(new StampRulesAdapter(this, stampsResponse.getStampRulesObjectArrayList()));

        // Offers are shown only when the list is non-empty; otherwise the row keeps its current
        // visibility.
        if (stampsResponse.getFlyyUserOffers() != null && stampsResponse.getFlyyUserOffers().size() > 0) {
            rewardsTitleText.setVisibility(View.VISIBLE);
            offersRecycler.setVisibility(View.VISIBLE);
            offersRecycler.setAdapter(new ScratchCardAdapter(context, stampsResponse.getFlyyUserOffers()));
        }
    }

    /**
     * A null string does nothing. Any exception during parsing is printed and the TextView keeps
     * its previous text.
     */
    public void setTextViewHtml(TextView t, String longDesc) {
        if (longDesc != null) {
            try {
                Spanned sp = Html.fromHtml(longDesc);
                SpannableStringBuilder ssb = new SpannableStringBuilder(sp);

                // Collects every URLSpan across the whole parsed text so that each one can be
                // swapped for a ClickableSpan.
                URLSpan[] urls = ssb.getSpans(0, sp.length(), URLSpan.class);

                for (URLSpan span : urls) {
                    makeLinkClickable(ssb, span);
                }
                t.setText(ssb);
                // LinkMovementMethod is what passes taps to ClickableSpans; without it the
                // converted links would not respond.
                t.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags, so
     * taps go through the handling below.
     */
    public void makeLinkClickable(SpannableStringBuilder ssb, final URLSpan span) {
        try {
            // Start, end and flags are read before removeSpan, because after removal the span no
            // longer has a position in the text.
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            int flags = ssb.getSpanFlags(span);


            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String surl = span.getURL();
                    // Chosen by URL prefix: "mailto:..." opens an email chooser with the subject
                    // "Query", and "tel:..." opens the dialer without placing a call. Every other
                    // URL goes to FlyyHelper.openExternalLink.
                    if (surl.startsWith("mail")) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(surl));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Query");
                        startActivity(Intent.createChooser(intent, "Send via"));
                    } else if (surl.startsWith("tel")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(surl));
                        startActivity(intent);
                    } else {
                        FlyyHelper.openExternalLink(context, surl);
                    }
                }
            };
            // The clickable span is added before the URLSpan is removed, so the range always
            // carries one of the two spans.
            ssb.setSpan(clickable, start, end, flags);
            ssb.removeSpan(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
