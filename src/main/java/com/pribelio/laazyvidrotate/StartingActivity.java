/*
 * Runs the editor's home screen: it gets storage permission, prepares the VidEditor output folders
 * and the shared lists in AppUtils, installs a bundled ffmpeg binary, and sends each tool tap
 * through the system video picker. onActivityResult turns the picked Uri into videoPath and
 * videoDurationSeconds; openSelectedTool then reads operationType and those fields. It is called
 * either directly or from an interstitial's close or failure callback. The convert, split,
 * image-series and compress jobs run here as AsyncTask subclasses. Each writes outputPath in
 * onPreExecute and reads it again in doWork and onFinished, and shows success only when AppUtils
 * finds the written file. Native ads fill homeadslayout through a chain of load callbacks that
 * moves to another ad format or network when a load fails.
 */
package com.pribelio.laazyvidrotate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pribelio.adapter.ConstantDataAds;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Home screen of the editor. Each tool icon stores a numeric operationType, opens the video
 * picker, and once a video is chosen openSelectedTool routes to the matching screen or dialog. An
 * interstitial ad may be shown first; when it closes, the same tool opens. Many fields are static
 * or shared with AppUtils, so later screens read the values set here.
 */
public class StartingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Request code that ties startVideoPicker to onActivityResult; results that come back under
     * any other code are ignored there.
     */
    private static final int PICK_VIDEO_REQUEST = 101;
    /**
     * Length of the picked clip in seconds, set by readVideoDuration. It is public and static, so
     * screens opened later can read it. When a duration can't be parsed, the value from the
     * previous pick stays, because the failed parse is swallowed before the assignment.
     */
    public static float videoDurationSeconds;
    /**
     * Set to true only by the snap route in openSelectedTool, just before EditorActivity opens;
     * nothing in this class sets it back to false.
     */
    public static boolean snapRequested;

    ImageView startView;
    Button addButton;
    Button editButton;
    ImageView mp3View;
    ImageView trimView;
    ImageView cropView;
    ImageView fastView;
    ImageView slowView;
    ImageView reverseView;
    ImageView convertView;
    ImageView snapView;
    ImageView imagesView;
    ImageView muteView;
    ImageView splitView;
    ImageView waterView;
    ImageView emojiView;
    ImageView mergeView;
    ImageView resizeView;
    ImageView rotateView;
    ImageView addMp3View;
    ImageView gifView;
    ImageView blurView;
    ImageView filterView;
    ImageView cutAudioView;
    ImageView joinAudioView;
    ImageView compressView;

    /**
     * Filesystem path of the picked video, read from the provider's _data column. It is null until
     * a pick resolves. Each tool screen gets it as the videofilename extra, and the background
     * tasks hand it to ffmpeg.
     */
    String videoPath;
    /**
     * Read from the same preference key as premiumStatus, with the same empty default.
     */
    String premiumCheck;
    /**
     * Extension with its leading dot, such as ".mkv", set by the convert dialog's spinner. It
     * stays null until a selection callback runs, and the Done button then falls back to ".avi".
     */
    String outputExtension;
    /**
     * Output destination shared by every task. Each task sets it in its own onPreExecute and reads
     * it back in doWork and onFinished, so the value belongs to whichever task started last.
     */
    String outputPath;
    /**
     * Default shared preferences, opened in setupViews; the two premium fields are read from them.
     */
    SharedPreferences prefs;
    /**
     * Value of the AppPremiumAddremove preference, or "" when the key is absent. The open* and
     * pickVideo helpers test it for the text "free".
     */
    String premiumStatus;
    Toolbar toolbar;
    /**
     * Asset names for installFfmpeg. Only index 0 is read, and it serves as both the asset to open
     * and the file name written under the app data folder.
     */
    public String[] ffmpegAssetNames = {"ffmpeg"};
    /**
     * Interval from the image-series dialog. It is stored before the check against the clip length
     * and is passed to ffmpeg as the rate "1/N".
     */
    int secondsPerSnap;
    /**
     * Number of parts chosen in the split dialog, from 2 to 10; onNothingSelected sets 2.
     */
    int splitCount;
    /**
     * Whole seconds per split part: the duration divided by splitCount, truncated by the int cast.
     * SplitTask reads it.
     */
    int segmentLength;
    public boolean unusedFlag = false;
    /**
     * The activity itself. The permission helpers cast it back to Activity to call the
     * runtime-permission methods.
     */
    Context context = this;
    /**
     * Built at the end of onCreate; onBackPressed hands back handling to it.
     */
    ActionBarConfig actionBarConfig;
    InterstitialAd interstitialAd;
    private Uri videoUri;
    /**
     * Tool code set by onClick before the picker opens and read by onActivityResult and
     * openSelectedTool. The field survives the trip to the picker only while this activity
     * instance does.
     */
    private int operationType;
    private Spinner spinner;
    /**
     * A new retriever is made in initRetriever for each pick and released in readVideoDuration.
     */
    private MediaMetadataRetriever metadataRetriever;
    private RelativeLayout bannerContainer;
    private NativeBannerAd nativeBannerAd;
    /**
     * Container that holds whichever native ad in the chain gets shown; each variant clears it
     * before adding its own layout.
     */
    private RelativeLayout homeadslayout;
    /**
     * Layout inflated most recently for a Facebook native or native-banner ad; each inflate
     * overwrites it.
     */
    private LinearLayout adContainer;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);

        // Views and listeners are wired only when storage access is already available. Otherwise
        // checkStoragePermissions has started a request, and setupViews runs later from
        // onRequestPermissionsResult once it is granted.
        if (checkStoragePermissions()) {
            setupViews();
        }

        // The interstitial is loaded up front, so showInterstitialAd can find it ready when a tool
        // is picked; offline, interstitialAd stays null.
        if (AppUtils.isNetworkAvailable(context)) {
            loadInterstitialAd(context);
        }
        if (AppUtils.isNetworkAvailable(context)) {
            // The container is looked up only when online, which is also the only case in which
            // loadNativeAd runs.
            this.homeadslayout =  findViewById(R.id.homeadslayout);
            loadNativeAd();
        }

        ActionBarConfig.apply(context);
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
        int colorPrimaryDark = context.getResources().getColor(R.color.colorPrimaryDark);
        // The builder result is kept in actionBarConfig; only the back-press handling reads it
        // back in this class.
        actionBarConfig = new ActionBarConfig.Builder()
                .setTitle(getResources().getString(R.string.app_name))
                .setStatusColor(colorPrimaryDark)
                .setToolbarColor(colorPrimary)
                .setTextColor(colorPrimary)
                .setShowBack(true)
                .setStyle(4)
                .build();
    }

    private void setupViews() {
        // Folders are created before resetData scans them, so the three collect calls get existing
        // directories.
        createFolders();
        resetData();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first; otherwise getSupportActionBar would have no toolbar
        // to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        premiumStatus = prefs.getString("AppPremiumAddremove", "");
        startView = findViewById(R.id.ivStart);
        addButton = findViewById(R.id.ivAdd);
        editButton = findViewById(R.id.ivEdit);
        // Tapping the start image slides in the add and edit buttons
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation slideLeft = AnimationUtils.loadAnimation(StartingActivity.this, R.anim.slide_left);
                Animation slideRight = AnimationUtils.loadAnimation(StartingActivity.this, R.anim.slide_right);
                // Each button animates only while it is still invisible, so later taps on the
                // start image leave visible buttons alone.
                if (addButton.getVisibility() == View.INVISIBLE) {
                    addButton.setVisibility(View.VISIBLE);
                    addButton.startAnimation(slideRight);
                }
                if (editButton.getVisibility() == View.INVISIBLE) {
                    editButton.setVisibility(View.VISIBLE);
                    editButton.startAnimation(slideLeft);
                }
            }
        });
        // Every tool icon, and later the add and edit buttons, share this activity as their click
        // listener, so onClick's switch on the view id decides the tool.
        mp3View = findViewById(R.id.mp3);
        mp3View.setOnClickListener(this);
        trimView = findViewById(R.id.trim);
        trimView.setOnClickListener(this);
        cropView = findViewById(R.id.crop);
        cropView.setOnClickListener(this);
        fastView = findViewById(R.id.fast);
        fastView.setOnClickListener(this);
        slowView = findViewById(R.id.slow);
        slowView.setOnClickListener(this);
        reverseView = findViewById(R.id.reverse);
        reverseView.setOnClickListener(this);
        convertView = findViewById(R.id.convert);
        convertView.setOnClickListener(this);
        snapView = findViewById(R.id.snap);
        snapView.setOnClickListener(this);
        imagesView = findViewById(R.id.images);
        imagesView.setOnClickListener(this);
        muteView = findViewById(R.id.mute);
        muteView.setOnClickListener(this);
        splitView = findViewById(R.id.split);
        splitView.setOnClickListener(this);
        waterView = findViewById(R.id.water);
        waterView.setOnClickListener(this);
        emojiView = findViewById(R.id.emoji);
        emojiView.setOnClickListener(this);
        mergeView = findViewById(R.id.merge);
        mergeView.setOnClickListener(this);
        resizeView = findViewById(R.id.resize);
        resizeView.setOnClickListener(this);
        rotateView = findViewById(R.id.rotate);
        rotateView.setOnClickListener(this);
        addMp3View = findViewById(R.id.addmp3);
        addMp3View.setOnClickListener(this);
        gifView = findViewById(R.id.gif);
        gifView.setOnClickListener(this);
        blurView = findViewById(R.id.blur);
        blurView.setOnClickListener(this);
        filterView = findViewById(R.id.filter);
        filterView.setOnClickListener(this);
        cutAudioView = findViewById(R.id.cutAudio);
        cutAudioView.setOnClickListener(this);
        joinAudioView = findViewById(R.id.joinAudio);
        joinAudioView.setOnClickListener(this);
        compressView = findViewById(R.id.compress);
        compressView.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        // ffmpeg is installed on a background thread on each setup. CompressTask later launches
        // the binary by the same absolute path, so a compress started before this finishes may
        // find no executable.
        new InstallFfmpegTask().execute(new String[0]);
        premiumCheck = prefs.getString("AppPremiumAddremove", "");
        // These four footer buttons only hand the context to NetworkUtils and take no part in the
        // tool flow.
        Button privacyButton = findViewById(R.id.imgPrivacy);
        Button rateButton = findViewById(R.id.imgRate);
        Button moreButton = findViewById(R.id.imgMore);
        Button shareButton = findViewById(R.id.imgShare);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.openPrivacyPolicy(context);
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.rateApp(context);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.moreApps(context);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.shareApp(context);
            }
        });
    }

    /**
     * Format picker for the convert tool. Done starts ConvertTask unless the video's path already
     * contains the chosen extension; for example, ".../clip.mp4" with ".mp4" chosen shows an error
     * toast instead.
     */
    public void showConvertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_conver, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Spinner positions index this array directly, so position 2 gives ".mkv".
        String[] formats = {"avi", "mp4", "mkv", "vob"};
        Spinner formatSpinner = view.findViewById(R.id.spinnerFormat);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, formats);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        formatSpinner.setAdapter(adapter);
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                outputExtension = "." + formats[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                outputExtension = ".avi";
            }
        });
        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // The dialog closes before the check, so both the error toast and the progress
                // dialog appear over the home screen.
                dialog.dismiss();
                if (outputExtension == null) {
                    outputExtension = ".avi";
                }
                // contains is a substring test on the whole path, so the extension text anywhere
                // in it, for example in a folder name, also counts as the same format.
                if (videoPath.contains(outputExtension)) {
                    Toast.makeText(getApplicationContext(), R.string.error_dia_format, Toast.LENGTH_SHORT).show();
                } else {
                    new ConvertTask().execute(new String[0]);
                }
            }
        });
        dialog.show();
    }

    /**
     * Opens Mp3Activity for the tools that openSelectedTool routes here; position carries their
     * operationType, which is 0, 1, 5, 9 or 17.
     */
    public void openMp3(int position) {
        if (!premiumStatus.contains("free")) {
            startMp3Activity(position);
        } else {
            startMp3Activity(position);
        }
    }

    /**
     * Puts the path and code into the intent, then finishes this activity, so it leaves the back
     * stack and a later return goes through a fresh StartingActivity.
     */
    public void startMp3Activity(int position) {
        Intent intent = new Intent(this, Mp3Activity.class);
        intent.putExtra("videofilename", videoPath);
        intent.putExtra("position", position);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Reached only from operationType 16, which is passed on as the position extra.
     */
    public void openAddMp3(int position) {
        if (!premiumStatus.contains("free")) {
            startAddMp3Activity(position);
        } else {
            startAddMp3Activity(position);
        }
    }

    public void startAddMp3Activity(int position) {
        Intent intent = new Intent(this, Mp3AddActivity.class);
        intent.putExtra("videofilename", videoPath);
        intent.putExtra("position", position);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, a missing data intent or another request code is ignored.
        // operationType keeps its value, but no tool opens.
        if (requestCode == PICK_VIDEO_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                videoUri = data.getData();
                // A Uri the provider gives no path for (no cursor, no row, or no _data value)
                // opens no tool.
                videoPath = getPath(videoUri);
            } catch (NullPointerException e) {
                videoPath = null;
            }
            if (videoPath == null) {
                Toast.makeText(getApplicationContext(), R.string.error_file_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            // The duration is read before any route runs, so the split and image-series dialogs
            // and the opened screens see this clip's length.
            readVideoDuration();
            // Code 20, from the add button, bypasses the ad counter: online it always tries an
            // interstitial, and offline it opens the tool directly.
            if (operationType == 20) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    openSelectedTool();
                } else {
                    showInterstitialAd();
                }
            } else if (!AppUtils.isNetworkAvailable(context)) {
                openSelectedTool();
            } else if (AdConfig.getAdsCount(context) >= AdConfig.adInterval) {
                // Show an ad only once the stored click count reaches the threshold
                showInterstitialAd();
                // The counter restarts at 1 after an ad. If adInterval were 3, the picks would go:
                // ad (counter set to 1), tool (2), tool (3), ad. That is one ad in every
                // adInterval picks. The ad path opens the tool from the ad's callbacks rather than
                // here.
                AdConfig.setAdsCount(context, 1);
            } else {
                openSelectedTool();
                // A pick without an ad counts toward the next ad.
                AdConfig.setAdsCount(context, AdConfig.getAdsCount(context) + 1);
            }
        }
    }

    /**
     * Resolves a content Uri to a filesystem path by querying only the _data column.
     * loadInBackground is called directly, so the query runs synchronously on the calling thread.
     */
    public String getPath(Uri uri) {
        String[] projection = {"_data"};
        Cursor cursor = new CursorLoader(this, uri, projection, null, null, null).loadInBackground();
        // getColumnIndexOrThrow throws IllegalArgumentException when the returned cursor has no
        // _data column.
        int columnIndex = cursor.getColumnIndexOrThrow("_data");
        // A single row is expected. An empty cursor gives no path.
        String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
        cursor.close();
        return path;
    }

    @Override
    public void onClick(View view) {
        // Most cases store a code and open the picker, and the result comes back in
        // onActivityResult. The ivEdit and joinAudio cases pick no video, and openSelectedTool has
        // no route for codes 21 or 22.
        switch (view.getId()) {
            case R.id.addmp3:
                operationType = 16;
                pickVideo();
                break;
            case R.id.blur:
                operationType = 18;
                pickVideo();
                break;
            case R.id.compress:
                operationType = 23;
                pickVideo();
                break;
            case R.id.convert:
                operationType = 6;
                pickVideo();
                break;
            case R.id.crop:
                operationType = 2;
                pickVideo();
                break;
            case R.id.cutAudio:
                // Audio cutting starts AudioTrim right after launching the picker and finishes
                // this activity.
                operationType = 21;
                pickVideo();
                startActivity(new Intent(this, AudioTrim.class));
                finish();
                break;
            case R.id.emoji:
                operationType = 12;
                pickVideo();
                break;
            case R.id.fast:
                operationType = 3;
                pickVideo();
                break;
            case R.id.filter:
                operationType = 19;
                pickVideo();
                break;
            case R.id.gif:
                operationType = 17;
                pickVideo();
                break;
            case R.id.images:
                operationType = 8;
                pickVideo();
                break;
            case R.id.ivAdd:
                // The add button's code 20 is rewritten to 15 in openSelectedTool, so it ends on
                // the same screen as the rotate tool.
                operationType = 20;
                pickVideo();
                break;
            case R.id.ivEdit:
                // Editing opens MainActivity without a video. Online it goes through the
                // interstitial first, skipping the AdConfig counter; offline it opens at once.
                operationType = 24;
                if (!AppUtils.isNetworkAvailable(context)) {
                    openSelectedTool();
                    break;
                }
                showInterstitialAd();
                break;
            case R.id.joinAudio:
                operationType = 22;
                // Audio joining needs no picked video, so AudioJoin starts at once and this
                // activity finishes.
                startActivity(new Intent(this, AudioJoin.class));
                finish();
                break;
            case R.id.merge:
                operationType = 13;
                pickVideo();
                break;
            case R.id.mp3:
                operationType = 0;
                pickVideo();
                break;
            case R.id.mute:
                operationType = 9;
                pickVideo();
                break;
            case R.id.resize:
                operationType = 14;
                pickVideo();
                break;
            case R.id.reverse:
                operationType = 5;
                pickVideo();
                break;
            case R.id.rotate:
                operationType = 15;
                pickVideo();
                break;
            case R.id.slow:
                operationType = 4;
                pickVideo();
                break;
            case R.id.snap:
                operationType = 7;
                pickVideo();
                break;
            case R.id.split:
                operationType = 10;
                pickVideo();
                break;
            case R.id.trim:
                operationType = 1;
                pickVideo();
                break;
            case R.id.water:
                operationType = 11;
                pickVideo();
                break;
            default:
                break;
        }
    }

    /**
     * Non-cancelable dialog whose only button opens this app's page in the system settings. This
     * is the way left after the user has asked not to be prompted again.
     */
    public void showSettingsDialog(String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCancelable(false);
        dialog.setConfirmText("Click Here");
        dialog.setTitleText("Permission Needed").setContentText(message).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog clickedDialog) {
                // The action string is the system app-details settings action, and the "package:"
                // Uri selects this app's entry. NEW_TASK is set because the start goes through the
                // context reference.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:" + context.getPackageName()));
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                clickedDialog.dismiss();
            }
        }).show();
    }

    /**
     * Returns true when storage can be used now: always below API 23, where permissions are
     * granted at install, or when both read and write are held. Otherwise it shows a rationale or
     * requests both under code 123 and returns false. The answer then arrives in
     * onRequestPermissionsResult.
     */
    @TargetApi(23)
    public boolean checkStoragePermissions() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A rationale comes first only when the system says to explain both permissions; otherwise
        // the request goes straight out.
        if (((Activity) context).shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
                && ((Activity) context).shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
            showPermissionRationale();
        } else {
            ((Activity) context).requestPermissions(
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"}, 123);
        }
        return false;
    }

    /**
     * Explains the storage need, then repeats the code-123 request for the same two permissions,
     * so the answer takes the same path as the first request.
     */
    public void showPermissionRationale() {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCancelable(false);
        dialog.setConfirmText("Click Here");
        dialog.setTitleText("Permission Needed").setContentText(context.getString(R.string.permission_rationale))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog clickedDialog) {
                clickedDialog.dismiss();
                ((Activity) context).requestPermissions(
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"}, 123);
            }
        }).show();
    }

    /**
     * Requests storage and RECORD_AUDIO together under code 111. The result order follows this
     * array: write at 0, read at 1, audio at 2.
     */
    public void showPermissionDialog(String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setCancelable(false);
        dialog.setConfirmText("Click Here");
        dialog.setTitleText("Permission Needed").setContentText(message).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog clickedDialog) {
                ((Activity) context).requestPermissions(
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, 111);
                clickedDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 111) {
            // An empty result array, which the system gives when a request is interrupted, is
            // ignored. Only index 0 is checked, and it is the write permission because write is
            // listed first in each code-123 request.
            if (requestCode == 123 && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant wires up the views and listeners that onCreate skipped.
                    setupViews();
                } else if (((Activity) context).shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
                        && ((Activity) context).shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    showPermissionRationale();
                } else {
                    showSettingsDialog("Go to permission and enable Storage permission");
                }
            }
        } else if (grantResults.length > 0) {
            // Every code-111 request from showPermissionDialog names both storage permissions, so
            // this branch handles those results by their first entry.
            if (Arrays.asList(permissions).contains("android.permission.WRITE_EXTERNAL_STORAGE")
                    && Arrays.asList(permissions).contains("android.permission.READ_EXTERNAL_STORAGE")) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupViews();
                } else if (((Activity) context).shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
                        && ((Activity) context).shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    showPermissionDialog("Storage permission is needed for fetching images from Gallery");
                } else {
                    showSettingsDialog("Go to permission and enable Storage permission");
                }
            } else if (Arrays.asList(permissions).contains("android.permission.RECORD_AUDIO")
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (((Activity) context).shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                    showPermissionDialog("Record Permission is needed for Record Audio");
                } else {
                    showSettingsDialog("Go to permission and enable Record Audio permission");
                }
            }
            // Index 2 is RECORD_AUDIO in the three-permission request. This check runs after the
            // storage branch above, not in place of it.
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                setupViews();
            } else if (((Activity) context).shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                showPermissionDialog("Record Permission is needed for Record Audio");
            } else {
                showSettingsDialog("Go to permission and enable Record Audio permission");
            }
        }
    }

    // Copies the bundled ffmpeg binary into the app data folder and makes it executable
    public void installFfmpeg() {
        // The copy runs only while the file is missing, so a copy already in place is kept; the
        // chmod below runs on every call. This path must match the executable path CompressTask
        // launches.
        if (!new File("/data/data/com.pribelio.laazyvidrotate/ffmpeg").exists()) {
            try {
                // The destination name comes from the same array entry as the asset. It matches
                // the path checked above because that entry is "ffmpeg".
                new FileCopier(getAssets().open(ffmpegAssetNames[0]),
                        "/data/data/com.pribelio.laazyvidrotate/" + ffmpegAssetNames[0]).copyToFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Mode 755 gives the owner read, write and execute, and everyone else read and
            // execute; without execute the binary can't be started by ProcessBuilder.
            Process process = new ProcessBuilder("/system/bin/chmod", "755",
                    "/data/data/com.pribelio.laazyvidrotate/ffmpeg").start();
            try {
                // Waiting lets the mode change finish before the background task ends; after an
                // interruption the process is still destroyed.
                process.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by codes 3, 4, 14 and 15 (15 also after the add button's rewrite); the code goes to
     * FastMotionActivity as position.
     */
    public void openFastMotion(int position) {
        if (!premiumStatus.contains("free")) {
            startFastMotionActivity(position);
        } else {
            startFastMotionActivity(position);
        }
    }

    public void startFastMotionActivity(int position) {
        Intent intent = new Intent(this, FastMotionActivity.class);
        intent.putExtra("videofilename", videoPath);
        intent.putExtra("position", position);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Only called with 1 from code 2, so CropActivity receives position 1 rather than the tool
     * code.
     */
    public void openCrop(int position) {
        if (!premiumStatus.contains("free")) {
            startCropActivity(position);
        } else {
            startCropActivity(position);
        }
    }

    public void startCropActivity(int position) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("videofilename", videoPath);
        intent.putExtra("position", position);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Merge gets only the video path; no position extra is added.
     */
    public void openMerge() {
        if (!premiumStatus.contains("free")) {
            startMergeActivity();
        } else {
            startMergeActivity();
        }
    }

    public void startMergeActivity() {
        Intent intent = new Intent(this, MergeVideoActivity.class);
        intent.putExtra("videofilename", videoPath);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Shared by codes 11 and 12, which reach TouchDragActivity as the position extra.
     */
    public void openTouchDrag(int position) {
        if (!premiumStatus.contains("free")) {
            startTouchDragActivity(position);
        } else {
            startTouchDragActivity(position);
        }
    }

    public void startTouchDragActivity(int position) {
        Intent intent = new Intent(this, TouchDragActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("videofilename", videoPath);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    public void showImageSeriesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_imageseries, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        EditText editText = view.findViewById(R.id.editText1);
        // The field starts at "1" and holds at most two characters, so a digit entry parses to no
        // more than 99; the cursor is placed after the default.
        editText.setText("1");
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        editText.setSelection(1);
        view.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // An empty entry or 0 ("1/0" images a second) asks for a value.
                if (editText.getText().toString().matches("0*")) {
                    Toast.makeText(getApplicationContext(), R.string.toast_enter_value, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The raw value is stored before it is validated. A rejected entry still
                // overwrites secondsPerSnap, but no task starts.
                secondsPerSnap = Integer.parseInt(editText.getText().toString());
                // The seconds between images must not exceed the clip length. For example, a
                // 12.4 s clip accepts 12 but rejects 13. The second empty check repeats the guard
                // above.
                if (!(videoDurationSeconds < secondsPerSnap) && !editText.getText().toString().matches("")) {
                    dialog.dismiss();
                    // ImageSeriesTask reads secondsPerSnap, videoPath and outputPath from fields,
                    // so the interval has to be stored before execute.
                    new ImageSeriesTask().execute(new String[0]);
                    return;
                }
                Toast.makeText(getApplicationContext(), R.string.toast_invalid, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    public void showSplitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_split, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        spinner = view.findViewById(R.id.spinnersplit);
        // Labels run from "2" to "10", so spinner position p means p + 2 parts; picking "4" at
        // position 2 sets splitCount to 4.
        String[] splitOptions = {"2", "3", "4", "5", "6", "7", "8", "9", "10"};
        Button okButton = view.findViewById(R.id.btnokk2);
        ((TextView) view.findViewById(R.id.txtTimetotal))
                .setText(getResources().getString(R.string.dia_totle_time_insec) + (int) videoDurationSeconds);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, splitOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                if (position == 0) {
                    splitCount = 2;
                } else if (position == 1) {
                    splitCount = 3;
                } else if (position == 2) {
                    splitCount = 4;
                } else if (position == 3) {
                    splitCount = 5;
                } else if (position == 4) {
                    splitCount = 6;
                } else if (position == 5) {
                    splitCount = 7;
                } else if (position == 6) {
                    splitCount = 8;
                } else if (position == 7) {
                    splitCount = 9;
                } else if (position == 8) {
                    splitCount = 10;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                splitCount = 2;
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Example: a 25.6 s clip split in 3 gives 25.6 / 3 = 8.53, truncated to 8 seconds
                // per part.
                segmentLength = (int) (videoDurationSeconds / splitCount);
                // Because splitCount is at least 2, the first test holds only when the duration's
                // whole-second part is 0, so for clips under one second, or when no duration was
                // ever read. A clip shorter than splitCount seconds gives parts of 0 s. In both
                // cases the dialog stays open and no SplitTask starts.
                if ((int) videoDurationSeconds <= segmentLength || segmentLength == 0) {
                    AppUtils.splitParts = (int) (videoDurationSeconds / segmentLength);
                    return;
                }
                // The task runs in the background, so the dialog can be dismissed right after
                // execute.
                new SplitTask().execute(new String[0]);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Both branches reopen the home screen through restartActivity.
     */
    public void restartWithAd() {
        if (!AppUtils.shouldShowAd(this)) {
            restartActivity();
        } else {
            restartActivity();
        }
    }

    /**
     * A new StartingActivity reruns onCreate, so resetData clears the edit state and rescans the
     * output folders that the finished job wrote to.
     */
    public void restartActivity() {
        startActivity(new Intent(getApplicationContext(), StartingActivity.class));
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    /**
     * Both branches start the picker.
     */
    public void pickVideo() {
        if (!premiumStatus.contains("free")) {
            startVideoPicker();
        } else {
            startVideoPicker();
        }
    }

    public void startVideoPicker() {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, PICK_VIDEO_REQUEST);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Takes its path as a parameter rather than reading videoPath; the snap route passes
     * videoPath.
     */
    public void openEditor(String path) {
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtra("videofilename", path);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * The duration metadata is milliseconds as text, so dividing by 1000.0F gives seconds; for
     * example, "12400" becomes 12.4. Long.parseLong throws NumberFormatException on null, which is
     * caught here.
     */
    public void readVideoDuration() {
        try {
            initRetriever();
            videoDurationSeconds = Long.parseLong(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0F;
        } catch (NumberFormatException | Resources.NotFoundException e) {}
        // Each pick makes a new retriever, so this one is freed once the duration is read.
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uri.parse of a plain path gives a Uri with no scheme. Any RuntimeException from
     * setDataSource is dropped, leaving a new retriever with no data source.
     */
    public void initRetriever() {
        try {
            metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(getApplicationContext(), Uri.parse(videoPath));
        } catch (RuntimeException e) {}
    }

    @Override
    public void onBackPressed() {
        // Back navigation is left to the ActionBarConfig built in onCreate.
        actionBarConfig.handleBackPressed(this);
    }

    /**
     * Creates the Audios, Images and Videos folders that the tasks write to and that resetData
     * scans.
     */
    public void createFolders() {
        AppUtils.ensureDirectory("/VidEditor/Audios");
        AppUtils.ensureDirectory("/VidEditor/Images");
        AppUtils.ensureDirectory("/VidEditor/Videos");
    }

    public void resetData() {
        // The shared lists are emptied before the collect calls refill them, so each scan starts
        // from empty lists.
        AppUtils.videoPaths.clear();
        AppUtils.audioPaths.clear();
        AppUtils.savedImagePaths.clear();
        // Zero speed-change lengths and a zero trim range mean no edit is pending.
        AppUtils.fastMotionLengthSec = 0.0F;
        AppUtils.slowMotionLengthSec = 0.0F;
        AppUtils.trimStartSec = 0.0F;
        AppUtils.trimEndSec = 0.0F;
        AppUtils.trimLengthSec = 0.0F;
        // Tasks build their output paths from storageRoot, so it is set before any tool can run.
        AppUtils.storageRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath()).toString();
        AppUtils.collectVideos(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VidEditor/Videos/"));
        AppUtils.collectMp3Files(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VidEditor/Audios/"));
        AppUtils.collectImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/VidEditor/Images/"));
    }

    /**
     * Loads a Facebook interstitial. After each dismissal it opens the selected tool and then
     * loads a fresh ad for the next pick. Any exception while building or loading is dropped, and
     * interstitialAd then never reports loaded, so showInterstitialAd goes to AdMob.
     */
    public void loadInterstitialAd(Context ctx) {
        try {
            interstitialAd = new InterstitialAd(ctx, ConstantDataAds.fb_inter_ID.toString().trim());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    openSelectedTool();
                    // The ad is rebuilt with the same context passed to this call, so the listener
                    // chain repeats on every dismissal.
                    loadInterstitialAd(ctx);
                }

                @Override
                public void onAdClicked(Ad ad) {}

                @Override
                public void onAdLoaded(Ad ad) {}

                @Override
                public void onError(Ad ad, AdError error) {}

                @Override
                public void onInterstitialDisplayed(Ad ad) {}

                @Override
                public void onLoggingImpression(Ad ad) {}
            });
            interstitialAd.loadAd();
        } catch (Exception e) {}
    }

    /**
     * A loaded Facebook ad is shown after a one-second loading dialog. Otherwise an AdMob
     * interstitial is requested and shown from its own callbacks. The tool itself is opened by
     * whichever ad callback fires, never here.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            Dialog loadingDialog = new Dialog(context, R.style.progress_dialog);
            loadingDialog.setContentView(R.layout.dialog);
            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg)).setText("Loading ads..");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // The Handler is bound to the looper of the calling thread, so the delayed show runs
            // on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        interstitialAd.show();
                        loadingDialog.dismiss();
                    } catch (Exception e) {}
                }
            }, 1000L);
        } else {
            loadAdmobInterstitial(context, ConstantDataAds.admobInterstitialId);
        }
    }

    /**
     * Requests an AdMob interstitial and shows it once loaded. Closing it and failing to load both
     * open the selected tool, so the user reaches the tool whether or not an ad appears.
     */
    public void loadAdmobInterstitial(Context ctx, String adUnitId) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.InterstitialAd admobInterstitial = new com.google.android.gms.ads.InterstitialAd(ctx);
            admobInterstitial.setAdUnitId(adUnitId);
            admobInterstitial.loadAd(adRequest);
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Dialog dialog = new Dialog(ctx, R.style.progress_dialog);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).setText("Loading ..");
                    dialog.setCancelable(false);
                    dialog.show();
                    // The same one-second loading dialog as the Facebook path runs before the
                    // AdMob ad is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                admobInterstitial.show();
                                dialog.dismiss();
                            } catch (Exception e) {}
                        }
                    }, 1000L);
                }

                @Override
                public void onAdClosed() {
                    openSelectedTool();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    openSelectedTool();
                }
            });
        } catch (Exception e) {}
    }

    // Opens the screen or dialog for the tool chosen in onClick
    private void openSelectedTool() {
        // An exception from any route is swallowed, leaving the user on the home screen with
        // nothing opened.
        try {
            if (operationType == 0) {
                openMp3(operationType);
            } else if (operationType == 1) {
                openMp3(operationType);
            } else if (operationType == 2) {
                // Crop ignores the code and passes the constant 1.
                openCrop(1);
            } else if (operationType == 3) {
                openFastMotion(operationType);
            } else if (operationType == 4) {
                openFastMotion(operationType);
            } else if (operationType == 5) {
                openMp3(operationType);
            } else if (operationType == 6) {
                showConvertDialog();
            } else if (operationType == 7) {
                // The flag is set before openEditor, which finishes this activity.
                snapRequested = true;
                openEditor(videoPath);
            } else if (operationType == 8) {
                showImageSeriesDialog();
            } else if (operationType == 9) {
                openMp3(operationType);
            } else if (operationType == 10) {
                showSplitDialog();
            } else if (operationType == 11) {
                openTouchDrag(operationType);
            } else if (operationType == 12) {
                openTouchDrag(operationType);
            } else if (operationType == 13) {
                openMerge();
            } else if (operationType == 14) {
                openFastMotion(operationType);
            } else if (operationType == 15) {
                openFastMotion(operationType);
            } else if (operationType == 16) {
                openAddMp3(operationType);
            } else if (operationType == 17) {
                openMp3(operationType);
            } else if (operationType == 18) {
                Intent intent = new Intent(this, BlurActivity.class);
                intent.putExtra("videofilename", videoPath);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (operationType == 19) {
                Intent intent = new Intent(this, FilterActivity.class);
                intent.putExtra("videofilename", videoPath);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (operationType == 20) {
                // The add button's code is rewritten to the rotate tool's 15 and stays 15
                // afterward, so FastMotionActivity receives position 15.
                operationType = 15;
                openFastMotion(operationType);
            } else if (operationType == 24) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else if (operationType == 23) {
                // Compression runs in place without leaving this screen; its progress and success
                // dialogs appear over the home screen.
                new CompressTask().execute(new String[0]);
            }
        } catch (Exception e) {}
    }

    /**
     * Starts the native ad chain. A Facebook native ad is tried first; if it fails, a native
     * banner is tried. When the banner loads, an AdMob native ad is requested, and if that fails,
     * the banner that already loaded is shown.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, ConstantDataAds.fbNativeId);
        homeadslayout = findViewById(R.id.homeadslayout);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // The error is logged, and the fallback to a native banner begins.
                Log.e("faill", "" + error);
                loadNativeBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is cleared on every load, even before the check that the callback
                // is for the current ad object.
                homeadslayout.removeAllViews();
                // The callback's ad must be the object this activity is holding, so a callback for
                // a replaced ad draws nothing.
                if (nativeAd != null && nativeAd == ad) {
                    inflateNativeAd(nativeAd);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onMediaDownloaded(Ad ad) {}
        });
        nativeAd.loadAd();
    }

    private void inflateNativeAd(NativeAd ad) {
        // Unregistering first drops any earlier view binding before the new layout is registered.
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        adContainer = (LinearLayout) inflater.inflate(R.layout.fb_nativead_unit, homeadslayout, false);
        homeadslayout.addView(adContainer);
        ((LinearLayout) adContainer.findViewById(R.id.ad_choices_container))
                .addView(new AdChoicesView(this, ad, true), 0);
        AdIconView iconView = adContainer.findViewById(R.id.native_ad_icon);
        TextView titleView = adContainer.findViewById(R.id.native_ad_title);
        MediaView mediaView = adContainer.findViewById(R.id.native_ad_media);
        TextView socialContextView = adContainer.findViewById(R.id.native_ad_social_context);
        TextView bodyView = adContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button callToAction = adContainer.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(ad.getAdvertiserName());
        bodyView.setText(ad.getAdBodyText());
        socialContextView.setText(ad.getAdSocialContext());
        // The button stays in the layout but is hidden when the ad has no call to action.
        callToAction.setVisibility(!ad.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        callToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToAction);
        // Only the title and the call-to-action button are registered as clickable.
        ad.registerViewForInteraction(adContainer, mediaView, iconView, clickableViews);
    }

    /**
     * The banner is not drawn when it loads. AdMob is tried first, and the banner is inflated only
     * from AdMob's failure callback. If the banner itself fails to load, the container stays
     * empty.
     */
    private void loadNativeBannerAd() {
        nativeBannerAd = new NativeBannerAd(this, ConstantDataAds.FB_NATIVE_BANNER_ID);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (nativeBannerAd != null && nativeBannerAd == ad) {
                    homeadslayout.removeAllViews();
                    admobNative(homeadslayout);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError error) {}

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onMediaDownloaded(Ad ad) {}
        });
        nativeBannerAd.loadAd();
    }

    private void inflateNativeBannerView(NativeBannerAd ad) {
        ad.unregisterView();
        // The banner reuses homeadslayout as its parent.
        bannerContainer = homeadslayout;
        adContainer = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.fb_banner_ad_layout, bannerContainer, false);
        bannerContainer.addView(adContainer);
        ((RelativeLayout) adContainer.findViewById(R.id.ad_choices_container))
                .addView(new AdChoicesView(this, ad, true), 0);
        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView iconView = adContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        nativeAdCallToAction.setVisibility(!ad.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registered with the icon view and no media view; only the title and the call to action
        // respond to taps.
        ad.registerViewForInteraction(adContainer, iconView, clickableViews);
    }

    /**
     * Binds each asset view to the AdMob view, then fills it. Every optional asset that comes back
     * null is hidden: the icon with GONE, so it takes no space, and the others with INVISIBLE, so
     * the layout keeps its size.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
        }
        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }
        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd runs after the asset views are set and filled.
        adView.setNativeAd(unifiedNativeAd);
        VideoController videoController = unifiedNativeAd.getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * The unified layout is inflated only when an AdMob ad arrives, and it replaces whatever the
     * container holds. Video ads start with sound because setStartMuted is false.
     */
    private void admobNative(RelativeLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(this, ConstantDataAds.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                View adLayout = getLayoutInflater().inflate(R.layout.ad_unified, null);
                UnifiedNativeAdView adView = adLayout.findViewById(R.id.unified);
                populateUnifiedNativeAdView(unifiedNativeAd, adView);
                container.removeAllViews();
                container.addView(adLayout);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the Facebook native banner
                inflateNativeBannerView(nativeBannerAd);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Compresses the picked video with the installed ffmpeg binary. execute(new String[0]) passes
     * that String[] as the params array, so the cast in doInBackground holds.
     */
    class CompressTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return doWork((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(StartingActivity.this,
                    getResources().getString(R.string.pd_compress_video) + "\n\n"
                            + getResources().getString(R.string.pd_sitback_and_relax_msg));
            // The timestamp is hours, minutes and seconds, then day, month and year, separated by
            // hyphens. The name has no colons or slashes and differs for each second.
            String timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidCompressed_" + timestamp + ".mp4";
        }

        protected String doWork(String... params) {
            try {
                // ffmpeg encodes video with libx264 at CRF 24 and a 1 Mbit/s target bitrate, and
                // audio as AAC. redirectErrorStream merges ffmpeg's stderr into the stream read
                // below, and draining it keeps a full pipe from stalling the process.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new ProcessBuilder("/data/data/com.pribelio.laazyvidrotate/ffmpeg",
                        "-i", videoPath, "-c:v", "libx264", "-crf", "24", "-b:v", "1M", "-c:a", "aac",
                        outputPath).redirectErrorStream(true).start().getInputStream()));
                Log.v("Start", "***Starting FFMPEG***");
                while (true) {
                    String line = reader.readLine();
                    // readLine returns null once ffmpeg closes its output, normally when it exits,
                    // and that ends the loop.
                    if (line == null) {
                        break;
                    }
                    Log.d("Start", "***" + line + "***");
                }
                Log.d("Stop", "After While");
                // The result is always null; onFinished judges the run by the output file.
                return null;
            } catch (IOException e) {
                Log.v("Stop", "Catch memory");
                e.printStackTrace();
                return null;
            }
        }

        protected void onFinished(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            // An ffmpeg that could not start wrote nothing too.
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
            SweetAlertDialog successDialog = new SweetAlertDialog(StartingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            successDialog.show();
            successDialog.setCancelable(false);
            successDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " "
                    + getResources().getString(R.string.pd_create_video))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog clickedDialog) {
                    clickedDialog.dismiss();
                    // A successful compress goes on to MainActivity rather than back to a fresh
                    // home screen as the other tasks do.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Splits the video into segmentLength-second parts. The "%d" in outputPath is left as literal
     * text for VideoFilterProcessor to number the parts.
     */
    class SplitTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return doWork((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(StartingActivity.this,
                    getResources().getString(R.string.pd_create_video) + "\n\n"
                            + getResources().getString(R.string.pd_sitback_and_relax_msg));
            String timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // For a file name, "%d" remains in the text here, as in the image-series path.
            outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidSeries_%d_" + timestamp + ".mp4";
        }

        protected String doWork(String... params) {
            VideoFilterProcessor.splitIntoSegments(videoPath, segmentLength, outputPath);
            return null;
        }

        protected void onFinished(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            // Success is judged by the part numbered 0; for example, String.format turns
            // ".../VidSeries_%d_<time>.mp4" into ".../VidSeries_0_<time>.mp4".
            if (AppUtils.wroteNothing(getApplicationContext(), String.format(outputPath, 0))) return;
            SweetAlertDialog successDialog = new SweetAlertDialog(StartingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            successDialog.show();
            successDialog.setCancelable(false);
            successDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " "
                    + getResources().getString(R.string.pd_create_video))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog clickedDialog) {
                    clickedDialog.dismiss();
                    restartWithAd();
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    class ImageSeriesTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return doWork((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(StartingActivity.this,
                    getResources().getString(R.string.pd_create_snap) + "\n\n"
                            + getResources().getString(R.string.pd_sitback_and_relax_msg));
            String timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // The "%d" is plain text in this concatenation and is not filled in here. The path
            // keeps it so VideoFilterProcessor can number each image it writes.
            outputPath = AppUtils.storageRoot + "/VidEditor/Images/SnapSeries_%d_" + timestamp + ".jpg";
        }

        protected String doWork(String... params) {
            // The rate is passed as the text "1/N". For example, 5 seconds per snap becomes "1/5".
            VideoFilterProcessor.extractFrames(videoPath, "1/" + secondsPerSnap, outputPath);
            return null;
        }

        protected void onFinished(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            // Success is judged by the image numbered 1, found by filling the "%d" with 1.
            if (AppUtils.wroteNothing(getApplicationContext(), String.format(outputPath, 1))) return;
            SweetAlertDialog successDialog = new SweetAlertDialog(StartingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            successDialog.show();
            successDialog.setCancelable(false);
            successDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " "
                    + getResources().getString(R.string.pd_create_snap))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog clickedDialog) {
                    clickedDialog.dismiss();
                    restartWithAd();
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }

    /**
     * Runs installFfmpeg off the main thread. It defines no onPostExecute, so nothing on screen
     * reports when the copy and chmod finish.
     */
    class InstallFfmpegTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return doWork((String[]) params);
        }

        protected String doWork(String... params) {
            installFfmpeg();
            return null;
        }
    }

    /**
     * Re-encodes the picked video into the chosen container format.
     */
    class ConvertTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return doWork((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFinished((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AppUtils.showProgress(StartingActivity.this,
                    getResources().getString(R.string.pd_converting) + "\n\n"
                            + getResources().getString(R.string.pd_sitback_and_relax_msg));
            String timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());
            // The extension chosen in the convert dialog ends the name, so the container follows
            // that choice; for example, ".mkv" gives VidFormat_<time>.mkv.
            outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidFormat_" + timestamp + outputExtension;
        }

        protected String doWork(String... params) {
            VideoFilterProcessor.encodeH264(videoPath, outputPath);
            return null;
        }

        protected void onFinished(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
            SweetAlertDialog successDialog = new SweetAlertDialog(StartingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            successDialog.show();
            successDialog.setCancelable(false);
            successDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " "
                    + getResources().getString(R.string.pd_converting))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog clickedDialog) {
                    clickedDialog.dismiss();
                    // A successful conversion opens a fresh home screen, so resetData rescans the
                    // Videos folder that now holds the new file.
                    startActivity(new Intent(getApplicationContext(), StartingActivity.class));
                    finish();
                    overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
    }
}
