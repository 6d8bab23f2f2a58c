/*
 * Feeds a RecyclerView with one cell per FlyyUserOffer, choosing among four layouts from the
 * offer's scratched and availability flags and the theme number passed in. getItemViewType picks
 * the type, onCreateViewHolder inflates the matching layout into one of four holder classes, and
 * onBindViewHolder fills that holder from the offer at the position. Each cell stores its offer as
 * the card view's tag, and every click listener reads the offer back from that tag and hands it,
 * the full list and this adapter to FlyyHelper.showScratchDialog. A static Handler lets other code
 * open that dialog, mark an offer scratched or force a refresh by posting messages with codes 126,
 * 234 or 1242.
 */
package flyy.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySquareLinearLayout;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyVoucher;

import app.common.FlyyHelper;

public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so each new adapter overwrites it in its constructor; messages sent through it reach
     * whichever adapter was built last, and act on that adapter's offers list and context.
     */
    public static android.os.Handler handler;

    /**
     * Passed to showScratchDialog and changed in place by the handler, so the adapter works on the
     * same offer objects the caller holds; adapter positions index straight into this list.
     */
    public List<FlyyUserOffer> offers;
    public Context context;

    public LayoutInflater inflater;
    /**
     * The four view type ids only need to differ from each other; onCreateViewHolder treats any
     * value other than the card, scratch and theme-two ids as the date type.
     */
    public int cardViewType = 22;
    public int scratchViewType = 33;
    public int dateViewType = 44;
    public int themeTwoViewType = 55;
    /**
     * Only the value 2 changes behaviour: scratched offers then use the theme-two layout, while 1
     * and every other value use the card layout.
     */
    public int theme;

    public RewardsAdapter(Context context, List<FlyyUserOffer> offers, int theme) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.offers = offers;
        this.theme = theme;
        // Built with the no-argument Handler constructor, so it attaches to the Looper of the
        // thread running this constructor, and handleMessage runs on that thread; the view and
        // notify calls below need that to be the UI thread.
        this.handler = new android.os.Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any exception in the three branches, such as a ClassCastException from a wrong
                // obj type, is printed and swallowed, so a bad message leaves the list unchanged
                // instead of crashing.
                try {
                    // Code 126 expects msg.obj to be a FlyyUserOffer; a null obj is ignored
                    // without showing anything.
                    if(msg.what == 126){
                        // open the scratch dialog for the given offer
                        FlyyUserOffer offer = (FlyyUserOffer) msg.obj;
                        if(offer == null){
                            return;
                        }
                        FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                        return;
                    }else if(msg.what == 234){
                        // mark the matching offer as scratched
                        FlyyScratchReward scratchReward = (FlyyScratchReward) msg.obj;
                        // Code 234 expects msg.obj to be a FlyyScratchReward; the ref of its offer
                        // is compared with the ref of each listed offer.
                        if(scratchReward == null){
                            return;
                        }
                        // Linear scan; because of the return below only the first offer whose ref
                        // matches is updated, and if none matches nothing is refreshed.
                        for (FlyyUserOffer offer: RewardsAdapter.this.offers) {
                            if(offer.getRef().equals(scratchReward.getFlyyUserOffer().getRef())){
                                // Setting scratched makes getItemViewType move this offer from the
                                // scratch or date type to the card or theme-two type on the
                                // refresh below.
                                offer.setScratched(true);
                                offer.setProcessing(false);

                                // processingLayout and actionButton are static views held by
                                // FlyyHelper; each is touched only when it is non-null.
                                if(FlyyHelper.processingLayout != null){
                                    FlyyHelper.processingLayout.setVisibility(View.GONE);
                                }
                                notifyDataSetChanged();

                                if(FlyyHelper.actionButton != null) {
                                    // Only stamp rewards reveal the action button; other reward
                                    // types leave its visibility as it was.
                                    if(offer.getRewardType().equalsIgnoreCase("stamps")){
                                        FlyyHelper.actionButton.setVisibility(View.VISIBLE);
                                    }
                                }
                                return;
                            }
                        }
                    }else if(msg.what == 1242){
                        notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types map one-to-one to layouts and holders; the final else catches dateViewType and any
        // other value, so an unknown type still gets a date cell.
        if(viewType == cardViewType){
            View mItemView = inflater.inflate(R.layout.rewards_cardview_flyy, viewGroup, false);
            RecyclerView.ViewHolder viewHolder = new CardViewHolder(mItemView);
            return viewHolder;
        }else if(viewType == scratchViewType){
            View mItemView = inflater.inflate(R.layout.rewards_scratch_cardview_flyy, viewGroup, false);
            RecyclerView.ViewHolder viewHolder = new ScratchViewHolder(mItemView);
            return viewHolder;
        }else if(viewType == themeTwoViewType){
            View mItemView = inflater.inflate(R.layout.rewards_cardview_flyy_show_theme_two, viewGroup, false);
            RecyclerView.ViewHolder viewHolder = new ThemeTwoViewHolder(mItemView);
            return viewHolder;
        }else{
            View mItemView = inflater.inflate(R.layout.rewards_scratch_cardview_date_flyy, viewGroup, false);
            RecyclerView.ViewHolder viewHolder = new DateViewHolder(mItemView);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // offers is non-null whenever this runs, since getItemCount returns 0 for a null list and
        // no cell is then bound.
        FlyyUserOffer offer = this.offers.get(position);
        if(holder.getItemViewType() == cardViewType){
            CardViewHolder cardHolder = (CardViewHolder) holder;
            // Both expiry badges are hidden first because holders are recycled and the code below
            // only ever turns them on; without the reset a badge from an earlier offer would stay
            // visible.
            cardHolder.expiredVoucherLayout.setVisibility(View.GONE);
            cardHolder.expiringVoucherLayout.setVisibility(View.GONE);

            // The click listener reads the offer from this tag rather than capturing the position,
            // so a click always opens the offer last bound to this view.
            cardHolder.cardView.setTag(offer);

            // Replaces the listener set in the CardViewHolder constructor, which does the same
            // thing.
            cardHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer)v.getTag();
                    FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                }
            });

            // Stamps and vouchers show a title instead of an amount; the comparison ignores case,
            // so "Vouchers" also matches, and a null reward type would throw here.
            if(offer.getRewardType().equalsIgnoreCase("stamps") || offer.getRewardType().equalsIgnoreCase("vouchers"))
            {
                if(offer.getRewardTitle() != null){
                    cardHolder.amountView.setSingleLine(true);
                    cardHolder.amountView.setText(offer.getRewardTitle());
                    // For vouchers the expiry badges come from getVoucher and are checked only
                    // when a title exists; the checks are exclusive, so an expired voucher shows
                    // only the expired badge.
                    if(offer.getRewardType().equalsIgnoreCase("vouchers")){
                        FlyyVoucher voucher = offer.getVoucher();
                        if(voucher != null) {
                            if (voucher.isExpired()) {
                                cardHolder.expiredVoucherLayout.setVisibility(View.VISIBLE);
                            } else if (voucher.isExpiring()) {
                                cardHolder.expiringVoucherLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else {
                    // "WON" fills the amount when a stamp or voucher has no title, and no expiry
                    // badge is shown in that case.
                    cardHolder.amountView.setText("WON");
                }

                if(offer.getRewardLogo() != null) {
                    FlyyHelper.loadImageSimple(this.context, offer.getRewardLogo(), cardHolder.iconView);
                } else {
                    // With no logo, Glide's load on the recycled icon view is cleared so the image
                    // of an earlier offer does not show.
                    Glide.with(this.context).clear(cardHolder.iconView);
                }

            }else{
                // Other reward types with value 0 show the consolation text and drawable; for
                // example a value of 50 shows the rewards drawable and FlyyHelper.formatPrice(50,
                // type).
                if(offer.getOfferValue() == 0){
                    cardHolder.amountView.setText("Better luck next time");
                    FlyyHelper.loadResourceImage(this.context,R.drawable.ic_better_luck_next_time_flyy, cardHolder.iconView);
                }else{
                    FlyyHelper.loadResourceImage(this.context,R.drawable.ic_rewards_flyy, cardHolder.iconView);
                    cardHolder.amountView.setText(FlyyHelper.formatPrice(offer.getOfferValue(), offer.getRewardType()));

                    // For these reward types the expiry data comes from getScData rather than
                    // getVoucher.
                    FlyyVoucher voucher = offer.getScData();
                    if(voucher != null) {
                        if (voucher.isExpired()) {
                            cardHolder.expiredVoucherLayout.setVisibility(View.VISIBLE);
                        } else if (voucher.isExpiring()) {
                            cardHolder.expiringVoucherLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }

                // A non-empty logo is loaded into the same icon view after the drawable chosen
                // above; a null or empty logo keeps that drawable.
                if(offer.getRewardLogo() != null && offer.getRewardLogo().length() > 0)
                    FlyyHelper.loadImageSimple(this.context,offer.getRewardLogo(), cardHolder.iconView);
            }

            // Shows the processing overlay while the offer is flagged as processing; the handler's
            // code 234 clears that flag.
            if(offer.isProcessing()){
                cardHolder.processingLayout.setVisibility(View.VISIBLE);
            }else{
                cardHolder.processingLayout.setVisibility(View.GONE);
            }
        }else if(holder.getItemViewType() == scratchViewType){
            ScratchViewHolder scratchHolder = (ScratchViewHolder) holder;
            scratchHolder.expiredVoucherLayout.setVisibility(View.GONE);
            scratchHolder.expiringVoucherLayout.setVisibility(View.GONE);

            // Dark mode reads colours from named dark-theme keys, while light mode uses the
            // primary fill and the current scratch and theme colours. Color.parseColor throws
            // IllegalArgumentException if a stored colour string is not a valid colour.
            if(FlyyHelper.isDarkMode(this.context)) {
                FlyyHelper.applyThemedFill(scratchHolder.cardView, "_flyy_sp_current_dark_theme_heading_text_color");
                scratchHolder.scBgView.setColorFilter(Color.parseColor(FlyyHelper.getThemeColor(this.context, "_flyy_sp_current_dark_theme_sc_bg_color")));
                scratchHolder.scCenterBgView.setColorFilter(Color.parseColor(FlyyHelper.getThemeColor(this.context, "_flyy_sp_current_dark_theme_sc_inner_color")));
            } else {
                FlyyHelper.applyPrimaryFill(scratchHolder.cardView);
                scratchHolder.scBgView.setColorFilter(Color.parseColor(FlyyHelper.getScThemeColor(this.context)));
                scratchHolder.scCenterBgView.setColorFilter(Color.parseColor(FlyyHelper.getCurrentThemeColor(this.context)));
            }
            scratchHolder.cardView.setTag(offer);


            if (offer.getRewardType().equalsIgnoreCase("vouchers")) {
                FlyyVoucher voucher = offer.getVoucher();
                if(voucher != null) {
                    if (voucher.isExpired()) {
                        scratchHolder.expiredVoucherLayout.setVisibility(View.VISIBLE);
                    } else if (voucher.isExpiring()) {
                        scratchHolder.expiringVoucherLayout.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // Non-voucher offers take expiry from scData and also show the expired badge while
                // locked.
                FlyyVoucher voucher = offer.getScData();

                // A locked offer reuses the expired badge to show its unlock message at 12sp.
                if(offer.isLocked()) {
                    scratchHolder.expiredVoucherLayout.setVisibility(View.VISIBLE);
                    scratchHolder.messageLabel.setText(offer.getUnlockMessage());
                    scratchHolder.messageLabel.setTextSize(12f);
                }
                // This runs after the locked check, so for an offer that is both locked and
                // expired the label ends as "EXPIRED" at 18sp.
                if(voucher != null) {
                    if (voucher.isExpired()) {
                        scratchHolder.expiredVoucherLayout.setVisibility(View.VISIBLE);
                        scratchHolder.messageLabel.setTextSize(18f);
                        scratchHolder.messageLabel.setText("EXPIRED");
                    } else if (voucher.isExpiring()) {
                        scratchHolder.expiringVoucherLayout.setVisibility(View.VISIBLE);
                    }
                }

            }


            ((ScratchViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer) v.getTag();
                    FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                }
            });
        }else if(holder.getItemViewType() == dateViewType){
            DateViewHolder dateHolder = (DateViewHolder) holder;
            // Date cells always use the primary fill with a dark-theme stroke, whatever the dark
            // mode setting, and show when the offer becomes available, formatted by
            // formatEarnedOn.
            FlyyHelper.applyPrimaryFill(dateHolder.cardView);

            FlyyHelper.applyThemedStroke(dateHolder.cardView, "_flyy_sp_current_dark_theme_shadow_bg_color");
            dateHolder.scBgView.setColorFilter(Color.parseColor(FlyyHelper.getScThemeColor(this.context)));
            dateHolder.scCenterBgView.setColorFilter(Color.parseColor(FlyyHelper.getCurrentThemeColor(this.context)));
            dateHolder.dateView.setText(FlyyHelper.formatEarnedOn(offer.getOfferAvailableFrom()));

            // No listener is set here; the one set in the DateViewHolder constructor reads this
            // tag.
            dateHolder.cardView.setTag(offer);
        }else if(holder.getItemViewType() == themeTwoViewType){
            // Theme-two cells repeat the card logic for amount, icon and processing, add the offer
            // message and the short creation date, and show no expiry badges.
            ThemeTwoViewHolder cardHolder = (ThemeTwoViewHolder) holder;
            cardHolder.cardView.setTag(offer);

            cardHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer)v.getTag();
                    FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                }
            });
            cardHolder.titleView.setText(offer.getOfferMessage());
            cardHolder.dateView.setText(FlyyHelper.formatDateShort(offer.getCreatedAt()));

            if(offer.getRewardType().equalsIgnoreCase("stamps") || offer.getRewardType().equalsIgnoreCase("vouchers"))
            {
                if(offer.getRewardTitle() != null){
                    cardHolder.amountView.setSingleLine(true);
                    cardHolder.amountView.setText(offer.getRewardTitle());

                }else {
                    cardHolder.amountView.setText("WON");
                }

                if(offer.getRewardLogo() != null){
                    FlyyHelper.loadImageSimple(this.context, offer.getRewardLogo(), cardHolder.iconView);
                } else {
                    Glide.with(this.context).clear(cardHolder.iconView);
                }

            }else{
                if(offer.getOfferValue() == 0){
                    cardHolder.amountView.setText("Better luck next time");
                    FlyyHelper.loadResourceImage(this.context,R.drawable.ic_better_luck_next_time_flyy, cardHolder.iconView);
                }else{
                    FlyyHelper.loadResourceImage(this.context,R.drawable.ic_rewards_flyy, cardHolder.iconView);
                    cardHolder.amountView.setText(FlyyHelper.formatPrice(offer.getOfferValue(), offer.getRewardType()));
                }

                if(offer.getRewardLogo() != null && offer.getRewardLogo().length() > 0)
                    FlyyHelper.loadImageSimple(this.context, offer.getRewardLogo(), cardHolder.iconView);
            }

            if(offer.isProcessing()){
                cardHolder.processingLayout.setVisibility(View.VISIBLE);
            }else{
                cardHolder.processingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Scratched offers pick a result layout by theme; unscratched offers show the scratch card
        // when available now and the date card otherwise.
        FlyyUserOffer offer = offers.get(position);
        if(offer.getScratched()){
            if(this.theme == 1) {
                return cardViewType;
            }else if(this.theme == 2){
                return themeTwoViewType;
            }else{
                return cardViewType;
            }

        }else{
            if(offer.getAvailableNow())
                return scratchViewType;
            else
                return dateViewType;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        if(this.offers != null) {
            return this.offers.size();
        }

        return 0;
    }

    /**
     * Holds the views of the theme-two cell; the constructor looks them up once, sets the body
     * font, attaches the tag-based click listener and sizes the icon and text by grid span.
     */
    public class ThemeTwoViewHolder extends RecyclerView.ViewHolder {
        public AutofitTextView amountView;
        public AutofitTextView titleView;
        public AutofitTextView dateView;
        public ImageView iconView;
        public FlyySquareLinearLayout cardView;
        public LinearLayout processingLayout;

        public ThemeTwoViewHolder(View itemView) {
            super(itemView);

            amountView = (AutofitTextView) itemView.findViewById(R.id.tv_amount_value);
            titleView = (AutofitTextView) itemView.findViewById(R.id.tv_title);
            dateView = (AutofitTextView) itemView.findViewById(R.id.tv_date);


            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            cardView = (FlyySquareLinearLayout) itemView.findViewById(R.id.card_view_main);
            processingLayout = (LinearLayout) itemView.findViewById(R.id.ll_processing);


            titleView.setTypeface(FlyyHelper.bodyFont);
            amountView.setTypeface(FlyyHelper.bodyFont);
            dateView.setTypeface(FlyyHelper.bodyFont);
            ((TextView)itemView.findViewById(R.id.tv_processing_label)).setTypeface(FlyyHelper.bodyFont);


            // getTag returns the offer set in onBindViewHolder; a click before the first bind
            // would pass a null offer.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer) v.getTag();
                    FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                }
            });

            // With a two-column grid the icon is 60dp, the amount text may grow to 20sp and gets a
            // 10dp top margin; any other span count gives a 40dp icon and a 14sp maximum. The
            // margin cast needs the parent of amountView to be a LinearLayout.
            if(FlyyHelper.gridSpanCount == 2){
                int size = FlyyHelper.dpToPxInt(60);
                iconView.getLayoutParams().width = size;
                iconView.getLayoutParams().height = size;
                iconView.requestLayout();
                amountView.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 20);


                ((LinearLayout.LayoutParams) amountView.getLayoutParams()).setMargins(0, FlyyHelper.dpToPxInt(10), 0, 0);
            }else{
                int size = FlyyHelper.dpToPxInt(40);
                iconView.getLayoutParams().width = size;
                iconView.getLayoutParams().height = size;
                iconView.requestLayout();
                amountView.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

        }
    }

    /**
     * Holds the views of the scratched result card, with the same setup as the theme-two holder
     * plus the two expiry badge views.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public AutofitTextView amountView;
        public ImageView iconView;
        public FlyySquareLinearLayout cardView;
        public LinearLayout processingLayout;
        public LinearLayout expiredVoucherLayout;
        public RelativeLayout expiringVoucherLayout;

        public CardViewHolder(View itemView) {
            super(itemView);

            amountView = (AutofitTextView) itemView.findViewById(R.id.tv_amount_value);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            cardView = (FlyySquareLinearLayout) itemView.findViewById(R.id.card_view_main);
            processingLayout = (LinearLayout) itemView.findViewById(R.id.ll_processing);
            expiredVoucherLayout = (LinearLayout) itemView.findViewById(R.id.ll_flyy_expired_voucher);
            expiringVoucherLayout = (RelativeLayout) itemView.findViewById(R.id.rl_flyy_expiring_soon_voucher);

            // Card cells use the heading font, while theme-two, scratch and date cells use the
            // body font.
            amountView.setTypeface(FlyyHelper.headingFont);
            ((TextView)itemView.findViewById(R.id.tv_expired_label)).setTypeface(FlyyHelper.headingFont);
            ((TextView)itemView.findViewById(R.id.tv_processing_label)).setTypeface(FlyyHelper.headingFont);
            ((TextView)itemView.findViewById(R.id.textview)).setTypeface(FlyyHelper.headingFont);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer) v.getTag();
                    FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                }
            });

            // Same span rule as ThemeTwoViewHolder. These sizes are applied only at creation, so a
            // later change of gridSpanCount affects only newly created holders.
            if(FlyyHelper.gridSpanCount == 2){
                int size = FlyyHelper.dpToPxInt(60);
                iconView.getLayoutParams().width = size;
                iconView.getLayoutParams().height = size;
                iconView.requestLayout();
                amountView.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 20);


                ((LinearLayout.LayoutParams) amountView.getLayoutParams()).setMargins(0, FlyyHelper.dpToPxInt(10), 0, 0);
            }else{
                int size = FlyyHelper.dpToPxInt(40);
                iconView.getLayoutParams().width = size;
                iconView.getLayoutParams().height = size;
                iconView.requestLayout();
                amountView.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot and not the offer; after the list changes
        // the same id can refer to a different offer.
        return position;
    }

    /**
     * Holds the unscratched scratch-card cell; colours and badges are set in onBindViewHolder, so
     * the constructor only finds views, sets the body font and attaches the tag-based click
     * listener.
     */
    public class ScratchViewHolder extends RecyclerView.ViewHolder {

        public TextView messageLabel;
        public ImageView scBgView;
        public ImageView scCenterBgView;
        public FlyySquareLinearLayout cardView;
        public RelativeLayout expiringVoucherLayout;
        public LinearLayout expiredVoucherLayout;

        public ScratchViewHolder(View itemView) {
            super(itemView);

            scBgView = (ImageView) itemView.findViewById(R.id.iv_sc_bg);
            scCenterBgView = (ImageView) itemView.findViewById(R.id.iv_sc_center_bg);
            cardView = (FlyySquareLinearLayout) itemView.findViewById(R.id.card_view_main);
            expiringVoucherLayout = (RelativeLayout) itemView.findViewById(R.id.rl_flyy_expiring_soon_voucher);
            expiredVoucherLayout = (LinearLayout) itemView.findViewById(R.id.ll_flyy_expired_voucher);
            messageLabel = (TextView) itemView.findViewById(R.id.tv_message_label);

            ((TextView)itemView.findViewById(R.id.textview)).setTypeface(FlyyHelper.bodyFont);
            messageLabel.setTypeface(FlyyHelper.bodyFont);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer) v.getTag();
                    FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                }
            });

        }
    }

    /**
     * Holds the cell for offers not yet available; clicking it opens the same scratch dialog as
     * the other cell types.
     */
    public class DateViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;
        public FlyySquareLinearLayout cardView;
        public ImageView scBgView;
        public ImageView scCenterBgView;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
            cardView = (FlyySquareLinearLayout) itemView.findViewById(R.id.card_view_main);
            scBgView = (ImageView) itemView.findViewById(R.id.iv_sc_bg);
            scCenterBgView = (ImageView) itemView.findViewById(R.id.iv_sc_center_bg);

            dateView.setTypeface(FlyyHelper.bodyFont);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlyyUserOffer offer = (FlyyUserOffer) v.getTag();
                    FlyyHelper.showScratchDialog(RewardsAdapter.this.context, offer, RewardsAdapter.this.offers, RewardsAdapter.this);
                }
            });

        }
    }

}
