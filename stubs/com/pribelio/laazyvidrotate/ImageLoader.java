// Stand-in for an image-loading library (not served): ImageLoader.with(ctx).load(path)
// .apply(options).transition(t).into(imageView) shows the placeholder, then the image file decoded
// down to about the view's size, or for a video file a frame of it. Decoding is synchronous.
package com.pribelio.laazyvidrotate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String path) {
        return new Request(context, path);
    }

    public static class Request {

        private final Context context;
        private final String path;
        private ImageOptions options = new ImageOptions();
        private DrawableTransition transition;

        Request(Context context, String path) {
            this.context = context;
            this.path = path;
        }

        public Request apply(ImageOptions options) {
            this.options = options;
            return this;
        }

        public Request transition(DrawableTransition transition) {
            this.transition = transition;
            return this;
        }

        /**
         * Everything here runs synchronously on the calling thread, including file and video
         * decoding, whereas libraries such as Glide decode in the background and set the image
         * later.
         */
        public void into(ImageView view) {
            if (options.centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            Drawable placeholder = options.placeholderId == 0 ? null
                    : context.getResources().getDrawable(options.placeholderId);
            view.setImageDrawable(placeholder);
            int size = Math.max(view.getWidth(), view.getHeight());
            Bitmap bitmap = path == null ? null
                    : decode(path, size > 0 ? size : context.getResources().getDisplayMetrics().widthPixels / 2);
            if (bitmap == null) {
                // A failed decode just leaves the placeholder in place, since this stub has no
                // error drawable.
                return;
            }
            Drawable image = new BitmapDrawable(context.getResources(), bitmap);
            if (transition != null && transition.crossFadeMillis > 0) {
                TransitionDrawable fade = new TransitionDrawable(new Drawable[]{
                        placeholder != null ? placeholder : new ColorDrawable(Color.TRANSPARENT), image});
                fade.setCrossFadeEnabled(true);
                view.setImageDrawable(fade);
                fade.startTransition(transition.crossFadeMillis);
            } else {
                view.setImageDrawable(image);
            }
        }
    }

    // An image file is decoded with the largest power-of-two reduction that keeps it at least
    // `size` pixels on its longer side; anything else is read as a video and its first frame
    // taken.
    static Bitmap decode(String path, int size) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            return BitmapFactory.decodeFile(path, options);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null || Math.max(frame.getWidth(), frame.getHeight()) <= size) {
                return frame;
            }
            float scale = (float) size / Math.max(frame.getWidth(), frame.getHeight());
            return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                    Math.round(frame.getHeight() * scale), true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
