/*
 * Turns a list of offers into a RecyclerView of cards of eight kinds, picked from each offer's
 * type code. getItemViewType maps the code to a view-type constant, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills that holder from the offer. Each
 * holder sets fonts, theme colours and a click listener once, in its constructor. At click time
 * the listener reads back the offer, or its title, from a view tag that binding stores, then sends
 * a UI event and starts a screen. Check-in cards also load a currency icon with Glide and only
 * then build their step view through setupStepView. The static theme helpers at the end choose
 * dark-mode or current-theme colours.
 */
package flyy.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.FlyyHelper;
import app.common.RectCallback;
import app.common.DebouncedClickListener2;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.model.FlyyCurrency;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyChallengesActivity;
import velnenix.com.flyy.views.FlyyCheckinActivity;
import velnenix.com.flyy.views.FlyyCustomInviteAndEarnActivity;
import velnenix.com.flyy.views.FlyyInviteAndEarnActivity;
import velnenix.com.flyy.views.FlyyInviteEarnDetailsActivity;
import velnenix.com.flyy.views.FlyyStampsActivity;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryActivity;
import velnenix.com.flyy.views.quiz.FlyyAllQuizActivity;
import velnenix.com.flyy.views.quiz.FlyyBonanzaContestActivity;
import velnenix.com.flyy.views.raffle.FlyyRaffleActivity;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;
import velnenix.com.flyy.views.tournaments.FlyyTournamentListActivity;

/**
 * Holders are typed as the base RecyclerView.ViewHolder so one adapter can return eight holder
 * classes and an empty fallback. onBindViewHolder casts each holder back using the same
 * getItemViewType result that chose its class in onCreateViewHolder, so the two methods must stay
 * in step.
 */
