/*
 * Shows fee transactions in a RecyclerView and, when built in selection mode, lets the user pick
 * active rows with a long press followed by taps. onBindViewHolder fills each row from its
 * FeeTransaction: name, amount with tax, instalment text, colours by active state, a due date
 * relative to the adapter's creation time, and the footer spacer on the last row. Selection state
 * is kept both in each transaction's selected flag and in the selectedTransactions set. The view
 * holder's click handlers update both and report changes through SelectionListener. The list is
 * held by reference, so addTransactions and clearTransactions also change the caller's list.
 */
package app.di.payments;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.payments.transactions.FeeTransaction;
import co.valmera.app.R;

import app.support.CardTypes;
import app.support.DateUtils2;
import app.support.DurationFormatter;

import app.injection.BasePresenter2;
import app.injection.PaymentFlowView;

import co.valmera.app.databinding.ItemFeeTransactionBinding;

import app.support.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;

public class FeeTransactionAdapter extends RecyclerView.Adapter<FeeTransactionAdapter.TransactionViewHolder> {

    /**
     * The caller's list itself, not a copy; its positions are the adapter positions used by
     * binding and by the click handlers.
     */
    public ArrayList<FeeTransaction> transactions;
    public SelectionListener listener;
    public Context context;
    public SimpleDateFormat dateFormat;
    /**
     * Every due date is shown relative to this instant, not to the time a row is bound.
     */
    public long creationTime;
    /**
     * When true, every due date is drawn in red, whether or not the row is active.
     */
    public boolean highlightDue;
    public LayoutInflater inflater;
    /**
     * Supplies the tax value for amounts outside selection mode.
     */
    public BasePresenter2<? extends PaymentFlowView> presenter;
    /**
     * Fixed at construction; it switches the row text, the tax source, and whether a long press
     * can start a selection.
     */
    public boolean selectionMode;
    /**
     * Whether this set is empty decides whether a tap opens a row or toggles its selection.
     */
    public HashSet<FeeTransaction> selectedTransactions;

