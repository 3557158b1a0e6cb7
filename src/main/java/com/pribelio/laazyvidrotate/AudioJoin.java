/*
 * Lets the user pick two audio files and preview each one with its own player, progress bar and
 * range bar. It then writes a new audio file made of the selected part of the first file followed
 * by the selected part of the second. Each pick passes through onActivityResult, getPathFromUri
 * and loadFirstAudio or loadSecondAudio, which set up playback, a once-a-second progress tick and
 * a range bar whose listener stores the range in static AppUtils fields as a start and a length in
 * seconds. The Done click fills in default ranges and starts three AsyncTasks in a chain, each one
 * launched from the previous one's onPostExecute: trim the first file, trim the second, then join
 * both trims with an external ffmpeg binary. All three steps share the outputPath field, which
 * each step sets in onPreExecute and reads back afterwards.
 */
package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The first* members have second* twins that use the same logic on the other half of the screen,
 * so a change to one side normally needs the same change on the other.
 */
public class AudioJoin extends BaseActivity implements View.OnClickListener {

    ImageButton firstPlayButton, secondPlayButton;
    TextView firstPathView, secondPathView;
    TextView firstTimeView, secondTimeView;
    /**
     * Filesystem path of the first pick. It is null until a pick resolves to a path, and after a
     * successful trim it is replaced by the trimmed temp file's path.
     */
    private String firstAudioPath;
    private String secondAudioPath;
    /**
     * Output file of whichever ffmpeg step is current. Each task's onPreExecute sets it, and its
     * doInBackground and onPostExecute read it, so only one step may run at a time.
     */
    private String outputPath;
    Button selectFirstAudioButton, selectSecondAudioButton;
    TextView doneButton;

    /**
     * Created while the activity is constructed on the main thread, so its ticks run there and may
     * update views.
     */
    private final Handler firstHandler = new Handler();
    /**
     * Range bar bounds in seconds. firstDuration holds whole seconds because the player's
     * millisecond duration is integer-divided by 1000.
     */
    float firstRangeStart = 0, firstDuration;
    TextView firstRangeStartView, firstRangeEndView;
    LinearLayout firstRangeLayout;
    /**
     * Counts play button clicks. Its parity, not the player state, decides whether a click pauses
     * or resumes.
     */
    int firstPlayClicks = 0;
    int spareCounter = 0;
    private String firstRemainingTime;
    /**
     * Starts as an unprepared player so that the first pick has a player to release. After a
     * failed create it is null.
     */
    private MediaPlayer firstPlayer = new MediaPlayer();
    private long firstPosition = 0;
    private long firstDurationMs = 0;
    /**
     * Chooses the time label format in each tick: true shows the remaining time with a leading
     * minus, false shows the elapsed time.
     */
    boolean showRemaining;
    SeekBar firstSeekBar;

