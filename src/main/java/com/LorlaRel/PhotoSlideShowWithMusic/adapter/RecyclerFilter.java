/*
 * Lists filter choices, each showing an image resource from image with a label taken from
 * TITLESfilter at the same index. Taps are reported by position through ICCallBack.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LorlaRel.PhotoSlideShowWithMusic.R;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ICCallBack;

import java.util.List;

public class RecyclerFilter extends RecyclerView.Adapter<RecyclerFilter.ViewHolder> {
    private Context mContext;
    private List<Integer> image;
    /**
     * Index of the last tapped item. It starts at 0, so before any tap the first item counts as
     * selected.
     */
    int selected_position = 0;
    ICCallBack icCallBack;
    List<Integer> TITLESfilter;

    public RecyclerFilter(Context context, List<Integer> TITLESfilter, List<Integer> image, ICCallBack icCallBack) {
        mContext = context;
        this.image = image;
        this.icCallBack = icCallBack;
        this.TITLESfilter = TITLESfilter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottomview_item3, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // TITLESfilter values go to setText(int), so they are string resource ids. The item count
        // comes from image, so TITLESfilter must be at least as long as image.
        viewHolder.tv.setText(TITLESfilter.get(position));
        viewHolder.imageview.setImageResource(image.get(position));
        viewHolder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previously selected row is rebound before selected_position moves, and only
                // then is the callback told. For example, after taps on 2 and then 5, the second
                // tap refreshes row 2 and reports 5.
                notifyItemChanged(selected_position);
                selected_position = position;
                icCallBack.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return image.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;
        public TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv);
            imageview = view.findViewById(R.id.imageview);
        }
    }
}
