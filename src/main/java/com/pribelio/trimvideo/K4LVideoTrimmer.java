/*
 * Builds a video trimming panel in code: a black area that centres a box shaped like the clip, a
 * row with a play button and the range text, and a two-thumb range bar underneath. Loading a Uri
 * reads the clip's length and size from metadata and resets the bar. The reset's listener turns
 * the thumb percentages into seconds in the AppUtils trim fields. When the player is prepared it
 * corrects length and size if they differ. Playback is kept inside the chosen range by a 100 ms
 * poll and by rewinding on completion, while measuring the area resizes the box, whose size feeds
 * the static preview fields and the crop window's image.
 */
package com.pribelio.trimvideo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.edmodo.cropper.CropImageView;
import com.pribelio.laazyvidrotate.AppUtils;
import com.pribelio.laazyvidrotate.R;
import com.pribelio.laazyvidrotate.RangeSeekBarListener;
import com.pribelio.trimvideo.view.RangeSeekBarView;

/**
 * Trimming timeline: the clip plays in {@link #videoView}, fitted into the free space; two thumbs
 * below it choose the part the ffmpeg jobs use. The choice is kept in seconds in
 * AppUtils.trimStartSec (start), AppUtils.trimEndSec (end) and AppUtils.trimLengthSec (length).
 * Over the fitted video lie the crop window (@id/CropImage, hidden unless asked for) and a
 * transparent surface (@id/layout_surface_view) that screens put their stickers on, so both
 * share the video's on-screen size {@link #previewWidth} x {@link #previewHeight}.
 */
public class K4LVideoTrimmer extends FrameLayout {

    /**
     * Assigned in the constructor, so it points at the player of the trimmer built most recently.
     */
    public static VideoView videoView;
    /**
     * Pixel size of the video box, rewritten on every size change of the box; both stay 0 until
     * the first layout.
     */
    public static float previewWidth, previewHeight;

    // this trimmer's own player; videoView is the one of the trimmer shown last
    private final VideoView player;
    private final FrameLayout videoBox;
    private final CropImageView cropImage;
    private final TextView playButton;
    private final TextView infoText;
    private final RangeSeekBarView rangeBar;

    /**
     * Fallback length in seconds; setVideoURI starts from it and keeps it when neither the
     * metadata nor the prepared player reports a length.
     */
    private float maxDuration;
    // seconds of the current clip
    private float duration;
    /**
     * Displayed clip size in pixels, with the sides swapped for 90 and 270 degree rotation; 0
     * means unknown and lets the box fill the whole area.
     */
    private int videoWidth, videoHeight;
    /**
     * Remembered so that after a resize the crop image is rebuilt only while the crop window is
     * shown.
     */
    private boolean cropVisible;

