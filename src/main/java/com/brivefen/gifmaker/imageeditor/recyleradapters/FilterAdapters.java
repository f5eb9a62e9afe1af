/*
 * Adapter that turns a list of filter types into rows, inflating filter_row for each. Binding is
 * left to FilterViewHolder, which receives the whole list, the position and the owning
 * FilterFragment.
 */
package com.brivefen.gifmaker.imageeditor.recyleradapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.imageeditor.fragments.FilterFragment;
import com.brivefen.gifmaker.imageeditor.viewHolder.FilterViewHolder;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.List;

public class FilterAdapters extends RecyclerView.Adapter<FilterViewHolder> {
    private Context mContext;
    private List<AppConstants.Type> mDataSet;
    private FilterFragment filterFragment;

    /**
     * The list is kept as given, not copied, so later changes to it show up at the next bind.
     */
    public FilterAdapters(Context context, List<AppConstants.Type> list, FilterFragment filterFragment) {
        mContext = context;
        mDataSet = list;
        this.filterFragment = filterFragment;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_row, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        // The holder gets the full list and the index rather than one item, and picks its own
        // element.
        holder.bindData(mContext, mDataSet, position, filterFragment);
    }
}
