/*
 * Lists wallet transactions in a RecyclerView. Rows backed by gift-card data open a dialog with
 * the card's details when tapped. There are two view types: a transaction row, and a progress row
 * that takes the last position while fewer items are loaded than totalCount. Binding fills in the
 * title, reference, signed and colored amount, and a relative date from each FlyyTransaction. A
 * gift-card row stores its FlyyMyGiftCardData as the row view's tag, and the click handler reads
 * it back to build the dialog. autoOpenPending lets the first gift-card row that is bound open its
 * dialog once, without a tap.
 */
package flyy.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyMyGiftCardData;
import velnenix.com.flyy.model.FlyyTransaction;
import velnenix.com.flyy.model.FlyyWalletData;

import app.common.DateFormatter;
import app.common.DebouncedClickListener2;
import app.common.FlyyHelper;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<FlyyTransaction> transactions;
    /**
     * The two view type ids only need to differ from each other. getItemViewType returns one of
     * them, and both onCreateViewHolder and onBindViewHolder branch on it.
     */
    public int transactionViewType = 33;
    public int progressViewType = 34;
    /**
     * The total number of transactions available. While the list holds fewer than this, its last
     * position is shown as a loading spinner.
     */
    public int totalCount;
    /**
     * A one-shot flag. It is cleared after the first gift-card row clicks itself, so later binds
     * do not open the dialog again.
     */
    public boolean autoOpenPending;
    /**
     * Supplies the reward type and icon for the token line in the gift-card dialog. It may be
     * null, in which case empty strings are passed instead.
     */
    public FlyyWalletData walletData;


    public TransactionAdapter(Context context, List<FlyyTransaction> transactions, int totalCount, boolean autoOpenPending, FlyyWalletData walletData) {
        this.context = context;
        this.transactions = transactions;
        this.totalCount = totalCount;
        this.autoOpenPending = autoOpenPending;
        this.walletData = walletData;
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 20 items loaded and totalCount 50, position 19 becomes a progress row.
        // With 50 of 50 loaded, every position is a transaction row. getItemCount is the plain
        // list size, so the progress row takes the place of the last list entry rather than being
        // added after it.
        if (position == transactions.size() - 1 && transactions.size() < totalCount) {
            return progressViewType;
        } else {
            return transactionViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == transactionViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_flyy, parent, false);
            return new TransactionViewHolder(view);
        } else if (viewType == progressViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.progress_bar_primary_flyy, parent, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows need no binding, so only transaction rows are filled in.
        if (getItemViewType(position) == transactionViewType) {
            TransactionViewHolder viewHolder = (TransactionViewHolder) holder;

            FlyyTransaction transaction = transactions.get(position);

            if (transaction != null) {

                // Falls back to the credit type when the message is null or empty.
                if (transaction.getMessage() != null && transaction.getMessage().length() > 0)
                    viewHolder.titleView.setText(transaction.getMessage());
                else
                    viewHolder.titleView.setText(transaction.getCreditType());

                // The description is chosen in this order: the reference with a leading '#';
                // otherwise a credit type that already contains '#'; otherwise '#' plus the id. A
                // gift-card row overwrites this further down with its reference number.
                if (transaction.getReference() != null && transaction.getReference().length() > 0) {
                    viewHolder.descriptionView.setText("#" + transaction.getReference());
                } else {
                    if (transaction.getCreditType() != null && transaction.getCreditType().contains("#"))
                        viewHolder.descriptionView.setText(transaction.getCreditType());
                    else
                        viewHolder.descriptionView.setText("#" + transaction.getId());
                }

                // Earned amounts get a plus sign and the plus color; all others show a minus sign
                // and the minus color. Both branches set the color, so a recycled row never keeps
                // the other sign's color.
                if (transaction.isEarned()) {
                    viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.wallet_plus_points_flyy));
                    viewHolder.amountView.setText("+ " + FlyyHelper.formatPrice(transaction.getValue(), transaction.getPrizeType()));
                } else {
                    viewHolder.amountView.setText("- " + FlyyHelper.formatPrice(transaction.getValue(), transaction.getPrizeType()));
                    viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.wallet_minus_points_flyy));
                }

                // The dialog reads back the tag set here through view.getTag(). A tap therefore
                // shows the data of whichever transaction was bound to this row most recently.
                if (transaction.getGiftCardData() != null) {
                    viewHolder.descriptionView.setText("#" + transaction.getGiftCardData().getRefNumber());
                    viewHolder.itemView.setTag(transaction.getGiftCardData());
                    viewHolder.itemView.setOnClickListener(new DebouncedClickListener2(1000) {
                        @Override
                        public void onDebouncedClick(View view) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View messageView = inflater.inflate(R.layout.item_flyy_my_gift_card, null, false);
                            builder.setView(messageView);
                            ImageView image = (ImageView) messageView.findViewById(R.id.image);
                            ImageView currency_icon = (ImageView) messageView.findViewById(R.id.iv_currency);
                            TextView tv_date = (TextView) messageView.findViewById(R.id.tv_date);
                            TextView tv_date_title = (TextView) messageView.findViewById(R.id.tv_date_title);
                            TextView tv_ref_number = (TextView) messageView.findViewById(R.id.tv_ref_number);
                            TextView tv_ref_number_title = (TextView) messageView.findViewById(R.id.tv_ref_number_title);
                            TextView tv_amount = (TextView) messageView.findViewById(R.id.tv_amount);
                            TextView tv_tokens = (TextView) messageView.findViewById(R.id.tokens);
                            TextView tv_name = (TextView) messageView.findViewById(R.id.name);
                            ImageView iv_pr_image = (ImageView) messageView.findViewById(R.id.image);
                            TextView tv_user_name = (TextView) messageView.findViewById(R.id.tv_user_name_flyy);
                            TextView tv_user_name_title = (TextView) messageView.findViewById(R.id.tv_user_name_flyy_title);
                            TextView tv_user_email = (TextView) messageView.findViewById(R.id.tv_user_email);
                            TextView tv_user_email_title = (TextView) messageView.findViewById(R.id.tv_user_email_title);
                            TextView tv_balance_used = (TextView) messageView.findViewById(R.id.tv_balance_used);
                            TextView tv_gift_card_value = (TextView) messageView.findViewById(R.id.tv_gift_card_value);

                            tv_date.setTypeface(FlyyHelper.bodyFont);
                            tv_date_title.setTypeface(FlyyHelper.bodyFont);
                            tv_ref_number.setTypeface(FlyyHelper.bodyFont);
                            tv_ref_number_title.setTypeface(FlyyHelper.bodyFont);
                            tv_user_name_title.setTypeface(FlyyHelper.bodyFont);
                            tv_user_name.setTypeface(FlyyHelper.bodyFont);
                            tv_user_email_title.setTypeface(FlyyHelper.bodyFont);
                            tv_user_email.setTypeface(FlyyHelper.bodyFont);
                            tv_tokens.setTypeface(FlyyHelper.bodyFont);
                            tv_balance_used.setTypeface(FlyyHelper.bodyFont);
                            tv_amount.setTypeface(FlyyHelper.bodyFont);
                            tv_gift_card_value.setTypeface(FlyyHelper.bodyFont);
                            // The first format parses the stored creation time after a '+00:00'
                            // zone is appended, so the time is read as UTC. The second format
                            // renders it as day, short month name and year.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSZ", Locale.US);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            FlyyMyGiftCardData data = (FlyyMyGiftCardData) view.getTag();
                            try {
                                Date date = sdf.parse(data.getCreatedAt() + "+00:00");
                                String formatTime = sdf2.format(date);
                                tv_date.setText(formatTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                tv_date.setText(data.getCreatedAt());
                            }
                            tv_ref_number.setText("#" + data.getRefNumber());
                            // A currency code other than INR (compared ignoring case) is printed
                            // after the amount. A missing, empty or INR code puts the rupee sign
                            // before the amount instead.
                            if (data.getGcCurrencyCode() != null && !data.getGcCurrencyCode().isEmpty() && !data.getGcCurrencyCode().equalsIgnoreCase("INR")) {
                                tv_amount.setText(String.format(Locale.ENGLISH, "%s %s", data.getAmount(), data.getGcCurrencyCode()));
                            } else {
                                tv_amount.setText("\u20b9" + data.getAmount());
                            }
                            // getTokens must hold a decimal integer, because Integer.parseInt
                            // throws NumberFormatException for any other text.
                            tv_tokens.setText(FlyyHelper.formatBalanceWithIconUrl(context, Integer.parseInt(data.getTokens()), walletData != null ? walletData.getRewardType() : "", walletData != null ? walletData.getRewardIcon() : "", currency_icon));
                            tv_name.setText(data.getPrName());
                            tv_user_name.setText(data.getName());
                            tv_user_email.setText(data.getEmail());
                            // When there is no product image, the placeholder icon is tinted
                            // instead. That call casts context to Activity, so this path needs the
                            // adapter to have been built with an Activity context.
                            if (data.getPrImage() != null && data.getPrImage().length() > 0)
                                FlyyHelper.loadImage(context, data.getPrImage(), iv_pr_image);
                            else
                                FlyyHelper.tintVectorIcons((Activity) context, iv_pr_image);

                            // After the dialog is shown, its window background is set to
                            // transparent, so only the inflated layout's own background is drawn.
                            // The null check skips this when there is no window.
                            Dialog alertDialog = builder.create();
                            alertDialog.show();
                            if (alertDialog.getWindow() != null) {
                                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                        }
                    });

                    // performClick runs the listener that was just set, so the dialog opens for
                    // this row. Clearing the flag straight after limits this to one automatic
                    // opening per adapter.
                    if (autoOpenPending) {
                        viewHolder.itemView.performClick();
                        autoOpenPending = false;
                    }
                } else {
                    // A recycled gift-card row must not keep its tag and dialog.
                    viewHolder.itemView.setTag(null);
                    viewHolder.itemView.setOnClickListener(null);
                }

                //format date
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
                try {
                    Date date = simpleDateFormat.parse(transaction.getCreatedAt());
                    viewHolder.dateView.setText(DateFormatter.formatDateTime(date.getTime(), context));
                } catch (ParseException e) {
                    e.printStackTrace();
                    viewHolder.dateView.setText("some time ago");
                }
            }
        }
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descriptionView;
        public TextView amountView;
        public TextView dateView;
        public LinearLayout parentLayout;

        /**
         * Looks up the row views and applies the label color, body font and themed card background
         * once per created holder.
         */
        public TransactionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            amountView = itemView.findViewById(R.id.tv_amount);
            descriptionView = itemView.findViewById(R.id.tv_description);
            dateView = itemView.findViewById(R.id.tv_date);
            parentLayout = itemView.findViewById(R.id.ll_parent_layout);
            styleText(titleView);
            styleText(amountView);
            styleText(descriptionView);
            styleText(dateView);
            FlyyHelper.applyThemedBackground(parentLayout, "_flyy_sp_current_dark_theme_offers_card_bg_color");
        }

        /**
         * Applies the label text color to the view passed in. On every call, it also sets the body
         * font on all four text fields. Every field must therefore be assigned before the first
         * call, as the constructor does.
         */
        public final void styleText(TextView titleView) {
            FlyyHelper.applyTextColor(titleView, "_flyy_sp_current_dark_theme_labels_text_color");
            this.titleView.setTypeface(FlyyHelper.bodyFont);
            this.amountView.setTypeface(FlyyHelper.bodyFont);
            this.descriptionView.setTypeface(FlyyHelper.bodyFont);
            this.dateView.setTypeface(FlyyHelper.bodyFont);
        }
    }

    /**
     * Holder for the loading row. onBindViewHolder writes nothing to it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }
}