    public FeeTransactionAdapter(Context context, ArrayList<FeeTransaction> transactionList, SelectionListener listener, boolean highlightDue, boolean selectionMode, BasePresenter2<? extends PaymentFlowView> presenter) {
        this.context = context;
        this.highlightDue = highlightDue;
        this.transactions = transactionList;
        this.inflater = LayoutInflater.from(context);
        this.creationTime = System.currentTimeMillis();
        this.listener = listener;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        // The quoted Z in the pattern only matches a literal character and sets no zone, so
        // without this the timestamps would be read in the device's zone instead of GMT.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.presenter = presenter;
        this.selectionMode = selectionMode;
        selectedTransactions = new HashSet<>();
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemFeeTransactionBinding binding = ItemFeeTransactionBinding.inflate(inflater, parent, false);
        return new TransactionViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        double fullAmount;
        FeeTransaction feeTransaction = transactions.get(position);
        // selected transaction change bkg colour
        if (selectionMode && selectedTransactions.size() > 0 && feeTransaction.isSelected()) {
            holder.binding.layoutItem.setBackgroundColor(ViewUtils.getColor(this.context, R.color.colorPrimaryWith10Alpha));
        } else {
            holder.binding.layoutItem.setBackgroundColor(ViewUtils.getColor(this.context, R.color.white));
            // Clearing the flag here also drops a stale selected mark on any row that is not
            // highlighted, for example every row once the set is empty, so the flag and the
            // background stay in step.
            feeTransaction.setIsSelected(false);
        }
        // set text
        if (selectionMode) {
            holder.binding.tvName.setText(feeTransaction.getTransactionName());
        } else {
            // Outside selection mode the row shows the student's name, so getStudent() must return
            // a non-null value there.
            holder.binding.tvName.setText(feeTransaction.getStudent().getName());
        }
        // Selection mode applies the tax value stored on the transaction; otherwise the
        // presenter's current tax value is applied to the discounted amount.
        if (selectionMode)
            fullAmount = DateUtils2.calculateAmount(feeTransaction.getDiscountedAmount(), feeTransaction.getTaxType(), feeTransaction.getTaxValue());
        else
            fullAmount = DateUtils2.calculateAmount(feeTransaction.getDiscountedAmount(), feeTransaction.getTaxType(), presenter.getTaxValue());

        // The double is turned into a String before the shared price formatter formats it.
        holder.binding.tvAmount.setText(DurationFormatter.PriceFormatter.getInstance().format(String.valueOf(fullAmount)));
        // Selection mode shows only the instalment number; otherwise the format gets the
        // transaction name first and then the number.
        if(selectionMode)
            holder.binding.tvInstalment.setText(String.format(Locale.getDefault(), context.getString(R.string.installment_number), feeTransaction.getInstalmentNumber()));
        else
            holder.binding.tvInstalment.setText(String.format(Locale.getDefault(), context.getString(R.string.installment_name_number), feeTransaction.getTransactionName(), feeTransaction.getInstalmentNumber()));

        // Active rows use black for name and amount and inactive rows use the secondary text
        // colour, compared against the numeric value of YES.
        if (feeTransaction.getIsActive() == CardTypes.YesNo.YES.getValue()) {
            holder.binding.tvAmount.setTextColor(ViewUtils.getColor(this.context, R.color.black));
            holder.binding.tvName.setTextColor(ViewUtils.getColor(this.context, R.color.black));
        } else {
            holder.binding.tvAmount.setTextColor(ViewUtils.getColor(this.context, R.color.colorSecondaryText));
            holder.binding.tvName.setTextColor(ViewUtils.getColor(this.context, R.color.colorSecondaryText));
        }
        if (highlightDue)
            holder.binding.tvDueDate.setTextColor(ViewUtils.getColor(this.context, R.color.red3));
        else
            holder.binding.tvDueDate.setTextColor(ViewUtils.getColor(this.context, R.color.colorSecondaryText));

        if (feeTransaction.getIsActive() == CardTypes.YesNo.YES.getValue()) {
            try {
                // Day granularity relative to creationTime: a due date two days after it reads as
                // a two-day span. On a parse failure the text is cleared, so a recycled holder
                // does not keep the previous row's date.
                holder.binding.tvDueDate.setText(DateUtils.getRelativeTimeSpanString(dateFormat.parse(feeTransaction.getDueDate()).getTime(), creationTime, DateUtils.DAY_IN_MILLIS));
            } catch (ParseException e) {
                holder.binding.tvDueDate.setText("");
                e.printStackTrace();
            }
        } else {
            // Inactive rows skip date parsing and show the inactive status name joined directly to
            // the instalment string, with no separator added here.
            holder.binding.tvDueDate.setText(CardTypes.Status.INACTIVE.getName().concat(context.getString(R.string.Instalment)));
        }
        // Both branches set both views because holders are recycled; otherwise a holder reused
        // from the last row would keep its hidden divider and visible spacer.
        if (position == transactions.size() - 1) {
            holder.binding.viewDivider.setVisibility(View.GONE);
            holder.binding.layoutFooter.viewSpace.setVisibility(View.VISIBLE);
        } else {
            holder.binding.viewDivider.setVisibility(View.VISIBLE);
            holder.binding.layoutFooter.viewSpace.setVisibility(View.GONE);
        }
        // The tvEzEmi label is also set both ways, so a recycled holder does not keep it from an
        // earlier row.
        if (feeTransaction.getEzEMIActive() == CardTypes.YesNo.YES.getValue()) {
            holder.binding.tvEzEmi.setVisibility(View.VISIBLE);
        } else {
            holder.binding.tvEzEmi.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Appends to the shared list and rebinds every row; the selection set is left unchanged.
     */
    public void addTransactions(ArrayList<FeeTransaction> transactions) {
        this.transactions.addAll(transactions);
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list as well; selectedTransactions keeps its entries, and
     * clearSelection is what empties it.
     */
    public void clearTransactions() {
        transactions.clear();
        notifyDataSetChanged();
    }

    /**
     * Unselects every selected transaction, empties the set and rebinds the rows so visible
     * highlights are cleared.
     */
    public void clearSelection(){
        for (FeeTransaction feeTransaction : this.selectedTransactions)
            feeTransaction.setIsSelected(false);
        this.selectedTransactions.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns a new list, so changing it leaves the selection alone; its order follows the
     * HashSet's iteration, not list position.
     */
    public ArrayList<FeeTransaction> getSelectedItems() {
        return new ArrayList<>(this.selectedTransactions);
    }

    /**
     * onSelectionChanged(true) fires when a long press starts a selection and
     * onSelectionChanged(false) fires when a tap removes the last selected row;
     * onTransactionClicked fires for a tap while nothing is selected.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean isSelected);
        void onTransactionClicked(FeeTransaction feeTransaction);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        public ItemFeeTransactionBinding binding;

        public TransactionViewHolder(ItemFeeTransactionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder; the handlers read getAdapterPosition when clicked, so they act
            // on whichever row the holder is bound to at that moment.
            binding.layoutItem.setOnClickListener(this::onItemClick);
            binding.layoutItem.setOnLongClickListener(this::onItemLongClick);
        }

        /** In selection mode a long press on an active row starts the selection with that row. */
        private boolean onItemLongClick(View v) {
            int pos = getAdapterPosition();
            // Returns false, leaving the long press unconsumed, when not in selection mode, when
            // the holder has no position, when a selection already exists, or when the row is
            // inactive.
            if (!selectionMode || pos == RecyclerView.NO_POSITION || selectedTransactions.size() > 0
                    || transactions.get(pos).getIsActive() != CardTypes.YesNo.YES.getValue())
                return false;
            transactions.get(pos).setIsSelected(true);
            selectedTransactions.add(transactions.get(pos));
            // Rebinds only this row, whose bind now sees a non-empty set and a set flag and so
            // draws the highlight.
            notifyItemChanged(pos);
            if (listener != null)
                listener.onSelectionChanged(true);
            return true;
        }

        /**
         * With nothing selected, a tap is a plain click passed to the listener; once a selection
         * exists, a tap flips an active row in or out of it and ignores inactive rows.
         */
        public void toggleSelection() {
            if(selectedTransactions.size() == 0) {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onTransactionClicked(transactions.get(getAdapterPosition()));
                }
            }
            else {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    if (transactions.get(pos).getIsActive() == CardTypes.YesNo.YES.getValue()) {
                        if (transactions.get(pos).isSelected()) {
                            transactions.get(pos).setIsSelected(false);
                            selectedTransactions.remove(transactions.get(pos));
                        }
                        else {
                            transactions.get(pos).setIsSelected(true);
                            selectedTransactions.add(transactions.get(pos));
                        }
                        notifyItemChanged(pos);
                    }
                }
                // Example: with rows A and B selected, tapping A removes it and the listener hears
                // nothing; tapping B then empties the set and onSelectionChanged(false) fires.
                if(selectedTransactions.size() == 0)
                    if(listener != null)
                        listener.onSelectionChanged(false);
            }
        }

        private void onItemClick(View v) {
            toggleSelection();
        }
    }
}
