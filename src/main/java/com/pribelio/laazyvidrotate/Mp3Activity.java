/*
 * Runs one video operation chosen by the caller on a video it is given, then sends the user on to
 * the editor or the main screen. onCreate reads the source path and an operation code from the
 * intent, and initViews sets up the trimmer timeline. A Done click starts one AsyncTask for that
 * code. Each task shows progress and picks an output path in onPreExecute, passes the paths to
 * VideoFilterProcessor in doInBackground, then hides progress and calls showSuccessDialog. The
 * tasks and the dialog share the outputPath, timestamp and extractedAudio fields. The GIF work
 * runs as two tasks, and the second is started only after the first finishes.
 */
package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Also serves as the click listener for the Done view. The back icon and the system back key both
 * end in goBack.
 */
public class Mp3Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Source path from the "videofilename" extra, read by every task. The editor branch of the
     * success dialog replaces it with the renamed result.
     */
    String videoFilePath;
    /**
     * Taken from the "position" extra, 0 when absent. Only 0, 1, 5, 9 and 17 set a title and start
     * a task; any other value makes Done only set the timestamp and trim defaults.
     */
    int operationType;
    Uri videoUri;
    TextView titleView;
    Button audioPlayerButton;
    /**
     * Clip length in seconds, used as the trimmer limit and as the default trim end.
     */
    float maxDuration;
    TextView doneView;
    /**
     * Written by each task's onPreExecute except the GIF tasks, and sent to the editor by
     * returnToEditor. It stays null if the user leaves before any such task runs.
     */
    String outputPath;
    String gifPath;
    String palettePath;
    String timestamp;
    Context context = this;
    private K4LVideoTrimmer videoTrimmer;
    SharedPreferences prefs;
    /**
     * Empty string when the preference is unset, so the equals calls in goBack and navigateToMain
     * never see null.
     */
    String premiumStatus;
    /**
     * Set only after a successful audio extraction. It makes the success dialog go to the main
     * screen instead of the editor.
     */
    boolean extractedAudio = false;
    /**
     * Facebook interstitial. It stays null when onCreate finds no network, and showInterstitial
     * then uses AdMob.
     */
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_add);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The "AppPremiumAddremove" key is read once here; later changes are not seen by this
        // activity.
        premiumStatus= prefs.getString("AppPremiumAddremove", "");

        Intent intent = getIntent();
        videoFilePath = intent.getStringExtra("videofilename");
        operationType = intent.getIntExtra("position", 0);

        // The trimmer gets this Uri, while the tasks use the raw path string.
        videoUri = Uri.parse(videoFilePath);

        // Without a network no Facebook ad is requested, so a later showInterstitial falls back to
        // loadAndShowAd.
        if (AppUtils.isNetworkAvailable(context))
            loadInterstitialAd(context);

        initViews();
        setupBackIcon();

    }



    void initViews(){
        // A recorded duration of 0 means none is known. The trimmer then gets
        // StartingActivity.videoDurationSeconds as its limit instead.
        if(EditorActivity.videoDuration == 0.0f)
            maxDuration = StartingActivity.videoDurationSeconds;
        else
            maxDuration = EditorActivity.videoDuration;

        titleView = (TextView) findViewById(R.id.textView1);
        // Each code matches the task started in onClick: 0 audio, 1 trim, 5 reverse, 9 mute and 17
        // GIF.
        if(operationType == 0)
            titleView.setText(R.string.title_extract_mp3);
        else if(operationType == 1)
            titleView.setText(R.string.title_trim_video);
        else if(operationType == 5)
            titleView.setText(R.string.title_reverse_video);
        else if(operationType == 9)
            titleView.setText(R.string.title_mute_video);
        else if(operationType == 17)
            titleView.setText(R.string.title_gif);


        audioPlayerButton = (Button) findViewById(R.id.btnAddAudioPlayer);
        // This screen adds no audio, so the audio button is hidden for every operation.
        audioPlayerButton.setVisibility(View.GONE);

        doneView = (TextView) findViewById(R.id.btnDone);
        doneView.setOnClickListener(this);

         videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        // The trimmer is set up only if the layout provides it. The Done handler still works
        // without it, using maxDuration for the trim defaults.
        if (videoTrimmer != null) {
            videoTrimmer.setMaxDuration(maxDuration);
            videoTrimmer.setVideoURI(videoUri);
              videoTrimmer.setVideoInformationVisibility(true);
        }
        // Only the label changes here. openedFromEditor also switches the tasks to the fixed
        // Saved_taleno name and the dialog to the editor path.
        if(EditorActivity.openedFromEditor)
            doneView.setText("Done");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
            if(id == R.id.btnDone){
                // This click-time stamp names the ExtractMp3Task and CreateGifTask outputs. Trim,
                // reverse and mute replace it in their own onPreExecute. A "HH-mm-ss_dd-MM-yyyy"
                // stamp yields names like Audio_14-03-09_21-06-2024.mp3.
                timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
                // This applies only when both shared values are still zero. trimEndSec and trimLengthSec
                // are then both set to the clip length. For example, with a 12.5 s clip both
                // become 12.5. Values that are already non-zero are left unchanged.
                if(AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0){
                    AppUtils.trimStartSec = 0;
                    AppUtils.trimEndSec = maxDuration;
                    AppUtils.trimLengthSec = (float) maxDuration;
                }
                // Exactly one task is started per click. A second click starts another task of the
                // same kind, which reuses the same shared fields.
                if(operationType == 0)
                    new ExtractMp3Task().execute();
                else if(operationType == 1){
                    new TrimVideoTask().execute();
                }
                else if(operationType == 5){
                    new ReverseVideoTask().execute();
                }
                else if(operationType == 9){
                    new MuteVideoTask().execute();
                }
                else if(operationType == 17){
                    // Only the palette step starts here. GifPaletteTask starts CreateGifTask when
                    // it finishes, so the palette file exists before it is applied.
                    new GifPaletteTask().execute();
                }
            }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {

        // Both branches call returnToEditor, so the result is the same for any premium status.
        if (!(premiumStatus.equals("free"))) {
            returnToEditor();
        } else {

            returnToEditor();

        }
    }

    public void returnToEditor(){

        // This flag is set before the editor starts. It goes with the new path passed as the
        // "videofilename" extra.
        EditorActivity.previewReloadPending = true;
        Intent editorIntent = new Intent(Mp3Activity.this, EditorActivity.class);
        editorIntent.putExtra("videofilename", outputPath);
        startActivity(editorIntent);
        // finish removes this screen, so back from the editor does not return here. The transition
        // is overridden after finish so the back animation is used.
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    public void navigateToMain() {
        // Both branches call openMainActivity, whatever the status.
        if (!(premiumStatus.equals("free"))) {
            openMainActivity();
        } else {

            openMainActivity();

        }
    }

    public void openMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void setupBackIcon(){
        ImageView backIcon = (ImageView)findViewById(R.id.imgicon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Routing the icon through onBackPressed keeps one exit path for both the icon and
                // the back key.
                onBackPressed();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    public void showSuccessDialog(String opTitle){

        // The dialog starts as a progress dialog. The chained calls below set its title and
        // button, then changeAlertType switches it to the success style, and that switch is the
        // last step.
        final SweetAlertDialog messageDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
              messageDialog.show();
              // The dialog cannot be cancelled. Leaving it always goes through the onClick
              // handler below.
              messageDialog.setCancelable(false);
              messageDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " " + opTitle)
                      .setConfirmText(getResources().getString(R.string.ok))
                      .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                          @Override
                          public void onClick(SweetAlertDialog messageDialog) {
                              messageDialog.dismiss();

                              // Three routes: editor and audio go to main. Editor and video rename
                              // the fixed result and go back to the editor. Not from the editor
                              // goes to main, through an ad when online.
                              if (EditorActivity.openedFromEditor) {
                                  if (extractedAudio) {
                                      navigateToMain();

                                  }else {
                                      // move the pending result aside and hand it back to the editor
                                      String savedPath = Environment.getExternalStorageDirectory() + "/VidEditor/Videos/Saved_" + "taleno" + ".mp4";
                                      String renamedPath = Environment.getExternalStorageDirectory() + "/VidEditor/Videos/Saved_" + "taleno11" + ".mp4";
                                      File savedFile = new File(savedPath);
                                      File renamedFile = new File(renamedPath);
                                      savedFile.renameTo(renamedFile);
                                      // The renamed path is then used by goBack, because
                                      // returnToEditor sends outputPath to the editor.
                                      outputPath = renamedFile.getAbsolutePath();
                                      videoFilePath = outputPath;
                                      goBack();
                                      // The flag is cleared after the editor has been started, so
                                      // later runs outside the editor use timestamped names again.
                                      EditorActivity.openedFromEditor = false;


                                  }
                              }
                              else {
                                  // Offline skips the ad entirely. Online, showInterstitial
                                  // reaches the main screen after either ad closes or an AdMob
                                  // load fails.
                                  if (!AppUtils.isNetworkAvailable(context))
                                      returnToMainAndFinish();
                                  else {
                                      showInterstitial();
                                  }
                              }
                          }
                      }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

    }


    public void loadInterstitialAd(final Context context) {

        try {
                  // The ad ID is trimmed of surrounding whitespace before use. Any exception in
                  // this block is swallowed, leaving the ad null or unloaded, which makes
                  // showInterstitial use AdMob.
                  interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());
                  InterstitialAdListener listener = new InterstitialAdListener() {
                      @Override
                      public void onInterstitialDisplayed(Ad arg0) {

                      }

                      @Override
                      public void onInterstitialDismissed(Ad arg0) {
                          // Closing the ad ends this screen. A new ad is then requested with the
                          // same context, as the shown one cannot be shown again.
                          returnToMainAndFinish();
                          loadInterstitialAd(context);

                      }

                      @Override
                      public void onError(Ad arg0, AdError arg1) {

                      }

                      @Override
                      public void onAdLoaded(Ad arg0) {

                      }

                      @Override
                      public void onAdClicked(Ad arg0) {


                      }

                      @Override
                      public void onLoggingImpression(Ad ad) {


                      }
                  };
                  // The listener is attached before loadAd, so it receives the load callbacks as
                  // well as the dismiss callback.
                  interstitialAd.setAdListener(listener);
                  interstitialAd.loadAd();

              } catch (Exception e) {

              }
          }
/**
 * Starts the main screen and closes this one with the back animation. Exceptions are ignored, so a
 * failure just leaves the user here.
 */
private void  returnToMainAndFinish (){
    try {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);

    } catch (Exception e) {

    }
}
    public void showInterstitial() {


        // The Facebook ad is used only once it has loaded. Otherwise a fresh AdMob ad is requested
        // and shown when ready.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(context, R.style.progress_dialog);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView txt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
            txt.setText("Loading ads..");
            dialog.setCancelable(false);
            dialog.show();
            Handler handler = new Handler();
            // The loading dialog stays up for 1000 ms before the ad is shown. It is dismissed
            // first, so it is not left open if show throws.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try{
                        dialog.dismiss();
                        interstitialAd.show();
                    }catch (Exception e){

                    }



                }
            }, 1000);
        } else {
            // A Facebook ad that failed, is still loading or was never requested all end here.
            loadAndShowAd(context, ConstantDataAds.admobInterstitialId);

        }
    }

    /**
     * A new AdMob interstitial is built each call. Whether it closes or fails to load, the user is
     * sent to the main screen. A load that never finishes leaves the user on this screen.
     */
    public void loadAndShowAd(final Context context, final String id) {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            final com.google.android.gms.ads.InterstitialAd adLoader = new com.google.android.gms.ads.InterstitialAd(context);
            adLoader.setAdUnitId(id);
            adLoader.loadAd(adRequest);
            adLoader.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // After loading, the same 1000 ms loading dialog as showInterstitial is shown
                    // before the ad appears.
                    final Dialog dialog = new Dialog(context, R.style.progress_dialog);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView txt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
                    txt.setText("Loading ..");
                    dialog.setCancelable(false);
                    dialog.show();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try{
                                dialog.dismiss();
                                adLoader.show();

                            }catch (Exception e){

                            }
                        }
                    }, 1000);

                }

                @Override
                public void onAdClosed() {
                    returnToMainAndFinish();
                }

                // A failed load still moves on to main, so the user is not stuck after the success
                // dialog.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                  returnToMainAndFinish();
                }
            });
        } catch (Exception e) {
        }
    }




    class ClearTempTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            // The whole temp tree is removed, including palette.png and any Reverse frames. That
            // is why CreateGifTask runs this only after the GIF step.
            AppUtils.deleteRecursively(new File(AppUtils.storageRoot + "/VidEditor/temp/"));
            return null;
        }
    }

    class TrimVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(Mp3Activity.this, getResources().getString(R.string.pd_trimming_video)
                    + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));


            // Inside the editor the name is fixed, so each run overwrites Saved_taleno.mp4.
            // showSuccessDialog then moves it to Saved_taleno11.mp4.
            if(EditorActivity.openedFromEditor){
                timestamp = "taleno";
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/Saved_" + timestamp + ".mp4";
            }
            else{
                timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidTrim_" + timestamp + ".mp4";
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only the source and output paths are passed here.
            VideoFilterProcessor.cutClip(videoFilePath, outputPath);
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Progress is hidden before the check, so the dialog closes even when no success
            // dialog follows.
            AppUtils.hideProgress();
            // When wroteNothing returns true, the method returns at once: there is no success
            // dialog and no navigation.
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
            showSuccessDialog(getResources().getString(R.string.pd_trimming_video));
        }
    }

    class ReverseVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(Mp3Activity.this, getResources().getString(R.string.pd_reversing_title)
                    + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));


            // Frames left from an earlier reverse are cleared first, so none of them gets into
            // this clip. mkdir creates only one level, so each parent must be made before its
            // child. The temp, Reverse, temp and temp2 order is required.
            AppUtils.deleteRecursively(new File(AppUtils.storageRoot + "/VidEditor/temp/Reverse/"));
            if(!new File(AppUtils.storageRoot + "/VidEditor/temp/").exists())
                new File(AppUtils.storageRoot + "/VidEditor/temp/").mkdir();
            if(!new File(AppUtils.storageRoot + "/VidEditor/temp/Reverse/").exists())
                new File(AppUtils.storageRoot + "/VidEditor/temp/Reverse/").mkdir();
            if(!new File(AppUtils.storageRoot + "/VidEditor/temp/Reverse/temp/").exists())
                new File(AppUtils.storageRoot + "/VidEditor/temp/Reverse/temp/").mkdir();
            if(!new File(AppUtils.storageRoot + "/VidEditor/temp/Reverse/temp2/").exists())
                new File(AppUtils.storageRoot + "/VidEditor/temp/Reverse/temp2/").mkdir();


            if(EditorActivity.openedFromEditor){
                timestamp = "taleno";
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/Saved_" + timestamp + ".mp4";
            }
            else{
                timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidReverse_" + timestamp + ".mp4";
            }

        }

        @Override
        protected String doInBackground(String... strings) {

            // The %d placeholder is the frame number. temp receives the extracted frames and temp2
            // the renamed set that imagesToVideo reads.
            String framePattern = AppUtils.storageRoot + "/VidEditor/temp/Reverse/temp/image_%d.jpg";
            String reversedPattern = AppUtils.storageRoot + "/VidEditor/temp/Reverse/temp2/image_%d.jpg";

            // detectFrameRate must run first. imagesToVideo reads VideoFilterProcessor.frameRate, so the
            // rebuilt clip keeps the source rate.
            VideoFilterProcessor.detectFrameRate(videoFilePath);
            VideoFilterProcessor.transcodeAtFrameRate(videoFilePath, framePattern);
            // These patterns are given without the AppUtils.storageRoot prefix that the other two
            // calls get.
            VideoFilterProcessor.renameFiles("/VidEditor/temp/Reverse/temp/image_%d.jpg", "/VidEditor/temp/Reverse/temp2/image_%d.jpg");
            // The frame rate is turned into a string by concatenation with an empty string.
            VideoFilterProcessor.imagesToVideo(VideoFilterProcessor.frameRate + "", reversedPattern, outputPath);
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Frames stay in temp/Reverse until the next reverse clears them in onPreExecute.
            AppUtils.hideProgress();
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
            showSuccessDialog(getResources().getString(R.string.pd_reversing_title));
        }
    }

    class MuteVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(Mp3Activity.this, getResources().getString(R.string.pd_mute_video)
                    + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));


            // Same naming rule as trimming: the fixed Saved_taleno file inside the editor, and
            // VidMute_ with a timestamp outside it.
            if(EditorActivity.openedFromEditor){
                timestamp = "taleno";
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/Saved_" + timestamp + ".mp4";
            }
            else{
                timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
                outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidMute_" + timestamp + ".mp4";
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only the two paths are passed. The output name shows it is the muted copy.
            VideoFilterProcessor.stripAudio(videoFilePath, outputPath);
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            AppUtils.hideProgress();
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
            showSuccessDialog(getResources().getString(R.string.pd_mute_video));
        }
    }

    class ExtractMp3Task extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(Mp3Activity.this, getResources().getString(R.string.pd_extracting_mp3)
                    + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));


            // This task sets no timestamp of its own. It uses the one taken at the Done click, and
            // never the fixed Saved_taleno name, so audio always lands in Audios, even inside the
            // editor.
            outputPath = AppUtils.storageRoot + "/VidEditor/Audios/Audio_" + timestamp + ".mp3";
        }

        @Override
        protected String doInBackground(String... strings) {

            VideoFilterProcessor.extractAudio(videoFilePath, outputPath);
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            AppUtils.hideProgress();
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;

            // This local stamp hides the field. It is taken after extraction finishes, so the final
            // name can differ from the one ffmpeg wrote by the extraction time.
            String timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            File tempFile = new File(outputPath);
            File audioFile = new File(AppUtils.storageRoot + "/VidEditor/Audios/Audio_" + timestamp + ".mp3");
            // The .mp3 file written by ffmpeg is only renamed. The rename's boolean result is
            // ignored, so a failed rename leaves the file under its first name.
            tempFile.renameTo(audioFile);
            // This flag must be set before the dialog opens. The dialog's confirm handler reads it
            // to pick the main screen.
            extractedAudio = true;

            showSuccessDialog(getResources().getString(R.string.pd_extracting_mp3));

        }
    }

    class GifPaletteTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(Mp3Activity.this, getResources().getString(R.string.pd_converting_gif)
                    + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));


            // Only the temp folder is made, since palette.png sits directly inside it.
            if(!new File(AppUtils.storageRoot + "/VidEditor/temp/").exists())
                new File(AppUtils.storageRoot + "/VidEditor/temp/").mkdir();

            // The palette path is kept in a field because CreateGifTask, which runs next, reads
            // it.
            palettePath = AppUtils.storageRoot + "/VidEditor/temp/palette.png";
        }

        @Override
        protected String doInBackground(String... strings) {

            VideoFilterProcessor.generatePalette(videoFilePath, palettePath);
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The progress dialog stays open through both GIF tasks. Only CreateGifTask hides it.
            new CreateGifTask().execute();
        }
    }

    class CreateGifTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Like audio, the GIF name uses the Done-click timestamp. For example, a 14:03:09
            // click gives GIF_14-03-09_<date>.gif in Images.
            gifPath = AppUtils.storageRoot + "/VidEditor/Images/GIF_" + timestamp + ".gif";
        }

        @Override
        protected String doInBackground(String... strings) {

            VideoFilterProcessor.applyPalette(videoFilePath, palettePath, gifPath);
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Temp cleanup starts before the output check, so palette.png is removed whether or
            // not the GIF was written.
            new ClearTempTask().execute();
            AppUtils.hideProgress();
            if (AppUtils.wroteNothing(getApplicationContext(), gifPath)) return;
            showSuccessDialog(getResources().getString(R.string.pd_converting_gif));
        }
    }
}
