package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pribelio.adapter.ConstantDataAds;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MergeVideoActivity extends BaseActivity implements View.OnClickListener {

    /* Variables Declaration and Initialisation */
    private static final int PICK_VIDEO = 2;
    final Handler handler = new Handler();
    String outputStamp, outputPath;
    SelectionState clipList = new SelectionState();
    ArrayList<Integer> widths = new ArrayList<Integer>();
    ArrayList<Integer> heights = new ArrayList<Integer>();
    String resolution, videoFileName;
    ArrayList<String> pathList = new ArrayList<String>();
    ArrayList<Integer> offsets = new ArrayList<Integer>();
    ArrayList<Integer> durations = new ArrayList<Integer>();
    Uri videoUri;
    String pickedPath;
    int videoWidth, videoHeight, selectedIndex;
    float videoDuration;
    float startOffset = 0f;
    static boolean pickingVideo = false;
    SharedPreferences prefs;
    ImageButton addVideoButton;
    View clipLayout1, clipLayout2, clipLayout3, clipLayout4, clipLayout5;
    RelativeLayout rootLayout;
    TextView doneButton;
    ImageView clipThumb1, clipThumb2, clipThumb3, clipThumb4, clipThumb5;
    /* Variables Declaration and Initialisation */

    private K4LVideoTrimmer timeLineTrimmer;
    double aspectRatio;
    int clipIndex;
    ArrayList<String> pendingPaths = new ArrayList<String>();
    Context activityContext;
    InterstitialAd interstitialAd;
    String premiumStatus;

    public MergeVideoActivity() {
        activityContext = this;
    }

    /* Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_video);

        /* Keep the screen on and show the window fullscreen */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* Keep the screen on and show the window fullscreen */
        if (AppUtils.isNetworkAvailable(activityContext)) {
            loadInterstitialAd(activityContext);
        }
        /* To get preferences */
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premiumStatus = prefs.getString("AppPremiumAddremove", "");
        /* To get preferences */
        videoFileName = getIntent().getStringExtra("videofilename");
        videoUri = Uri.parse(videoFileName);
        // All six parallel lists are cleared before the launching video is added, so that clip
        // lands at index 0.
        clipList.clearClipPaths();
        clipList.clearStartTimes();
        clipList.clearDurations();
        clipList.clearPartPaths();
        clipList.clearWidths();
        clipList.clearHeights();
        // Metadata is read before applyVideoInfo so the first clip's size and duration are
        // recorded for it.
        readVideoMetadata(videoFileName);
        applyVideoInfo(videoFileName);
        clipLayout1 = findViewById(R.id.mvideopath1);
        clipLayout2 = findViewById(R.id.mvideopath2);
        clipLayout3 = findViewById(R.id.mvideopath3);
        clipLayout4 = findViewById(R.id.mvideopath4);
        clipLayout5 = findViewById(R.id.mvideopath5);
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        clipThumb1 = (ImageView) clipLayout1.findViewById(R.id.videopath);
        clipThumb2 = (ImageView) clipLayout2.findViewById(R.id.videopath);
        clipThumb3 = (ImageView) clipLayout3.findViewById(R.id.videopath);
        clipThumb4 = (ImageView) clipLayout4.findViewById(R.id.videopath);
        clipThumb5 = (ImageView) clipLayout5.findViewById(R.id.videopath);
        addVideoButton = (ImageButton) findViewById(R.id.btnaddvideo);
        doneButton = (TextView) findViewById(R.id.btnDone);
        addVideoButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        clipLayout1.setOnClickListener(this);
        clipLayout2.setOnClickListener(this);
        clipLayout3.setOnClickListener(this);
        clipLayout4.setOnClickListener(this);
        clipLayout5.setOnClickListener(this);

        if (clipList.getClipPaths().size() == 1) {
            ImageLoader
                    .with(getApplicationContext())
                    .load(clipList.getClipPaths().get(0))
                    .apply(new ImageOptions()
                            .placeholder(R.drawable.overlay)
                            .build())

                    .into(clipThumb1);
        }
        /* To Display VideoClips Timeline line */
        showClip(clipList.getClipPaths().get(
                clipList.getClipPaths().size() - 1),

                clipList.getClipPaths().size() - 1);

        /* To Display VideoClips Timeline line */

        /* To handle back option of title bar */
        setupBackButton();
        /* To handle back option of title bar */


        /* Create Directory */
        new TempDirTask().execute(new String[0]);

        if (AppUtils.isNetworkAvailable(getApplicationContext())) {
            setupAds();
        }
    }

    /* Called when the activity is first created. */

    void showClip(String filePath, int sIndex) {
        // The selected index marks which slot applyClipSettings will overwrite the next time the
        // user leaves this clip.
        selectedIndex = sIndex;
        videoUri = Uri.parse(filePath);

        timeLineTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);

        if (timeLineTrimmer != null) {

            // videoDuration holds the value from the most recent readVideoMetadata call, not the
            // duration stored for the clip at sIndex.
            timeLineTrimmer.setMaxDuration(videoDuration);
            timeLineTrimmer.setVideoURI(videoUri);
            timeLineTrimmer.setVideoInformationVisibility(true);
        }
    }

    /* Handle clicks from view(buttons/images/textviews/layout) of xml layout */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnDone) {
            applyClipSettings(selectedIndex);
            Log.e("video min value", "" + clipList.getStartTimes());
            Log.e("video max value", "" + clipList.getDurations());

            /* To get the minimum and maximum width and height of videos of the list to merge*/
            int mMaxWidth = 0, mMaxHeight = 0, mMinWidth = 0, mMinHeight = 0;
            try {
                mMinWidth = clipList.getWidths().get(0);
                mMaxWidth = clipList.getWidths().get(0);
                for (int mWidth : clipList.getWidths()) {
                    if (mWidth < mMinWidth) {
                        mMinWidth = mWidth;
                    }
                    if (mWidth > mMaxWidth) {
                        mMaxWidth = mWidth;
                    }
                }
                mMinHeight = clipList.getHeights().get(0);
                mMaxHeight = clipList.getHeights().get(0);
                for (int mHeight : clipList.getHeights()) {
                    if (mHeight < mMinHeight) {
                        mMinHeight = mHeight;
                    }
                    if (mHeight > mMaxHeight) {
                        mMaxHeight = mHeight;
                    }
                }
            } catch (ArithmeticException e) {
            }
            // This is double division, so a zero max height gives Infinity or NaN rather than
            // throwing ArithmeticException.
            aspectRatio = (double) mMaxWidth / (double) mMaxHeight;
            /* To get the minimum and maximum width and height of videos of the list to merge*/

            /* To set ratios of videos of the list to merge*/
            try {
                aspectRatio = (double) mMaxWidth / (double) mMaxHeight;
                // Landscape: height becomes the smallest height and width is scaled by the ratio.
                // For a largest size of 1920x1080 and a smallest of 1280x720, the ratio is about
                // 1.778 and the result is "1280x720". The scaled side is rounded down to an even
                // number, which the h264 encoder needs (480 high at 1.778 gives 852, not 853).
                if (aspectRatio > 1) {
                    mMaxWidth = (int) (mMinHeight * aspectRatio) / 2 * 2;
                    mMaxHeight = mMinHeight;
                } else if (aspectRatio < 1) {
                    mMaxHeight = mMinWidth;
                    mMaxWidth = (int) (mMinWidth * aspectRatio) / 2 * 2;
                } else {
                    mMaxWidth = mMinWidth;
                    mMaxHeight = mMinHeight;
                }
                // Every clip is scaled to this one "WxH" string, so the parts can be joined by
                // concatVideos.
                resolution = "" + mMaxWidth + "x" + mMaxHeight;
            } catch (ArithmeticException e) {

            }
            /* To set ratios of videos of the list to merge*/
            if (clipList.getClipPaths().size() > 1) {
                new FirstClipEncodeTask().execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_at_least_two_videoselect), Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btnaddvideo) {

            // The current clip's trim start and length are saved before the picker opens, because
            // the picker returns and then switches the selection to the new clip.
            applyClipSettings(selectedIndex);
            if (K4LVideoTrimmer.videoView.isPlaying()) {
                timeLineTrimmer.pauseVideo();
            }
            // Five clip slots exist in the layout, so a sixth clip is refused.
            if (clipList.getClipPaths().size() < 5) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                pickingVideo = true;
                startActivityForResult(i, PICK_VIDEO);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_max_5_video_merge), Toast.LENGTH_SHORT).show();
            }

        } else if (v.getId() == R.id.mvideopath1) {

            // Each slot reacts only if a clip exists at that index. The settings of the clip being
            // left are saved before the selection moves.
            if (clipList.getClipPaths().size() >= 1) {
                applyClipSettings(selectedIndex);
                showClip(clipList.getClipPaths().get(0), 0);
            }
        } else if (v.getId() == R.id.mvideopath2) {
            if (clipList.getClipPaths().size() >= 2) {
                applyClipSettings(selectedIndex);
                showClip(clipList.getClipPaths().get(1), 1);
            }
        } else if (v.getId() == R.id.mvideopath3) {
            if (clipList.getClipPaths().size() >= 3) {
                applyClipSettings(selectedIndex);
                showClip(clipList.getClipPaths().get(2), 2);
            }

        } else if (v.getId() == R.id.mvideopath4) {
            if (clipList.getClipPaths().size() >= 4) {
                applyClipSettings(selectedIndex);
                showClip(clipList.getClipPaths().get(3), 3);
            }
        } else if (v.getId() == R.id.mvideopath5) {
            if (clipList.getClipPaths().size() == 5) {
                applyClipSettings(selectedIndex);
                showClip(clipList.getClipPaths().get(4), 4);
            }
        }

    }

    /* Handle clicks from view(buttons/images/textviews/layout) of xml layout */

    /* Get the result data from activities */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && null != data) {
            Uri selectedVideo = data.getData();
            pickedPath = getPathFromUri(selectedVideo);
            // A missing path, or one of six characters or fewer, is ignored, and the picker flag
            // stays set in that case.
            if (pickedPath != null && pickedPath.length() > 6) {
                pickingVideo = false;
                readVideoMetadata(pickedPath);
                applyVideoInfo(pickedPath);
                // The newly added clip becomes the selected one, so the timeline shows it.
                showClip(clipList.getClipPaths().get(
                        clipList.getClipPaths().size() - 1),
                        clipList.getClipPaths().size() - 1);
                // Each size case reloads every thumbnail up to that size and reveals only the
                // newest slot. Earlier slots were made visible by earlier picks.
                if (clipList.getClipPaths().size() == 1) {
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(0))
                            .apply(new ImageOptions()
                                    .placeholder(R.drawable.overlay).build())
                            .into(clipThumb1);
                } else if (clipList.getClipPaths().size() == 2) {

                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(0))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb1);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(1))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb2);
                    clipLayout2.setVisibility(View.VISIBLE);
                } else if (clipList.getClipPaths().size() == 3) {
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(0))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb1);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(1))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb2);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(2))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb3);
                    clipLayout3.setVisibility(View.VISIBLE);
                } else if (clipList.getClipPaths().size() == 4) {
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(0))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb1);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(1))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb2);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(2))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb3);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(3))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb4);
                    clipLayout4.setVisibility(View.VISIBLE);
                } else if (clipList.getClipPaths().size() == 5) {
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(0))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb1);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(1))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb2);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(2))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb3);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(3))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb4);
                    ImageLoader
                            .with(getApplicationContext())
                            .load(clipList.getClipPaths().get(4))
                            .apply(new ImageOptions().placeholder(R.drawable.overlay).build())
                            .into(clipThumb5);
                    clipLayout5.setVisibility(View.VISIBLE);
                }

            }
        }


    }

    /* Get the result data from activities */

    /* To collect data of clips - start times, durations, width, height */
    public void applyClipSettings(int index) {
        // The entry is removed and then inserted at the same index, so the list keeps its size and
        // the slot still matches its clip. From here on the slot holds the trim start instead
        // of the start offset.
        clipList.removeStartTime(index);
        clipList.insertStartTime(index, (int) AppUtils.trimStartSec);
        // The same swap happens here: the trim length replaces the duration that applyVideoInfo stored
        // for this clip.
        clipList.removeDuration(index);
        clipList.insertDuration(index, (int) AppUtils.trimLengthSec);
    }

    /**
     * All of these lists are parallel and are indexed by clip position. A new clip is appended to
     * each list at once so the indices stay aligned. It must run after readVideoMetadata, because
     * it copies the fields that method sets.
     */
    public void applyVideoInfo(String filePath) {
        clipList.addClipPath(filePath);
        clipList.addStartTime((int) startOffset);
        clipList.addDuration((int) videoDuration);
        clipList.addWidth(videoWidth);
        clipList.addHeight(videoHeight);

    }

    /**
     * This fills videoWidth, videoHeight and videoDuration from the file. If any step throws, the
     * fields keep their previous values, so the clip being added is recorded with the last clip's
     * numbers, or with 0 for the first clip. A null duration string makes parseLong throw
     * NumberFormatException, which the IllegalArgumentException catch covers.
     */
    public void readVideoMetadata(String filePath) {

        MediaMetadataRetriever retriever;
        Long duration;
        if (filePath != null) {
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getApplicationContext(), Uri.parse(filePath));
                String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                duration = Long.parseLong(timeString);
                videoWidth = retriever.getFrameAtTime().getWidth();
                videoHeight = retriever.getFrameAtTime().getHeight();
                // The duration is given in milliseconds and is stored as seconds, so 12500 becomes
                // 12.5.
                videoDuration = duration / 1000f;
            } catch (IllegalArgumentException | NullPointerException illegalArgumentException) {
            }
        }
    }
    /* To collect data of clips - start times, durations, width, height */

    /* Override the default back key functionality */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    public void handleBack() {
        // Both branches call returnToStart, so the premium value does not change where the back
        // key leads.
        if (!premiumStatus.equals("free")) {
            returnToStart();
        } else {
            returnToStart();
        }
    }

    public void returnToStart() {
        // The flag is set before leaving, so EditorActivity reloads its preview the next time it
        // is shown.
        EditorActivity.previewReloadPending = true;
        Intent i = new Intent(this, StartingActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    /* Override the default back key functionality */

    /* To handle back option for xml layout activities */

    public void setupBackButton() {
        ImageView back = (ImageView) findViewById(R.id.imgicon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /* To handle back option for xml layout activities */

    /* HandleBackground process of activity */

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /* HandleBackground process of activity */

    /* Get the file path of selected video */
    public String getPathFromUri(Uri uri) {
        // The file path is read from the MediaStore DATA column of the first row the picker URI
        // returns; with no answer or no such column there is no path (null).
        String[] filePathColumn = {MediaStore.Video.Media.DATA};
        Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
        if (cursor == null || cursor.getColumnIndex(filePathColumn[0]) == -1) {
            return null;
        }
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        return cursor.getString(columnIndex);
    }

    /* Get the file path of selected video */


    /* Encode task class for initialising progress dialog for encoding clips using AsyncTask */
    class FirstClipEncodeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return encodeFirstClip((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFirstClipEncoded((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // clipIndex walks the clip list. It is reset here, then advanced by one after each
            // finished encode.
            clipIndex = 0;
            AppUtils.showProgress(MergeVideoActivity.this, getResources().getString(R.string.pd_merge_video_title) + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));
            // The temp files are named Vid_0, Vid_1 and so on, so their order matches the clip
            // order. This first name is built from the external storage directory, while later
            // names use AppUtils.storageRoot.
            outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/temp/Vid_" + clipIndex + ".mp4";
            clipList.addPartPath(outputPath);
        }

        protected String encodeFirstClip(String... strings) {

            // The startTimes and durations lists hold the trim start and the trim length by this
            // point, through applyClipSettings.
            VideoFilterProcessor.scaleVideo(clipList.getClipPaths().get(clipIndex), "" + clipList.getStartTimes().get(clipIndex), "" + clipList.getDurations().get(clipIndex), resolution, outputPath);
            return null;
        }

        protected void onFirstClipEncoded(String str) {
            super.onPostExecute(str);
            clipIndex += 1;
            // The encodes are chained from onPostExecute, so only one scaleVideo runs at a time,
            // and the shared outputPath and clipIndex are not changed while an encode is running.
            new ClipEncodeTask().execute(new String[0]);
        }
    }

    /* Encode task class for initialising progress dialog for encoding clips using AsyncTask */

    /* Clears the `temp` folder and creates it again if it is missing */
    class TempDirTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return clearTempDir((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            ensureTempDir((String) result);
        }

        protected String clearTempDir(String... strings) {

            // Deleting the whole temp folder removes the scaled parts left by earlier merges.
            File tempDir = new File(AppUtils.storageRoot + "/VidEditor/temp/");
            AppUtils.deleteRecursively(tempDir);
            return null;
        }

        protected void ensureTempDir(String str) {
            super.onPostExecute(str);
            File tempDir = new File(AppUtils.storageRoot + "/VidEditor/temp/");
            // File.mkdir creates only the last folder, so this succeeds only if the VidEditor
            // folder already exists.
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }
        }
    }
    /* Clears the `temp` folder and creates it again if it is missing */

    /* Gets the clip from another location and adds it to the cache, `temp` folder. */
    class ClipEncodeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return encodeClip((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onClipEncoded((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            outputPath = AppUtils.storageRoot + "/VidEditor/temp/Vid_" + clipIndex + ".mp4";
            // The output path is added before the encode, so getPartPaths lists the temp files
            // in clip order for concatVideos.
            clipList.getPartPaths().add(outputPath);

        }

        protected String encodeClip(String... strings) {
            VideoFilterProcessor.scaleVideo(clipList.getClipPaths().get(clipIndex), "" + clipList.getStartTimes().get(clipIndex), "" + clipList.getDurations().get(clipIndex), resolution, outputPath);
            return null;
        }

        protected void onClipEncoded(String str) {
            super.onPostExecute(str);
            clipIndex += 1;
            // While clips remain, another encode is started. After the last clip, the
            // concatenation runs.
            if (clipList.getClipPaths().size() > clipIndex) {
                new ClipEncodeTask().execute(new String[0]);
            } else {
                new SaveMergeTask().execute(new String[0]);
            }
        }
    }

    /* Gets the clip from another location and adds it to the cache, `temp` folder. */

    /* Save the video using AsyncTask */
    class SaveMergeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return saveMergedVideo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSaveDone((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When openedFromEditor is set, the merge goes to a fixed name so it can be renamed and
            // handed to EditorActivity. Otherwise the name carries the time and then the date, in
            // the pattern HH-mm-ss_dd-MM-yyyy.
            if (EditorActivity.openedFromEditor) {
                outputStamp = "sample";
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/Saved_" + outputStamp + ".mp4";
            } else {
                outputStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidMerge_" + outputStamp + ".mp4";
            }

        }

        protected String saveMergedVideo(String... strings) {
            try {
                // A failure in the concatenation is printed and its partial file removed; onSaveDone
                // then finds no merged file and shows the error instead of the success dialog. A
                // part that could not be encoded (missing or empty) counts as a failure: ffmpeg
                // would join the rest.
                for (String part : clipList.getPartPaths()) {
                    if (new File(part).length() == 0) throw new FileNotFoundException(part);
                }
                VideoFilterProcessor.concatVideos(clipList.getPartPaths(), outputPath);
            } catch (Throwable e) {
                e.printStackTrace();
                new File(outputPath).delete();
            }
            return null;
        }

        protected void onSaveDone(String str) {
            super.onPostExecute(str);
            AppUtils.hideProgress();

            // The temp parts are cleared whether or not the merged file was written.
            new TempDirTask().execute(new String[0]);
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) {
                clipList.clearPartPaths();
                return;
            }
            SweetAlertDialog messageDialog = new SweetAlertDialog(MergeVideoActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            messageDialog.show();
            // The dialog cannot be cancelled, so leaving the screen always goes through the OK
            // action.
            messageDialog.setCancelable(false);
            messageDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " " + getResources().getString(R.string.pd_merge_video_title))
                    .setConfirmText(getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog dialog) {

                    dialog.dismiss();

                    if (EditorActivity.openedFromEditor) {
                        // This path is the same fixed "sample" name that onPreExecute set when
                        // openedFromEditor was true.
                        String oldLoc = Environment.getExternalStorageDirectory() + "/VidEditor/Videos/Saved_" + outputStamp + ".mp4";
                        String newLoc = Environment.getExternalStorageDirectory() + "/VidEditor/Videos/Saved_sample11.mp4";

                        File from = new File(oldLoc);
                        File to = new File(newLoc);
                        from.renameTo(to);
                        outputPath = to.getAbsolutePath();

                        Intent ePage = new Intent(MergeVideoActivity.this, EditorActivity.class);
                        ePage.putExtra("videofilename", outputPath);
                        startActivity(ePage);
                        finish();
                        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
                        // The flag is cleared so the next merge is saved under a timestamped name.
                        EditorActivity.openedFromEditor = false;
                    } else {

                        // With no network there is no ad to show, so the user goes straight to the
                        // main screen.
                        if (!AppUtils.isNetworkAvailable(activityContext))

                            goToMainScreen();

                        else {
                            showInterstitialAd();
                        }
                    }
                }
            })

                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

        }

    }

    public void loadInterstitialAd(final Context context) {
        try {
            // The interstitial is loaded ahead of time in onCreate, so it can already be loaded
            // when the merge finishes. Any exception is swallowed, and interstitialAd may then
            // stay null.
            interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());


            // Set listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback

                }

                // Closing the ad ends this screen, and then a new interstitial is requested for
                // later use.
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    goToMainScreen();
                    loadInterstitialAd(context);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);

            interstitialAd.loadAd();

        } catch (Exception e) {
        }
    }


    private void goToMainScreen() {
        try {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

        } catch (Exception e) {
        }
    }

    public void showInterstitialAd() {

        // A loaded interstitial is shown after a one-second loading dialog. If none is loaded, the
        // fallback ad is tried instead.
        if (interstitialAd != null
                && interstitialAd.isAdLoaded()) {
            // The loading dialog cannot be cancelled, so it stays up until the delayed runnable
            // dismisses it and shows the ad.
            final Dialog d = new Dialog(activityContext, R.style.progress_dialog);
            d.setContentView(R.layout.dialog);
            d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView tv = (TextView) d.findViewById(R.id.id_tv_loadingmsg);
            tv.setText("Loading ads..");
            d.setCancelable(false);
            d.show();
            Handler handleLoader = new Handler();
            handleLoader.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        d.dismiss();

                        interstitialAd.show();

                    } catch (Exception e) {
                    }
                }
            }, 1000);

        } else {


            showFallbackAd(activityContext, ConstantDataAds.admobInterstitialId);
        }

    }

    public void showFallbackAd(final Context context, String id) {
        try {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            com.google.android.gms.ads.InterstitialAd adLoader = new com.google.android.gms.ads.InterstitialAd(context);
            adLoader.setAdUnitId(id);

            adLoader.loadAd(adRequest);
            // Every outcome of the fallback ad, whether it is closed or fails to load, ends on the
            // main screen.
            adLoader.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    // The fallback ad is shown with the same one-second, non-cancellable loading
                    // dialog as the interstitial.
                    final Dialog d = new Dialog(context, R.style.progress_dialog);
                    d.setContentView(R.layout.dialog);
                    d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    TextView tv = (TextView) d.findViewById(R.id.id_tv_loadingmsg);
                    tv.setText("Loading ..");
                    d.setCancelable(false);
                    d.show();
                    Handler handleLoader = new Handler();
                    handleLoader.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                d.dismiss();
                                adLoader.show();

                            } catch (Exception e) {
                            }
                        }
                    }, 1000);


                }

                @Override
                public void onAdClosed() {
                    goToMainScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    goToMainScreen();
                }
            });


        } catch (Exception e) {
        }

    }

    public void setupAds() {
    }

}
