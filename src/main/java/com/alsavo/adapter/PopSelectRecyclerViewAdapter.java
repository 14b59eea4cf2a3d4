/*
 * A single-choice list of strings for a popup. The chosen row gets a bordered background and the
 * other rows are white. A click passes the row index to the listener, stores it as thisPosition
 * and redraws every row.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.utils.AllUseListener;

import java.util.List;

public class PopSelectRecyclerViewAdapter extends RecyclerView.Adapter<PopSelectRecyclerViewAdapter.ViewHolder> {
    Context mContext;
    private List<String> list;

    /**
     * Index of the highlighted row; -1 means nothing is highlighted.
     */
    private int thisPosition = -1;

    public int getThisPosition() {
        return thisPosition;
    }

    /**
     * Callers can preselect a row, but it only shows after the list is rebound.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    private AllUseListener listener;

    public void setListener(AllUseListener listener) {
        this.listener = listener;
    }

    public PopSelectRecyclerViewAdapter(Context mContext, List<String> list){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_text_center, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.text.setText(list.get(position));
        // Every row sets its background either way, because recycled views would otherwise keep a
        // stale highlight.
        if (position == getThisPosition()){
            holder.text.setBackgroundResource(R.drawable.bg_line_tb_ef315f);
        }else {
            holder.text.setBackgroundColor(Color.WHITE);
        }
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // The listener runs before thisPosition changes, so it can still read the
                    // previous choice through getThisPosition.
                    listener.onDo(position);
                }
                setThisPosition(position);
                // Redraws all rows so that the old highlight is cleared along with the new one
                // being set.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView text;

        ViewHolder(View view){
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
