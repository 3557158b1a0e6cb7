/*
 * Lets the user pick an audio file, preview it, choose a range of it and merge it with the video
 * whose path came in the launching intent. onCreate reads the preferences and the video path, and
 * initViews fills the timeline. The add button opens the picker, and onActivityResult resolves the
 * path and hands it to setupAudioPlayer, which builds the player, range bar and playback
 * listeners. The done button fills default ranges in the static AppUtils fields, then ExportTask
 * merges in the background and shows a result dialog that leads to an ad or to MainActivity. The
 * player mp and handler are shared by every playback callback, and the tick chain must be cleared
 * before a new one starts.
 */
package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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
import com.pribelio.ffmpeg.RangeSeekBarAudio;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This activity's own click handler serves just the add-audio and done buttons; every other
 * control gets an anonymous listener.
 */
public class Mp3AddActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Timeline given the video's maximum duration and URI in initViews.
     */
    private K4LVideoTrimmer videoTrimmer;
    /**
     * Playback position in milliseconds, refreshed by each progress tick and shown unless
     * remaining time is selected.
     */
    private long currentPositionMs;
    /**
     * Filesystem path of the picked audio; null means no audio, which makes done show a toast
     * instead of exporting, and the remove button sets it back to null.
     */
    private String audioPath;
    /**
     * Position minus duration as formatted text; it is negative, so its minus signs are stripped
     * before display.
     */
    private String remainingTime;
    private TextView audioPathView, rangeStartView, rangeEndView, timeView;
    TextView doneButton;
    private SeekBar audioSeekBar;
    /**
     * Placeholder so mp is not null before the first pick; setupAudioPlayer releases it and builds
     * a player from the picked file.
     */
    private MediaPlayer mp = new MediaPlayer();
    private long totalDurationMs;
    /**
     * Runs the one-second progress ticks on the thread that built the activity;
     * removeCallbacksAndMessages(null) cancels every pending tick.
     */
    private final Handler handler = new Handler();
    /**
     * Whole seconds, because the milliseconds are integer-divided before the float is stored:
     * 125400 ms gives 125.
     */
    float audioDuration;
    /**
     * Video length in seconds, used for the timeline and as the default trim end.
     */
    float maxDuration;
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    public final int pickRequestCode = 1;
    /**
     * Empty when the key was never stored; exitEditor compares it with "free".
     */
    String premiumStatus = "";
    /**
     * Built when done is pressed, then read by the export task both to merge and to check that
     * something was written.
     */
    String outputPath;
    String videoFilePath;
    /**
     * Lower bound of every range bar; nothing changes it, so each bar starts at 0 seconds.
     */
    float rangeStart = 0;
    /**
     * Press counters whose parity is the toggle state: for play, odd means paused; for time, odd
     * means remaining time is shown.
     */
    int playToggleCount = 0, timeToggleCount = 0;
    /**
     * When true, ticks show the time left with a leading minus instead of the elapsed time.
     */
    boolean showRemainingTime;
    Button addAudioButton;
    ImageButton playButton, removeAudioButton;
    SharedPreferences preferences;
    LinearLayout rangeSeekbarContainer, audioPlayLayout, rangeSeekbarLayout;
    /**
     * The activity as a Context, captured by the ad callbacks and dialogs.
     */
    Context context = this;
    /**
     * Parsed from the same path string that the merge uses.
     */
    Uri videoUri;

    /**
     * Loaded in onCreate when online; showAdOrFallback shows it only if it finished loading.
     */
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_add);
        // Keeps the screen on while this activity is visible, including playback and export.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        preferences = PreferenceManager.getDefaultSharedPreferences(Mp3AddActivity.this.getApplicationContext());
        premiumStatus = preferences.getString("AppPremiumAddremove", "");
        // The same extra key is used to pass the path back in openStartingActivity.
        videoFilePath=getIntent().getStringExtra("videofilename");
        videoUri=Uri.parse(videoFilePath);
        // Ads are requested only when a network is reported; the network is checked again when the
        // export result is confirmed.
        if (AppUtils.isNetworkAvailable(context)) {
            loadInterstitialAd(context);
        }
        initViews();
        setupBackIcon();
        if(AppUtils.isNetworkAvailable(getApplicationContext())) {
            loadBannerAd();
        }

    }

    void initViews() {
        // Zero from EditorActivity is read as no value there, so the length StartingActivity holds
        // is used.
        if(EditorActivity.videoDuration==0)
        {
            maxDuration = StartingActivity.videoDurationSeconds;
        }
        else
        {
            maxDuration = EditorActivity.videoDuration;
        }

        audioPlayLayout = (LinearLayout) findViewById(R.id.llAudioPlayPart);
        rangeSeekbarContainer = (LinearLayout) findViewById(R.id.llrangeSeekbar);
        addAudioButton = (Button) findViewById(R.id.btnAddAudioPlayer);

        timeView = (TextView) findViewById(R.id.txtTimeSet);
        playButton = (ImageButton) findViewById(R.id.btnAudioPlay);
        audioPathView = (TextView) findViewById(R.id.txtAudioPath);
        removeAudioButton = (ImageButton) findViewById(R.id.btnRemoveAudio);
        audioSeekBar = (SeekBar) findViewById(R.id.seekAudioBar);
        rangeStartView = (TextView) findViewById(R.id.txtRangeStart);
        rangeEndView = (TextView) findViewById(R.id.txtRangeEnd);
        doneButton = (TextView) findViewById(R.id.btnDone);

        videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        // A layout without the timeline is tolerated; the rest of the screen still works.
        if (videoTrimmer != null) {
            videoTrimmer.setMaxDuration(maxDuration);
            videoTrimmer.setVideoURI(videoUri);
            videoTrimmer.setVideoInformationVisibility(true);
        }

        // Play, remove and time listeners are set only once audio has been picked.
        doneButton.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);

    }

    // Initialize views of after adding audio
    void setupAudioPlayer() {

        // Swaps the add button for the player and range rows; the remove button swaps them back.
        addAudioButton.setVisibility(View.GONE);

        audioPlayLayout.setVisibility(View.VISIBLE);
        rangeSeekbarContainer.setVisibility(View.VISIBLE);
        try {
            if (audioPath != null) {
                // The player of an earlier pick, or the first placeholder, is released first.
                if (mp != null) mp.release();
                // MediaPlayer.create returns a prepared player, so start can follow without
                // prepare.
                mp = MediaPlayer.create(getApplicationContext(), Uri.parse(audioPath));
                // Keeps the text after the last slash: "/music/song.mp3" gives "song.mp3".
                String audioFileName = audioPath.substring(audioPath.toString().lastIndexOf("/") + 1);
                // Names over 20 characters show their first 20 followed by "...mp3"; shorter
                // non-empty names show in full and an empty name shows nothing.
                if (audioFileName.length() > 20)
                    audioPathView.setText(audioFileName.substring(0, 20) + "" + "...mp3");
                else if (audioFileName.length() > 0 && audioFileName.length() <= 30)
                    audioPathView.setText(audioFileName);
                else
                    audioPathView.setText("");

                // If create returned null this throws NullPointerException, caught below as a
                // toast, and audioDuration keeps its earlier value.
                audioDuration = (mp.getDuration() / 1000);
                // Until the bar moves, the end label shows the full length, e.g. 125 seconds.
                rangeEndView.setText(AppUtils.formatTime((long) (audioDuration * 1000)));

            }
        }

        catch (StringIndexOutOfBoundsException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();

        }

        catch (NumberFormatException e) {
        }

        catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(),
                    R.string.error_something_goes_wrong, Toast.LENGTH_SHORT)
                    .show();
        }

        // A new range bar is built on each call. The remove-audio button clears the container so
        // bars do not stack when audio is picked again.
        // A new bar has the whole file selected: no earlier range is kept.
        AppUtils.audioStartSec = AppUtils.audioLengthSec = 0;
        // The bar spans rangeStart to audioDuration, both in seconds.
        final RangeSeekBarAudio<Float> rangeSeekbarAudio = new RangeSeekBarAudio<>(rangeStart, audioDuration, this);
        rangeSeekbarAudio.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, Float minValue, Float maxValue) {
                // The range is stored as a start and a length in seconds. For example, a 10 to 40
                // range gives audioStartSec 10 and audioLengthSec 30.
                AppUtils.audioStartSec = minValue;
                AppUtils.audioLengthSec = maxValue - minValue;
                // Seconds are turned into milliseconds for formatTime: 12.5 becomes 12500.
                rangeStartView.setText(AppUtils.formatTime((long) (minValue * 1000)));
                rangeEndView.setText(AppUtils.formatTime((long) (maxValue * 1000)));
            }
        });

        //Adding range seeker view
        rangeSeekbarLayout = (LinearLayout) findViewById(R.id.layoutRangeSeekbar);
        // Goes into layoutRangeSeekbar, which the remove button empties.
        rangeSeekbarLayout.addView(rangeSeekbarAudio);
        try {

            // The seek bar works in milliseconds, the unit of getCurrentPosition, so positions are
            // set on it unchanged.
            audioSeekBar.setMax(mp.getDuration());
            totalDurationMs = mp.getDuration();
            currentPositionMs = mp.getCurrentPosition();

            // Playback starts at once; after a remove the counter is 0, whose even parity the play
            // button reads as playing.
            mp.start();
            playButton.setBackgroundResource(R.drawable.pause);

            // One tick chain at a time: an earlier file's chain ends here.
            handler.removeCallbacksAndMessages(null);
            // Starts the tick chain; updateProgress reposts itself while the player runs.
            updateProgress();

            audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The SeekBar takes the touch first, so the player seeks to where the thumb went.
                    view.onTouchEvent(motionEvent);
                    onSeekBarTouch(view);
                    // Returning true consumes the event so the SeekBar does not handle it a second
                    // time.
                    return true;
                }
            });


            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // First press makes the count 1 (odd) and pauses; the second makes it 2 (even)
                    // and resumes.
                    playToggleCount++;

                    if (playToggleCount % 2 != 0) {
                        mp.pause();
                        // The pending tick is cancelled so the labels stop with the audio.
                        handler.removeCallbacksAndMessages(null);
                        audioSeekBar.setProgress(mp.getCurrentPosition());
                        playButton.setBackgroundResource(R.drawable.playbtn);

                    } else {
                        mp.start();

                        // Restarts the ticks that the pause cancelled.
                        updateProgress();
                        playButton.setBackgroundResource(R.drawable.pause);
                    }
                }
            });


            removeAudioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player is only paused here; it is released on the next pick or in
                    // onDestroy.
                    if (mp.isPlaying()) {
                        mp.pause();
                    }
                    audioPath = null;
                    // Reset so the next player, which starts playing, matches even parity.
                    playToggleCount = 0;
                    rangeSeekbarLayout.removeAllViews();
                    audioPlayLayout.setVisibility(View.GONE);
                    rangeSeekbarContainer.setVisibility(View.GONE);
                    addAudioButton.setVisibility(View.VISIBLE);

                }
            });


            timeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each tap flips the display mode; the label changes on the next tick.
                    timeToggleCount++;

                    if (timeToggleCount % 2 != 0) {
                        showRemainingTime = true;

                    } else {
                        showRemainingTime = false;
                    }
                }
            });

        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(),
                    R.string.error_something_goes_wrong, Toast.LENGTH_SHORT)
                    .show();
        }
    }


    private void onSeekBarTouch(View view) {
        // Only a playing player is moved; while paused the thumb moves alone, and the first tick
        // after resuming sets it back to the player's position.
        if (mp.isPlaying()) {
            SeekBar sb = (SeekBar) view;
            mp.seekTo(sb.getProgress());
        }
    }

    /**
     * Sets the bar to the player's position, then, while playing, posts a tick one second later
     * that calls this method again, so one tick per second runs until playback stops or the
     * handler is cleared.
     */
    public void updateProgress() {
        try {
            audioSeekBar.setProgress(mp.getCurrentPosition());
            if (mp.isPlaying()) {
                Runnable progressTick = new Runnable() {
                    @Override
                    public void run() {
                        // Calling first posts the next tick, if still playing, before the labels
                        // are refreshed.
                        updateProgress();
                        currentPositionMs = mp.getCurrentPosition();
                        // Position minus duration is negative, e.g. 30000 - 125000 = -95000; the
                        // text has its minus removed and one put back in front.
                        remainingTime = AppUtils.formatTimeLoose((mp.getCurrentPosition() - mp.getDuration()));
                        String remaining = remainingTime.replaceAll("-", "");

                        if (showRemainingTime) {
                            timeView.setText("-" + remaining);

                        } else {
                            timeView.setText(AppUtils.formatTime(currentPositionMs));
                        }
                        // Playback ended on its own, so the icon returns to play.
                        if (!mp.isPlaying()) {
                            playButton.setBackgroundResource(R.drawable.playbtn);
                            // Odd, so the next press resumes.
                            playToggleCount = 1;
                        }
                    }
                };
                handler.postDelayed(progressTick, 1000);
            } else {
                // Reached when a tick finds playback over: the bar goes back to zero.
                mp.pause();
                audioSeekBar.setProgress(0);
            }
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(),
                    R.string.error_something_goes_wrong, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btnAddAudioPlayer) {
            // Pick an audio file from the device
            try {
                // Opens a picker over the device's external audio collection; the choice returns
                // through onActivityResult under pickRequestCode.
                Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, pickRequestCode);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.btnDone) {
            // Add the selected audio to the video
            try {
                if (mp.isPlaying()) {
                    mp.pause();
                }
            } catch (NullPointerException e) {
            }

            // The name holds hour-minute-second then day-month-year, so two exports in the same
            // second get the same path.
            outputPath = AppUtils.storageRoot + "/VidEditor/Videos/" + "VidAddMp3_" + new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date()) + ".mp4";

            // Both zero counts as unset, so trimEndSec and trimLengthSec are filled with the video length.
            if (AppUtils.trimStartSec == 0.0f && AppUtils.trimEndSec == 0.0f) {
                AppUtils.trimStartSec = 0;
                AppUtils.trimEndSec = maxDuration;
                AppUtils.trimLengthSec = maxDuration;

            }
            // Same rule for the audio: a bar never moved leaves both values at zero after
            // setupAudioPlayer's reset, so the whole audio length is used.
            if (AppUtils.audioStartSec == 0.0f && AppUtils.audioLengthSec == 0.0f) {
                AppUtils.audioStartSec = 0;
                AppUtils.audioLengthSec = audioDuration;

            }

           //CHECKING THE PATH IS NULL OR NOT, IF IT IS NULL DISPLAY THE MESSAGE TO USER
            if (audioPath != null) {
                beforeExport();
                // onPreExecute shows the progress dialog, the merge runs off the UI thread, and
                // onPostExecute reports the outcome.
                new ExportTask().execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_first_select_audio, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void beforeExport() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == pickRequestCode) {
            // A cancelled pick leaves the current audio and views as they are.
            if (resultCode == RESULT_OK) {
                // Resolved once here; the same path feeds the player and the merge.
                audioPath = getPathFromUri(getApplicationContext(), data.getData());
                setupAudioPlayer();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the media store DATA path if the query yields a row. Otherwise, if the URI's path is
     * an existing file, it inserts that file and returns its path. Returns "" on any
     * non-null-pointer Throwable and null otherwise. The cursor is closed on every path.
     */
    public String getPathFromUri(Context ctx, Uri uri) {
        Cursor cursor = null;
        try {
            String result = uri.toString();
            // loadInBackground runs the query synchronously on the calling thread.
            CursorLoader loader = new CursorLoader(getApplicationContext(), uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor = loader.loadInBackground();
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else {
                // Fallback for a URI whose path names an existing file: the file is inserted into
                // the audio store and its own path returned.
                File f = new File(uri.getPath());
                if (f.exists()) {
                    ContentValues value = new ContentValues();
                    value.put(MediaStore.Audio.Media.DATA, f.getPath());
                    ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, value);
                    return f.getPath();
                }
            }
        } catch (NullPointerException e) {
        } catch (Throwable t) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when there is neither a row nor a file, or after a NullPointerException.
        return null;
    }

    @Override
    public void onBackPressed() {
        try {
            // Paused first so the audio does not keep playing during the transition.
            if (mp.isPlaying()) {
                mp.pause();
            }
        } catch (NullPointerException e) {
        }

        exitEditor();
    }

    /**
     * Leaves through openStartingActivity whatever the premium flag holds.
     */
    public void exitEditor() {


        if (!premiumStatus.equals("free")) {
            openStartingActivity();
        } else {
            openStartingActivity();
        }
    }


    public void openStartingActivity() {
        EditorActivity.previewReloadPending=true;
        Intent intent = new Intent(this, StartingActivity.class);
        intent.putExtra("videofilename", videoFilePath);
        startActivity(intent);
        // Finishing removes this screen from the back stack.
        finish();
        // Applies to the transition started just above, so it must follow startActivity and
        // finish.
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    public void setupBackIcon() {
        //Definition for back button
        ImageView backIcon = (ImageView) findViewById(R.id.imgicon);
        // Goes through onBackPressed so the icon and the back key share the pause and exit steps.
        backIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The screen is gone: no more progress ticks, and the player is freed.
        handler.removeCallbacksAndMessages(null);
        // Releasing after the handler is cleared means no tick touches a freed player.
        if (mp != null) mp.release();
        super.onDestroy();
    }

    // Adds the audio to the video in the background and shows the result
    class ExportTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute received a String[] as its Object array, so this cast succeeds.
            return exportAudio((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread once the merge returns.
            showExportResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts; hidden in showExportResult.
            AppUtils.showProgress(Mp3AddActivity.this, getResources().getString(R.string.pd_adding_mp3) + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));
        }


        protected String exportAudio(String... paths) {


            // Reads the three path fields set on the UI thread before execute was called.
            VideoFilterProcessor.mergeAudioVideo(videoFilePath, audioPath, outputPath);
            // Always null; showExportResult judges the run by the output file.
            return null;
        }

        protected void showExportResult(String result) {

            super.onPostExecute(result);
            AppUtils.hideProgress();
            // Stops here, with no success dialog, when AppUtils.wroteNothing returns true for the
            // output path.
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
            // Created in progress type, then switched to success type after its title and button
            // are set.
            final SweetAlertDialog messageDialog = new SweetAlertDialog(Mp3AddActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            messageDialog.show();
            messageDialog.setCancelable(false);
            messageDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " " +
                    getResources().getString(R.string.pd_adding_mp3))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                            // Offline goes straight to the main screen; online tries an ad, whose
                            // close handlers also lead there.
                            if (!AppUtils.isNetworkAvailable(context)) {
                                goToMainActivity();
                            } else {
                                showAdOrFallback();
                            }
                        }
                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Call this method for load ad from faccebook network
     */
    public void loadInterstitialAd(Context context) {
        //Creation of FB interstitial ad object
        try {
            // Any exception while building or loading is swallowed, leaving the ad null or
            // unloaded, which showAdOrFallback treats as no ad.
            interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID
                    .toString().trim());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // After dismissal the main screen opens and a new ad load begins.
                    goToMainActivity();
                    loadInterstitialAd(context);
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }
            });
            interstitialAd.loadAd();// sending a request to load Ad
        } catch (Exception e) {
        }
    }

    private void goToMainActivity() {

        // Return to the main screen
        try {
            Intent startingActivity = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(startingActivity);
            finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

        } catch (Exception e) {
        }
    }

    public void showAdOrFallback() {
        // Only a fully loaded ad is shown; otherwise the Google interstitial is tried.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(context,R.style.progress_dialog);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView tvLoading =(TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
            tvLoading.setText("Loading ads..");
            dialog.setCancelable(false);
            dialog.show();
            // The loading dialog stays up for one second before the ad is shown and the dialog
            // dismissed.
            new Handler().postDelayed(new java.lang.Runnable() {
                @Override
                public void run() {
                    try {
                        // call show to show the ad
                        interstitialAd.show();
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }, 1000);
        } else {
            // In the fallback, the onAdFailedToLoad and onAdClosed callbacks both end on the main
            // screen. onAdLoaded shows a one-second loading dialog before calling
            // admobInterstitial.show().
            showFullScreenAd(context, ConstantDataAds.admobInterstitialId);
        }
    }

    /**
     * Builds and loads a fresh ad object on each call; if building throws, nothing follows and the
     * screen stays as it is.
     */
    public void showFullScreenAd(final Context context, String googleAdmobInterId) {
        try {
            // showing google  Ad
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(googleAdmobInterId);
            admobInterstitial.loadAd(adRequest);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    final Dialog dialog = new Dialog(context,R.style.progress_dialog);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView tvLoading =(TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
                    tvLoading.setText("Loading ..");
                    dialog.setCancelable(false);
                    dialog.show();
                    new Handler().postDelayed(new java.lang.Runnable() {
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
                public void onAdFailedToLoad(int i) {
                    goToMainActivity();
                }

                @Override
                public void onAdClosed() {
                    goToMainActivity();
                }
            });


        } catch (Exception e) {

        }

    }

    public void loadBannerAd() {

    }
}
