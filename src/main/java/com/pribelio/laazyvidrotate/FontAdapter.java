/*
 * Shows each font asset as a label drawn in that font and keeps one label outlined. The outlined
 * index is stored in the "positionPref" preferences under "posOfFontStyle" and is read again on
 * every bind. A tap tells the hosting TouchDragActivity to apply the font, commits the new index
 * and rebinds every row, so the outline moves to the tapped label.
 */
package com.pribelio.laazyvidrotate;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {

    private Context context;
    private LayoutInflater inflater;
    private String[] fontNames;
    /**
     * Overwritten from preferences on each bind, so the stored value decides the highlight, not
     * this field.
     */
    public int selectedFont = 0;
    int fontIndex = 0;
    public SharedPreferences prefs;

    public FontAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
        inflater = LayoutInflater.from(context);
        prefs = context.getSharedPreferences("positionPref", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder is never reused
        // for a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(FontHolder holder, final int position) {

        // A new Typeface is created from the assets on every bind, with each fontNames entry used
        // as an asset path.
        holder.font = Typeface.createFromAsset(context.getAssets(), fontNames[position]);
        holder.label.setTypeface(holder.font);
        selectedFont = prefs.getInt("posOfFontStyle", 0);
        if (selectedFont == position) {
            holder.label.setBackgroundResource(R.drawable.out_line);
        } else {
            holder.label.setBackgroundResource(0);
        }
        // The context must be a TouchDragActivity, or the cast in this handler throws. The
        // position is the one captured at bind time.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TouchDragActivity) context).applyFont(position);
                selectedFont = position;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("posOfFontStyle", selectedFont);
                editor.commit();
                // Rebinding all rows clears the outline from the previously selected label and
                // draws it on the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new FontHolder(inflater.inflate(R.layout.raw_font_style_gr, null));
    }

    public class FontHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView label;
        Typeface font;

        public FontHolder(View v) {
            super(v);
            itemView = v;
            label = (TextView) itemView.findViewById(R.id.tvFont);
        }
    }
}
