/*
 * Lists coupons that can be bought with points. Each row shows a title that depends on the coupon
 * type, the points cost and an exchange button. The button calls the VIPActivity presenter's
 * starNoteExchangeCoupon with the activity's token and the coupon id. The constructor casts the
 * context to VIPActivity, so any other context fails as soon as the adapter is created.
 */
package com.alsavo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.R;
import com.alsavo.model.StarNoteState;
import com.alsavo.ui.activity.VIPActivity;
import com.alsavo.utils.NoDoubleClickListener;

import java.util.List;

public class StarNoteRecyAdapter extends RecyclerView.Adapter<StarNoteRecyAdapter.StarNoteViewHolder> {

    private Context mContext;
    private List<StarNoteState.StarNote> mList;
    /**
     * The same object as mContext, already cast, so click handlers can reach presenter and token
     * without casting again.
     */
    private VIPActivity activity;

    public StarNoteRecyAdapter(Context mContext, List<StarNoteState.StarNote> mList) {
        this.mContext = mContext;
        this.mList = mList;
        activity = (VIPActivity) mContext;
    }

    @Override
    public StarNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.fragment_star_note_recy_item, null);
        return new StarNoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StarNoteViewHolder holder, final int position) {

        // Only "couponType0" and "couponType1" set a title; for any other type the title keeps
        // whatever text this holder showed before.
        if (mList.get(position).getType().equals("couponType0")) {
            // Html.fromHtml applies the font colour to the face value only; the prefix and the
            // unit stay in the default style.
            holder.title.setText(Html.fromHtml("现金券：" + "<font color='#d3a16e'>" + mList.get(position).getNominalValue() + "</font>元"));
        } else if (mList.get(position).getType().equals("couponType1")) {
            holder.title.setText(Html.fromHtml("满减券：" + "<font color='#d3a16e'>" + mList.get(position).getNominalValue() + "</font>元"));
        }

        // The points cost is followed by a fixed suffix, for example 500 becomes "500积分兑换".
        holder.integral.setText(mList.get(position).getIntegral() + "积分兑换");

        holder.exchande.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                super.onNoDoubleClick(v);
                // The coupon id is sent as a string, made by concatenating it with "".
                activity.presenter.starNoteExchangeCoupon(activity.token, mList.get(position).getCouponId() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class StarNoteViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView integral;
        private TextView exchande;

        public StarNoteViewHolder(View mView) {
            super(mView);
            title = (TextView) mView.findViewById(R.id.title);
            integral = (TextView) mView.findViewById(R.id.integral);
            exchande = (TextView) mView.findViewById(R.id.exchande);
        }
    }
}
