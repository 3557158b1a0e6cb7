/*
 * Fills a grid of square image cells from the list of saved image paths. getView sets the column
 * count to about one per 100 dp of screen width, capped at 4. It builds a holder when a cell is
 * first inflated and passes the path at each position to ImageLoader, with the overlay drawable as
 * placeholder and a crossFade transition.
 */
package com.pribelio.laazyvidrotate;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Square-cell grid over the shared AppUtils.savedImagePaths list; the count follows that list, so
 * it must change only on the UI thread followed by a refresh.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The list reference is taken once at construction. The adapter sees changes made to that
     * list, but not a later reassignment of AppUtils.savedImagePaths.
     */
    ArrayList<String> imagePaths = AppUtils.savedImagePaths;

    public ImageGridAdapter(Activity activity) {
        this.activity = activity;

    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class GridHolder {
        ImageView image;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        GridHolder holder = null;

        // automatically Adjust the Number of Columns based on
        // Resolution
        float scalefactor = activity.getResources().getDisplayMetrics().density * 100;
        float widthpixels = activity.getWindowManager().getDefaultDisplay().getWidth();
        // For example, a 1080 px wide screen at density 3 gives 1080 / 300 = 3 columns and 360 px
        // cells. A 1440 px screen at density 2 gives 7, which is capped to 4 columns of 360 px.
        int noOfColumns = (int) (widthpixels / scalefactor);
        if (noOfColumns > 4)
            noOfColumns = 4;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            // Grid Item Layout
            convertView = inflater.inflate(R.layout.layout_images, parent, false);
            holder = new GridHolder();
            // Set square layout
            int size = width / noOfColumns;
            // The size is applied only to newly inflated cells; a recycled cell keeps the size it
            // was given then.
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            convertView.setPadding(1, 1, 1, 1);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }
        ImageOptions options = new ImageOptions().placeholder(R.drawable.overlay); // placeholder
        // image
        ImageLoader.with(activity).load(imagePaths.get(position)).apply(options).transition(ImageTransition.crossFade()).into(holder.image);

        return convertView;
    }

}
