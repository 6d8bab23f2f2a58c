package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the library's endless wrapper adapter: it repeats the wrapped adapter's items
 * (a large count, starting in the middle) and maps positions back to the real ones. Like the
 * library, it works only inside a DiscreteScrollView.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;
    private DiscreteScrollView view;

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
    }

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (!(recyclerView instanceof DiscreteScrollView)) {
            throw new RuntimeException("InfiniteScrollAdapter is supposed to work only with DiscreteScrollView");
        }
        view = (DiscreteScrollView) recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
        if (wrapped.getItemCount() > 1) view.scrollToPosition(startPosition());
    }

    private int startPosition() {
        int size = wrapped.getItemCount();
        return CENTER - CENTER % size;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() > 1 ? Integer.MAX_VALUE : wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    public int getRealItemCount() {
        return wrapped.getItemCount();
    }

    public int getRealPosition(int position) {
        int size = wrapped.getItemCount();
        if (size <= 1 || position == RecyclerView.NO_POSITION) return Math.max(0, position);
        return position % size;
    }

    /** The real position of the item at the centre of the picker (0 before it is laid out). */
    public int getRealCurrentPosition() {
        return view == null ? 0 : getRealPosition(view.getCurrentItem());
    }
}
