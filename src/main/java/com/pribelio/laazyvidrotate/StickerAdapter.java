/*
 * A RecyclerView adapter that shows one sticker per asset path. Each row is a fixed-height image
 * view built in code and filled on bind by decoding the asset. The tap handler reads the listener
 * field at click time, so a listener set after binding still receives taps.
 */
package com.pribelio.laazyvidrotate;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of sticker images read from the assets; a tap hands the item's asset path to the
 * listener (the one set at the time of the tap).
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {

    public interface OnStickerClickListener {
        void onStickerClick(View v, String assetPath);
    }

    private String[] assetPaths;
    private Context context;
    private OnStickerClickListener stickerClickListener;

    public StickerAdapter(String[] assetPaths, Context context) {
        this.assetPaths = assetPaths;
        this.context = context;
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.stickerClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so no rows are bound.
        return assetPaths == null ? 0 : assetPaths.length;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Converts 72 dp to pixels; at density 2 a row is 144 px high with 16 px of padding on
        // each side.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        int pad = size / 9;
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        image.setPadding(pad, pad, pad, pad);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new StickerHolder(image);
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        final String assetPath = assetPaths[position];
        ImageView image = (ImageView) holder.itemView;
        // Holders are reused, so the old sticker is cleared first; if the asset is missing, the
        // row stays empty instead of showing another sticker.
        image.setImageBitmap(null);
        InputStream input = null;
        try {
            input = context.getAssets().open(assetPath);
            // decodeStream returns null for data it cannot decode, which also leaves the row
            // empty.
            image.setImageBitmap(BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
        // The click listener is replaced on each bind, so a recycled row reports its new path.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerClickListener != null) {
                    stickerClickListener.onStickerClick(v, assetPath);
                }
            }
        });
    }

    static class StickerHolder extends RecyclerView.ViewHolder {

        StickerHolder(View itemView) {
            super(itemView);
        }
    }
}