    private final Handler secondHandler = new Handler();
    float secondRangeStart = 0, secondDuration;
    TextView secondRangeStartView, secondRangeEndView;
    LinearLayout secondRangeLayout;
    int secondPlayClicks = 0;
    int spareCounter2 = 0;
    private String secondRemainingTime;
    private MediaPlayer secondPlayer = new MediaPlayer();
    private long secondPosition = 0;
    private long secondDurationMs = 0;
    SeekBar secondSeekBar;
    InterstitialAd interstitialAd;
    boolean pendingFlag = false;
    /**
     * Captured at construction and refers to this activity. It is used for dialogs, ads and
     * network checks.
     */
    Context context = AudioJoin.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_join);
        initViews();

        // The interstitial is only requested when a network is available. Otherwise interstitialAd
        // stays null, and the later ad step takes its fallback branch.
        if (AppUtils.isNetworkAvailable(context)) {
            loadInterstitialAd(context);
        }
    }

    private void initViews() {
        firstPathView = (TextView) findViewById(R.id.txtAudioPath);
        firstTimeView = (TextView) findViewById(R.id.txtTimeSet);
        firstRangeStartView = (TextView) findViewById(R.id.txtRangeStart);
        firstPlayButton = (ImageButton) findViewById(R.id.btnAudioPlay);
        firstSeekBar = (SeekBar) findViewById(R.id.seekAudioBar);
        firstRangeEndView = (TextView) findViewById(R.id.txtRangeEnd);
        firstRangeLayout = (LinearLayout) findViewById(R.id.layoutRangeSeekbar);
        selectFirstAudioButton = (Button) findViewById(R.id.selectAudio);
        selectFirstAudioButton.setOnClickListener(this);
        doneButton = (TextView) findViewById(R.id.btnDone);
        doneButton.setOnClickListener(this);

        secondPathView = (TextView) findViewById(R.id.txtAudioPath1);
        secondTimeView = (TextView) findViewById(R.id.txtTimeSet1);
        secondRangeStartView = (TextView) findViewById(R.id.txtRangeStart1);
        secondPlayButton = (ImageButton) findViewById(R.id.btnAudioPlay1);
        secondSeekBar = (SeekBar) findViewById(R.id.seekAudioBar1);
        secondRangeEndView = (TextView) findViewById(R.id.txtRangeEnd1);
        secondRangeLayout = (LinearLayout) findViewById(R.id.layoutRangeSeekbar1);
        selectSecondAudioButton = (Button) findViewById(R.id.selectAudio1);
        selectSecondAudioButton.setOnClickListener(this);

        // Empties the temp folder left from earlier runs off the main thread and then recreates
        // it, so the trims have somewhere to write.
        new PrepareTempDirTask().execute(new String[0]);
    }

    /**
     * Prepares the first slot for a new pick. It releases the old player, shows the file name,
     * computes the length, replaces the range bar, starts playback, and rewires the progress,
     * touch and play button handlers. When firstAudioPath is null, only the range bar and handler
     * setup run, using the duration and player already held.
     */
    void loadFirstAudio() {
        try {
            if (firstAudioPath != null) {
                // The player of an earlier pick is released before it is replaced.
                if (firstPlayer != null) firstPlayer.release();
                firstPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(firstAudioPath));
                // The name is the text after the last slash. A path with no slash gives
                // lastIndexOf -1, so the whole path is used.
                String firstAudio = firstAudioPath.substring(firstAudioPath.toString().lastIndexOf("/") + 1);
                // Names over 20 characters show their first 20 characters followed by ...mp3,
                // whatever the real extension is. Names of 1 to 20 characters are shown as they
                // are, and an empty name from a path ending in a slash clears the label.
                if (firstAudio.length() > 20) {
                    firstPathView.setText(firstAudio.substring(0, 20) + "...mp3");
                } else if (firstAudio.length() > 0 && firstAudio.length() <= 30) {
                    firstPathView.setText(firstAudio);
                } else {
                    firstPathView.setText("");
                }
                // Integer division drops the fraction, so 95,400 ms gives 95 seconds. The range
                // bar and the default trim length therefore end up to a second before the real
                // end. A null player from a failed MediaPlayer.create throws here and is handled
                // by the NullPointerException catch below.
                firstDuration = firstPlayer.getDuration() / 1000;
                firstRangeEndView.setText(AppUtils.formatTime((long) (firstDuration * 1000)));
            }
        } catch (StringIndexOutOfBoundsException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();

        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }

        // Audio range seek bar
        // A new bar has the whole file selected: no earlier range is kept.
        AppUtils.audioStartSec = AppUtils.audioLengthSec = 0;
        // The bar spans firstRangeStart to firstDuration seconds. Its listener only fires when a
        // thumb moves, which is why the static fields are zeroed first and Done treats zero start
        // with zero length as untouched.
        RangeSeekBarAudio<Float> rangeSeekBarView = new RangeSeekBarAudio<Float>(firstRangeStart, firstDuration, this);
        rangeSeekBarView.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, Float minValue, Float maxValue) {
                // The first file's range is stored as a start and a length in seconds. For
                // example, 5.0 to 20.0 stores audioStartSec 5.0 and audioLengthSec 15.0.
                AppUtils.audioStartSec = minValue;
                AppUtils.audioLengthSec = maxValue - minValue;
                firstRangeStartView.setText(AppUtils.formatTime((long) (minValue * 1000)));
                firstRangeEndView.setText(AppUtils.formatTime((long) (maxValue * 1000)));
            }
        });
        // The bar of an earlier pick gives way to the new one.
        firstRangeLayout.removeAllViews();
        firstRangeLayout.addView(rangeSeekBarView);

        try {
            // The progress bar works in milliseconds, the same unit as getCurrentPosition and
            // seekTo.
            firstSeekBar.setMax(firstPlayer.getDuration());
            firstDurationMs = firstPlayer.getDuration();
            firstPosition = firstPlayer.getCurrentPosition();
            firstPlayer.start();
            // A new file plays from the start, so the next click pauses.
            firstPlayClicks = 0;
            firstPlayButton.setBackgroundResource(R.drawable.pause);
            // One tick chain at a time: an earlier file's chain ends here.
            firstHandler.removeCallbacksAndMessages(null);
            updateFirstProgress();
            // The bar handles the gesture itself first, so its progress follows the finger. Then
            // the player is sent to that progress, and returning true consumes the event.
            firstSeekBar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.onTouchEvent(event);
                    seekFirstOnTouch(v);
                    return true;
                }
            });
            firstPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Play and pause are tracked by click count, not by player state. Odd counts
                    // pause and even counts resume. Playback runs when a file loads, and a tick
                    // that finds it stopped sets the count to 1.
                    firstPlayClicks++;
                    if (firstPlayClicks % 2 != 0) {
                        firstPlayer.pause();
                        firstHandler.removeCallbacksAndMessages(null);
                        firstSeekBar.setProgress(firstPlayer.getCurrentPosition());
                        firstPlayButton.setBackgroundResource(R.drawable.playbtn);
                    } else {
                        firstPlayer.start();
                        updateFirstProgress();
                        firstPlayButton.setBackgroundResource(R.drawable.pause);
                    }
                }
            });
        } catch (NumberFormatException nfe) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    // Audio seek bar
    private void seekFirstOnTouch(View v) {
        // Seeks only while playing. Dragging a paused bar moves the thumb but leaves the player
        // where it was, so the next resume starts from the old position.
        if (firstPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            firstPlayer.seekTo(sb.getProgress());
        }
    }

    /**
     * Sets the bar to the current position and, while the player runs, schedules one tick a second
     * later. Each tick calls this method again first, so the chain continues one second at a time
     * until playback stops. removeCallbacksAndMessages on firstHandler ends it early. When the
     * player is not running, the bar is reset to 0.
     */
    public void updateFirstProgress() {
        try {
            firstSeekBar.setProgress(firstPlayer.getCurrentPosition());
            if (firstPlayer.isPlaying()) {
                Runnable progressTick = new Runnable() {
                    public void run() {
                        updateFirstProgress();
                        firstPosition = firstPlayer.getCurrentPosition();
                        // Remaining time is formed as position minus duration, which is negative.
                        // Every minus sign is stripped and a single one is prefixed. For example,
                        // at 30,000 ms of 95,000 ms the value is -65,000 ms, shown as a minus
                        // followed by the formatted 65 seconds.
                        firstRemainingTime = AppUtils.formatTimeLoose(firstPlayer.getCurrentPosition() - firstPlayer.getDuration());
                        String remaining = firstRemainingTime.replaceAll("-", "");
                        if (showRemaining) {
                            firstTimeView.setText("-" + remaining);
                        } else {
                            firstTimeView.setText(AppUtils.formatTime(firstPosition));
                        }
                        // The icon switches to play when a tick finds playback stopped, for
                        // example at the end of the track, and the count turns odd so the next
                        // click resumes.
                        if (firstPlayer.isPlaying() == false) {
                            firstPlayButton.setBackgroundResource(R.drawable.playbtn);
                            firstPlayClicks = 1;
                        }
                    }
                };
                firstHandler.postDelayed(progressTick, 1000);
            } else {
                // Reached when a tick finds playback over. The bar returns to 0 while the player
                // keeps its own position.
                firstPlayer.pause();
                firstSeekBar.setProgress(0);
            }
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors loadFirstAudio for the second slot, using secondPlayer, secondHandler and the
     * secondAudio* range fields.
     */
    void loadSecondAudio() {
        try {
            if (secondAudioPath != null) {
                if (secondPlayer != null) secondPlayer.release();
                secondPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(secondAudioPath));
                // Same name rule as the first slot: names over 20 characters are cut to 20
                // characters plus ...mp3.
                String secondAudio = secondAudioPath.substring(secondAudioPath.toString().lastIndexOf("/") + 1);
                if (secondAudio.length() > 20) {
                    secondPathView.setText(secondAudio.substring(0, 20) + "...mp3");
                } else if (secondAudio.length() > 0 && secondAudio.length() <= 30) {
                    secondPathView.setText(secondAudio);
                } else {
                    secondPathView.setText("");
                }
                // Whole seconds only, as for the first file. A null player from a failed create
                // lands in the NullPointerException catch.
                secondDuration = secondPlayer.getDuration() / 1000;
                secondRangeEndView.setText(AppUtils.formatTime((long) (secondDuration * 1000)));
            }
        } catch (StringIndexOutOfBoundsException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();

        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
        // Audio range seek bar
        AppUtils.secondAudioStartSec = AppUtils.secondAudioLengthSec = 0;
        // Zeroing the fields before the new bar is built makes Done treat this file as whole until
        // a thumb moves.
        RangeSeekBarAudio<Float> rangeSeekBarView = new RangeSeekBarAudio<Float>(secondRangeStart, secondDuration, this);
        rangeSeekBarView.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBarAudio<?> bar, Float minValue, Float maxValue) {
                // The second file's range is stored in secondAudioStartSec as the start and
                // secondAudioLengthSec as the length. Both are in seconds.
                AppUtils.secondAudioStartSec = minValue;
                AppUtils.secondAudioLengthSec = maxValue - minValue;
                secondRangeStartView.setText(AppUtils.formatTime((long) (minValue * 1000)));
                secondRangeEndView.setText(AppUtils.formatTime((long) (maxValue * 1000)));
            }
        });
        secondRangeLayout.removeAllViews();
        secondRangeLayout.addView(rangeSeekBarView);
        try {
            secondSeekBar.setMax(secondPlayer.getDuration());
            secondDurationMs = secondPlayer.getDuration();
            secondPosition = secondPlayer.getCurrentPosition();
            secondPlayer.start();
            // A new file plays from the start, so the next click pauses.
            secondPlayClicks = 0;
            secondPlayButton.setBackgroundResource(R.drawable.pause);
            // One tick chain at a time: an earlier file's chain ends here.
            secondHandler.removeCallbacksAndMessages(null);
            updateSecondProgress();
            secondSeekBar.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.onTouchEvent(event);
                    seekSecondOnTouch(v);
                    return true;
                }
            });
            // Same parity rule as the first play button: odd click counts pause and even ones
            // resume.
            secondPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    secondPlayClicks++;
                    if (secondPlayClicks % 2 != 0) {
                        secondPlayer.pause();
                        secondHandler.removeCallbacksAndMessages(null);
                        secondSeekBar.setProgress(secondPlayer.getCurrentPosition());
                        secondPlayButton.setBackgroundResource(R.drawable.playbtn);
                    } else {
                        secondPlayer.start();
                        updateSecondProgress();
                        secondPlayButton.setBackgroundResource(R.drawable.pause);
                    }
                }
            });
        } catch (NumberFormatException nfe) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    // Audio seek bar
    private void seekSecondOnTouch(View v) {
        // As with the first bar, dragging only seeks while the second player is playing.
        if (secondPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            secondPlayer.seekTo(sb.getProgress());
        }
    }

    /**
     * Same once-a-second self-rescheduling chain as updateFirstProgress, driving the second
     * player's bar and secondTimeView.
     */
    public void updateSecondProgress() {
        try {
            secondSeekBar.setProgress(secondPlayer.getCurrentPosition());
            if (secondPlayer.isPlaying()) {
                Runnable progressTick = new Runnable() {
                    public void run() {
                        updateSecondProgress();
                        secondPosition = secondPlayer.getCurrentPosition();
                        secondRemainingTime = AppUtils.formatTimeLoose(secondPlayer.getCurrentPosition() - secondPlayer.getDuration());
                        String remaining = secondRemainingTime.replaceAll("-", "");
                        if (showRemaining) {
                            secondTimeView.setText("-" + remaining);
                        } else {
                            secondTimeView.setText(AppUtils.formatTime(secondPosition));
                        }
                        // A tick that finds playback stopped switches the icon to play and sets
                        // the count to 1, so the next click resumes.
                        if (secondPlayer.isPlaying() == false) {
                            secondPlayButton.setBackgroundResource(R.drawable.playbtn);
                            secondPlayClicks = 1;
                        }
                    }
                };
                secondHandler.postDelayed(progressTick, 1000);
            } else {
                secondPlayer.pause();
                secondSeekBar.setProgress(0);
            }
        } catch (NumberFormatException e) {
        } catch (NullPointerException e) {
            Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 10 is the first pick and 11 the second, matching the startActivityForResult
     * calls in onClick. A canceled pick leaves the current file in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10 && resultCode == RESULT_OK) {
            firstAudioPath = getPathFromUri(getApplicationContext(), data.getData());
            loadFirstAudio();
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            secondAudioPath = getPathFromUri(getApplicationContext(), data.getData());
            loadSecondAudio();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the picked item's file path through its DATA column. If the resolver has no row for
     * it, a plain file at the URI path is inserted into the audio media store instead, and its
     * path is returned. Returns null when neither works or on a NullPointerException.
     */
    public String getPathFromUri(Context context, Uri uri) {
        String resultPath = null;
        Cursor cursor = null;
        try {
            String uriPath = uri.toString();

            // Both the Video and Audio DATA constants name the same shared media DATA column, so
            // this query also serves audio URIs. loadInBackground runs the query synchronously on
            // the calling thread, which here is the main thread.
            CursorLoader loader = new CursorLoader(getApplicationContext(), uri, new String[] { MediaStore.Video.Media.DATA }, null,
                    null, null);
            cursor = loader.loadInBackground();
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                cursor.moveToFirst();
                resultPath = cursor.getString(column_index);
                return resultPath;
            }

            // Not found through the resolver: register the plain file with the media store
            File postCameraFile = new File(uri.getPath());

            // Only a path that exists as a file is registered. The insert carries just the DATA
            // value, and its returned Uri is not used because the caller only needs the path.
            if (postCameraFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, postCameraFile.getPath());
                context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                return postCameraFile.getPath();
            }
            return resultPath;
        } catch (NullPointerException ne) {

        } finally {

            // Runs on every exit, including the early returns inside the try, so the cursor is
            // closed whenever one was opened.
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultPath;
    }

    /**
     * Raw AsyncTask whose Object array is cast to String[], which holds for the new String[0]
     * passed in initViews.
     */
    class PrepareTempDirTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return clearTempDir((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            ensureTempDir((String) result);
        }

        protected String clearTempDir(String... params) {
            // Deletes the whole temp folder together with its contents from earlier runs. The null
            // return carries no meaning.
            File direc = new File(AppUtils.storageRoot + "/VidEditor/Audios/temp/");
            AppUtils.deleteRecursively(direc);
            return null;
        }

        /**
         * Runs on the main thread after the delete. mkdir creates only the last folder, so it
         * succeeds only if the Audios parent already exists.
         */
        protected void ensureTempDir(String result) {
            super.onPostExecute(result);
            File file = new File(AppUtils.storageRoot + "/VidEditor/Audios/temp/");
            if (!file.exists()) {
                file.mkdir();
            }
        }
    }

    /**
     * Routes the three buttons registered in initViews. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.selectAudio:
            // ACTION_PICK on the external audio collection returns a content URI in the result,
            // which onActivityResult turns into a path.
            Intent audioIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(audioIntent, 10);
            break;
        case R.id.selectAudio1:
            Intent audioIntent1 = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            this.startActivityForResult(audioIntent1, 11);
            break;
        case R.id.btnDone:
            // Both previews are paused before the trims. A player left null by a failed create
            // throws here, and the catch lets Done continue.
            try {
                if (firstPlayer.isPlaying()) {
                    firstPlayer.pause();
                }
                if (secondPlayer.isPlaying()) {
                    secondPlayer.pause();
                }
            } catch (NullPointerException e) {
            }
            // Zero start with zero length means no thumb moved since the file loaded, so the whole
            // file is used. For example, a 95-second file becomes start 0 and length 95. A range
            // set by hand to zero length at the very start is read the same way.
            if (AppUtils.audioStartSec == 0.0f && AppUtils.audioLengthSec == 0.0f) {
                AppUtils.audioStartSec = 0.0f;
                AppUtils.audioLengthSec = firstDuration;
            }
            if (AppUtils.secondAudioStartSec == 0.0f && AppUtils.secondAudioLengthSec == 0.0f) {
                AppUtils.secondAudioStartSec = 0.0f;
                AppUtils.secondAudioLengthSec = secondDuration;
            }

            // The chain only starts when both files were picked. The default range values above are
            // still written even when it does not start.
            if (firstAudioPath != null && secondAudioPath != null) {
                new TrimFirstAudioTask().execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), R.string.toast_first_select_audio, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * First step of the Done chain. Its onPostExecute starts the second trim only on success, so
     * the steps never overlap and outputPath is never used by two running steps.
     */
    class TrimFirstAudioTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return trimFirstAudio((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTrimFirstDone((String) result);
        }

        /**
         * Runs on the main thread before doInBackground. It shows the progress display and sets
         * the temp output name, formatted as the time first and then day, month and year.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(AudioJoin.this, getResources().getString(R.string.pd_triming_mp3) + "\n\n"
                    + getResources().getString(R.string.pd_sitback_and_relax_msg));
            // The name has one-second precision. The second trim writes under its own tempMp3b_
            // prefix, so two trims started within the same second never share a path.
            outputPath = AppUtils.storageRoot + "/VidEditor/Audios/temp/tempMp3_"
                    + new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date()) + ".mp3";
        }

        /**
         * Runs off the main thread and reads the static range fields and firstAudioPath, which
         * were set on the main thread before execute.
         */
        protected String trimFirstAudio(String... params) {
            try {
                // The range values are passed as decimal strings of floats, in seconds. For
                // example, 12.5 and 30.0 become "-ss 12.5 -t 30.0", which means start at 12.5 s
                // and keep 30 s. "-ss" comes before "-i", so ffmpeg seeks the input before it
                // starts reading.
                Process ffmpegProc = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss",
                        AppUtils.audioStartSec + "", "-t", AppUtils.audioLengthSec + "", "-i", firstAudioPath, "-acodec", "copy", outputPath)
                                .redirectErrorStream(true).start();

                // stderr is merged into stdout by redirectErrorStream(true). All output is drained
                // until end of stream, and that is the point at which this background step counts
                // as done. Without draining, ffmpeg could block on a full pipe. The step returns
                // its output path, or null when ffmpeg fails or cannot start.
                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProc.getInputStream()));
                Log.e("Start first", "***Starting FFMPEG***");

                String line = null;
                while ((line = reader.readLine()) != null) {
                    Log.d("Start", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                // Only exit code 0 counts as success. A nonzero code returns null, which ends the
                // chain with an error toast.
                return ffmpegProc.waitFor() == 0 ? outputPath : null;
            } catch (IOException | InterruptedException e) {
                Log.v("Stop", "Catch memory");
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Called from onPostExecute on the main thread once the first trim's process has ended.
         */
        protected void onTrimFirstDone(String result) {
            super.onPostExecute(result);
            // Each step hides its own progress display; a failed step ends the chain.
            AppUtils.hideProgress();
            if (result == null) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // From here on firstAudioPath names the trimmed temp file, so the join reads the trim
            // rather than the original. A later Done would trim this trimmed file again, using
            // whatever range values are stored at that point.
            firstAudioPath = outputPath;
            new TrimSecondAudioTask().execute(new String[0]);
        }
    }

    /**
     * Second step of the chain, started only after the first trim succeeded. It has the same
     * structure, with the tempMp3b_ prefix and the second file's range.
     */
    class TrimSecondAudioTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return trimSecondAudio((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTrimSecondDone((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(AudioJoin.this, getResources().getString(R.string.pd_triming_mp3) + "\n\n"
                    + getResources().getString(R.string.pd_sitback_and_relax_msg));
            outputPath = AppUtils.storageRoot + "/VidEditor/Audios/temp/tempMp3b_"
                    + new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date()) + ".mp3";
        }

        protected String trimSecondAudio(String... params) {
            try {
                // This uses secondAudioStartSec as the start and secondAudioLengthSec as the length
                // for the second file, as set by the second range bar listener.
                Process ffmpegProc = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss",
                        AppUtils.secondAudioStartSec + "", "-t", AppUtils.secondAudioLengthSec + "", "-i", secondAudioPath, "-acodec", "copy", outputPath)
                                .redirectErrorStream(true).start();

                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProc.getInputStream()));
                Log.e("Start second", "***Starting FFMPEG***");

                String line = null;
                while ((line = reader.readLine()) != null) {
                    Log.d("Start", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                // Exit code 0 gives the trimmed path. Any other code, or an exception while
                // starting or reading the process, gives null.
                return ffmpegProc.waitFor() == 0 ? outputPath : null;
            } catch (IOException | InterruptedException e) {
                Log.v("Stop", "Catch memory");
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Same handling as onTrimFirstDone: it hides the progress display and stops the chain with
         * a toast on failure.
         */
        protected void onTrimSecondDone(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            if (result == null) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // secondAudioPath now names the second trim, and the join starts only after both trims
            // succeeded.
            secondAudioPath = outputPath;
            new JoinAudioTask().execute(new String[0]);
        }
    }

    /**
     * Last step of the chain. It joins the two trims into a file directly under the Audios folder,
     * outside the temp folder that initViews deletes on the next visit to this screen.
     */
    class JoinAudioTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return joinAudio((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showJoinSuccess((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(AudioJoin.this, getResources().getString(R.string.pd_triming_mp3) + "\n\n"
                    + getResources().getString(R.string.pd_sitback_and_relax_msg));
            outputPath = AppUtils.storageRoot + "/VidEditor/Audios/JoinedMp3_"
                    + new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date()) + ".mp3";
        }

        protected String joinAudio(String... params) {
            try {
                // The concat protocol reads the two files one after the other as a single input,
                // and the stream is copied without re-encoding. Because the pipe character
                // separates the inputs, a path that contains one would be split at that point.
                Process ffmpegProc = new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i",
                        "concat:" + firstAudioPath + "|" + secondAudioPath, "-acodec", "copy", outputPath).redirectErrorStream(true)
                                .start();

                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProc.getInputStream()));
                Log.e("Start join", "***Starting FFMPEG***");

                String line = null;
                while ((line = reader.readLine()) != null) {
                    Log.d("Start", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                return ffmpegProc.waitFor() == 0 ? outputPath : null;
            } catch (IOException | InterruptedException e) {
                Log.v("Stop", "Catch memory");
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Main-thread end of the chain. It hides the progress display and, on success, shows a
         * non-cancelable dialog that is built as a progress type and switched to the success type
         * once its title and button are set.
         */
        protected void showJoinSuccess(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            if (result == null) {
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            SweetAlertDialog successDialog = new SweetAlertDialog(AudioJoin.this, SweetAlertDialog.PROGRESS_TYPE);
            successDialog.show();
            successDialog.setCancelable(false);

            successDialog
                    .setTitleText(getResources().getString(R.string.lbl_successfully) + " " + getResources().getString(R.string.pd_triming_mp3))
                    .setConfirmText(getResources().getString(R.string.ok)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog clickedDialog) {
                            clickedDialog.dismiss();
                            // Without a network the screen goes straight to MainActivity. With
                            // one, the ad path runs, and its dismiss and close callbacks also open
                            // MainActivity.
                            if (!AppUtils.isNetworkAvailable(context)) {
                                goToMainActivity();
                            } else {
                                showInterstitialOrLoading();
                            }
                        }
                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Back returns to StartingActivity and finishes this screen in place of the default behavior,
     * since super is not called. A trim chain that is still running is not stopped here.
     */
    @Override
    public void onBackPressed() {
        Intent outof = new Intent(this, StartingActivity.class);
        startActivity(outof);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onDestroy() {
        // The screen is gone: no more progress ticks, and both players are freed.
        firstHandler.removeCallbacksAndMessages(null);
        secondHandler.removeCallbacksAndMessages(null);
        if (firstPlayer != null) firstPlayer.release();
        if (secondPlayer != null) secondPlayer.release();
        super.onDestroy();
    }

    /**
     * Creates and loads the interstitial with the trimmed ad id. When a shown ad is dismissed, the
     * listener opens MainActivity and loads a fresh ad. Any exception during setup is swallowed.
     */
    public void loadInterstitialAd(final Context context) {
        try {
            interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());
            // Set listener to the interstitial to listen to the different
            // events.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    goToMainActivity();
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
            });
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Opens MainActivity and finishes this screen, so pressing back there does not return here.
     * Exceptions are swallowed.
     */
    private void goToMainActivity() {
        try {
            Intent main = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(main);
            finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        } catch (Exception e) {
        }
    }

    /**
     * If the interstitial has loaded, a non-cancelable loading dialog shows for one second before
     * the ad, and the dismiss callback set in loadInterstitialAd then opens MainActivity.
     * Otherwise an interstitial from the other ad SDK is requested.
     */
    public void showInterstitialOrLoading() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(context, R.style.progress_dialog);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView message = dialog.findViewById(R.id.id_tv_loadingmsg);
            message.setText("Loading ads..");
            dialog.setCancelable(false);
            dialog.show();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        interstitialAd.show();
                        dialog.dismiss();
                    } catch (Exception ke) {
                    }
                }
            }, 1000);

        } else {
            showBannerAd(context, ConstantDataAds.admobInterstitialId);
        }
    }

    /**
     * Loads a full-screen interstitial from the second ad SDK with the given unit id. A failed
     * load or a closed ad opens MainActivity, and a loaded ad is shown after a one-second loading
     * dialog.
     */
    public void showBannerAd(final Context context, String adUnitId) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd adLoader = new com.google.android.gms.ads.InterstitialAd(context);
            adLoader.setAdUnitId(adUnitId);
            adLoader.loadAd(adRequest);
            adLoader.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    goToMainActivity();
                }

                @Override
                public void onAdLoaded() {
                    // Same one-second non-cancelable loading dialog as the first ad path; the ad
                    // is shown and the dialog dismissed when the delay ends.
                    final Dialog dialog = new Dialog(context, R.style.progress_dialog);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView message = dialog.findViewById(R.id.id_tv_loadingmsg);
                    message.setText("Loading ..");
                    dialog.setCancelable(false);
                    dialog.show();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                adLoader.show();
                                dialog.dismiss();
                            } catch (Exception ke) {
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onAdClosed() {
                    goToMainActivity();
                }
            });

        } catch (Exception e) {
        }
    }
}