public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference exactly as the caller passed it. getItemCount and every bind read it
     * directly, so a change to the list shows only after the matching RecyclerView notify call.
     */
    public ArrayList<FlyyOffers> offers;
    /**
     * Used to inflate layouts, load images and read theme colours. It must be an Activity, because
     * every holder constructor casts its item view's context, which comes from this inflater
     * context, to Activity for icon tinting.
     */
    public Context context;
    public String screenName;
    /**
     * Shared by all check-in cards. It is null until some currency icon load succeeds, then holds
     * the bitmap from the most recent successful load, whichever card that was. The check-in
     * button passes it on at click time.
     */
    public Drawable currencyIconDrawable;

    /**
     * Stores the three arguments as given, with no copy or check. The list must be non-null
     * because getItemCount calls size on it.
     */
    public OffersAdapter(Context context, ArrayList<FlyyOffers> offers, String screenName) {
        this.context = context;
        this.offers = offers;
        this.screenName = screenName;

    }



    @Override
    public int getItemCount() {
        return offers.size();
    }
    /**
     * Arbitrary but distinct, non-zero values. 0 is the fallback type from getItemViewType, so
     * none of these may be 0.
     */
    private static final int CHECKIN = 102;
    private static final int TYPE_CHALLENGE = 101;
    private static final int INVITE = 103;
    private static final int GAME = 104;
    private static final int QUIZ = 105;
    private static final int OFFER_STAMP_CAMPAIGN = 106;
    private static final int BONANZA = 107;
    private static final int RAFFLE = 108;

    /**
     * Checks run in order and the first match wins. The first three use case-sensitive contains,
     * and the rest use equalsIgnoreCase on the whole code. For example, "daily_checkin" contains
     * "checkin" and becomes CHECKIN before the "daily" test is reached, "Quiz" becomes QUIZ, and
     * "Checkin" matches no test and ends as 0. A null type code throws NullPointerException at the
     * first check.
     */
    @Override
    public int getItemViewType(int position) {
        if (offers.get(position).getOfferTypeCode().contains("checkin")) {
            return CHECKIN;
        } else if (offers.get(position).getOfferTypeCode().contains("daily") || offers.get(position).getOfferTypeCode().contains("voucher")) {
            return TYPE_CHALLENGE;
        } else if (offers.get(position).getOfferTypeCode().contains("invite")) {
            return INVITE;
        } else if (offers.get(position).getOfferTypeCode().equalsIgnoreCase("game")) {
            return GAME;
        } else if (offers.get(position).getOfferTypeCode().equalsIgnoreCase("quiz")) {
            return QUIZ;
        } else if (offers.get(position).getOfferTypeCode().equalsIgnoreCase("stamp_campaign")) {
            return OFFER_STAMP_CAMPAIGN;
        }else if (offers.get(position).getOfferTypeCode().equalsIgnoreCase("bonanza")){
            return BONANZA;
        }else if (offers.get(position).getOfferTypeCode().equalsIgnoreCase("raffle")){
            return RAFFLE;
        }
        // 0 marks an offer type that matched none of the checks above; onCreateViewHolder gives it
        // an empty view.
        return 0;
    }

    /**
     * Re-runs getItemViewType for each branch test, so the cast in each branch matches the holder
     * class that onCreateViewHolder created for that type. Type 0 matches no branch, and its empty
     * holder is left untouched. Holders are recycled, so each branch overwrites views that still
     * show the previous offer.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The same object is stored in view tags below, so click listeners act on the offer bound
        // most recently, not on the one present when the holder was built.
        FlyyOffers itemOffer = offers.get(position);
        if (getItemViewType(position) == CHECKIN) {
            final CheckInViewHolder checkInHolder;
            checkInHolder = (CheckInViewHolder) holder;
            // parseHtml output is set as text, so HTML markup in the offer's title and description
            // is rendered rather than shown as raw tags.
            checkInHolder.title.setText(FlyyHelper.parseHtml(itemOffer.getTitle()));
            checkInHolder.description.setText(FlyyHelper.parseHtml(itemOffer.getDescription()));

            // Asynchronous. The step view is configured only when the Glide request for this
            // offer's currency icon finishes, through setupStepView from loadCurrencyIcon's
            // callbacks.
            loadCurrencyIcon(this.context, checkInHolder.stepView, itemOffer);


            // The button listener below and the card listeners in CheckInViewHolder read the offer
            // from this tag when clicked.
            checkInHolder.title.setTag(itemOffer);
            // Resets the button before the state checks, because a recycled holder may still be
            // disabled or show "Checked In" from an earlier offer.
            checkInHolder.checkInButton.setVisibility(View.VISIBLE);
            checkInHolder.checkInButton.setEnabled(true);
            checkInHolder.checkInButton.setText("");
            // A checked-in offer shows fixed text and a disabled button. Otherwise the offer's
            // button text is used only when it is non-empty; if not, the button stays empty.
            if (itemOffer.isCheckedIn()) {
                checkInHolder.checkInButton.setText("Checked In");
                checkInHolder.checkInButton.setEnabled(false);
            } else if (itemOffer.getButtonText() != null && itemOffer.getButtonText().length() > 0) {
                checkInHolder.checkInButton.setText(itemOffer.getButtonText());
            }
            // A fresh listener replaces the previous one on every bind. It still reads the offer
            // from the title tag rather than capturing itemOffer.
            checkInHolder.checkInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyOffers checkinOffer = (FlyyOffers) checkInHolder.title.getTag();
                    // The event carries the offer's id and title with a fixed action name, and it
                    // is sent before the branch below, so both paths report the click.
                    FlyyUIEvent uiEvent = new FlyyUIEvent(checkinOffer.getId(),checkinOffer.getTitle(),"home_checkin_clicked");
                    uiEvent.sendCallback();
                    // With no event id, FlyyHelper.checkIn receives the button, offer, step view
                    // and shared icon. With an event id, the offer's deeplink is opened instead.
                    if(checkinOffer.getEventId() == null) {
                        // currencyIconDrawable is read at click time, so it is whatever icon
                        // loaded last, or null if none has loaded yet.
                        FlyyHelper.checkIn(OffersAdapter.this.context, checkInHolder.checkInButton, checkinOffer, checkInHolder.stepView, currencyIconDrawable, true);
                    }else{
                        FlyyHelper.openUrl(context,checkinOffer.getDeeplink());
                    }
                }
            });
            // A banner offer hides the text block and shows the banner image. The image is
            // requested only when a URL is present.
            if (itemOffer.isShowBanner()) {
                checkInHolder.textContainer.setVisibility(View.GONE);
                checkInHolder.bannerImage.setVisibility(View.VISIBLE);
                if (itemOffer.getImageUrl() != null)
                    FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),checkInHolder.bannerImage);
            }

        } else if (getItemViewType(position) == TYPE_CHALLENGE) {
            final ChallengeViewHolder challengeHolder = (ChallengeViewHolder) holder;
            // The whole offer goes into the title tag, because the challenge click listener needs
            // its id, title, click action, deeplink and sub action.
            final FlyyOffers item = itemOffer;
            challengeHolder.title.setTag(item);

            // Null title or description leaves the view's current text as it is. parseHtml is
            // called only with a non-null string.
            if (item.getTitle() != null) {
                challengeHolder.title.setText(FlyyHelper.parseHtml(item.getTitle()));
            }
            if (item.getDescription() != null) {
                challengeHolder.description.setText(FlyyHelper.parseHtml(item.getDescription()));
            }
            // The action pill is shown only for non-empty button text and hidden otherwise. The
            // visibility is set in both cases, so a recycled card never keeps a stale pill.
            if (item.getButtonText() != null && item.getButtonText().length() > 0) {
                challengeHolder.actionContainer.setVisibility(View.VISIBLE);
                challengeHolder.actionText.setText(FlyyHelper.parseHtml(item.getButtonText()));
            } else {
                challengeHolder.actionContainer.setVisibility(View.GONE);
            }
            // Both branches set both visibilities, so a recycled challenge card switches correctly
            // between banner and text layouts.
            if (itemOffer.isShowBanner()) {
                challengeHolder.textContainer.setVisibility(View.GONE);
                challengeHolder.banner.setVisibility(View.VISIBLE);
                if (itemOffer.getImageUrl() != null)
                    FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),challengeHolder.banner);
            } else {
                challengeHolder.textContainer.setVisibility(View.VISIBLE);
                challengeHolder.banner.setVisibility(View.GONE);
                if (itemOffer.getImageUrl() != null)
                    FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),challengeHolder.banner);
            }
        } else if (getItemViewType(position) == INVITE) {
            // Any exception while binding an invite card is printed and swallowed. The card then
            // keeps whatever was set before the failing line.
            try {
                final InviteViewHolder item = (InviteViewHolder) holder;
                final FlyyOffers offer = itemOffer;
                item.title.setTag(offer);
                item.title.setText(FlyyHelper.parseHtml(offer.getTitle()));
                item.message.setText(FlyyHelper.parseHtml(offer.getDescription()));
                // The level row appears whenever a level string exists, even an empty one. For
                // example, "" shows the row with empty badge text, and null hides the row.
                String currentLevel = offer.getCurrentLevel();
                if(currentLevel != null){
                    item.levelBadgeText.setText(currentLevel);
                    String currentLevelIconUrl = offer.getCurrentLevelIconUrl();
                    // The badge icon is requested only for a non-empty icon URL.
                    if(currentLevelIconUrl != null && currentLevelIconUrl.length() > 0) {
                        FlyyHelper.loadImage(this.context,currentLevelIconUrl,item.levelBadgeIcon);
                    }
                    item.levelContainer.setVisibility(View.VISIBLE);
                }else{
                    item.levelContainer.setVisibility(View.GONE);
                }
                if (offer.getButtonText() != null && offer.getButtonText().length() > 0) {
                    item.buttonText.setText(offer.getButtonText());
                }
                if (itemOffer.isShowBanner()) {
                    item.textContainer.setVisibility(View.GONE);
                    item.bannerImage.setVisibility(View.VISIBLE);
                    if (itemOffer.getImageUrl() != null)
                        FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),item.bannerImage);
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        } else if (getItemViewType(position) == GAME) {
            try {
                final GameViewHolder game = (GameViewHolder) holder;
                final FlyyOffers offer = itemOffer;

                // Unlike the check-in and invite cards, the game card tags its title with the
                // title string, not the offer. The game click listener turns that tag into a
                // String with toString.
                game.title.setTag(offer.getTitle());
                game.title.setText(FlyyHelper.parseHtml(offer.getTitle()));
                game.message.setText(FlyyHelper.parseHtml(offer.getDescription()));

                // Builds the caption and an icon row from the offer's currencies. For example,
                // labels "Coins" and "Gems" give "Earn Coins, Gems" and two 20 dp icons with a 5
                // dp gap. An empty list gives empty text and no icons. A null list throws inside
                // the try, and the exception is printed.
                ArrayList<FlyyCurrency> flyyCurrencies = offer.getFlyyCurrencies();
                // Cleared on every bind because the icons are added at runtime. Without this, a
                // recycled card would keep the previous offer's icons and add more.
                game.currencyIconsContainer.removeAllViews();
                StringBuilder currencies = new StringBuilder();
                for (int y = 0; y < flyyCurrencies.size(); y++) {
                    FlyyCurrency flyyCurrency = flyyCurrencies.get(y);
                    // "Earn " is added only before the first label, so it never appears when there
                    // are no currencies.
                    if (y == 0) {
                        currencies.append("Earn ");
                    }
                    currencies.append(flyyCurrency.getLabel());
                    // A comma goes after every label except the last. For 3 currencies, y = 0 and
                    // y = 1 add ", " and y = 2 does not.
                    if (y < flyyCurrencies.size() - 1) {
                        currencies.append(", ");
                    }

                    ImageView currencyIcon = new ImageView(context);
                    // Both sides are 20 dp turned into pixels, so icon size follows screen
                    // density.
                    int icWidth = FlyyHelper.dpToPxInt(20);
                    int icHeight = FlyyHelper.dpToPxInt(20);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(icWidth,icHeight);
                    // Only icons before the last get a right margin, which keeps the row from
                    // ending in a gap.
                    if(y < flyyCurrencies.size() - 1){
                        layoutParams.rightMargin = FlyyHelper.dpToPxInt(5);
                    }
                    currencyIcon.setLayoutParams(layoutParams);
                    FlyyHelper.loadImage(context,flyyCurrency.getIcon(),currencyIcon);
                    game.currencyIconsContainer.addView(currencyIcon);
                }


                // The StringBuilder is passed as a CharSequence, and its text at this point is
                // what the view shows.
                game.currencyText.setText(currencies);

                if (offer.getButtonText() != null && offer.getButtonText().length() > 0) {
                    game.buttonText.setText(offer.getButtonText());
                }
                if (itemOffer.isShowBanner()) {
                    game.textContainer.setVisibility(View.GONE);
                    game.bannerImage.setVisibility(View.VISIBLE);
                    if (itemOffer.getImageUrl() != null)
                        FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),game.bannerImage);
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        } else if (getItemViewType(position) == QUIZ) {
            try {
                final QuizViewHolder item = (QuizViewHolder) holder;
                final FlyyOffers offer = itemOffer;
                // The title string goes into the tag as on the game card, though the quiz click
                // listener reads the displayed text instead.
                item.title.setTag(offer.getTitle());
                item.title.setText(FlyyHelper.parseHtml(offer.getTitle()));
                item.message.setText(FlyyHelper.parseHtml(offer.getDescription()));
                if (offer.getButtonText() != null && offer.getButtonText().length() > 0) {
                    item.buttonText.setText(offer.getButtonText());
                }
                if (itemOffer.isShowBanner()) {
                    item.textContainer.setVisibility(View.GONE);
                    item.bannerImage.setVisibility(View.VISIBLE);
                    if (itemOffer.getImageUrl() != null)
                        FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),item.bannerImage);
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        } else if (getItemViewType(position) == OFFER_STAMP_CAMPAIGN) {
            try {
                final StampCampaignViewHolder item = (StampCampaignViewHolder) holder;
                final FlyyOffers offer = itemOffer;
                // Tagged with the title string, like the game card. The stamp listener does not
                // read this tag.
                item.title.setTag(offer.getTitle());
                item.title.setText(FlyyHelper.parseHtml(offer.getTitle()));
                item.message.setText(FlyyHelper.parseHtml(offer.getDescription()));
                if (offer.getButtonText() != null && offer.getButtonText().length() > 0) {
                    item.buttonText.setText(offer.getButtonText());
                }
                if (itemOffer.isShowBanner()) {
                    item.textContainer.setVisibility(View.GONE);
                    item.bannerImage.setVisibility(View.VISIBLE);
                    if (itemOffer.getImageUrl() != null)
                        FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),item.bannerImage);
                }
                // Stored as a tag for the click listener, which unboxes it as an int and needs a
                // non-null value. It is set last in the try, so an exception earlier leaves the
                // previous offer's value on a recycled card.
                item.message.setTag(offer.getDetailsScreen());
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        } else if (getItemViewType(position) == BONANZA) {
            try{
                final BonanzaViewHolder item = (BonanzaViewHolder) holder;
                final FlyyOffers offer = itemOffer;
                // The bonanza listener reads the offer from the item view, not from the title, to
                // choose between the history and contest screens.
                item.itemView.setTag(offer);
                item.title.setTag(offer.getTitle());
                item.title.setText(FlyyHelper.parseHtml(offer.getTitle()));
                item.message.setText(FlyyHelper.parseHtml(offer.getDescription()));
                // Button text visibility is set both ways, so a recycled bonanza card hides the
                // button when the new offer has no text.
                if (offer.getButtonText() != null && offer.getButtonText().length() > 0) {
                    item.buttonText.setVisibility(View.VISIBLE);
                    item.buttonText.setText(offer.getButtonText());
                }else {
                    item.buttonText.setVisibility(View.GONE);
                }
                if (itemOffer.isShowBanner()) {
                    item.textContainer.setVisibility(View.GONE);
                    item.bannerImage.setVisibility(View.VISIBLE);
                    if (itemOffer.getImageUrl() != null)
                        FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),item.bannerImage);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } else if (getItemViewType(position) == RAFFLE) {
            // Unlike the other non-challenge branches, the raffle branch has no try, so a binding
            // exception here propagates to the RecyclerView.
            final RaffleViewHolder raffleHolder = (RaffleViewHolder) holder;
            final FlyyOffers item = itemOffer;
            // The whole offer is tagged, because the raffle click listener sends its id and passes
            // it as a Parcelable extra.
            raffleHolder.title.setTag(item);

            if (item.getTitle() != null) {
                raffleHolder.title.setText(FlyyHelper.parseHtml(item.getTitle()));
            }
            if (item.getDescription() != null) {
                raffleHolder.description.setText(FlyyHelper.parseHtml(item.getDescription()));
            }
            // Only the action text changes. The action container's visibility is never toggled for
            // raffle cards.
            if (item.getButtonText() != null && item.getButtonText().length() > 0) {
                raffleHolder.actionText.setText(FlyyHelper.parseHtml(item.getButtonText()));
            }
            // Both visibilities are set in each branch, as on challenge cards, so recycling
            // switches between banner and text correctly.
            if (itemOffer.isShowBanner()) {
                raffleHolder.textContainer.setVisibility(View.GONE);
                raffleHolder.banner.setVisibility(View.VISIBLE);
                if (itemOffer.getImageUrl() != null)
                    FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),raffleHolder.banner);
            } else {
                raffleHolder.textContainer.setVisibility(View.VISIBLE);
                raffleHolder.banner.setVisibility(View.GONE);
                if (itemOffer.getImageUrl() != null)
                    FlyyHelper.loadImage(this.context,itemOffer.getImageUrl(),raffleHolder.banner);
            }

        }


    }

    /**
     * Each known type inflates its own layout into a new holder. Unknown types get a blank
     * placeholder, so an offer with an unrecognised code takes a row that shows nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder finalHolder;
        View view;
        if (viewType == CHECKIN) {
            // attachToRoot is false because the RecyclerView adds the item view itself, while the
            // parent still supplies its layout params.
            view = LayoutInflater.from(context).inflate(R.layout.flyy_offers_check_in, parent, false);
            finalHolder = new OffersAdapter.CheckInViewHolder(view,screenName);
        } else if (viewType == TYPE_CHALLENGE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_flyy_challenges_card, parent, false);
            finalHolder = new OffersAdapter.ChallengeViewHolder(view,screenName);
        } else if (viewType == INVITE) {
            view = LayoutInflater.from(context).inflate(R.layout.flyy_offers_invite_and_earn, parent, false);
            finalHolder = new OffersAdapter.InviteViewHolder(view, screenName);
        } else if (viewType == GAME) {
            view = LayoutInflater.from(context).inflate(R.layout.item_offer_game_flyy, parent, false);
            finalHolder = new OffersAdapter.GameViewHolder(view, screenName);
        } else if (viewType == QUIZ) {
            view = LayoutInflater.from(context).inflate(R.layout.item_offer_quiz_flyy, parent, false);
            finalHolder = new OffersAdapter.QuizViewHolder(view, screenName);
        } else if (viewType == OFFER_STAMP_CAMPAIGN) {
            view = LayoutInflater.from(context).inflate(R.layout.item_stamp_campaign_flyy, parent, false);
            finalHolder = new OffersAdapter.StampCampaignViewHolder(view, screenName);
        }else if (viewType == BONANZA) {
            view = LayoutInflater.from(context).inflate(R.layout.item_bonanza_flyy, parent, false);
            finalHolder = new OffersAdapter.BonanzaViewHolder(view, screenName);
        }else if (viewType == RAFFLE) {
            view = LayoutInflater.from(context).inflate(R.layout.item_flyy_raffle_card, parent, false);
            finalHolder = new OffersAdapter.RaffleViewHolder(view, screenName);
        }else {
            // RecyclerView.ViewHolder is abstract, so the empty braces create an anonymous
            // subclass around a bare View for type 0.
            return new RecyclerView.ViewHolder(new View(context)) {};
        }
        return finalHolder;
    }

    /**
     * Configures a check-in step view for one offer. It picks the completed colour, sets a tap
     * callback that shows milestone info, builds one step bean per step, and sizes the view to the
     * step count. It then tints the icons with the theme colour and chains the settings, with the
     * offer's streak as the completing position. Exceptions after the colour lookup are printed
     * and swallowed.
     */
    public final void setupStepView(FlyyHorizontalStepView stepView, final FlyyOffers offers, Drawable currencyIcon) {
        // In light mode the completed colour is the same resource as the uncompleted colour. Only
        // dark mode gives completed steps a distinct, theme-supplied label colour.
        int successColor = ContextCompat.getColor(this.context,R.color.uncompleted_text_color_flyy);
        if(FlyyHelper.isDarkMode(this.context)){
            // Color.parseColor needs a string such as "#RRGGBB". This call sits before the try
            // block.
            successColor = Color.parseColor(FlyyHelper.getThemeColor(this.context,"_flyy_sp_current_dark_theme_labels_text_color"));
        }
        try {
            // The callback receives the tapped step's index and rectangle. The rectangle's centre
            // is passed with the step view's on-screen position, and the milestone at the same
            // index is looked up, so the milestone list must have at least as many entries as
            // tappable steps.
            stepView.setOnStepsViewClickListener(new RectCallback() {
                @Override
                public void onRectChanged(int index, Rect view) {
                    int[] locations = new int[2];
                    stepView.getLocationOnScreen(locations);
                    FlyyHelper.showCheckinInfo(context,view.centerX(),view.centerY(),locations,offers,offers.getFlyyOfferMilestones().get(index));
                }
            });
            List<FlyyStepBean> stepsBeanList = FlyyHelper.buildStepBeans(this.context,offers,currencyIcon);
            // Width grows linearly with the step count. For example, with 7 beans and an integer
            // resource value of 50, the width is dpToPxInt(350).
            int width = FlyyHelper.dpToPxInt(stepsBeanList.size() * this.context.getResources().getInteger(R.integer.steps_view_item_width));
            // This sets the existing layout params in place without a requestLayout call, so it
            // relies on the configuration calls that follow to redraw.
            stepView.getLayoutParams().width = width;

            // mutate gives this drawable its own state, so the colour filter does not tint every
            // other use of the same resource that shares its constant state.
            Drawable currentDrawable = ContextCompat.getDrawable(this.context,R.drawable.ic_daily_checkin_default_flyy).mutate();
            currentDrawable.setColorFilter(Color.parseColor(FlyyHelper.getCurrentThemeColor(this.context)), PorterDuff.Mode.SRC_ATOP);

            // Mutated before tinting for the same reason as above. This one drawable is later set
            // as both the default and the complete icon.
            Drawable unCompleteDrawable = ContextCompat.getDrawable(this.context,R.drawable.ic_daily_checkin_flyy);
            DrawableCompat.setTint(DrawableCompat.wrap(unCompleteDrawable.mutate()),Color.parseColor(FlyyHelper.getCurrentThemeColor(this.context)));

            // Completed and future steps share one icon drawable and differ only in text and line
            // colour. The step at the streak position gets the separately filtered current icon.
            stepView
                    .setStepsViewIndicatorComplectingPosition(offers.getStreak())
                    .setStepViewTexts(stepsBeanList)
                    .setTextSize(12)
                    .setStepViewUnComplectedTextColor(ContextCompat.getColor(this.context,R.color.uncompleted_text_color_flyy))
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this.context,R.color.uncompleted_text_color_flyy))
                    .setStepViewComplectedTextColor(successColor)
                    .setStepsViewIndicatorCompletedLineColor(successColor)
                    .setStepsViewIndicatorDefaultIcon(unCompleteDrawable)
                    .setStepsViewIndicatorAttentionIcon(currentDrawable)
                    .setStepsViewIndicatorCompleteIcon(unCompleteDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids equal positions, so an id names a slot in the list, not a particular offer, and changes
     * meaning when offers are inserted or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the check-in card's views. The card and the step row each open the check-in screen
     * with the bound offer as the "flyy_offer_data" extra, but only the card click sends a UI
     * event. The check-in button's listener is set in onBindViewHolder instead, because it needs
     * the adapter's shared icon.
     */
    public static class CheckInViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, checkInButton;
        public ImageView icon;
        public FlyyHorizontalStepView stepView;
        public LinearLayout stepContainer;

        public ImageView bannerImage;
        public LinearLayout textContainer;
        public CardView cardView;

        public CheckInViewHolder(View view, final String screenName) {
            super(view);
            title = view.findViewById(R.id.tv_flyy_daily_heading);
            description = view.findViewById(R.id.tv_flyy_daily_desc);
            checkInButton = view.findViewById(R.id.tv_check_in);
            icon = view.findViewById(R.id.iv_flyy_daily_heading);
            stepView = view.findViewById(R.id.step_view_flyy);
            stepContainer = view.findViewById(R.id.ll_step_view);

            bannerImage = view.findViewById(R.id.image);
            textContainer = view.findViewById(R.id.ll_text_description);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);

            // Uses the static fonts on FlyyHelper at construction time, so later changes to those
            // fields affect only holders created afterwards.
            title.setTypeface(FlyyHelper.headingFont);
            description.setTypeface(FlyyHelper.headingFont);
            checkInButton.setTypeface(FlyyHelper.headingFont);
            // LinkMovementMethod makes links in the HTML-parsed description respond to taps.
            description.setMovementMethod(LinkMovementMethod.getInstance());
            TextView earnTokensLabel = view.findViewById(R.id.tv_earntokens_label);
            earnTokensLabel.setTypeface(FlyyHelper.bodyFont);

            themeActionBackground(checkInButton);
            themeCardBackground(cardView);
            themeLabelTexts(title, description);

            // The icon's tag is set to its drawable resource id before tintVectorIcons receives
            // it, and the Activity cast requires an Activity context.
            icon.setTag(R.drawable.ic_check_in_flyy);
            FlyyHelper.tintVectorIcons((Activity) itemView.getContext(), icon);

            // Set once per holder. The offer is read from the title tag at click time, and the
            // cast to Parcelable requires the tagged FlyyOffers to implement Parcelable.
            view.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyOffers checkinOffer = (FlyyOffers) title.getTag();
                    FlyyUIEvent uiEvent = new FlyyUIEvent(checkinOffer.getId(),checkinOffer.getTitle(),"checkin_card_clicked");
                    uiEvent.sendCallback();
                    Intent intent = new Intent(itemView.getContext(), FlyyCheckinActivity.class);
                    intent.putExtra("flyy_offer_data", (Parcelable) title.getTag());
                    itemView.getContext().startActivity(intent);
                }
            });

            // Starts the same screen as the card click but sends no UI event.
            stepContainer.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), FlyyCheckinActivity.class);
                    intent.putExtra("flyy_offer_data", (Parcelable) title.getTag());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the challenge card's views. A click sends an event, then opens the challenges screen
     * when the click action is present and is not "deeplink", ignoring case. A null action or
     * "deeplink" opens the offer's deeplink with its sub action instead. For example, "screen"
     * opens the challenges screen, while "DeepLink" or null open the link.
     */
    public static class ChallengeViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, actionText;
        public ImageView icon;
        public ImageView banner;
        public LinearLayout textContainer, actionContainer;
        public CardView cardView;


        public ChallengeViewHolder(View view, final String screenName) {
            super(view);

            textContainer = view.findViewById(R.id.ll_text_content);
            banner = view.findViewById(R.id.iv_challenge_banner);

            title = view.findViewById(R.id.tv_challenge_title_flyy);
            description = view.findViewById(R.id.tv_challenge_description_flyy);
            actionContainer = view.findViewById(R.id.ll_challenge_action_flyy);
            actionText = view.findViewById(R.id.tv_challenge_action);
            icon = view.findViewById(R.id.iv_vector_icon_challenge);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);

            title.setTypeface(FlyyHelper.headingFont);
            description.setTypeface(FlyyHelper.bodyFont);
            actionText.setTypeface(FlyyHelper.bodyFont);

            // The action pill always uses the dark-theme button key here, unlike
            // applyButtonBackground, which chooses by mode.
            FlyyHelper.applyThemedFill(actionContainer,"_flyy_sp_current_dark_theme_button_bg_color");
            themeHeadingText(actionText);
            themeCardBackground(cardView);
            themeLabelTexts(title, description);

            icon.setTag(R.drawable.ic_challanges_icon_flyy);
            FlyyHelper.tintVectorIcons((Activity) itemView.getContext(), icon);

            view.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyOffers challengeOffer = (FlyyOffers) title.getTag();
                    FlyyUIEvent uiEvent = new FlyyUIEvent(challengeOffer.getId(),challengeOffer.getTitle(),"challenges_card_clicked");
                    uiEvent.sendCallback();

                    if (challengeOffer.getClickAction() != null && !challengeOffer.getClickAction().equalsIgnoreCase("deeplink")) {
                        Intent intent = new Intent(itemView.getContext(), FlyyChallengesActivity.class);
                        intent.putExtra("flyy_offer_data", (Parcelable) title.getTag());
                        itemView.getContext().startActivity(intent);
                    }else{
                        FlyyHelper.openLink(v.getContext(),challengeOffer.getDeeplink(),challengeOffer.getClickSubAction());
                    }


                }
            });
        }

    }

    /**
     * Holds the invite card's views. A click sends an event and picks the screen from
     * getOfferDetailsScreen: 1 opens the details screen, 2 opens the custom screen and passes the
     * toolbar colour, and 0 or any other value opens the default invite screen. All three screens
     * get the offer id and the offer itself.
     */
    public static class InviteViewHolder extends RecyclerView.ViewHolder {
        public TextView title, message,levelBadgeText;
        public ImageView icon, levelBadgeIcon;
        public LinearLayout inviteContainer, levelContainer;
        public TextView buttonText;
        public ImageView bannerImage;
        public LinearLayout textContainer;
        public CardView cardView;

        public InviteViewHolder(View view, final String screenName) {
            super(view);
            title = view.findViewById(R.id.tv_invite_earn_title_flyy);
            message = view.findViewById(R.id.tv_invite_msg_flyy);
            levelBadgeText = view.findViewById(R.id.tv_level_badge_flyy);
            levelBadgeIcon = view.findViewById(R.id.iv_level_badge_flyy);
            icon = view.findViewById(R.id.iv_vector_icon_invite_earn);
            inviteContainer = view.findViewById(R.id.ll_invite_flyy);
            levelContainer = view.findViewById(R.id.ll_level);
            buttonText = view.findViewById(R.id.button_text);
            bannerImage = view.findViewById(R.id.image);
            textContainer = view.findViewById(R.id.ll_text_description);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);


            themeViewBackground(inviteContainer);
            themeCardBackground(cardView);
            themeHeadingText(buttonText);
            themeLabelTexts(title, message);

            TextView cashLabel = view.findViewById(R.id.tv_invite_currency);
            TextView levelTagTextView = view.findViewById(R.id.tv_your_curr_level);

            cashLabel.setTypeface(FlyyHelper.bodyFont);
            title.setTypeface(FlyyHelper.headingFont);
            buttonText.setTypeface(FlyyHelper.headingFont);
            message.setTypeface(FlyyHelper.bodyFont);
            levelTagTextView.setTypeface(FlyyHelper.bodyFont);
            levelBadgeText.setTypeface(FlyyHelper.bodyFont);

            icon.setTag(R.drawable.ic_invite_flyy);
            FlyyHelper.tintVectorIcons((Activity) itemView.getContext(), icon);

            itemView.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View view) {
                    FlyyOffers selectedInviteOffer = (FlyyOffers) title.getTag();
                    FlyyUIEvent uiEvent = new FlyyUIEvent(selectedInviteOffer.getId(),selectedInviteOffer.getTitle(),"offer_card_clicked");
                    uiEvent.sendCallback();
                    // Always replaced before use, because the default case covers every value the
                    // switch does not list.
                    Intent intent = null;
                    switch (selectedInviteOffer.getOfferDetailsScreen()) {
                        case 1:
                            intent = new Intent(itemView.getContext(), FlyyInviteEarnDetailsActivity.class);
                            break;
                        case 2:
                            intent = new Intent(itemView.getContext(), FlyyCustomInviteAndEarnActivity.class);
                            intent.putExtra("flyy_toolbar_items_color", selectedInviteOffer.getToolbarItemColor());
                            break;
                        case 0:
                        default:
                            intent = new Intent(itemView.getContext(), FlyyInviteAndEarnActivity.class);
                            break;
                    }
                    intent.putExtra("flyy_offer_id", selectedInviteOffer.getId());
                    intent.putExtra("flyy_offer_data", (Parcelable) selectedInviteOffer);
                    itemView.getContext().startActivity(intent);

                }
            });


        }

    }

    /**
     * Holds the game card's views. A click sends an event with no offer id and opens the
     * tournament list, passing only the title string read from the title tag that binding set.
     */
    public static class GameViewHolder extends RecyclerView.ViewHolder {
        public TextView title, message;
        public TextView currencyText;
        public ImageView icon;
        public LinearLayout playContainer;
        public LinearLayout currencyIconsContainer;
        public TextView buttonText;
        public ImageView bannerImage;
        public LinearLayout textContainer;
        public CardView cardView;

        public GameViewHolder(View view, final String screenName) {
            super(view);
            currencyText = view.findViewById(R.id.tv_invite_currency);
            title = view.findViewById(R.id.tv_title_flyy);
            message = view.findViewById(R.id.tv_msg_flyy);
            icon = view.findViewById(R.id.iv_vector_icon_invite_earn);
            playContainer = view.findViewById(R.id.ll_play_flyy);
            currencyIconsContainer = view.findViewById(R.id.ll_currency_icons);
            buttonText = view.findViewById(R.id.button_text);
            bannerImage = view.findViewById(R.id.image);
            textContainer = view.findViewById(R.id.ll_text_description);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);

            themeViewBackground(playContainer);
            themeCardBackground(cardView);
            themeLabelTexts(title, message);
            themeHeadingText(buttonText);

            currencyText.setTypeface(FlyyHelper.bodyFont);
            title.setTypeface(FlyyHelper.bodyFont);
            message.setTypeface(FlyyHelper.bodyFont);
            buttonText.setTypeface(FlyyHelper.headingFont);

            icon.setTag(R.drawable.ic_game_zone_flyy);
            FlyyHelper.tintVectorIcons((Activity) itemView.getContext(), icon);

            itemView.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    // The tag holds the raw title string, not the HTML-parsed text on screen. A
                    // holder clicked before any bind would have a null tag here.
                    FlyyUIEvent uiEvent = new FlyyUIEvent(null,title.getTag().toString(), "game_card_clicked");
                    uiEvent.sendCallback();
                    Intent intent = new Intent(itemView.getContext(), FlyyTournamentListActivity.class);
                    intent.putExtra("flyy_offer_title", title.getTag().toString());
                    itemView.getContext().startActivity(intent);
                }
            });
        }

    }

    /**
     * Holds the quiz card's views. A click opens the full quiz list with no offer data, and the
     * event uses the displayed text, so HTML styling is dropped by toString.
     */
    public static class QuizViewHolder extends RecyclerView.ViewHolder {
        public TextView title, message;
        public ImageView icon;
        public LinearLayout playContainer;
        public TextView buttonText;
        public ImageView bannerImage;
        public LinearLayout textContainer;
        public CardView cardView;

        public QuizViewHolder(View view, final String screenName) {
            super(view);
            title = view.findViewById(R.id.tv_title_flyy);
            message = view.findViewById(R.id.tv_msg_flyy);
            icon = view.findViewById(R.id.iv_vector_icon_invite_earn);
            playContainer = view.findViewById(R.id.ll_play_flyy);
            buttonText = view.findViewById(R.id.button_text);
            bannerImage = view.findViewById(R.id.image);
            textContainer = view.findViewById(R.id.ll_text_description);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);

            title.setTypeface(FlyyHelper.headingFont);
            message.setTypeface(FlyyHelper.bodyFont);
            buttonText.setTypeface(FlyyHelper.headingFont);

            themeViewBackground(playContainer);
            themeCardBackground(cardView);
            themeLabelTexts(title, message);
            themeHeadingText(buttonText);

            icon.setTag(R.drawable.ic_quiz_flyy);
            FlyyHelper.tintVectorIcons((Activity)itemView.getContext(),icon);

            itemView.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyUIEvent uiEvent = new FlyyUIEvent(null,title.getText().toString(),"quiz_card_clicked");
                    uiEvent.sendCallback();
                    Intent intent = new Intent(itemView.getContext(), FlyyAllQuizActivity.class);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the stamp-campaign card's views. A click sends an event, then picks the screen from
     * the details-screen value that binding stored in the message view's tag.
     */
    public static class StampCampaignViewHolder extends RecyclerView.ViewHolder {
        public TextView title, message;
        public ImageView icon;
        public LinearLayout playContainer;
        public TextView buttonText;
        public ImageView bannerImage;
        public LinearLayout textContainer;
        public CardView cardView;

        public StampCampaignViewHolder(View view, final String screenName) {
            super(view);
            title = view.findViewById(R.id.tv_title_flyy);
            message = view.findViewById(R.id.tv_msg_flyy);
            icon = view.findViewById(R.id.iv_vector_icon_invite_earn);
            playContainer = view.findViewById(R.id.ll_play_flyy);
            buttonText = view.findViewById(R.id.button_text);
            bannerImage = view.findViewById(R.id.image);
            textContainer = view.findViewById(R.id.ll_text_description);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);

            title.setTypeface(FlyyHelper.headingFont);
            message.setTypeface(FlyyHelper.bodyFont);
            buttonText.setTypeface(FlyyHelper.headingFont);

            themeViewBackground(playContainer);
            themeCardBackground(cardView);
            themeLabelTexts(title, message);
            themeHeadingText(buttonText);

            icon.setTag(R.drawable.ic_stamp_offer_flyy);
            FlyyHelper.tintVectorIcons((Activity)itemView.getContext(),icon);

            itemView.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyUIEvent uiEvent = new FlyyUIEvent(null,title.getText().toString(),"stamp_campaign_card_clicked");
                    uiEvent.sendCallback();
                    // the details screen value is stored on the message view while binding
                    if ((int) message.getTag() != 1) {
                        // Every value other than 1, such as 0 or 2, opens the rewards-and-gifts
                        // screen.
                        Intent intent = new Intent(itemView.getContext(), FlyyWinRewardsAndGiftsActivity.class);
                        itemView.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(itemView.getContext(), FlyyStampsActivity.class);
                        itemView.getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Holds the bonanza card's views. A click sends a leaderboard event, then opens the history
     * screen when the offer's show-history flag is set and the contest screen otherwise. Either
     * screen receives the offer's currency label as "flyy_prize_type".
     */
    public static class BonanzaViewHolder extends RecyclerView.ViewHolder {
        public TextView title, message;
        public ImageView icon;
        public LinearLayout playContainer;
        public TextView buttonText;
        public ImageView bannerImage;
        public LinearLayout textContainer;
        public CardView cardView;



        public BonanzaViewHolder(View view, final String screenName) {
            super(view);
            title = view.findViewById(R.id.tv_title_flyy);
            message = view.findViewById(R.id.tv_msg_flyy);
            icon = view.findViewById(R.id.iv_vector_icon_invite_earn);
            playContainer = view.findViewById(R.id.ll_play_flyy);
            buttonText = view.findViewById(R.id.button_text);
            bannerImage = view.findViewById(R.id.image);
            textContainer = view.findViewById(R.id.ll_text_description);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);


            title.setTypeface(FlyyHelper.headingFont);
            message.setTypeface(FlyyHelper.bodyFont);
            buttonText.setTypeface(FlyyHelper.headingFont);

            themeViewBackground(playContainer);
            themeCardBackground(cardView);
            themeLabelTexts(title, message);
            themeHeadingText(buttonText);

            icon.setTag(R.drawable.ic_leaderboard_flyy);
            FlyyHelper.tintVectorIcons((Activity) itemView.getContext(), icon);

            itemView.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyUIEvent uiEvent = new FlyyUIEvent(null,title.getText().toString(),"leaderboard_card_clicked");
                    uiEvent.sendCallback();
                    // Read from the item view tag set in onBindViewHolder, not from the title tag,
                    // which holds only a string for this card.
                    FlyyOffers selectedInviteOffer = (FlyyOffers) itemView.getTag();
                    Intent intent = null;
                    if (selectedInviteOffer.isShowHistory())
                        intent = new Intent(itemView.getContext(), FlyyLeaderBoardHistoryActivity.class);
                    else
                        intent = new Intent(itemView.getContext(), FlyyBonanzaContestActivity.class);
                    intent.putExtra("flyy_prize_type", selectedInviteOffer.getCurrencyLabel());
                    itemView.getContext().startActivity(intent);

                }
            });
        }
    }

    /**
     * Holds the raffle card's views. A click sends an event with the offer's id and title, then
     * opens the raffle screen with the offer as the "flyy_offer_data" extra.
     */
    public static class RaffleViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description, actionText;
        public ImageView icon;
        public ImageView banner;
        public LinearLayout textContainer, actionContainer;
        public CardView cardView;


        public RaffleViewHolder(View view, final String screenName) {
            super(view);

            textContainer = view.findViewById(R.id.ll_text_content);
            banner = view.findViewById(R.id.iv_raffle_banner);

            title = view.findViewById(R.id.tv_raffle_title_flyy);
            description = view.findViewById(R.id.tv_raffle_description_flyy);
            actionContainer = view.findViewById(R.id.ll_raffle_action_flyy);
            actionText = view.findViewById(R.id.tv_raffle_action);
            icon = view.findViewById(R.id.iv_vector_icon_raffle);
            cardView = view.findViewById(R.id.flyy_offer_card_bg);

            title.setTypeface(FlyyHelper.headingFont);
            actionText.setTypeface(FlyyHelper.headingFont);
            description.setTypeface(FlyyHelper.bodyFont);

            // The pill fill and action text colour use dark-theme keys directly rather than the
            // mode-aware helpers used by the other cards.
            FlyyHelper.applyThemedFill(actionContainer,"_flyy_sp_current_dark_theme_button_bg_color");

            themeCardBackground(cardView);
            themeLabelTexts(title, description);
            FlyyHelper.applyTextColor(actionText,"_flyy_sp_current_dark_theme_heading_text_color");

            icon.setTag(R.drawable.ic_raffle_ticket_flyy);
            FlyyHelper.tintVectorIcons((Activity) itemView.getContext(), icon);

            view.setOnClickListener(new DebouncedClickListener2(1000L) {
                @Override
                public void onDebouncedClick(View v) {
                    FlyyOffers raffleOffer = (FlyyOffers) title.getTag();
                    FlyyUIEvent uiEvent = new FlyyUIEvent(raffleOffer.getId(),raffleOffer.getTitle(), "raffle_card_clicked");
                    uiEvent.sendCallback();
                    Intent intent = new Intent(itemView.getContext(), FlyyRaffleActivity.class);
                    intent.putExtra("flyy_offer_data", (Parcelable) title.getTag());
                    itemView.getContext().startActivity(intent);
                }
            });
        }

    }

    /**
     * Loads the offer's currency icon as a bitmap, then calls setupStepView with it, or with the
     * bundled reward drawable if the load fails. Disk and memory caches are both skipped, so every
     * bind makes a fresh request. Only a successful load updates the shared currencyIconDrawable.
     */
    public void loadCurrencyIcon(final Context context, final FlyyHorizontalStepView stepView, final FlyyOffers offers) {
        // The offer is tagged under a resource-id key, so this tag does not clash with the view's
        // plain tag. The callbacks compare against it to find out whether the view has since been
        // rebound.
        stepView.setTag(R.id.step_view_flyy, offers);
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(offers.getCurrencyIconUrl())
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
                        // This is a reference comparison: a result for an offer the view no longer
                        // shows is ignored, so a slow load cannot configure a recycled card with
                        // the wrong offer.
                        if (stepView.getTag(R.id.step_view_flyy) != offers) return;
                        setupStepView(stepView, offers, ContextCompat.getDrawable(context,R.drawable.reward_flyy));
                    }
                    @Override
                    public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (stepView.getTag(R.id.step_view_flyy) != offers) return;
                        // Set before setupStepView, so a check-in click after this point passes
                        // the icon that loaded most recently.
                        currencyIconDrawable = new BitmapDrawable(context.getResources(), bitmap);
                        setupStepView(stepView, offers, currencyIconDrawable);
                    }

                    // Left empty because no view holds the bitmap directly. The BitmapDrawable
                    // made on success is the only holder.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
    }

    /**
     * A static entry point that runs setupStepView on the given adapter with a caller-supplied
     * icon, skipping the Glide load and its tag check.
     */
    public static void bindStepView(OffersAdapter adapter, FlyyHorizontalStepView stepView, FlyyOffers offers,
                                     Drawable currencyIcon) {
        adapter.setupStepView(stepView, offers, currencyIcon);
    }

    /**
     * Each theme... method passes straight to the matching apply... method below. Holder
     * constructors call these short names.
     */
    public static void themeViewBackground(View view) {
        applyButtonBackground(view);
    }

    public static void themeCardBackground(CardView cardView) {
        applyCardBackgroundColor(cardView);
    }

    public static void themeHeadingText(TextView textView) {
        applyHeadingColor(textView);
    }

    public static void themeLabelTexts(TextView title, TextView description) {
        applyLabelColors(title, description);
    }

    public static void themeActionBackground(TextView actionView) {
        applyTextButtonBackground(actionView);
    }

    /**
     * Dark mode fills the view with the stored dark-theme button colour, and light mode uses the
     * current theme fill.
     */
    public static void applyButtonBackground(View view) {
        if (FlyyHelper.isDarkMode(view.getContext())) {
            FlyyHelper.applyThemedFill(view, "_flyy_sp_current_dark_theme_button_bg_color");
        } else {
            FlyyHelper.applyCurrentThemeFill(view);
        }
    }

    /**
     * The same mode choice as applyButtonBackground, typed for the check-in button's TextView.
     */
    public static void applyTextButtonBackground(TextView textView) {
        if (FlyyHelper.isDarkMode(textView.getContext())) {
            FlyyHelper.applyThemedFill(textView, "_flyy_sp_current_dark_theme_button_bg_color");
        } else {
            FlyyHelper.applyCurrentThemeFill(textView);
        }
    }

    /**
     * Always uses the dark-theme heading key, with no mode check in this method.
     */
    public static void applyHeadingColor(TextView textView) {
        FlyyHelper.applyTextColor(textView, "_flyy_sp_current_dark_theme_heading_text_color");
    }

    /**
     * Card background comes from the dark-theme offers-card key, with no mode check in this
     * method.
     */
    public static void applyCardBackgroundColor(CardView cardView) {
        FlyyHelper.applyThemedBackground(cardView,"_flyy_sp_current_dark_theme_offers_card_bg_color");
    }

    /**
     * Titles take the labels colour key and descriptions the sub-extra text key, so the two lines
     * of every card are coloured separately.
     */
    public static void applyLabelColors(TextView title, TextView description) {
        FlyyHelper.applyTextColor(title, "_flyy_sp_current_dark_theme_labels_text_color");
        FlyyHelper.applyTextColor(description,"_flyy_sp_current_dark_theme_sub_extra_text_color");
    }


}
