/*
 * Shows each pattern drawable as an image and outlines the selected one. The selected index is
 * stored in the "positionPref" preferences under "position" and is read again on every bind. A tap
 * tells the hosting TouchDragActivity to apply the pattern, commits the index and rebinds every
 * row, so the outline follows the tap.
 */
package com.pribelio.laazyvidrotate;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.PatternHolder> {

    private Context context;
    private LayoutInflater inflater;
    private int[] imageIds;
    int initialPosition = 0;
    /**
     * Overwritten from preferences on each bind, so the stored value decides which image is
     * outlined.
     */
    public int selectedPosition = 0;
    public SharedPreferences prefs;

    public PatternAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        inflater = LayoutInflater.from(context);
        prefs = context.getSharedPreferences("positionPref", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so holders are never shared
        // between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(PatternHolder holder, final int position) {
        holder.image.setImageResource(imageIds[position]);
        selectedPosition = prefs.getInt("position", 0);
        if (selectedPosition == position) {
            holder.image.setBackgroundResource(R.drawable.out_line);
        } else {
            holder.image.setBackgroundResource(0);
        }
        // The context must be a TouchDragActivity for the cast in this handler. The position is
        // the one captured at bind time.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TouchDragActivity) context).applyPattern(position);
                selectedPosition = position;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("position", selectedPosition);
                editor.commit();
                // Rebinding every row moves the outline from the old selection to the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public PatternHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new PatternHolder(inflater.inflate(R.layout.raw_font_pattern_gr, null));
    }

    public class PatternHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView image;

        public PatternHolder(View v) {
            super(v);
            itemView = v;
            image = (ImageView) itemView.findViewById(R.id.imgItem);
        }
    }
}
