/*
 * Shows the detail screen for one challenge: its title, description, optional banner, rules, an
 * action button that opens the offer's deep link, and a countdown to the challenge's start or end.
 * onCreate gets the offer from a parcelable extra. If that extra is absent, it fetches the offer
 * through Retrofit by id, taken from an int extra or from an offerId query parameter on a VIEW
 * intent. The isLive field is set from the offer before showOffer runs and drives both the button
 * state and the countdown prefix; updateActionState and the timer's onFinish can later set it to
 * false. bindViews and initNoDataViews must run before any offer is shown, because showOffer and
 * the fetch callbacks use the views they assign.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import java.text.ParseException;
import java.util.Date;

import androidx.core.content.ContextCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.FlySdkState;
import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;

import app.common.ApiService;
import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;
import app.common.RetrofitFactory;

public class  FlyyChallengesActivity extends FlyyBaseActivity {

    public ImageView backButton;
    public TextView challengeDesc;
    public TextView actionButton;
    public TextView rules;
    public TextView timerText;
    public TextView titleText;
    public TextView challengeTitle;
    public TextView endsOn;
    public ImageView iconView;
    public ImageView bannerImage;
    public ImageView timerIcon;
    public LinearLayout challengeBg;
    public LinearLayout rulesLayout;
    /**
     * Kept in a field so onDestroy can cancel the running countdown.
     */
    public CountDownTimer countDownTimer;
    /**
     * Stays 0 when the intent carries neither the int extra nor a parsable offerId query
     * parameter.
     */
    public Integer offerId;
    public FlyyOffers offers;
    public LinearLayout noDataLayout, retryLayout, settingsLayout;
    public boolean isLive = false;
    public CardView bottomLayout;

    public String currencyIconUrl;
    public String currencyLabel;

    /**
     * Assigned in onCreate; disableButton and fetchOffer read it, so neither may run before
     * onCreate.
     */
    public Context context;

    /**
     * Called when a countdown reaches zero or the offer is already over, so the stored flag and
     * the button's enabled state stay in step.
     */
    public void updateActionState(boolean isLive) {
        this.isLive = isLive;
        if (isLive) {
            enableButton();
        } else {
            disableButton();
        }
    }

    /**
     * Precondition: the button's background must be a GradientDrawable, or the cast throws
     * ClassCastException. Clearing the listener means taps do nothing, even though a disabled
     * TextView can still receive a listener later.
     */
    public final void disableButton() {
        actionButton.setEnabled(false);
        Drawable bg = actionButton.getBackground();
        int deactivatedColor = ContextCompat.getColor(context, R.color.color_deactivated);
        ((GradientDrawable) bg).setColor(deactivatedColor);
        actionButton.setOnClickListener(null);
    }

    /**
     * The debounce window is 1000 ms. offers is read when the button is clicked, not when the
     * listener is created; both paths that reach this method have already set offers to a non-null
     * value.
     */
    public final void enableButton() {
        actionButton.setEnabled(true);
        FlyyHelper.applyCurrentThemeFill(actionButton);
        actionButton.setOnClickListener(new DebouncedClickListener2(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                FlyyHelper.openLink(FlyyChallengesActivity.this, offers.getDeeplink(), offers.getClickSubAction());
            }
        });
    }

    /**
     * The no-data, retry and settings layouts are looked up here and not in bindViews, so this
     * must also run before fetchOffer's callbacks show or hide noDataLayout.
     */
    public final void initNoDataViews() {
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data_flyy);
        retryLayout = (LinearLayout) findViewById(R.id.ll_retry_flyy);
        settingsLayout = (LinearLayout) findViewById(R.id.ll_settings_flyy);
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyHelper.headingFont);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyHelper.headingFont);
    }

    /**
     * Runs asynchronously, and Retrofit delivers the callbacks on the main thread. On a 2xx
     * response whose body reports success, isLive is stored before showOffer because showOffer
     * reads the field. A non-2xx status, a null body, a false success flag or a network failure
     * all end with noDataLayout visible.
     */
    public final void fetchOffer() {
        ApiService service = RetrofitFactory.createDefaultRetrofit(context).create(ApiService.class);
        Call<FlyyOfferDetail> call = service.getChallengeDetails(offerId);
        call.enqueue(new Callback<FlyyOfferDetail>() {
            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        noDataLayout.setVisibility(View.GONE);
                        offers = response.body().getOffer();
                        isLive = offers.isLive();
                        showOffer(offers);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyOfferDetail> call, Throwable t) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Every view that showOffer, the timer and applyDarkTheme touch is assigned here. All bound
     * text views share the body font; the title gets the heading font later in onCreate.
     */
    public final void bindViews() {
        titleText       = findViewById(R.id.title);
        challengeTitle  = (TextView) findViewById(R.id.tv_challenges_title_flyy);
        challengeDesc   = (TextView) findViewById(R.id.tv_challenges_desc_flyy);
        endsOn          = (TextView) findViewById(R.id.tv_ends_on);
        timerText       = (TextView) findViewById(R.id.tv_timer);
        rules           = (TextView) findViewById(R.id.tv_rules);
        actionButton    = (TextView) findViewById(R.id.tv_challenge_action);
        backButton      = (ImageView) findViewById(R.id.back);
        iconView        = (ImageView) findViewById(R.id.iv_vector_icon);
        bannerImage     = (ImageView) findViewById(R.id.iv_challenge_banner);
        timerIcon       = (ImageView) findViewById(R.id.iv_vector_timer);
        challengeBg     = (LinearLayout) findViewById(R.id.ll_challenge_bg_flyy);
        rulesLayout     = (LinearLayout) findViewById(R.id.ll_challenge_rules_flyy);
        bottomLayout    = (CardView) findViewById(R.id.bottom_layout);
        TextView rulesLabel = (TextView) findViewById(R.id.tv_label_rules);

        challengeTitle.setTypeface(FlyyHelper.bodyFont);
        challengeDesc.setTypeface(FlyyHelper.bodyFont);
        endsOn.setTypeface(FlyyHelper.bodyFont);
        timerText.setTypeface(FlyyHelper.bodyFont);
        rules.setTypeface(FlyyHelper.bodyFont);
        actionButton.setTypeface(FlyyHelper.bodyFont);
        rulesLabel.setTypeface(FlyyHelper.bodyFont);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rules text comes from the offer terms, or from the offer details if the terms are null or
     * empty; if both are empty, the rules section is hidden. The banner and the bottom bar are
     * only ever made visible here, never hidden. updateEndsOn runs before the isLive check below,
     * so an offer that has already ended sets isLive to false first and the button is then
     * disabled.
     */
    public final void showOffer(FlyyOffers offer) {
        noDataLayout.setVisibility(View.GONE);

        challengeTitle.setText(FlyyHelper.parseHtml(offer.getTitle()));
        currencyIconUrl = offer.getCurrencyIconUrl();
        currencyLabel = offer.getCurrencyLabel();
        if (offer.getEndsAt() != null) {
            updateEndsOn(offer);
        }

        challengeDesc.setText(FlyyHelper.parseHtml(offer.getDescription()));

        if (offer.getImageUrl() != null && !offer.getImageUrl().isEmpty()) {
            bannerImage.setVisibility(View.VISIBLE);
            FlyyHelper.loadImage(FlyyChallengesActivity.this, offer.getImageUrl(), bannerImage);
        }

        if (offer.getOfferTerms() != null && offer.getOfferTerms().length() > 0) {
            rulesLayout.setVisibility(View.VISIBLE);
            rules.setText(FlyyHelper.parseHtml(offer.getOfferTerms()));
        } else if (offer.getOfferDetails() != null && offer.getOfferDetails().length() > 0) {
            rulesLayout.setVisibility(View.VISIBLE);
            rules.setText(FlyyHelper.parseHtml(offer.getOfferDetails()));
        } else {
            rulesLayout.setVisibility(View.GONE);
        }

        if (offer.getButtonText() != null && offer.getButtonText().trim().length() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            actionButton.setText(offer.getButtonText());
        }

        if (isLive) {
            enableButton();
        } else {
            disableButton();
        }

        FlyyHelper.showTermsSheet(
                this,
                getSupportFragmentManager(),
                offer
        );
    }

    /**
     * Branches on offers.isLive() rather than the field. For a live offer it counts down to
     * endsAt; for one that is not live it counts down to startsAt. For example, an endsAt two
     * hours ahead gives diff = 7,200,000 ms and starts a timer. A non-positive diff in either
     * branch shows the ended text and disables the button. A ParseException is only logged,
     * leaving the text as it was.
     */
    public final void updateEndsOn(FlyyOffers offers) {
        try {
            if (offers.isLive()) {
                Date currentDate = new Date();

                Date endDate = FlyyHelper.isoDateFormat.parse(offers.getEndsAt());
                long diff = endDate.getTime() - currentDate.getTime();

                if (diff > 0) {
                    startCountdown(diff);
                    endsOn.setText("Ends in");
                } else {
                    endsOn.setText(String.format("Challenge Ended %sh:%sm:%ss", "00", "00", "00"));
                    updateActionState(false);
                }
            } else {
                Date currentDate = new Date();

                Date startDate = FlyyHelper.isoDateFormat.parse(offers.getStartsAt());
                long diff = startDate.getTime() - currentDate.getTime();

                if (diff > 0) {
                    startCountdown(diff);
                    endsOn.setText("Starts in");
                } else {
                    endsOn.setText(String.format("Challenge Ended %sh:%sm:%ss", "00", "00", "00"));
                    updateActionState(false);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ticks every 1000 ms until diff runs out. Each tick splits formatCountdown's output on
     * colons. Four or more parts give a day form: for example, "01:02:03:04" becomes
     * "01d:02h:03m:04s". Exactly three parts give an hours form. Any other count leaves the text
     * unchanged. The prefix reads the isLive field on every tick.
     */
    public final void startCountdown(long diff) {
        countDownTimer = new CountDownTimer(diff, 1000) {
            public void onTick(long millisUntilFinished) {

                String formattedTime = FlyyHelper.formatCountdown(millisUntilFinished);

                String[] formattedTimeArray = formattedTime.split(":");

                if (formattedTimeArray.length > 3) {
                    endsOn.setText((isLive ? "Ends in " : "Starts in ") + String.format("%sd:%sh:%sm:%ss",
                            formattedTimeArray[0],
                            formattedTimeArray[1],
                            formattedTimeArray[2],
                            formattedTimeArray[3]
                    ));
                } else if (formattedTimeArray.length == 3) {
                    endsOn.setText((isLive ? "Ends in " : "Starts in ") + String.format("%sh:%sm:%ss",
                            formattedTimeArray[0],
                            formattedTimeArray[1],
                            formattedTimeArray[2]
                    ));
                }
            }

            // Only a live challenge is marked ended and disabled here. For one that had not
            // started, the last tick's text stays and the button is left as it was.
            public void onFinish() {
                countDownTimer.cancel();
                if (isLive) {
                    endsOn.setText(String.format("Challenge Ended %sh:%sm:%ss", "00", "00", "00"));
                    updateActionState(false);
                }
            }
        }.start();
    }

    /**
     * Each string is a key passed to FlyyHelper to look up a themed colour. The button fill is
     * recoloured only while the button is enabled, so a disabled button keeps its deactivated
     * colour. The button's text colour is set twice, and the labels colour call comes last.
     */
    public final void applyDarkTheme() {
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_screen_bg), "_flyy_sp_current_dark_theme_main_bg_color");
        FlyyHelper.applyThemedBackground(findViewById(R.id.flyy_offer_card_bg), "_flyy_sp_current_dark_theme_offers_card_bg_color");
        FlyyHelper.applyThemedBackground(bottomLayout, "_flyy_sp_current_dark_theme_offers_card_bg_color");
        if (actionButton.isEnabled()) {
            FlyyHelper.applyThemedFill(actionButton, "_flyy_sp_current_dark_theme_button_bg_color");
        }

        FlyyHelper.applyTextColor(actionButton, "_flyy_sp_current_dark_theme_heading_text_color");

        FlyyHelper.applyTextColor(titleText, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(actionButton, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(challengeDesc, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(challengeTitle, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(endsOn, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(rules, "_flyy_sp_current_dark_theme_labels_text_color");

        FlyyHelper.applyTextColor(((TextView)findViewById(R.id.tv_label_rules)), "_flyy_sp_current_dark_theme_labels_text_color");
    }

    /**
     * Both retry layouts share one action. Settings opens the system settings screen with request
     * code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            FlySdkState.retry();
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        setContentView(R.layout.activity_flyy_challenges_detail_page);
        FlyyHelper.applyCurrentThemeFill(findViewById(R.id.ll_challenge_bg_flyy));

        offers = (FlyyOffers) getIntent().getParcelableExtra("flyy_offer_data");
        offerId = getIntent().getIntExtra("flyy_offer_id", 0);

        // An offerId query parameter on a VIEW intent replaces the id from the extra. A
        // non-numeric value throws NumberFormatException, which is caught, so the extra's id is
        // kept.
        if (getIntent().getAction() != null && getIntent().getAction().equals("android.intent.action.VIEW")) {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("offerId") && uri.getQueryParameter("offerId") != null) {
                try {
                    offerId = Integer.valueOf(uri.getQueryParameter("offerId"));
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        }

        // Sent before any fetch, so when only an id is known the event carries an empty title.
        new FlyyUIEvent(
                offerId,
                offers != null ? offers.getTitle() : "",
                "challenge_details_screen_visited").sendCallback();

        bindViews();
        initNoDataViews();

        titleText.setText("Challenges");
        titleText.setTypeface(FlyyHelper.headingFont);

        // A parcelled offer is shown at once without a network call. Otherwise the fetch is
        // attempted only when a network is available; without one, the no-data layout is shown
        // immediately.
        if (offers != null) {
            isLive = offers.isLive();
            showOffer(offers);
        } else {
            if (FlyyHelper.isNetworkAvailable(this)) {
                fetchOffer();
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

        // On the parcel path this runs after showOffer, so the button's enabled state is already
        // decided. On the fetch path it runs before the response arrives and sees the button as
        // the layout left it.
        applyDarkTheme();
    }

    /**
     * Cancelling stops further ticks from writing to the views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Runs after onCreate has set the content view, so both icons can be found. Each tag is set
     * before its view is handed to tintVectorIcons.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ImageView vectorIcon = (ImageView) findViewById(R.id.iv_vector_icon);
        vectorIcon.setTag(R.drawable.ic_challanges_icon_flyy);
        FlyyHelper.tintVectorIcons(this, vectorIcon);

        ImageView vectorTimer = (ImageView) findViewById(R.id.iv_vector_timer);
        vectorTimer.setTag(R.drawable.ic_timer_sandclock_flyy);
        FlyyHelper.tintVectorIcons(this, vectorTimer);
    }
}
