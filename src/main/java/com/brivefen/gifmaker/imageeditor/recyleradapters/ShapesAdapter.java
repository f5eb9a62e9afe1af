/*
 * Adapter that turns a list of shapes into rows, reusing the filter_row layout. Binding is left to
 * ShapesViewHolder, which receives the whole list, the position and the owning ShapesFragment.
 */
package com.brivefen.gifmaker.imageeditor.recyleradapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.imageeditor.fragments.ShapesFragment;
import com.brivefen.gifmaker.imageeditor.viewHolder.ShapesViewHolder;
import com.brivefen.gifmaker.utils.AppConstants;

import java.util.List;

public class ShapesAdapter extends RecyclerView.Adapter<ShapesViewHolder> {
    private Context mContext;
    private List<AppConstants.SHAPES> mDataSet;
    private ShapesFragment shapesFragment;

    /**
     * The list is stored by reference, so the item count follows any later change to it.
     */
    public ShapesAdapter(Context context, List<AppConstants.SHAPES> list, ShapesFragment shapesFragment) {
        mContext = context;
        mDataSet = list;
        this.shapesFragment = shapesFragment;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @NonNull
    @Override
    public ShapesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same row layout as the filter list, so a change to filter_row changes both rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.filter_row, parent, false);
        return new ShapesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapesViewHolder holder, int position) {
        // The fragment is passed through so the holder can reach
        // ShapesFragment.setBitmapTransition.
        holder.bindData(mContext, mDataSet, position,shapesFragment);
    }
}
