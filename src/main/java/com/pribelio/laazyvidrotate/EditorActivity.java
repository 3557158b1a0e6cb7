/*
 * Hosts the main editing screen. It takes a video path from the launching intent or a shared
 * stream, shows the video in a VideoView with a polled seek bar, and offers a row of tool buttons.
 * Most tools pass the path and a numeric "position" extra to another activity and finish this one.
 * Convert, split and image-series instead run VideoFilterProcessor calls in AsyncTasks that write
 * timestamped files under VidEditor on external storage, then return to StartingActivity. Static
 * fields here, in AppUtils and in StartingActivity carry state between screens, and video loading
 * waits for storage permission on API 23 and above.
 */
package com.pribelio.laazyvidrotate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pribelio.adapter.ConstantDataAds;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own click listener for every tool button and its own seek-bar listener, so
 * all of them dispatch through onClick and the three seek-bar callbacks below.
 */
public class EditorActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Clip length in seconds, set by loadVideoDuration and static, so it outlives any one
     * instance; the split and image-series dialogs compare user entries against it.
     */
    public static float videoDuration = 0.0f;
    /**
     * True while tempImage still covers the preview; the first tap on the video or the play button
     * hides the thumbnail, sets the URI again and clears the flag.
     */
    public static boolean previewReloadPending;
    /**
     * Set to true just before each tool activity is launched from onClick; this class only ever
     * sets it to true.
     */
    public static boolean openedFromEditor;
    /**
     * Value of the "AppPremiumAddremove" preference, or the empty string when it was never
     * written; the open* helpers test it, but each of their branches starts the same screen.
     */
    String premiumStatus;
    MediaMetadataRetriever metadataRetriever;
    Spinner splitSpinner;
    /**
     * Number of parts for a split, mapped from the spinner index as index + 2, so index 0 gives 2
     * and index 8 gives 10.
     */
    int splitCount;
    TextView doneButton;
    ImageView tempImage;
    ImageView mp3Button;
    ImageView trimButton;
    ImageView cropButton;
    ImageView fastButton;
    ImageView slowButton;
    ImageView reverseButton;
    ImageView convertButton;
    ImageView snapButton;
    ImageView imagesButton;
    ImageView muteButton;
    ImageView splitButton;
    ImageView waterButton;
    ImageView emojiButton;
    ImageView mergeButton;
    ImageView resizeButton;
    ImageView rotateButton;
    ImageView addMp3Button;
    ImageView gifButton;
    ImageView blurButton;
    ImageView filterButton;
    InterstitialAd interstitialAd;
    Uri videoUri;
    private SeekBar videoSeekBar;
    private TextView durationText;
    private TextView timeText;
    private AppUtils videoUtils;
    private VideoView videoView;
    String videoPath;
    ImageButton playButton;
    /**
     * Playback position in milliseconds, captured when snap is tapped; takeSnapshot multiplies it
     * by 1000 to get the retriever's microsecond time.
     */
    int snapPosition;
    /**
     * Extension with its leading dot, such as ".mkv", chosen in the convert dialog; it carries
     * over between dialogs and falls back to ".avi".
     */
    String outputExtension;
    /**
     * Seconds between extracted images, 1 to 99, taken from the image-series dialog.
     */
    int secondsPerSnap;
    /**
     * Number forwarded as the "position" extra to the chosen tool activity; crop and trim both use
     * 1 but open different activities.
     */
    int editPosition;
    /**
     * Whole seconds per split part, computed in the split dialog and read by
     * CreateVideoSeriesTask.
     */
    int segmentSeconds;
    View rootView;
    /**
     * Destination chosen in each task's onPreExecute; for split and image series it holds a %d
     * placeholder that String.format later fills with a part index.
     */
    String outputPath;
    SharedPreferences preferences;
    /**
     * Request code checked in onRequestPermissionsResult to tell this screen's storage request
     * from other requests.
     */
    int permissionRequestCode = 200;
    /**
     * Counts taps on the preview and the play button together; an odd count starts playback, an
     * even count pauses, and playback completion resets it to 0.
     */
    int tapCount = 0;
    /**
     * Asset name of the executable copied by installFfmpeg; only index 0 is read.
     */
    public String[] binaryNames = {"ffmpeg"};
    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, which
     * is the main thread, and progressUpdater touches views safely from it.
     */
    private Handler handler = new Handler();
    /**
     * Polls the VideoView every 100 ms and reposts itself on each run, so the bar's max follows
     * the duration in milliseconds and both labels stay current. Only removeCallbacks stops the
     * chain; pausing leaves it running, so the bar holds the paused position.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            EditorActivity.this.videoSeekBar.setProgress(EditorActivity.this.videoView.getCurrentPosition());
            EditorActivity.this.videoSeekBar.setMax(EditorActivity.this.videoView.getDuration());
            EditorActivity.this.handler.postDelayed(this, 100);
            EditorActivity.this.durationText.setText("" + AppUtils.formatTime(EditorActivity.this.videoView.getDuration()));
            EditorActivity.this.timeText.setText("" + AppUtils.formatTime(EditorActivity.this.videoView.getCurrentPosition()));
        }
    };
    /**
     * The activity itself, kept as a Context for toasts, ad loading and dialogs that are built
     * inside listeners.
     */
    Context context = this;

    /**
     * Runs installFfmpeg off the main thread because it copies an asset and waits for a chmod
     * process; it returns null and has no post-step.
     */
    class InstallFfmpegTask extends AsyncTask<String, String, String> {
        InstallFfmpegTask() {
        }

        @Override
        protected String doInBackground(String... strArr) {
            EditorActivity.this.installFfmpeg();
            return null;
        }
    }

    /**
     * Splits the video into parts of segmentSeconds each. onPreExecute fixes the output template
     * before doInBackground runs, and onPostExecute hides the progress dialog before checking the
     * output, so the spinner is closed on both outcomes.
     */
    class CreateVideoSeriesTask extends AsyncTask<String, String, String> {
        CreateVideoSeriesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(EditorActivity.this, EditorActivity.this.getResources().getString(R.string.pd_create_video) + "\n\n" + EditorActivity.this.getResources().getString(R.string.pd_sitback_and_relax_msg));
            // The HH-mm-ss_dd-MM-yyyy stamp makes each run's name differ from runs started in
            // other seconds.
            String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // The literal %d stays unformatted here; onPostExecute fills it to find a part file.
            EditorActivity.this.outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidSeries_%d_" + timeStamp + ".mp4";
        }

        @Override
        protected String doInBackground(String... strArr) {
            // Blocks this worker thread until the split call returns; the result is judged only by
            // the files it leaves.
            VideoFilterProcessor.splitIntoSegments(EditorActivity.this.videoPath, EditorActivity.this.segmentSeconds, EditorActivity.this.outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            AppUtils.hideProgress();
            // Formats the template with 0 and passes that first part's path to
            // AppUtils.wroteNothing; when it reports true, the method returns without a success
            // dialog and the user stays on this screen.
            if (AppUtils.wroteNothing(EditorActivity.this, String.format(EditorActivity.this.outputPath, 0))) return;
            // The dialog is shown first, then given its title, button and success type in one
            // chained call.
            SweetAlertDialog messageDialog = new SweetAlertDialog(EditorActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            messageDialog.show();
            // Not cancelable, so the confirm button is the only way out, and it dismisses the
            // dialog and leaves through returnToStart.
            messageDialog.setCancelable(false);
            messageDialog.setTitleText(EditorActivity.this.getResources().getString(R.string.lbl_successfully) + " " + EditorActivity.this.getResources().getString(R.string.pd_create_video)).setConfirmText(EditorActivity.this.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog resultDialog) {
                    resultDialog.dismiss();
                    EditorActivity.this.returnToStart();
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Re-encodes the whole video into a file whose name ends with outputExtension, for example
     * VidFormat_<stamp>.mkv, then reports the result the same way the other tasks do.
     */
    class ConvertFormatTask extends AsyncTask<String, String, String> {
        ConvertFormatTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(EditorActivity.this, EditorActivity.this.getResources().getString(R.string.pd_converting) + "\n\n" + EditorActivity.this.getResources().getString(R.string.pd_sitback_and_relax_msg));
            String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // outputExtension already carries its dot, so it is appended straight after the stamp.
            EditorActivity.this.outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidFormat_" + timeStamp + EditorActivity.this.outputExtension;
        }

        @Override
        protected String doInBackground(String... strArr) {
            // Gets the full output path; a failure shows up only through wroteNothing on that path
            // in onPostExecute.
            VideoFilterProcessor.encodeH264(EditorActivity.this.videoPath, EditorActivity.this.outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            AppUtils.hideProgress();
            // Unlike the numbered tasks, this checks the exact output path with no formatting.
            if (AppUtils.wroteNothing(EditorActivity.this, EditorActivity.this.outputPath)) return;
            SweetAlertDialog messageDialog = new SweetAlertDialog(EditorActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            messageDialog.show();
            messageDialog.setCancelable(false);
            messageDialog.setTitleText(EditorActivity.this.getResources().getString(R.string.lbl_successfully) + " " + EditorActivity.this.getResources().getString(R.string.pd_converting)).setConfirmText(EditorActivity.this.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog resultDialog) {
                    resultDialog.dismiss();
                    EditorActivity.this.returnToStart();
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Writes images at one every secondsPerSnap seconds as numbered JPEGs, then reports success in
     * the same way as the video tasks.
     */
    class CreateSnapSeriesTask extends AsyncTask<String, String, String> {
        CreateSnapSeriesTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(EditorActivity.this, EditorActivity.this.getResources().getString(R.string.pd_create_snap) + "\n\n" + EditorActivity.this.getResources().getString(R.string.pd_sitback_and_relax_msg));
            String timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // Images go to VidEditor/Images, not to the Videos folder the other tasks use.
            EditorActivity.this.outputPath = AppUtils.storageRoot + "/VidEditor/Images/SnapSeries_%d_" + timeStamp + ".jpg";
        }

        @Override
        protected String doInBackground(String... strArr) {
            // The rate is passed as a fraction string, so secondsPerSnap 5 gives "1/5".
            VideoFilterProcessor.extractFrames(EditorActivity.this.videoPath, "1/" + EditorActivity.this.secondsPerSnap, EditorActivity.this.outputPath);
            return null;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            AppUtils.hideProgress();
            // Checks the file for index 1, where the split task checks index 0, before announcing
            // success.
            if (AppUtils.wroteNothing(EditorActivity.this, String.format(EditorActivity.this.outputPath, 1))) return;
            SweetAlertDialog messageDialog = new SweetAlertDialog(EditorActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            messageDialog.show();
            messageDialog.setCancelable(false);
            messageDialog.setTitleText(EditorActivity.this.getResources().getString(R.string.lbl_successfully) + " " + EditorActivity.this.getResources().getString(R.string.pd_create_snap)).setConfirmText(EditorActivity.this.getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog resultDialog) {
                    resultDialog.dismiss();
                    EditorActivity.this.returnToStart();
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Left empty because the video only moves when a drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling while the user drags; otherwise the 100 ms updates would pull the thumb
        // back to the playback position.
        this.handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.progressUpdater);
        // Progress is in milliseconds because the poller sets max to getDuration, so it passes
        // straight to seekTo.
        this.videoView.seekTo(this.videoSeekBar.getProgress());
        // Restarts polling whether or not the video is playing.
        scheduleProgressUpdate();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_editor);
        // Keeps the screen on during long previews and processing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With the empty default, both contains("free") and equals("free") are false.
        this.premiumStatus = this.preferences.getString("AppPremiumAddremove", "");
        this.rootView = findViewById(R.id.editor_activity);
        // Below API 23 storage permission comes with installation; otherwise loading waits until
        // both permissions are held, which may mean waiting for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < 23) {
            loadVideoFromIntent();
        } else if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
        } else {
            loadVideoFromIntent();
        }
        // The interstitial is loaded early and only when online, so showInterstitialAd may find it
        // ready when Done is pressed.
        if (AppUtils.isNetworkAvailable(context)) {
            loadInterstitialAd(context);
        }

        this.doneButton = (TextView) findViewById(R.id.btnDone);
        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat format = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
                // Only a path under VidEditor/Videos with the Saved_ prefix is kept for renaming;
                // any other path becomes the empty string, whose File cannot be renamed, so the
                // error toast shows. String.valueOf turns a null videoPath into "null", which
                // fails the prefix test rather than throwing.
                String savedPath = String.valueOf(videoPath).startsWith(Environment.getExternalStorageDirectory() +
                        "/VidEditor/Videos/Saved_") ? videoPath : "";
                // The new name follows Video_HH-mm-ss_dd-MM-yyyy.mp4 in the same VidEditor/Videos
                // folder as the Saved_ file.
                String renamedPath = Environment.getExternalStorageDirectory() +
                        "/VidEditor/Videos/" + "Video_" + format.format(new Date()) + ".mp4";
                File file = new File(savedPath);
                File file2 = new File(renamedPath);
                // Renames the tool's hand-back file being edited to a timestamped name. The toast
                // reports success only when the rename did.
                if (file.renameTo(file2)) {
                    Toast.makeText(context, file2.getAbsolutePath() + " Video Saved Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                }
                // Clears snap-only mode before leaving, so the next visit to the editor shows
                // every tool.
                StartingActivity.snapRequested = false;
                // Offline, MainActivity opens at once; online, the ad code opens it from its
                // dismissal, close or load-failure callbacks.
                if (!AppUtils.isNetworkAvailable(context)) {
                    openMainScreen();

                } else {
                    showInterstitialAd();

                }
            }
        });
    }

    /**
     * Sets videoPath: a plain launch reads the "videofilename" extra, while a SEND intent looks up
     * its stream URI's _data column through the content resolver and falls back to the URI's own
     * path. With a path it builds the screen; without one it returns to StartingActivity.
     */
    void loadVideoFromIntent() {
        // Sets the shared output root to external storage before any task builds paths from it.
        AppUtils.storageRoot = new File(Environment.getExternalStorageDirectory().
                getAbsolutePath()).toString();
        Intent editorIntent = getIntent();
        Bundle editorIntentExtras = editorIntent.getExtras();

        // Any action other than SEND, including a null action, reads the extra path.
        if (!"android.intent.action.SEND".equals(editorIntent.getAction())) {
            this.videoPath = editorIntent.getStringExtra("videofilename");
        } else if (editorIntentExtras.containsKey("android.intent.extra.STREAM")) {
            Uri sharedUri = editorIntent.getParcelableExtra("android.intent.extra.STREAM");
            if (sharedUri != null) {
                String[] projection = new String[1];
                projection[0] = "_data";
                Cursor cursor = getContentResolver().query(sharedUri, projection, null, null, null);
                if (cursor == null) {
                    this.videoPath = sharedUri.getPath();
                } else {
                    // An empty cursor leaves videoPath null, which leads to the error exit below.
                    if (cursor.moveToFirst()) {
                        try {
                            this.videoPath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        } catch (IllegalStateException unused) {
                            this.videoPath = sharedUri.getPath();
                        }
                    }
                    // Closed whether or not moveToFirst found a row.
                    cursor.close();
                }
            }
        }
        // The back icon is wired even when loading fails.
        setupBackButton();
        if (this.videoPath != null) {
            setupViews();
            // Shows a still from the video in tempImage until the first tap loads the VideoView.
            ImageLoader.with(getApplicationContext()).load(videoPath).
                    apply(new ImageOptions().build()).into(this.tempImage);
            // Arms the one-time swap from thumbnail to live video on the first tap.
            previewReloadPending = true;
            // Clears the last-path record shared through AppUtils.
            AppUtils.lastPath = "";
            return;
        }
        Toast.makeText(this, R.string.error_something_goes_wrong, Toast.LENGTH_LONG).show();
        // No usable path: after an error toast, StartingActivity replaces this screen.
        startActivity(new Intent(getApplicationContext(), StartingActivity.class));
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

    }

    @TargetApi(16)
    private void requestStoragePermissions() {
        // Asks for both storage permissions in one request tagged with permissionRequestCode.
        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, this.permissionRequestCode);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.permissionRequestCode) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoFromIntent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans storage on each resume, so files written by the tool screens reach the media
        // store.
        refreshMediaStore();
    }

    public void refreshMediaStore() {
        // API 14 and above scan the storage root through MediaScannerConnection; older versions
        // broadcast MEDIA_MOUNTED for the same directory.
        if (Build.VERSION.SDK_INT >= 14) {
            Log.e("-->", " >= 14");
            MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String str, Uri uri) {
                    Log.e("ExternalStorage", "Scanned " + str + ":");
                    Log.e("ExternalStorage", "-> uri=" + uri);
                }
            });
            return;
        }
        Log.e("-->", " < 14");
        sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }

    /**
     * Binds the preview, seek bar, labels and each tool button, applies snap-only mode, reads the
     * duration, wires play and pause, resets the trim statics and starts the ffmpeg install. It
     * needs videoPath to be set and runs once per successful load.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void setupViews() {
        this.videoView = findViewById(R.id.ivPreview);
        this.playButton = findViewById(R.id.btnPlay);
        this.videoSeekBar = findViewById(R.id.seekBarVideo);
        this.timeText = findViewById(R.id.txtTime);
        this.durationText = findViewById(R.id.txtDuration);
        this.tempImage = findViewById(R.id.tempImage);
        this.mp3Button = findViewById(R.id.mp3);
        this.mp3Button.setOnClickListener(this);
        this.trimButton = findViewById(R.id.trim);
        this.trimButton.setOnClickListener(this);
        this.cropButton = findViewById(R.id.crop);
        this.cropButton.setOnClickListener(this);
        this.fastButton = findViewById(R.id.fast);
        this.fastButton.setOnClickListener(this);
        this.slowButton = findViewById(R.id.slow);
        this.slowButton.setOnClickListener(this);
        this.reverseButton = findViewById(R.id.reverse);
        this.reverseButton.setOnClickListener(this);
        this.convertButton = findViewById(R.id.convert);
        this.convertButton.setOnClickListener(this);
        this.snapButton = findViewById(R.id.snap);
        this.snapButton.setOnClickListener(this);
        this.imagesButton = findViewById(R.id.images);
        this.imagesButton.setOnClickListener(this);
        this.muteButton = findViewById(R.id.mute);
        this.muteButton.setOnClickListener(this);
        this.splitButton = findViewById(R.id.split);
        this.splitButton.setOnClickListener(this);
        this.waterButton = findViewById(R.id.water);
        this.waterButton.setOnClickListener(this);
        this.emojiButton = findViewById(R.id.emoji);
        this.emojiButton.setOnClickListener(this);
        this.mergeButton = findViewById(R.id.merge);
        this.mergeButton.setOnClickListener(this);
        this.resizeButton = findViewById(R.id.resize);
        this.resizeButton.setOnClickListener(this);
        this.rotateButton = findViewById(R.id.rotate);
        this.rotateButton.setOnClickListener(this);
        this.addMp3Button = findViewById(R.id.addmp3);
        this.addMp3Button.setOnClickListener(this);
        this.gifButton = findViewById(R.id.gif);
        this.gifButton.setOnClickListener(this);
        this.blurButton = findViewById(R.id.blur);
        this.blurButton.setOnClickListener(this);
        this.filterButton = findViewById(R.id.filter);
        this.filterButton.setOnClickListener(this);
        // Snap-only mode, requested from the home screen, hides every tool except snap;
        // takeSnapshot shows them again.
        if (StartingActivity.snapRequested) {
            this.mp3Button.setVisibility(View.GONE);
            this.trimButton.setVisibility(View.GONE);
            this.cropButton.setVisibility(View.GONE);
            this.fastButton.setVisibility(View.GONE);
            this.slowButton.setVisibility(View.GONE);
            this.reverseButton.setVisibility(View.GONE);
            this.convertButton.setVisibility(View.GONE);
            this.imagesButton.setVisibility(View.GONE);
            this.muteButton.setVisibility(View.GONE);
            this.splitButton.setVisibility(View.GONE);
            this.waterButton.setVisibility(View.GONE);
            this.mergeButton.setVisibility(View.GONE);
            this.emojiButton.setVisibility(View.GONE);
            this.resizeButton.setVisibility(View.GONE);
            this.rotateButton.setVisibility(View.GONE);
            this.addMp3Button.setVisibility(View.GONE);
            this.gifButton.setVisibility(View.GONE);
            this.blurButton.setVisibility(View.GONE);
            this.filterButton.setVisibility(View.GONE);
        }
        // A plain path parsed as a Uri has no scheme, and both the VideoView and the retriever
        // receive it in that form.
        this.videoUri = Uri.parse(this.videoPath);
        // Must run before the next line, which formats videoDuration; if loading fails, the label
        // shows whatever value was left from before.
        loadVideoDuration();
        // Converts seconds back to milliseconds for formatTime, so 12.345 becomes 12345.
        this.durationText.setText(String.valueOf(AppUtils.formatTime((long) (videoDuration * 1000.0f))));
        this.videoSeekBar.setOnSeekBarChangeListener(this);

        // Each tap on the preview toggles between playing and paused.
        this.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first tap makes the count 1 (odd, so it plays); the second makes it 2 (even,
                // so it pauses).
                EditorActivity.this.tapCount = EditorActivity.this.tapCount + 1;
                // On the first tap only, the thumbnail is hidden and the URI is set again before
                // playback.
                if (EditorActivity.previewReloadPending) {
                    EditorActivity.this.tempImage.setVisibility(View.INVISIBLE);
                    EditorActivity.this.videoView.setVideoURI(EditorActivity.this.videoUri);
                    EditorActivity.previewReloadPending = false;
                }
                if (EditorActivity.this.tapCount % 2 == 0) {
                    EditorActivity.this.videoView.pause();
                    EditorActivity.this.playButton.setVisibility(View.VISIBLE);
                    EditorActivity.this.playButton.setBackgroundResource(R.drawable.playbtn);
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
                EditorActivity.this.startPlayback();
                EditorActivity.this.playButton.setVisibility(View.GONE);
                return false;
            }
        });

        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                EditorActivity.this.playButton.setVisibility(View.VISIBLE);
                EditorActivity.this.playButton.setBackgroundResource(R.drawable.playbtn);
                // Parks the video 100 ms in, the same spot that setupViews starts from.
                EditorActivity.this.videoView.seekTo(100);
                // Playback has stopped, so the next tap plays again.
                EditorActivity.this.tapCount = 0;
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares tapCount with the touch listener, so taps on the video and presses of the
                // button count in one sequence.
                EditorActivity.this.tapCount = EditorActivity.this.tapCount + 1;
                if (EditorActivity.previewReloadPending) {
                    EditorActivity.this.tempImage.setVisibility(View.INVISIBLE);
                    EditorActivity.this.videoView.setVideoURI(EditorActivity.this.videoUri);
                    EditorActivity.previewReloadPending = false;
                }
                if (EditorActivity.this.tapCount % 2 == 0) {
                    EditorActivity.this.videoView.pause();
                    EditorActivity.this.playButton.setVisibility(View.VISIBLE);
                    EditorActivity.this.playButton.setBackgroundResource(R.drawable.playbtn);
                    return;
                }
                EditorActivity.this.startPlayback();
                EditorActivity.this.playButton.setVisibility(View.GONE);
            }
        });

        // The trim statics are cleared here so a new session starts without a leftover trim range.
        this.videoUtils = new AppUtils();
        AppUtils.trimStartSec = 0.0f;
        AppUtils.trimEndSec = 0.0f;
        AppUtils.trimLengthSec = 0.0f;
        // The URI set here is set once more on the first tap through previewReloadPending.
        this.videoView.setVideoURI(this.videoUri);
        this.videoView.seekTo(100);
        // Runs installFfmpeg in the background each time the views are set up.
        new InstallFfmpegTask().execute(new String[0]);
    }

    /**
     * Starts the video together with the progress poller; both play paths come through here.
     */
    private void startPlayback() {
        this.videoView.start();
        // One polling chain at a time, however often play is pressed.
        this.handler.removeCallbacks(this.progressUpdater);
        scheduleProgressUpdate();
    }

    /**
     * Schedules the first poller run 100 ms from now; the runnable reposts itself after that.
     */
    private void scheduleProgressUpdate() {
        this.handler.postDelayed(this.progressUpdater, 100);
    }

    /**
     * Called by the mp3, mute, reverse, trim and gif buttons, each with its own position; both
     * branches open Mp3Activity.
     */
    public void openMp3Editor(int position) {
        if (!this.premiumStatus.contains("free"))
            startMp3Activity(position);
        else startMp3Activity(position);
    }

    /**
     * Passes the path and position, finishes this screen so only the tool remains, and plays the
     * forward slide animation.
     */
    public void startMp3Activity(int position) {
        Intent mp3Intent = new Intent(this, Mp3Activity.class);
        mp3Intent.putExtra("videofilename", this.videoPath);
        mp3Intent.putExtra("position", position);
        startActivity(mp3Intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Called by fast, slow, resize and rotate with positions 3, 4, 14 and 15; both branches open
     * FastMotionActivity.
     */
    public void openFastMotion(int position) {
        if (!this.premiumStatus.contains("free")) {
            startFastMotionActivity(position);
        } else {
            startFastMotionActivity(position);
        }
    }

    public void startFastMotionActivity(int position) {
        Intent fastSlowIntent = new Intent(this, FastMotionActivity.class);
        fastSlowIntent.putExtra("videofilename", this.videoPath);
        fastSlowIntent.putExtra("position", position);
        startActivity(fastSlowIntent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Crop is the only caller, with position 1.
     */
    public void openCrop(int position) {
        if (!this.premiumStatus.contains("free")) {
            startCropActivity(position);
        } else {
            startCropActivity(position);
        }
    }

    public void startCropActivity(int position) {
        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("videofilename", this.videoPath);
        cropIntent.putExtra("position", position);
        startActivity(cropIntent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * The merge screen receives only the path, with no position extra.
     */
    public void openMerge() {
        if (!this.premiumStatus.contains("free")) {
            startMergeActivity();
        } else {
            startMergeActivity();
        }
    }

    public void startMergeActivity() {
        Intent mergeIntent = new Intent(this, MergeVideoActivity.class);
        mergeIntent.putExtra("videofilename", this.videoPath);
        startActivity(mergeIntent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Called by the water button with 11 and the emoji button with 12.
     */
    public void openTouchDrag(int position) {
        if (!this.premiumStatus.contains("free"))
            startTouchDragActivity(position);
        else startTouchDragActivity(position);
    }

    /**
     * The order in which extras are put does not matter to the receiver.
     */
    public void startTouchDragActivity(int position) {
        Intent dragIntent = new Intent(this, TouchDragActivity.class);
        dragIntent.putExtra("position", position);
        dragIntent.putExtra("videofilename", this.videoPath);
        startActivity(dragIntent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Recreates the retriever for videoPath and reads its duration metadata. A missing value makes
     * Long.parseLong(null) throw NumberFormatException, which is caught the same way as a
     * malformed one.
     */
    public void loadVideoDuration() {
        try {
            initMetadataRetriever();
            // The duration is in milliseconds, stored here in seconds (12345 ms becomes 12.345).
            // If parsing fails, videoDuration keeps its earlier static value, which may come from
            // a previous video.
            videoDuration = ((float) Long.parseLong(this.metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))) / 1000.0f;
        } catch (NumberFormatException unused) {
        } catch (Resources.NotFoundException unused2) {
        }
    }

    /**
     * Replaces metadataRetriever with a new instance bound to videoPath. A RuntimeException from
     * setDataSource is swallowed, which leaves the new retriever without a source; takeSnapshot
     * later reuses this same instance.
     */
    public void initMetadataRetriever() {
        try {
            this.metadataRetriever = new MediaMetadataRetriever();
            this.metadataRetriever.setDataSource(getApplicationContext(), Uri.parse(this.videoPath));
        } catch (RuntimeException e) {

        }
    }

    /**
     * Routes each tool button. Tools that open a screen set openedFromEditor, and editPosition
     * where it is used, before handing off; convert, images and split open dialogs here, and snap
     * grabs the current frame without leaving.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addmp3:
                this.editPosition = 16;
                openedFromEditor = true;
                openMp3Add(this.editPosition);
                break;
            case R.id.blur:
                openedFromEditor = true;
                Intent blurIntent = new Intent(this, BlurActivity.class);
                blurIntent.putExtra("videofilename", this.videoPath);
                startActivity(blurIntent);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.convert:
                showConvertDialog();
                break;
            case R.id.crop:
                this.editPosition = 1;
                openedFromEditor = true;
                openCrop(this.editPosition);
                break;
            case R.id.emoji:
                this.editPosition = 12;
                openedFromEditor = true;
                openTouchDrag(this.editPosition);
                break;
            case R.id.fast:
                this.editPosition = 3;
                openedFromEditor = true;
                openFastMotion(this.editPosition);
                break;
            case R.id.filter:
                openedFromEditor = true;
                Intent filterIntent = new Intent(this, FilterActivity.class);
                filterIntent.putExtra("videofilename", this.videoPath);
                startActivity(filterIntent);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            case R.id.gif:
                this.editPosition = 17;
                openedFromEditor = true;
                openMp3Editor(this.editPosition);
                break;
            case R.id.images:
                showImageSeriesDialog();
                break;
            case R.id.merge:
                this.editPosition = 13;
                openedFromEditor = true;
                openMerge();
                break;
            case R.id.mp3:
                this.editPosition = 0;
                openedFromEditor = true;
                openMp3Editor(this.editPosition);
                break;
            case R.id.mute:
                this.editPosition = 9;
                openedFromEditor = true;
                openMp3Editor(this.editPosition);
                break;
            case R.id.resize:
                this.editPosition = 14;
                openedFromEditor = true;
                openFastMotion(this.editPosition);
                break;
            case R.id.reverse:
                this.editPosition = 5;
                openedFromEditor = true;
                openMp3Editor(this.editPosition);
                break;
            case R.id.rotate:
                this.editPosition = 15;
                openedFromEditor = true;
                openFastMotion(this.editPosition);
                break;
            case R.id.slow:
                this.editPosition = 4;
                openedFromEditor = true;
                openFastMotion(this.editPosition);
                break;
            case R.id.snap:
                // Read from the VideoView now, in milliseconds, before takeSnapshot converts it.
                this.snapPosition = this.videoView.getCurrentPosition();
                takeSnapshot();
                break;
            case R.id.split:
                showSplitDialog();
                break;
            case R.id.trim:
                this.editPosition = 1;
                openedFromEditor = true;
                openMp3Editor(this.editPosition);
                break;
            case R.id.water:
                this.editPosition = 11;
                openedFromEditor = true;
                openTouchDrag(this.editPosition);
                break;
        }
    }

    /**
     * Asks for the seconds between images, starting from "1", and runs CreateSnapSeriesTask only
     * for a value no longer than the clip.
     */
    public void showImageSeriesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_imageseries, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        final EditText editText = dialogView.findViewById(R.id.editText1);
        editText.setText("1");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // Puts the cursor after the default digit, so typing appends to it.
        editText.setSelection(1);
        dialogView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry or 0 ("1/0" images a second) asks for a value.
                if (editText.getText().toString().matches("0*")) {
                    Toast.makeText(EditorActivity.this.getApplicationContext(), R.string.toast_enter_value, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length filter allows at most two digits, so the value is 1 to 99. A snap
                // interval longer than the clip is rejected by the next check.
                EditorActivity.this.secondsPerSnap = Integer.parseInt(editText.getText().toString());
                // With a 30.5 s clip, 45 is refused and 10 proceeds; 30 also passes, because 30.5
                // is not less than 30.
                if (EditorActivity.videoDuration < ((float) EditorActivity.this.secondsPerSnap) || editText.getText().toString().matches("")) {
                    Toast.makeText(EditorActivity.this.getApplicationContext(), R.string.toast_invalid, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed before the task starts, so the progress dialog does not stack on top
                // of it.
                dialog.dismiss();
                new CreateSnapSeriesTask().execute(new String[0]);
            }
        });
        dialog.show();
    }

    /**
     * Offers 2 to 10 parts, shows the clip's whole-second length, and starts CreateVideoSeriesTask
     * when each part would last at least a second.
     */
    public void showSplitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_split, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        this.splitSpinner = dialogView.findViewById(R.id.spinnersplit);
        String[] split = new String[]{"2", "3", "4", "5", "6", "7", "8", "9", "10"};
        Button button = dialogView.findViewById(R.id.btnokk2);
        ((TextView) dialogView.findViewById(R.id.txtTimetotal)).setText(getResources().getString(R.string.dia_totle_time_insec) + ((int) videoDuration));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, split);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.splitSpinner.setAdapter(arrayAdapter);
        this.splitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Each index i sets splitCount to i + 2, matching the labels.
                if (i == 0) {
                    EditorActivity.this.splitCount = 2;
                } else if (i == 1) {
                    EditorActivity.this.splitCount = 3;
                } else if (i == 2) {
                    EditorActivity.this.splitCount = 4;
                } else if (i == 3) {
                    EditorActivity.this.splitCount = 5;
                } else if (i == 4) {
                    EditorActivity.this.splitCount = 6;
                } else if (i == 5) {
                    EditorActivity.this.splitCount = 7;
                } else if (i == 6) {
                    EditorActivity.this.splitCount = 8;
                } else if (i == 7) {
                    EditorActivity.this.splitCount = 9;
                } else if (i == 8) {
                    EditorActivity.this.splitCount = 10;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to 2 parts when the selection is cleared.
                EditorActivity.this.splitCount = 2;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // segmentSeconds is the whole seconds per part, for example 25.6 s split 3 ways
                // gives 8. The task starts only when the whole-second duration is greater than
                // that value and a part lasts at least a second; a clip shorter than splitCount
                // seconds gives 0 and is refused.
                EditorActivity.this.segmentSeconds = (int) (EditorActivity.videoDuration / ((float) EditorActivity.this.splitCount));
                // With splitCount at least 2, a nonzero segmentSeconds always leaves the
                // whole-second duration above it, so only a zero result is refused; for example,
                // 7.9 s split 10 ways gives 0. The dialog then stays open and no toast appears.
                if (((int) EditorActivity.videoDuration) <= EditorActivity.this.segmentSeconds || EditorActivity.this.segmentSeconds == 0) {
                    // Records a part count even on refusal. This is float division, so a zero
                    // segmentSeconds yields Infinity, and the int cast turns that into
                    // Integer.MAX_VALUE instead of throwing.
                    AppUtils.splitPartCount = (int) (EditorActivity.videoDuration / ((float) EditorActivity.this.segmentSeconds));
                    return;
                }
                // execute runs onPreExecute synchronously on this thread, so the progress dialog
                // is up before this dialog is dismissed.
                new CreateVideoSeriesTask().execute(new String[0]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lets the user pick a target container and starts ConvertFormatTask unless the path already
     * contains that extension.
     */
    public void showConvertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_conver, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        final String[] formats = new String[]{"avi", "mp4", "mkv", "vob"};
        Spinner spinner = dialogView.findViewById(R.id.spinnerFormat);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, formats);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                // Stores the extension with its dot, so index 2 gives ".mkv".
                EditorActivity.this.outputExtension = "." + formats[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                EditorActivity.this.outputExtension = ".avi";
            }
        });
        dialogView.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so a refusal toast appears after the dialog has closed.
                dialog.dismiss();
                // Covers a dialog closed before the spinner reported any selection; otherwise the
                // value may also carry over from an earlier dialog.
                if (EditorActivity.this.outputExtension == null) {
                    EditorActivity.this.outputExtension = ".avi";
                }
                // A substring test over the whole path: "/x/clip.mp4" is refused for ".mp4", and a
                // directory name that contains the extension also matches.
                if (EditorActivity.this.videoPath.contains(EditorActivity.this.outputExtension)) {
                    Toast.makeText(EditorActivity.this.getApplicationContext(), R.string.error_dia_format, Toast.LENGTH_SHORT).show();
                } else {
                    new ConvertFormatTask().execute(new String[0]);
                }
            }
        });
        dialog.show();
    }

    /**
     * Grabs the frame at snapPosition from the retriever set up at load, plays a shutter sound,
     * shows the frame for one second while AppUtils.saveSnapshot stores it, then leaves snap-only
     * mode.
     */
    public void takeSnapshot() {
        // snapPosition is in milliseconds and getFrameAtTime takes microseconds, so 2500 ms
        // becomes 2,500,000.
        Bitmap frameAtTime = this.metadataRetriever.getFrameAtTime((long) (this.snapPosition * 1000));
        // A null frame ends the method here with an error toast, before any sound, dialog or
        // button change.
        if (frameAtTime == null) {
            Toast.makeText(this, R.string.error_something_goes_wrong, Toast.LENGTH_LONG).show();
            return;
        }
        MediaPlayer shutter = MediaPlayer.create(this, R.raw.screen);
        // The shutter sound's player is freed once it has played.
        shutter.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        shutter.start();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_snapshot, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        ((ImageView) dialogView.findViewById(R.id.imgSnapshot)).setImageBitmap(frameAtTime);
        dialog.show();
        // Saving runs on the main thread while the dialog is visible; the toast shows its boolean
        // result.
        boolean saved = AppUtils.saveSnapshot(frameAtTime);
        Toast.makeText(this, saved ? R.string.toast_capture_snapshot : R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        // A new Handler on the main thread closes the preview one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
        // Shows the tool buttons that snap-only mode hid, except mp3Button, which is set to GONE.
        this.mp3Button.setVisibility(View.GONE);
        this.trimButton.setVisibility(View.VISIBLE);
        this.cropButton.setVisibility(View.VISIBLE);
        this.fastButton.setVisibility(View.VISIBLE);
        this.slowButton.setVisibility(View.VISIBLE);
        this.reverseButton.setVisibility(View.VISIBLE);
        this.convertButton.setVisibility(View.VISIBLE);
        this.imagesButton.setVisibility(View.VISIBLE);
        this.muteButton.setVisibility(View.VISIBLE);
        this.splitButton.setVisibility(View.VISIBLE);
        this.waterButton.setVisibility(View.VISIBLE);
        this.mergeButton.setVisibility(View.VISIBLE);
        this.emojiButton.setVisibility(View.VISIBLE);
        this.resizeButton.setVisibility(View.VISIBLE);
        this.rotateButton.setVisibility(View.VISIBLE);
        this.addMp3Button.setVisibility(View.VISIBLE);
        this.gifButton.setVisibility(View.VISIBLE);
        this.blurButton.setVisibility(View.VISIBLE);
        this.filterButton.setVisibility(View.VISIBLE);
        // Clears the flag so setupViews shows all tools the next time.
        StartingActivity.snapRequested = false;
    }

    // Copies the bundled ffmpeg binary into app storage if missing and makes it executable.
    public void installFfmpeg() {
        // Copies only when the file is absent, so an existing copy is never refreshed from assets;
        // a failed copy is only printed, and the chmod below still runs.
        if (!new File("/data/data/com.pribelio.laazyvidrotate/ffmpeg").exists()) {
            try {
                new FileCopier(getAssets().open(this.binaryNames[0]), "/data/data/com.pribelio.laazyvidrotate/" + this.binaryNames[0]).copyToFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Runs chmod 755 on every call, even when the file already existed, and waits for it
            // so the binary is executable before the task ends.
            Process process = new ProcessBuilder("/system/bin/chmod", "755", "/data/data/com.pribelio.laazyvidrotate/ffmpeg").start();
            try {
                process.waitFor();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            // Frees the process once it has exited or the wait was interrupted.
            process.destroy();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Routes the header icon through onBackPressed, so it follows the same merge-picking and home
     * rules as the system back key.
     */
    public void setupBackButton() {
        findViewById(R.id.imgicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // While MergeVideoActivity is picking a video, this screen returns result code 2 with
        // "videofilemerge" set to the string "null" ("" + null) instead of going home.
        if (MergeVideoActivity.pickingVideo) {
            Intent intent = new Intent();
            intent.putExtra("videofilemerge", "" + null);
            setResult(2, intent);
            finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
            return;
        }
        // Otherwise it clears snap-only mode and opens StartingActivity.
        goBackToStart();
    }

    /**
     * Both premium branches open StartingActivity.
     */
    public void goBackToStart() {
        // Leaving ends the snap-only mode the home screen's snap icon asked for.
        StartingActivity.snapRequested = false;
        if (!this.premiumStatus.equals("free")) {
            navigateToStarting();
        } else {
            navigateToStarting();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog that a running task left open before the window goes away.
        AppUtils.hideProgress();
        // The polling chain would otherwise outlive this screen and keep it alive.
        this.handler.removeCallbacks(this.progressUpdater);
        // Null when setupViews never ran, for example after the permission was denied.
        if (this.metadataRetriever != null) {
            try {
                this.metadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Each task's success dialog ends here; both network branches open StartingActivity.
     */
    public void returnToStart() {
        if (!AppUtils.isNetworkAvailable(this)) {
            navigateToStarting();
        } else {
            navigateToStarting();
        }
    }

    /**
     * Starts StartingActivity, finishes this screen and plays the backward slide.
     */
    public void navigateToStarting() {
        startActivity(new Intent(getApplicationContext(), StartingActivity.class));
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    /**
     * Used only by the addmp3 button, with position 16; both branches open Mp3AddActivity.
     */
    public void openMp3Add(int position) {
        if (!this.premiumStatus.contains("free")) {
            startMp3AddActivity(position);
        } else {
            startMp3AddActivity(position);
        }
    }

    public void startMp3AddActivity(int position) {
        Intent addAudioIntent = new Intent(this, Mp3AddActivity.class);
        addAudioIntent.putExtra("videofilename", this.videoPath);
        addAudioIntent.putExtra("position", position);
        startActivity(addAudioIntent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Creates the interstitial with the trimmed id from ConstantDataAds and starts loading it. On
     * dismissal it opens MainActivity and loads a new ad; the other callbacks do nothing, and any
     * exception during setup is ignored.
     */
    public void loadInterstitialAd(final Context context) {
        try {
            this.interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    EditorActivity.this.openMainScreen();
                    EditorActivity.this.loadInterstitialAd(context);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            // Loading is asynchronous; the ad is shown later, only from showInterstitialAd.
            this.interstitialAd.loadAd();
        } catch (Exception ignored) {
        }
    }

    /**
     * Every ad outcome that navigates ends up here: it opens MainActivity, finishes this screen
     * and ignores any exception.
     */
    private void openMainScreen() {
        try {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        } catch (Exception ignored) {
        }
    }

    /**
     * If the interstitial has loaded, shows a non-cancelable loading dialog and, one second later,
     * the ad; otherwise it tries an AdMob interstitial. Navigation then happens in the ad
     * callbacks.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(context, R.style.progress_dialog);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).setText("Loading ads..");
            dialog.setCancelable(false);

            dialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        EditorActivity.this.interstitialAd.show();
                        dialog.dismiss();
                    } catch (Exception ignored) {

                    }
                }
            }, 1000);

        } else {
            loadAdmobInterstitial(context, ConstantDataAds.admobInterstitialId);
        }
    }

    /**
     * Builds a one-off AdMob interstitial for adUnitId. When it loads, a loading dialog shows for
     * one second before the ad; closing the ad or failing to load opens MainActivity.
     */
    public void loadAdmobInterstitial(final Context context, String adUnitId) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            // Fully qualified because the imported InterstitialAd name refers to the
            // com.facebook.ads class.
            final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(adUnitId);
            admobInterstitial.loadAd(adRequest);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    final Dialog dialog = new Dialog(context, R.style.progress_dialog);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).setText("Loading ..");
                    dialog.setCancelable(false);
                    dialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                admobInterstitial.show();
                                dialog.dismiss();
                            } catch (Exception ignored) {

                            }
                        }
                    }, 1000);
                }

                @Override
                public void onAdClosed() {
                    EditorActivity.this.openMainScreen();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    EditorActivity.this.openMainScreen();
                }
            });
        } catch (Exception ignored) {

        }
    }
}
