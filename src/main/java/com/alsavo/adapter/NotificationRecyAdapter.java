/*
 * Lists notification messages, showing each one's text and creation time. A long press calls
 * showPop on the hosting ActivityNotificationActivity with the row's informationId, so the Context
 * passed in must be that activity or the cast fails. A tap is forwarded through the optional
 * ClickListener with the row position. A null list counts as zero rows.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.ActivityNotificationModel;
import com.alsavo.ui.activity.ActivityNotificationActivity;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class NotificationRecyAdapter extends RecyclerView.Adapter<NotificationRecyAdapter.NotificationViewHolder> {
    private Context mContext;
    private List<ActivityNotificationModel.DataBean> mList;

    /**
     * Callback for taps on a row; it receives the adapter position captured when the row was
     * bound.
     */
    public interface ClickListener{
        void onClickListener(int Position);
    }
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public NotificationRecyAdapter(Context mContext, List<ActivityNotificationModel.DataBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =View.inflate(mContext,R.layout.notification_recy_item,null);
        NotificationViewHolder notificationViewHolder =new NotificationViewHolder(view);
        return notificationViewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, final int position) {
        holder.msg_content.setText(mList.get(position).getMessage());
        holder.time_txt.setText(mList.get(position).getCreateTimeStr());
        holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((ActivityNotificationActivity)mContext).showPop(mList.get(position).getInformationId());
                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver a click to the same view on release.
                return false;
            }
        });
        // The listener is checked at bind time only. setClickListener must be called before rows
        // are bound, or followed by a rebind, for taps to reach it.
        if (clickListener !=null){
            holder.linearLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    super.onNoDoubleClick(v);
                    clickListener.onClickListener(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Guards against a null list, so the adapter can be created before data arrives.
        return mList == null ? 0 : mList.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder{

        private TextView msg_content;
        private TextView time_txt;
        private LinearLayout linearLayout;
        public NotificationViewHolder(View itemView) {
            super(itemView);
            msg_content = itemView.findViewById(R.id.msg_content);
            time_txt = itemView.findViewById(R.id.time_txt);
            linearLayout =itemView.findViewById(R.id.linearLayout);
        }
    }
}
