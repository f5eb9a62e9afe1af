/*
 * Feeds a RecyclerView with GIF items. Each row is inflated from the giffy_row layout into a
 * GiffyRecylerview holder, which is handed the item at its position together with the activity.
 * Count and binding read the list the adapter holds at that moment, so changes its owner makes to
 * that list appear once the view is told to refresh.
 */
package com.brivefen.gifmaker.gifffy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.gifmaker.R;
import com.brivefen.gifmaker.home.MainTestActivity;

import java.util.ArrayList;

public class GiffyAdapter extends RecyclerView.Adapter <GiffyRecylerview>{

    private ArrayList<GiffyPojo> giffyPojos;
    private MainTestActivity context;
    GiffyAdapter(ArrayList<GiffyPojo> giffyPojos,MainTestActivity context){
        this.context=context;
        this.giffyPojos=giffyPojos;
    }

    public void refresgList(ArrayList<GiffyPojo> giffyPojos){
        this.giffyPojos =  giffyPojos;
    }

    @Override
    public int getItemCount() {
        return giffyPojos.size();
    }

    @NonNull
    @Override
    public GiffyRecylerview onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With attachToRoot false, the row gets the parent's layout params but is not added to it;
        // RecyclerView attaches it itself.
        View view= LayoutInflater.from(context).inflate(R.layout.giffy_row,viewGroup,false);
        return new GiffyRecylerview(view);  }

    @Override
    public void onBindViewHolder(@NonNull GiffyRecylerview giffyRecylerview, int i) {
        GiffyPojo giffyPojo = giffyPojos.get(i);
        giffyRecylerview.bindData(giffyPojo,context);
    }
}