    /**
     * Polls every 100 ms while playing. Once the position reaches the range end it pauses and
     * rewinds to the start: with trimEndSec 3.5 it stops at the first poll at or after 3500 ms.
     * When the player is no longer playing, the poll just ends without posting itself again.
     */
    private final Runnable rangeWatcher = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying()) {
                if (player.getCurrentPosition() >= AppUtils.trimEndSec * 1000) {
                    pauseVideo();
                    player.seekTo((int) (AppUtils.trimStartSec * 1000));
                } else {
                    postDelayed(this, 100);
                }
            }
        }
    };

    /**
     * Builds the whole view tree in code; no layout resource is inflated, and the views get their
     * ids through setId.
     */
    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The free space; the video box inside it keeps the clip's aspect ratio.
        FrameLayout previewArea = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The box size is set before the FrameLayout measures its children, so this same
                // pass already measures the box at the fitted size.
                fitVideoBox(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        previewArea.setBackgroundColor(Color.BLACK);
        // Asks for at least 200 dp of preview height.
        previewArea.setMinimumHeight((int) (200 * density));
        // Height 0 with weight 1 gives the preview whatever height the info row and the range bar
        // leave.
        column.addView(previewArea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        videoBox = new FrameLayout(context) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                // Updated on every size change so other code can place overlays in video-box
                // pixels.
                previewWidth = w;
                previewHeight = h;
                // Posted, so the new crop bitmap is set after the current layout pass instead of
                // during it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateCropImage();
                    }
                });
            }
        };
        // CENTER gravity keeps the fitted box centred, leaving black bands where the area's shape
        // differs from the clip's.
        previewArea.addView(videoBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        player = new VideoView(context);
        videoView = player;
        player.setId(R.id.video_loader);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoPrepared(mp);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the clip's end the button returns to Play and the player waits at the range
                // start for the next play.
                pauseVideo();
                player.seekTo((int) (AppUtils.trimStartSec * 1000));
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("K4LVideoTrimmer", "cannot play the clip: " + what + "/" + extra);
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // Children added later draw above earlier ones: the player lowest, the tap surface over
        // it, the crop window on top.
        videoBox.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout surfaceLayout = new RelativeLayout(context);
        surfaceLayout.setId(R.id.layout_surface_view);
        surfaceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video plays or pauses just like the button.
                togglePlayback();
            }
        });
        videoBox.addView(surfaceLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // on top, so the crop window gets its touches first
        cropImage = new CropImageView(context);
        cropImage.setId(R.id.CropImage);
        // Stays hidden until setCropImageVisibility(true).
        cropImage.setVisibility(View.GONE);
        videoBox.addView(cropImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setGravity(Gravity.CENTER_VERTICAL);
        infoRow.setBackgroundColor(Color.rgb(33, 33, 33));
        int pad = (int) (6 * density);
        infoRow.setPadding(pad, pad, pad, pad);
        column.addView(infoRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        playButton = new TextView(context);
        playButton.setText("Play");
        playButton.setTextColor(Color.WHITE);
        playButton.setBackgroundColor(Color.rgb(255, 152, 0));
        playButton.setPadding(pad * 2, pad, pad * 2, pad);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
        infoRow.addView(playButton);

        infoText = new TextView(context);
        infoText.setTextColor(Color.WHITE);
        infoText.setPadding(pad * 2, 0, 0, 0);
        infoText.setVisibility(View.GONE);
        infoRow.addView(infoText);

        rangeBar = new RangeSeekBarView(context);
        rangeBar.setBackgroundColor(Color.rgb(33, 33, 33));
        rangeBar.addOnRangeSeekBarListener(new RangeSeekBarListener() {
            @Override
            public void onRangeReset(RangeSeekBarView v, int index, float value) {
                // Called once per thumb on reset; each call recomputes all three seconds from both
                // current percentages.
                applyRange();
            }

            @Override
            public void onRangeStart(RangeSeekBarView v, int index, float value) {
                // Grabbing a thumb pauses playback and cancels the range poll.
                pauseVideo();
            }

            @Override
            public void onRangeMoved(RangeSeekBarView v, int index, float value) {
                applyRange();
                // Seeks to the dragged thumb's own time, start or end: 25 % of an 8 s clip is 0.25
                // * 8 * 1000 = 2000 ms.
                player.seekTo((int) (value / 100f * duration * 1000));
            }

            @Override
            public void onRangeEnd(RangeSeekBarView v, int index, float value) {
                applyRange();
                // On release the player goes back to the range start, whichever thumb moved.
                player.seekTo((int) (AppUtils.trimStartSec * 1000));
            }
        });
        column.addView(rangeBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The clip length in seconds to use while the clip itself cannot be read. */
    public void setMaxDuration(float maxDuration) {
        // Becomes the clip length only while no length has been read (duration still 0 or below);
        // the seconds are then recomputed from the current thumbs.
        this.maxDuration = maxDuration;
        if (duration <= 0) {
            duration = maxDuration;
            applyRange();
        }
    }

    /**
     * Shows a new clip: reads its length and size, and selects the whole clip.
     */
    public void setVideoURI(Uri uri) {
        // Pausing first also cancels the range poll of the previous clip.
        pauseVideo();
        // Starting from maxDuration and 0 x 0 means a metadata failure leaves the fallback length
        // and a box that fills the area.
        duration = maxDuration;
        videoWidth = 0;
        videoHeight = 0;
        readClipInfo(uri);
        // Must follow readClipInfo: the reset's listener computes the seconds from duration, so a
        // 30 s clip yields a 0 to 30 s range.
        rangeBar.reset();
        // Re-measures so fitVideoBox sees the new clip size.
        requestLayout();
        player.setVideoURI(uri);
        player.seekTo(100);
    }

    public void setVideoInformationVisibility(boolean visible) {
        infoText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCropImageVisibility(boolean visible) {
        cropVisible = visible;
        cropImage.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Rebuilding right away covers a box that is already laid out, where no further size
        // change would trigger it.
        updateCropImage();
    }

    public void pauseVideo() {
        // The poll is removed even when the player is already paused, so a leftover check cannot
        // pause a later playback.
        removeCallbacks(rangeWatcher);
        if (player.isPlaying()) {
            player.pause();
        }
        playButton.setText("Play");
    }

    private void togglePlayback() {
        if (player.isPlaying()) {
            pauseVideo();
            return;
        }
        int position = player.getCurrentPosition();
        // A position outside start (inclusive) to end (exclusive) jumps to the start: with 2 s to
        // 5 s, a player at 5000 ms seeks to 2000 ms, while one at 3000 ms plays on from there.
        if (position < AppUtils.trimStartSec * 1000 || position >= AppUtils.trimEndSec * 1000) {
            player.seekTo((int) (AppUtils.trimStartSec * 1000));
        }
        player.start();
        playButton.setText("Pause");
        // The first poll runs after 100 ms; the runnable reposts itself while playing.
        postDelayed(rangeWatcher, 100);
    }

    private void applyRange() {
        // Thumb percentages become seconds of duration: thumbs at 10 and 60 on a 20 s clip give
        // start 2 s, end 12 s, length 10 s; with duration 0 all three are 0.
        float start = rangeBar.getThumbValue(0) / 100f * duration;
        float end = rangeBar.getThumbValue(1) / 100f * duration;
        AppUtils.trimStartSec = start;
        AppUtils.trimEndSec = end;
        AppUtils.trimLengthSec = end - start;
        // Set even while the text is hidden, so it is current once shown.
        infoText.setText(AppUtils.formatTime((long) (start * 1000)) + " - "
                + AppUtils.formatTime((long) (end * 1000)) + "  ("
                + AppUtils.formatTime((long) ((end - start) * 1000)) + ")");
    }

    /** Length and display size of the clip from its metadata; what cannot be read stays unset. */
    private void readClipInfo(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A readable path is handed over directly; otherwise the retriever opens the Uri
            // through the context.
            String path = pathOf(uri);
            if (path != null) {
                retriever.setDataSource(path);
            } else {
                retriever.setDataSource(getContext(), uri);
            }
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Only a positive length replaces the fallback; a non-numeric value throws and is
            // caught below.
            if (millis != null && Long.parseLong(millis) > 0) {
                duration = Long.parseLong(millis) / 1000f;
            }
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (width != null && height != null) {
                // Rotation 90 or 270 swaps the sides: 1920 x 1080 stored with rotation 90 becomes
                // 1080 wide and 1920 high on screen.
                boolean sideways = "90".equals(rotation) || "270".equals(rotation);
                videoWidth = Integer.parseInt(sideways ? height : width);
                videoHeight = Integer.parseInt(sideways ? width : height);
            }
        } catch (RuntimeException e) {
            Log.e("K4LVideoTrimmer", "cannot read " + uri, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing held
            }
        }
    }

    /** The file behind a plain path, file: or content: Uri, or null. */
    private String pathOf(Uri uri) {
        String scheme = uri.getScheme();
        // No scheme means a bare path, which getPath returns as it stands.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the _data column; a null cursor or an empty result falls
            // through to null.
            Cursor cursor = getContext().getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Closed in finally, also when moveToFirst or getString throws.
                    cursor.close();
                }
            }
        }
        // Any other scheme has no local path here, and readClipInfo then uses the Uri itself.
        return null;
    }

    private void onVideoPrepared(MediaPlayer mp) {
        boolean changed = false;
        // The player's length wins when it differs from the metadata one by more than 0.01 s; the
        // thumbs keep their percentages, so the seconds are recomputed.
        if (mp.getDuration() > 0 && Math.abs(mp.getDuration() / 1000f - duration) > 0.01f) {
            duration = mp.getDuration() / 1000f;
            applyRange();
        }
        // A size counts only when both sides are positive, so a player reporting 0 x 0 keeps the
        // metadata size.
        if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0
                && (mp.getVideoWidth() != videoWidth || mp.getVideoHeight() != videoHeight)) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            changed = true;
        }
        if (changed) {
            requestLayout();
        }
    }

    /** Sizes the video box to the largest rectangle of the clip's shape in the free space. */
    private void fitVideoBox(int areaWidth, int areaHeight) {
        int width = areaWidth;
        int height = areaHeight;
        if (videoWidth > 0 && videoHeight > 0 && areaWidth > 0 && areaHeight > 0) {
            // Compares aspect ratios by cross-multiplying in long, avoiding both int overflow and
            // division. Example: area 1080 x 1200 and clip 1920 x 1080 give 1920*1200 > 1080*1080,
            // so the width stays 1080 and the height becomes round(1080*1080/1920) = 608.
            if ((long) videoWidth * areaHeight > (long) videoHeight * areaWidth) {
                height = Math.max(1, Math.round(areaWidth * (float) videoHeight / videoWidth));
            } else {
                // Otherwise the height stays and the width is scaled; max(1, ...) keeps a very
                // thin clip at least 1 px wide or high.
                width = Math.max(1, Math.round(areaHeight * (float) videoWidth / videoHeight));
            }
        }
        // The params are changed in place without requestLayout, since this runs inside the
        // parent's measure pass.
        LayoutParams params = (LayoutParams) videoBox.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    /**
     * The crop window spans the image it is given, so it is given a clear image of the video
     * box's size: its edges are then in video-box pixels.
     */
    private void updateCropImage() {
        // Skipped until the box has a size; the posted call from onSizeChanged supplies the image
        // later.
        if (cropVisible && videoBox.getWidth() > 0 && videoBox.getHeight() > 0) {
            cropImage.setImageBitmap(Bitmap.createBitmap(videoBox.getWidth(), videoBox.getHeight(), Bitmap.Config.ALPHA_8));
        }
    }
}
