/*
 * Shows square tiles, each pairing an image resource from bgs with a label from textMain at the
 * same index, and reports taps by index. The adapter is itself the click listener:
 * onBindViewHolder tags each tile's frame with its position, and onClick reads that tag back and
 * passes it to the ICallBack. The tile size is fixed once in the constructor and read by every
 * ViewHolder. When check is set, each bound image also gets an endless pulse animation.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorlaRel.PhotoSlideShowWithMusic.R;
import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ICallBack;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Image resource ids whose length sets the item count, so textMain must hold at least as many
     * entries.
     */
    public Integer[] bgs;
    public String[] textMain;
    int[] colormain = {R.color.colorback1, R.color.colorback2, R.color.colorback3, R.color.colorback4, R.color.colorback5, R.color.colorback6};
    boolean check;
    /**
     * Passed straight to setTextColor, so it is a colour value, not a resource id.
     */
    int textcolor;
    private Context context;
    private int size;

    private ICallBack iCallBack;

    /**
     * size is set here, before any ViewHolder exists, because each holder sizes its frame from it.
     * The cast applies before the division: a screenWidth of 1080 and a 60.5 px dimension give
     * (int) 1019.5 = 1019, then 1019 / 3 = 339.
     */
    public AppListAdapter(Context context, Integer[] bgs, String[] textMain, int screenWidth, boolean check, int textcolor, ICallBack iCallBack) {
        super();
        this.context = context;
        this.iCallBack = iCallBack;
        this.bgs = bgs;
        this.textMain = textMain;
        this.check = check;
        this.textcolor = textcolor;
        // Three square tiles per row
        size = (int) (screenWidth - context.getResources().getDimension(R.dimen.width)) / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imageView.setImageResource(bgs[position]);
        if (check) {
            // The pulse pivots on the tile's centre, which is size / 2 because tiles are size by
            // size. It repeats forever, reversing each cycle, so a recycled tile's pulse is stopped
            // before the next one starts.
            if (holder.pulse != null) {
                holder.pulse.stop();
            }
            holder.pulse = YoYo.with(Techniques.Pulse).duration(700).repeat(Animation.INFINITE).pivotX(size / 2).pivotY(size / 2).repeatMode(Animation.REVERSE).playOn(holder.imageView);
        }
        holder.text.setText(textMain[position]);
        holder.text.setTextColor(textcolor);
        holder.frame.setTag(position);
        holder.frame.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {

        return bgs.length;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mainlayout) {
            // The tag is the Integer that onBindViewHolder stored, so it is the position as of the
            // last bind.
            int position = (int) v.getTag();
            iCallBack.onComplete(position);

        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView imageView;
        LinearLayout frame;
        YoYo.YoYoString pulse;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            text = itemView.findViewById(R.id.text);
            frame = itemView.findViewById(R.id.mainlayout);
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;

        }
    }


}
