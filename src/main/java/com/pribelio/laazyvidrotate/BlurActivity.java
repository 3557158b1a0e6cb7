/*
 * Shows a chosen video with a trim timeline and offers five blur options. Box, horizontal and
 * vertical blur run a background task that writes a new MP4 from the video path, the static
 * BlurParams rectangle and a mode number. The rectangle and shape options hand the path to other
 * activities instead. State is shared through static fields on AppUtils, EditorActivity,
 * StartingActivity and BlurParams. After a successful write, a dialog either returns the file to
 * EditorActivity or leads through an interstitial ad to MainActivity.
 */
package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.pribelio.adapter.ConstantDataAds;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * blurMode values used here are 0 for box, 1 for horizontal, 2 for the rectangle screen and 3 for
 * vertical; the shape option leaves blurMode unchanged.
 */
public class BlurActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from preferences under "AppPremiumAddremove", with an empty string when the key is
     * absent; only continueFlow reads it.
     */
    String premiumStatus;
    ImageView rectBlurButton, boxBlurButton, verBlurButton, horBlurButton, shapeBlurButton;
    K4LVideoTrimmer timeLine;
    Uri videoUri;
    /**
     * outputPath and saveSuffix are set in BlurTask.onPreExecute on the UI thread, before
     * applyBlur and onBlurDone read them.
     */
    String videoFileName, outputPath, saveSuffix;
    float videoWidth, videoHeight;
    /**
     * rotation stays 0 when the rotation metadata cannot be parsed, which makes the vertical
     * button the one hidden.
     */
    int rotation, blurMode;
    /**
     * trimDuration starts equal to maxDuration and is not changed afterwards in this class.
     */
    float maxDuration, trimDuration;
    VideoView videoView;
    SharedPreferences prefs;
    /**
     * The activity itself, used for network checks, ad objects and dialogs.
     */
    Context context = this;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blur);
        // Keeps the display on while this screen is shown, which covers the time the blur task
        // runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        premiumStatus = prefs.getString("AppPremiumAddremove", "");
        // videoFileName must be set before setupViews, which opens it with MediaMetadataRetriever
        // and passes the parsed Uri to the timeline.
        videoFileName = getIntent().getStringExtra("videofilename");
        videoUri = Uri.parse(videoFileName);
        setupBackButton();
        setupViews();
        // Offline, no Facebook ad is created, so showInterstitialAd later finds interstitialAd
        // null and tries the AdMob path instead.
        if (AppUtils.isNetworkAvailable(context)) {
            loadInterstitialAd(context);
        }
    }

    private void setupViews() {
        try {
            // A zero duration from EditorActivity falls back to the length StartingActivity
            // recorded.
            if (EditorActivity.videoDuration == 0) {
                maxDuration = StartingActivity.videoDurationSeconds;
            } else {
                maxDuration = EditorActivity.videoDuration;
            }
            boxBlurButton = (ImageView) findViewById(R.id.boxBlur);
            boxBlurButton.setOnClickListener(this);
            horBlurButton = (ImageView) findViewById(R.id.horBlur);
            horBlurButton.setOnClickListener(this);
            verBlurButton = (ImageView) findViewById(R.id.verBlur);
            verBlurButton.setOnClickListener(this);
            rectBlurButton = (ImageView) findViewById(R.id.xpecBlur);
            rectBlurButton.setOnClickListener(this);
            shapeBlurButton = (ImageView) findViewById(R.id.shapeBlur);
            shapeBlurButton.setOnClickListener(this);

            timeLine = (K4LVideoTrimmer) findViewById(R.id.timeLine);
            videoView = (VideoView) findViewById(R.id.video_loader);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(String.valueOf(videoFileName));
                // extractMetadata can return null, and Integer.valueOf(null) throws
                // NumberFormatException, which is caught and leaves rotation at 0.
                rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                Log.e("Rotate", rotation + "");
            } catch (NumberFormatException ex) {
                // Unsupported format (if .3gp)
            } catch (RuntimeException ex) {
                // Unsupported format (if .MOV)
                try {
                    // Retrying with an empty header map takes the network-style overload of
                    // setDataSource; if this second attempt cannot open the clip, the user is sent
                    // back and the setup stops here.
                    retriever.setDataSource(String.valueOf(videoFileName), new HashMap<String, String>());
                    rotation = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } catch (NumberFormatException ex2) {
                } catch (RuntimeException ex2) {
                    // Unsupported format (if .webm)
                    retriever.release();
                    onBackPressed();
                    return;
                }
            }

            // Only one of the two directional buttons stays visible: for 90 or 270 the horizontal
            // one is hidden, and for 0 or 180 the vertical one.
            if (rotation == 90 || rotation == 270)
                horBlurButton.setVisibility(View.GONE);
            else
                verBlurButton.setVisibility(View.GONE);

            // If a dimension is missing, Float.parseFloat throws; the outer catch rethrows it and
            // the retriever is not released.
            videoHeight = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            videoWidth = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            retriever.release();

            trimDuration = maxDuration;

            // The null check guards the timeline setup in case the layout has no view with this
            // id.
            timeLine = (K4LVideoTrimmer) findViewById(R.id.timeLine);
            if (timeLine != null) {
                timeLine.setMaxDuration(maxDuration);
                timeLine.setVideoURI(videoUri);
                timeLine.setVideoInformationVisibility(true);
            }

        } catch (Throwable t) {
            // Rethrows the original throwable unwrapped, so checked exceptions escape without
            // being declared.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onClick(View view) {

        // Box, horizontal and vertical blur start processing here; the rectangle and shape choices
        // only open another screen with the video path.
        switch (view.getId()) {

            case R.id.horBlur:
                blurMode = 1; // Horizontal blur
                // The shared AppUtils values are filled only when both trim start and trim
                // end are still 0, so settings chosen earlier in the session are kept. trimEndSec
                // and trimLengthSec both receive the clip length here, before the task reads them.
                if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
                    AppUtils.trimStartSec = 0;
                    AppUtils.trimEndSec = maxDuration;
                    AppUtils.trimLengthSec = maxDuration;
                }
                // A new task is made per click because an AsyncTask instance can run only once;
                // the empty array is ignored by applyBlur.
                new BlurTask().execute(new String[0]);
                break;

            case R.id.verBlur:
                blurMode = 3; // Vertical blur
                if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
                    AppUtils.trimStartSec = 0;
                    AppUtils.trimEndSec = maxDuration;
                    AppUtils.trimLengthSec = maxDuration;
                }
                new BlurTask().execute(new String[0]);
                break;

            case R.id.xpecBlur:
                // CropActivity receives this mode as the "position" extra.
                blurMode = 2;

                Intent i = new Intent(BlurActivity.this, CropActivity.class);
                i.putExtra("videofilename", videoFileName);
                i.putExtra("position", blurMode);

                startActivity(i);
                break;

            case R.id.boxBlur:
                blurMode = 0; // Box blur

                if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
                    AppUtils.trimStartSec = 0;
                    AppUtils.trimEndSec = maxDuration;
                    AppUtils.trimLengthSec = maxDuration;

                }
                new BlurTask().execute(new String[0]);
                break;

            case R.id.shapeBlur:
                Intent intent = new Intent(BlurActivity.this, ShapeBlur.class);
                intent.putExtra("videofilename", videoFileName);
                startActivity(intent);
                break;
        }
    }


    /**
     * Also reached from the header back icon and from setupViews when the clip cannot be opened.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(BlurActivity.this, StartingActivity.class));
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        super.onBackPressed();
    }

    /**
     * Raw AsyncTask: onPreExecute fixes the output path, doInBackground runs the filter off the UI
     * thread, and onPostExecute hands the null result to onBlurDone.
     */
    class BlurTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return applyBlur((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onBlurDone((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AppUtils.showProgress(BlurActivity.this,
                    "Applying Blur Effect\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));

            // When opened from the editor the name is fixed so the success handler can locate and
            // rename it; otherwise the name is a timestamp in hours-minutes-seconds then
            // day-month-year order, so later runs do not overwrite earlier outputs.
            if (EditorActivity.openedFromEditor) {
                saveSuffix = "jordan";
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/Saved_" + saveSuffix + ".mp4";
            } else {
                SimpleDateFormat outputSuffixTimeFormat = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");

                saveSuffix = outputSuffixTimeFormat.format(new Date());
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidCrop_" + saveSuffix + ".mp4";
            }
        }

        protected String applyBlur(String... strings) {
            // Runs on the worker thread and blocks until the filter returns; the rectangle values
            // come from the static BlurParams fields, whatever they hold at that moment. The
            // result is always null.
            VideoFilterProcessor.applyBlurEffect(videoFileName, BlurParams.top, BlurParams.left, BlurParams.width, BlurParams.height, outputPath, blurMode);
            return null;
        }

        protected void onBlurDone(String result) {
            super.onPostExecute(result);

            AppUtils.hideProgress();
            // When wroteNothing reports no output, the method stops after hiding the progress
            // indicator and no success dialog is shown.
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
            // The dialog starts as a progress type and is switched to the success type at the end
            // of the chain, after its title and button are set.
            SweetAlertDialog alertDialog = new SweetAlertDialog(BlurActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            alertDialog.show();
            alertDialog.setCancelable(false);

            alertDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " Applied Blur")
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog alertDialog) {
                            alertDialog.dismiss();


                            // if it was called from EditorActivity,
                            // rename the saved video and pass it back to EditorActivity
                            if (EditorActivity.openedFromEditor) {
                                // The fixed editor output name is renamed to a second fixed name,
                                // and outputPath is pointed at the new file before it is passed
                                // back as the "videofilename" extra.
                                String oldVideoFilePath = Environment.getExternalStorageDirectory() + "/VidEditor/Videos/Saved_jordan.mp4";

                                String newVideoFilePath = Environment.getExternalStorageDirectory() + "/VidEditor/Videos/Saved_jordan11.mp4";

                                File oldFile = new File(oldVideoFilePath);
                                File newfile = new File(newVideoFilePath);
                                oldFile.renameTo(newfile);

                                outputPath = newfile.getAbsolutePath();

                                Intent intent = new Intent(BlurActivity.this, EditorActivity.class);
                                intent.putExtra("videofilename", outputPath);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

                                // Cleared so a later visit to this screen that does not come from
                                // the editor uses the timestamped name.
                                EditorActivity.openedFromEditor= false;
                            } else {
                                  continueFlow();
                            }
                        }
                    })
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        }
    }


    /**
     * Either branch leads to showAdOrExit, so premiumStatus does not change the outcome here.
     */
    public void continueFlow() {
        if (!premiumStatus.equals("free")) {

            showAdOrExit();
        } else {

            showAdOrExit();

        }
    }

    /**
     * Offline the user goes straight to MainActivity; online an ad is tried, and every ad path
     * ends in openMainActivity.
     */
    public void showAdOrExit() {
        if (!AppUtils.isNetworkAvailable(context)) {
            openMainActivity();
        } else {

            showInterstitialAd();

        }


    }

    public void setupBackButton() {

        ((ImageView) findViewById(R.id.imgicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Any exception while creating or loading is swallowed, leaving the ad absent or unloaded,
     * which sends showInterstitialAd to the AdMob fallback.
     */
    public void loadInterstitialAd(final Context context) {

        try {

            interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // leave the screen and preload the next ad
                    openMainActivity();
                    // Closing a shown ad moves on to MainActivity and starts loading a fresh ad
                    // with the same context.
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
            });

            interstitialAd.loadAd();
        }catch (Exception e){}

    }


    /**
     * Finishes this activity so the user cannot come back to it from MainActivity; errors while
     * starting are ignored.
     */
    private void openMainActivity() {
        try {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        } catch (Exception e) {

        }

    }

    public void showInterstitialAd() {

        // A loaded Facebook ad is preceded by a one-second non-cancelable loading dialog; its
        // dismissal callback then opens MainActivity.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(context, R.style.progress_dialog);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
            tv.setText("Loading ads..");

            dialog.setCancelable(false);
            dialog.show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dialog.dismiss();
                        interstitialAd.show();

                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } else {
            // Used when the Facebook ad was never created or has not finished loading.
            showAdWithId(context, ConstantDataAds.admobInterstitialId);

        }

    }

    /**
     * Loads an AdMob interstitial for the given unit id; a failed load or a closed ad both open
     * MainActivity, and a loaded ad is shown after a one-second loading dialog.
     */
    public void showAdWithId(final Context context, final String mAdmobID) {

        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd loader = new com.google.android.gms.ads.InterstitialAd(context);
            loader.setAdUnitId(mAdmobID);
            loader.loadAd(adRequest);


            loader.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    openMainActivity();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    openMainActivity();
                }

                @Override
                public void onAdLoaded() {

                    final Dialog dialog = new Dialog(context, R.style.progress_dialog);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView tv = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
                    tv.setText("Loading ..");

                    dialog.setCancelable(false);
                    dialog.show();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dialog.dismiss();
                                loader.show();

                            } catch (Exception e) {

                            }
                        }
                    }, 1000);


                }
            });

        } catch (Exception e) {

        }
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so the
        // compiler requires no throws clause; the return type only lets callers write throw before
        // the call.
        throw (T) thrown;
    }

}
