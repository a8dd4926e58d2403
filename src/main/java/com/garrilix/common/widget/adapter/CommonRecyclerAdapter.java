/*
 * Base adapter for a list with one row layout. Subclasses fill each row in onUpdate, replaceAll
 * swaps the whole list, and every created holder gets one click listener that forwards to the
 * current OnItemClickListener. Rows are BaseAdapterHelper holders, so onUpdate finds views by id
 * with caching.
 */
package com.garrilix.common.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View v, int position);
    }

    private final Context context;
    private final int layoutId;
    /**
     * The adapter keeps its own copy of the elements, so later edits to the list passed in show
     * only after another replaceAll.
     */
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CommonRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void onUpdate(BaseAdapterHelper helper, T item, int position);

    /**
     * A null list empties the adapter. notifyDataSetChanged redraws every row with no item
     * animations.
     */
    public void replaceAll(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseAdapterHelper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseAdapterHelper helper = new BaseAdapterHelper(view);
        // The listener field is read at click time, so setOnItemClickListener takes effect whether
        // it is called before or after rows exist.
        view.setOnClickListener(v -> {
            // Takes the holder's position at click time, not the one it was bound at, so clicks
            // stay correct after inserts. NO_POSITION, which a row being removed reports, is
            // ignored.
            int position = helper.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(helper, v, position);
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseAdapterHelper helper, int position) {
        // position indexes the adapter's copy, so data and the count RecyclerView sees stay in
        // step only through replaceAll.
        onUpdate(helper, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
