/*
 * Lets the user place draggable text or image stickers over a video preview and burn them into a
 * new MP4. onCreate reads the video path and mode from the intent and sets up the trimmer timeline
 * and the overlay surface. The add button opens either a text-styling dialog or a sticker picker;
 * each ends by adding a StickerView to surfaceLayout and making it the one sticker in edit state.
 * The done label starts ExportVideoTask, which snapshots surfaceLayout, scales the snapshot to the
 * first video frame's size, writes it as a PNG and passes that file to VideoFilterProcessor on a
 * background thread. After the success dialog, control returns to StartingActivity or goes on to
 * MainActivity, possibly through an interstitial ad.
 */
package com.pribelio.laazyvidrotate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.pribelio.adapter.ConstantDataAds;
import com.pribelio.stickerview.StickerView;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Overlay state lives in instance fields shared by the dialogs, the sticker listeners and the
 * export task; mode 11 runs the text flow and mode 12 the emoji/sticker flow, as the titles and
 * icons set in initViews show.
 */
public class TouchDragActivity extends BaseActivity implements OnClickListener {

    // Variables
    String[] assetNames = null;
    private ImageView backButton, saveButton, doneButton;
    private K4LVideoTrimmer videoTrimmer;
    /**
     * Stickers in stacking order as this class tracks it: additions go to the end, onTop moves a
     * sticker to the end and onDeleteClick removes it; the list is reordered but the views in
     * surfaceLayout are not.
     */
    private ArrayList<View> stickerViews;
    /**
     * The sticker currently in edit state; selectSticker and the onEdit callbacks keep at most one
     * sticker editable by switching the previous one off first.
     */
    StickerView activeSticker;
    Uri videoUri;
    String videoFileName;
    String outputPath;
    /**
     * Upper bound for the trimmer and the default trim end; taken from
     * EditorActivity.videoDuration, or from StartingActivity.videoDurationSeconds when that value
     * is 0.
     */
    float maxDuration;
    String timestamp;
    /**
     * Read from the intent extra "position" with default 0; only 11 and 12 make the add and done
     * buttons act, any other value leaves the add button doing nothing and the done button showing
     * the toast.
     */
    int mode;
    ImageView styleButton, patternButton, colorButton, sizeButton;
    RecyclerView stickerList, fontList, patternList;
    /**
     * Bitmap of the most recently added sticker, from an asset or from rendered text; the done
     * button starts an export only while this is non-null.
     */
    Bitmap stickerBitmap;
    FontAdapter fontAdapter;
    PatternAdapter patternAdapter;
    Bitmap currentBitmap;
    RelativeLayout addTextLayout, drawTextLayout, sizeLayout, patternLayout, styleLayout, surfaceLayout;
    TextView titleText, mainText, doneLabel;
    Button addButton;
    public SharedPreferences textPrefs;
    Typeface typeface;
    EditText textInput;
    Dialog textDialog, stickerDialog;
    /**
     * Scratch bitmap and canvas written by every captureView call; each call overwrites them and
     * returns the new bitmap.
     */
    private static Bitmap view_bitmap ;
    private static Canvas v_canvas;
    String premiumStatus;
    SharedPreferences appPrefs;
    SeekBar sizeSeekBar;
    float defaultSize = 0;

    /**
     * Writes the overlay to VidEditor/temp/temp.png under external storage, creating the folders
     * and deleting any earlier file first. PNG is lossless, so the quality value of 80 has no
     * effect. Write errors are printed and swallowed, so the caller does not learn of them.
     */
    public static void saveBitmapToTemp(Bitmap bitmap) {

        // processVideo reads the overlay from AppUtils.storageRoot plus this same relative path,
        // so both roots must resolve to the same directory for the export to find the file.
        String dirPath = Environment.getExternalStorageDirectory().toString() + "/"+"VidEditor/temp/";
        File dirs = new File(dirPath);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        File mediaFile = new File(dirs, "temp.png");
        if (mediaFile.exists()) {
            mediaFile.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity reference that the anonymous listeners below use for toasts, prefs and the color
     * picker.
     */
    final Context selfContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_make);

        // Keeps the screen on while the user edits and while the export runs, so the export is not
        // interrupted by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        premiumStatus = appPrefs.getString("AppPremiumAddremove", "");

        Intent intent = getIntent();
        // One string serves as a Uri for the trimmer and as a raw path for MediaMetadataRetriever
        // and VideoFilterProcessor, so it has to work in both forms.
        videoFileName = intent.getStringExtra("videofilename");
        mode = intent.getIntExtra("position", 0);
        videoUri = Uri.parse(videoFileName);

        // Prefers the duration EditorActivity recorded and falls back to the starting screen's
        // value when the editor's is 0.
        if(EditorActivity.videoDuration == 0){
            maxDuration = StartingActivity.videoDurationSeconds;
        } else {
            maxDuration = EditorActivity.videoDuration;
        }

        this.stickerViews = new ArrayList<>();

        // Loads the Audience Network interstitial only when a network is available;
        // showInterstitialAd later falls back to AdMob if this ad is not loaded.
        if (AppUtils.isNetworkAvailable(activityContext)) {
            loadInterstitial(activityContext);
        }

        // Binds the main views and listeners; setupBackButton then wires the header icon to the
        // same back path as the system back key.
        initViews();
        setupBackButton();

        if (currentBitmap != null) {
            currentBitmap.recycle();
        }

        // Empty hook in this class, called only when a network is available.
        if(AppUtils.isNetworkAvailable(getApplicationContext())){
            onPremiumChecked();
        }



    }

    /**
     * Binds the title, add button, done label, overlay surface and trimmer timeline, and sets the
     * title and add icon for the current mode.
     */
    void initViews() {

        this.titleText = (TextView) findViewById(R.id.title_text_watermark);
        this.addButton = (Button) findViewById(R.id.btnadd);
        this.doneLabel = (TextView) findViewById(R.id.btnDone);
        this.surfaceLayout = (RelativeLayout) findViewById(R.id.layout_surface_view);
        // A tap on the bare surface takes the active sticker out of edit state without clearing
        // activeSticker, so the next selection still switches it off properly.
        this.surfaceLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (TouchDragActivity.this.activeSticker != null) {
                    TouchDragActivity.this.activeSticker.setInEdit(false);
                }
            }
        });

        if (this.mode==11) {
            this.titleText.setText(R.string.title_text_watermark);
            this.addButton.setBackgroundResource(R.drawable.icon_add_text);
        } else {
          if (this.mode==12) {
              this.titleText.setText(R.string.title_emoji_watermark);
              this.addButton.setBackgroundResource(R.drawable.icon_add_emoji);
          }
        }

        this.addButton.setOnClickListener(this);
        this.doneLabel.setOnClickListener(this);

        // Guarded because the timeline view may be absent; the maximum is set before the URI is
        // given.
        this.videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
        if (this.videoTrimmer != null) {
            this.videoTrimmer.setMaxDuration(maxDuration);
            this.videoTrimmer.setVideoURI(this.videoUri);
            this.videoTrimmer.setVideoInformationVisibility(true);
        }
    }

    /**
     * Handles both the done label, which starts the export, and the add button, which opens the
     * dialog for the current mode.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btnDone) {

            // Nothing is exported until at least one sticker bitmap has been produced.
            if (this.stickerBitmap != null) {

                // Names are unique per second: hours-minutes-seconds, then day-month-year.
                timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());

                // When both values are still 0, trimEndSec and trimLengthSec are set to maxDuration before
                // the export runs.
                if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
                    AppUtils.trimStartSec = 0;
                    AppUtils.trimEndSec = maxDuration;
                    AppUtils.trimLengthSec = maxDuration;
                }

                if (mode == 11) {

                    // Switching off edit state before the export means the snapshot of
                    // surfaceLayout taken in onPreExecute has no sticker in edit state.
                    if (activeSticker != null) {
                        activeSticker.setInEdit(false);
                    }

                    // Text exports are named VidWatermark_ plus the timestamp, in VidEditor/Videos
                    // under AppUtils.storageRoot.
                    outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidWatermark_" + timestamp + ".mp4";

                    // Returning here skips the toast below, which is reached only when no sticker
                    // bitmap exists or mode is neither 11 nor 12.
                    new ExportVideoTask().execute();
                    return;

                } else if (mode == 12) {

                    if (activeSticker != null) {
                        activeSticker.setInEdit(false);
                    }

                    // Emoji exports use the VidEmoji_ prefix in the same folder.
                    outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidEmoji_" + timestamp + ".mp4";

                    new ExportVideoTask().execute();
                    return;

                }
            }

            Toast.makeText(getApplicationContext(), R.string.toast_first_add_emoji, Toast.LENGTH_SHORT).show();

        } else if (view.getId() == R.id.btnadd ) {

            // Resets the add icon for the mode and opens the matching dialog: the text editor for
            // 11, the sticker grid for 12.
            if (this.mode == 11) {
                addButton.setBackgroundResource(R.drawable.icon_add_text);
                showTextDialog();
            } else if (this.mode == 12) {
                addButton.setBackgroundResource(R.drawable.icon_add_emoji);
                showStickerDialog();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The system back key, the header icon and the post-export path from the editor all end in
        // handleBack.
        handleBack();
    }

    /**
     * Leads to StartingActivity for either premium status; after a successful export started from
     * the editor, videoFileName already holds the output path at this point.
     */
    public void handleBack() {

        if (!premiumStatus.equals("free")) {
            openStartingActivity();
        } else {
            openStartingActivity();
        }

    }

    public void openStartingActivity() {
        // Sets EditorActivity.previewReloadPending before leaving and passes videoFileName to
        // StartingActivity.
        EditorActivity.previewReloadPending = true;
        Intent intent = new Intent(this, StartingActivity.class);
        intent.putExtra("videofilename", videoFileName);
        startActivity(intent);
        // finish is called before overridePendingTransition so the back-slide animation applies to
        // this exit.
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }

    /**
     * Builds the sticker picker: six category images each reload the four-column grid from a
     * different asset folder, and the grid starts on emojistickers.
     */
    public void showStickerDialog() {

        this.stickerDialog = new Dialog(this);
        this.stickerDialog.setContentView(R.layout.dialog_sticker_gr);
        this.stickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.stickerDialog.setCanceledOnTouchOutside(true);
        ImageView categoryView1 = (ImageView) this.stickerDialog.findViewById(R.id.imgC1);
        ImageView categoryView2 = (ImageView) this.stickerDialog.findViewById(R.id.imgC2);
        ImageView categoryView3 = (ImageView) this.stickerDialog.findViewById(R.id.imgC3);
        ImageView categoryView4 = (ImageView) this.stickerDialog.findViewById(R.id.imgC4);
        ImageView categoryView5 = (ImageView) this.stickerDialog.findViewById(R.id.imgC5);
        ImageView categoryView6 = (ImageView) this.stickerDialog.findViewById(R.id.imgC6);
        this.stickerList = (RecyclerView) this.stickerDialog.findViewById(R.id.gvStickerList);
        this.stickerList.setLayoutManager(new GridLayoutManager(this, 4));
        // Fills the grid before the dialog shows, so it opens on the first category.
        loadStickers("emojistickers");
        categoryView1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TouchDragActivity.this.loadStickers("emojistickers");
            }
        });
        categoryView2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TouchDragActivity.this.loadStickers("bdaystickers");
            }
        });
        categoryView3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TouchDragActivity.this.loadStickers("mixstickers");
            }
        });
        categoryView4.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TouchDragActivity.this.loadStickers("soundstickers");
            }
        });
        categoryView5.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TouchDragActivity.this.loadStickers("lovestickers");
            }
        });
        categoryView6.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TouchDragActivity.this.loadStickers("weddingstickers");
            }
        });
        this.stickerDialog.show();
    }

    /**
     * Lists an asset folder and prefixes every name with the folder so getAssets().open can use
     * it; for example "emojistickers" with a file "a.png" gives "emojistickers/a.png". A fresh
     * adapter replaces the grid's contents each time.
     */
    public void loadStickers(String dir) {
        try {
            this.assetNames = getAssets().list(dir);
            for (int i = 0; i < this.assetNames.length; i++) {
                this.assetNames[i] = dir + "/" + this.assetNames[i];
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
       StickerAdapter stickerAdapter = new StickerAdapter(this.assetNames, this);
        this.stickerList.setAdapter(stickerAdapter);
        // Picking a sticker adds it to the surface and closes the picker in one step.
        stickerAdapter.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {
            public void onStickerClick(View v, String url) {
                TouchDragActivity.this.addStickerFromAsset(url);
                TouchDragActivity.this.stickerDialog.dismiss();
            }
        });
    }

    /**
     * Decodes the chosen asset into stickerBitmap, wraps it in a StickerView sized to the surface,
     * appends it to stickerViews and selects it.
     */
    private void addStickerFromAsset(String stickerAsset) {
        this.stickerBitmap = null;
        // try-with-resources closes the asset stream even when decoding throws; if opening fails,
        // stickerBitmap stays null.
        try (InputStream input = getAssets().open(stickerAsset)) {
            this.stickerBitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
        }
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(this.stickerBitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            // A tap on another sticker moves the edit state to it.
            public void onEdit(StickerView view) {
                TouchDragActivity.this.activeSticker.setInEdit(false);
                TouchDragActivity.this.activeSticker = view;
                TouchDragActivity.this.activeSticker.setInEdit(true);
            }

            // Removes the sticker from both the tracking list and the surface.
            public void onDeleteClick() {
                TouchDragActivity.this.stickerViews.remove(sticker);
                TouchDragActivity.this.surfaceLayout.removeView(sticker);
            }

            public void onTop(StickerView view) {
                // Example: with three stickers and the touched one at index 0, lastIndex is 2;
                // after remove(0) two remain, and add(2, ...) appends it at index 2.
                int priority = TouchDragActivity.this.stickerViews.indexOf(view);
                if (priority != TouchDragActivity.this.stickerViews.size() - 1) {
                    // target index is taken before the removal, so the sticker ends up last
                    int lastIndex = TouchDragActivity.this.stickerViews.size() - 1;
                    TouchDragActivity.this.stickerViews.add(lastIndex, TouchDragActivity.this.stickerViews.remove(priority));
                }
            }
        });
        // Match-parent params make the sticker view as large as the surface it is added to.
        sticker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.surfaceLayout.addView(sticker);
        this.stickerViews.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Keeps the rule that only one sticker is in edit state: the old one is switched off before
     * the new one is switched on.
     */
    private void selectSticker(StickerView stickerView) {
        if (this.activeSticker != null) {
            this.activeSticker.setInEdit(false);
        }
        this.activeSticker = stickerView;
        this.activeSticker.setInEdit(true);
    }

    /**
     * Font asset names in grid order; FontAdapter receives this array and applyFont indexes it, so
     * both use the same positions, 0 to 24 for these 25 entries.
     */
    String[] fontFiles = new String[]{"Amadeus.ttf", "BuffaloScript.otf", "Butch.otf", "CFMidnight.ttf", "8.ttf",
            "1.otf", "ALGER.TTF", "14.ttf", "15.ttf", "ahellyaitalic.ttf", "Arabella.ttf",
            "Badhead.otf", "Baffled.otf", "2.ttf", "3.ttf", "4.ttf", "7.ttf", "BAUHS93.TTF",
            "BlackJack.ttf", "BRUSHSCI.TTF", "GreatVibes.otf", "Olesia.otf", "Sybil.otf", "Synsis.otf", "WhitePine.otf"};

    /**
     * Builds a full-screen dialog in which the user types text into an entry panel, applies it to
     * the mainText preview, styles that preview with size, color, pattern and font panels, and on
     * save renders the preview into a bitmap sticker. The styling panels are mutually exclusive
     * and open only after text has been applied and the entry panel hidden.
     */
    public void showTextDialog() {
        this.textDialog = new Dialog(this, R.style.AppTheme);
        this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.textDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.textDialog.setContentView(R.layout.dialog_text_gr);
        TextView headerView = (TextView) this.textDialog.findViewById(R.id.tvNavText);
        headerView.setTypeface(FontUtils.loadTypeface(this));

        this.mainText = (TextView) this.textDialog.findViewById(R.id.tvMainText);
        // The preview starts as black text with no shader.
        mainText.setTextColor(getResources().getColor(R.color.black));

        this.doneButton = (ImageView) this.textDialog.findViewById(R.id.imgBtnAddTextDone);
        this.drawTextLayout = (RelativeLayout) this.textDialog.findViewById(R.id.rlAllDrawText);
        this.sizeLayout = (RelativeLayout) this.textDialog.findViewById(R.id.rlTextSize);
        this.patternLayout = (RelativeLayout) this.textDialog.findViewById(R.id.rlTextPattern);
        this.styleLayout = (RelativeLayout) this.textDialog.findViewById(R.id.rlTextStyle);
        this.addTextLayout = (RelativeLayout) this.textDialog.findViewById(R.id.rlAddText);
        this.sizeButton = (ImageView) this.textDialog.findViewById(R.id.imgTextSizeBtn);
        this.colorButton = (ImageView) this.textDialog.findViewById(R.id.imgColorBtn);
        this.patternButton = (ImageView) this.textDialog.findViewById(R.id.imgPatternBtn);
        this.styleButton = (ImageView) this.textDialog.findViewById(R.id.imgStyleBtn);
        this.backButton = (ImageView) this.textDialog.findViewById(R.id.imgBack);
        this.saveButton = (ImageView) this.textDialog.findViewById(R.id.imgSave);
        this.sizeSeekBar = (SeekBar) this.textDialog.findViewById(R.id.skbTextSize);
                
        this.patternList = (RecyclerView) this.textDialog.findViewById(R.id.gvTextPattern);
                
        this.fontList = (RecyclerView) this.textDialog.findViewById(R.id.gvFontstyle);
        this.textInput = (EditText) this.textDialog.findViewById(R.id.edtText);
        // Prefs file "positionPref" holding the stored pattern position ("position") and font
        // position ("posOfFontStyle").
        this.textPrefs = this.selfContext.getSharedPreferences("positionPref", Context.MODE_PRIVATE);
        // Closing without saving dismisses the dialog and clears the adapters' prefs when a stored
        // position is below -1; the clearing goes through patternAdapter and fontAdapter, which
        // are assigned only when the pattern or style panel has been opened.
        this.backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TouchDragActivity.this.textDialog.dismiss();
                int pos = TouchDragActivity.this.textPrefs.getInt("position", 0);
                int fontPos = TouchDragActivity.this.textPrefs.getInt("posOfFontStyle", 0);
                if (pos < -1) {
                    TouchDragActivity.this.patternAdapter.prefs.edit().clear().commit();
                }
                if (fontPos < -1) {
                    TouchDragActivity.this.fontAdapter.prefs.edit().clear().commit();
                }
            }
        });
        // Opens the entry panel prefilled with the current preview text and hides the three
        // styling panels; startAnimation replaces any running animation, so of the two calls only
        // push_up_in plays.
        if (this.addTextLayout.getVisibility() == View.GONE) {
            this.addTextLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out));
            this.addTextLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_in));
            this.addTextLayout.setVisibility(View.VISIBLE);
            TouchDragActivity.this.textInput.setText(this.mainText.getText());
            this.sizeLayout.setVisibility(View.GONE);
            this.patternLayout.setVisibility(View.GONE);
            this.styleLayout.setVisibility(View.GONE);
        }
        // The listener returns true only from onDoubleTap, so the touch handler consumes double
        // taps on the preview and lets other touches pass.
        final GestureDetector doubleTapDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });
        this.mainText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent event) {
                return doubleTapDetector.onTouchEvent(event);
            }
        });
        // Empty input only shows a toast; otherwise the text becomes currentText, is applied with
        // the current shadow settings, and the entry panel closes. The input is cleared in both
        // cases.
        this.doneButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Log.d("tag1", "Done Click It...");
                TouchDragActivity.this.hideSoftKeyboard(TouchDragActivity.this.textInput);
                if (TouchDragActivity.this.textInput.getText().toString().equals("")) {
                    Toast.makeText(TouchDragActivity.this.selfContext, "add text first", Toast.LENGTH_SHORT).show();
                } else {
                    // Storing the text here lets the color, pattern and font handlers re-apply it
                    // after changing the paint.
                    TouchDragActivity.this.currentText = TouchDragActivity.this.textInput.getText().toString();
                    TouchDragActivity.this.applyText(TouchDragActivity.this.currentText, TouchDragActivity.this.shadowRadius, TouchDragActivity.this.shadowDx, TouchDragActivity.this.shadowDy);
                    TouchDragActivity.this.addTextLayout.setVisibility(View.GONE);
                    TouchDragActivity.this.addTextLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_in));
                    TouchDragActivity.this.addTextLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_out));
                }
                TouchDragActivity.this.textInput.setText("");
            }
        });
        // Same guard as the style and pattern buttons: the preview must hold text and the entry
        // panel must be hidden. The size panel is toggled and the other two panels are closed.
        this.sizeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (TouchDragActivity.this.mainText.getText().toString().equalsIgnoreCase("") || TouchDragActivity.this.addTextLayout.getVisibility() != View.GONE) {
                    Toast.makeText(TouchDragActivity.this.selfContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TouchDragActivity.this.sizeLayout.getVisibility() == View.GONE) {
                    TouchDragActivity.this.sizeLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_out));
                    TouchDragActivity.this.sizeLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_in));
                    TouchDragActivity.this.sizeLayout.setVisibility(View.VISIBLE);
                } else {
                    TouchDragActivity.this.sizeLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_in));
                    TouchDragActivity.this.sizeLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_out));
                    TouchDragActivity.this.sizeLayout.setVisibility(View.GONE);
                }
                TouchDragActivity.this.styleLayout.setVisibility(View.GONE);
                TouchDragActivity.this.patternLayout.setVisibility(View.GONE);
            }
        });
        // Opens a color wheel with white as the initial color; the three styling panels are closed
        // whether or not the picker opens.
        this.colorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!TouchDragActivity.this.mainText.getText().toString().equalsIgnoreCase("") && TouchDragActivity.this.addTextLayout.getVisibility() == View.GONE) {
                    ColorPickerBuilder.create(TouchDragActivity.this.selfContext).setTitle("Choose color").setInitialColor(TouchDragActivity.this.getResources().getColor(R.color.white)).setWheelType(ColorPickerView.WHEEL_TYPE.FLOWER).setDensity(12).setColorPickListener(new ColorPickListener() {
                        public void onColorPicked(int selectedColor) {
                        }
                    }).setPositiveButton("ok", new ColorConfirmListener() {
                        public void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            // A shader on the paint takes precedence over the text color, so any
                            // pattern is removed first for the chosen color to show.
                            TouchDragActivity.this.mainText.getPaint().setShader(null);
                            TouchDragActivity.this.mainText.setTextColor(selectedColor);
                            TouchDragActivity.this.applyText(TouchDragActivity.this.currentText, TouchDragActivity.this.shadowRadius, TouchDragActivity.this.shadowDx, TouchDragActivity.this.shadowDy);
                        }
                    }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).build().show();
                } else {
                    Toast.makeText(TouchDragActivity.this.selfContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                }
                TouchDragActivity.this.sizeLayout.setVisibility(View.GONE);
                TouchDragActivity.this.styleLayout.setVisibility(View.GONE);
                TouchDragActivity.this.patternLayout.setVisibility(View.GONE);
            }
        });
        // Toggles the font panel and binds a new FontAdapter over fontFiles in a three-column grid
        // each time the button is pressed.
        this.styleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (TouchDragActivity.this.mainText.getText().toString().equalsIgnoreCase("") || TouchDragActivity.this.addTextLayout.getVisibility() != View.GONE) {
                    Toast.makeText(TouchDragActivity.this.selfContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TouchDragActivity.this.styleLayout.getVisibility() == View.GONE) {
                    TouchDragActivity.this.styleLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_out));
                    TouchDragActivity.this.styleLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_in));
                    TouchDragActivity.this.styleLayout.setVisibility(View.VISIBLE);
                } else {
                    TouchDragActivity.this.styleLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_in));
                    TouchDragActivity.this.styleLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_out));
                    TouchDragActivity.this.styleLayout.setVisibility(View.GONE);
                }
                TouchDragActivity.this.sizeLayout.setVisibility(View.GONE);
                TouchDragActivity.this.patternLayout.setVisibility(View.GONE);
                TouchDragActivity.this.fontAdapter = new FontAdapter(TouchDragActivity.this, TouchDragActivity.this.fontFiles);
                TouchDragActivity.this.fontList.setLayoutManager(new GridLayoutManager(TouchDragActivity.this, 3));
                TouchDragActivity.this.fontList.setAdapter(TouchDragActivity.this.fontAdapter);
            }
        });
        // Toggles the pattern panel and binds a new PatternAdapter over patternIds in a
        // five-column grid each time the button is pressed.
        this.patternButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (TouchDragActivity.this.mainText.getText().toString().equalsIgnoreCase("") || TouchDragActivity.this.addTextLayout.getVisibility() != View.GONE) {
                    Toast.makeText(TouchDragActivity.this.selfContext, R.string.please_add_text_first, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TouchDragActivity.this.patternLayout.getVisibility() == View.GONE) {
                    TouchDragActivity.this.patternLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_out));
                    TouchDragActivity.this.patternLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_in));
                    TouchDragActivity.this.patternLayout.setVisibility(View.VISIBLE);
                } else {
                    TouchDragActivity.this.patternLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_in));
                    TouchDragActivity.this.patternLayout.startAnimation(AnimationUtils.loadAnimation(TouchDragActivity.this.getApplicationContext(), R.anim.push_up_out));
                    TouchDragActivity.this.patternLayout.setVisibility(View.GONE);
                }
                TouchDragActivity.this.sizeLayout.setVisibility(View.GONE);
                TouchDragActivity.this.styleLayout.setVisibility(View.GONE);
                TouchDragActivity.this.patternAdapter = new PatternAdapter(TouchDragActivity.this, TouchDragActivity.this.patternIds);
                TouchDragActivity.this.patternList.setLayoutManager(new GridLayoutManager(TouchDragActivity.this, 5));
                TouchDragActivity.this.patternList.setAdapter(TouchDragActivity.this.patternAdapter);
            }
        });

        // Set before the listener is attached, so it fires no change and the preview keeps its
        // layout size until the bar is moved.
        this.sizeSeekBar.setProgress(10);
        this.sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Size in sp is progress plus 30, so a progress of 10 gives 40.
                TouchDragActivity.this.textSize = progress + 30;
                TouchDragActivity.this.mainText.setTextSize(TouchDragActivity.this.textSize);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Needed for buildDrawingCache in the save handler to produce a bitmap of the preview.
        this.mainText.setDrawingCacheEnabled(true);
        // Renders the preview into a sticker: the drawing cache goes into a fresh ImageView,
        // captureView draws that view into a bitmap, and cropToContent trims the transparent
        // margin before the sticker is added.
        this.saveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (TouchDragActivity.this.mainText.getText().toString().equals("")) {
                    Toast.makeText(TouchDragActivity.this.selfContext, R.string.add_text_first_to_continue, Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageView textImage = new ImageView(TouchDragActivity.this.getApplicationContext());
                TouchDragActivity.this.mainText.buildDrawingCache();
                textImage.setImageBitmap(TouchDragActivity.this.mainText.getDrawingCache());
                textImage.setVisibility(View.GONE);
                // The new ImageView has never been measured, so captureView takes its
                // measure-at-origin branch.
                TouchDragActivity.this.stickerBitmap = TouchDragActivity.captureView(textImage);
                // Returns null when the render has no visible pixel.
                TouchDragActivity.this.stickerBitmap = TouchDragActivity.this.cropToContent(TouchDragActivity.this.stickerBitmap);
                TouchDragActivity.this.addBitmapSticker(TouchDragActivity.this.stickerBitmap);
                TouchDragActivity.this.textDialog.dismiss();
                int pos = TouchDragActivity.this.textPrefs.getInt("position", 0);
                int fontPos = TouchDragActivity.this.textPrefs.getInt("posOfFontStyle", 0);
                if (pos < -1) {
                    TouchDragActivity.this.patternAdapter.prefs.edit().clear().commit();
                }
                if (fontPos < -1) {
                    TouchDragActivity.this.fontAdapter.prefs.edit().clear().commit();
                }
            }
        });
        this.textDialog.show();
        // Only a completed, uncancelled Back release closes the dialog; every other key returns
        // false and is handled as usual.
        this.textDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP || event.isCanceled()) {
                    return false;
                }
                TouchDragActivity.this.textDialog.dismiss();
                return true;
            }
        });
        // The input's key listener is removed and set back before the field takes focus and the
        // soft keyboard is asked to show.
        KeyListener keyListener = this.textInput.getKeyListener();
        this.textInput.setKeyListener(null);
        this.textInput.setKeyListener(keyListener);
        this.textInput.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.textInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same as addStickerFromAsset but for an already rendered bitmap and with RelativeLayout
     * params; the sticker is appended to stickerViews and selected.
     */
    private void addBitmapSticker(Bitmap stickerBitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(stickerBitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            public void onEdit(StickerView view) {
                TouchDragActivity.this.activeSticker.setInEdit(false);
                TouchDragActivity.this.activeSticker = view;
                TouchDragActivity.this.activeSticker.setInEdit(true);
            }

            public void onDeleteClick() {
                TouchDragActivity.this.stickerViews.remove(sticker);
                TouchDragActivity.this.surfaceLayout.removeView(sticker);
            }

            public void onTop(StickerView view) {
                int priority = TouchDragActivity.this.stickerViews.indexOf(view);
                if (priority != TouchDragActivity.this.stickerViews.size() - 1) {
                    // target index is taken before the removal, so the sticker ends up last
                    int lastIndex = TouchDragActivity.this.stickerViews.size() - 1;
                    TouchDragActivity.this.stickerViews.add(lastIndex, TouchDragActivity.this.stickerViews.remove(priority));
                }
            }
        });
        this.surfaceLayout.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.stickerViews.add(sticker);
        selectSticker(sticker);
    }

    // Crops the bitmap to the bounding box of its non-transparent pixels; null if there are none
    Bitmap cropToContent(Bitmap source) {

        // Bounds start inverted (left at width, right at -1, top at height, bottom at -1), so the
        // first visible pixel sets all four. Example: in a 10x10 bitmap with visible pixels only
        // at (2,3) and (5,7), the crop starts at (2,3) and is 4 wide and 5 high.
        int left = source.getWidth();

        int right = -1;
        int top = source.getHeight();
        int bottom = -1;
        for (int pointY = 0; pointY < source.getHeight(); pointY++) {
            for (int pointX = 0; pointX < source.getWidth(); pointX++) {
                // Any alpha above zero counts as content, so faint anti-aliased edges are kept.
                if (Color.alpha(source.getPixel(pointX, pointY)) > 0) {
                    if (pointX < left) {
                        left = pointX;
                    }
                    if (pointX > right) {
                        right = pointX;
                    }
                    if (pointY < top) {
                        top = pointY;
                    }
                    if (pointY > bottom) {
                        bottom = pointY;
                    }
                }
            }
        }
        // With no visible pixel, right stays -1 and bottom stays -1, so the inverted bounds are
        // caught here.
        if (right < left || bottom < top) {
            return null;
        }
        return Bitmap.createBitmap(source, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    private String currentText = "";
    /**
     * Shadow settings passed to applyText every time the text is re-applied; with a radius of 0 no
     * shadow is drawn.
     */
    float shadowRadius = 0.0f;
    float shadowDx = 0.0f;
    float shadowDy = 0.0f;
    private int shadowColor = Color.BLACK;
    /**
     * Last size derived from the seek bar, progress plus 30.
     */
    private int textSize = 0;
    /**
     * Pattern drawables in grid order, starting with R.drawable.plain; applyPattern indexes it, so
     * valid positions run from 0 to 59 for these 60 entries.
     */
    int[] patternIds = new int[]{
            R.drawable.plain, R.drawable.patt_01, R.drawable.patt_02, R.drawable.patt_03, R.drawable.patt_04,
            R.drawable.patt_05, R.drawable.patt_06, R.drawable.patt_07, R.drawable.patt_08, R.drawable.patt_09,
            R.drawable.patt_10, R.drawable.patt_11, R.drawable.patt_12, R.drawable.patt_13, R.drawable.patt_14,
            R.drawable.patt_15, R.drawable.patt_16, R.drawable.patt_17, R.drawable.patt_18, R.drawable.patt_19,
            R.drawable.patt_20, R.drawable.patt_21, R.drawable.patt_22, R.drawable.patt_23, R.drawable.patt_24,
            R.drawable.patt_25, R.drawable.patt_26, R.drawable.patt_27, R.drawable.patt_28, R.drawable.patt_29,
            R.drawable.patt_30, R.drawable.patt_31, R.drawable.patt_32, R.drawable.patt_33, R.drawable.patt_34,
            R.drawable.patt_35, R.drawable.patt_36, R.drawable.patt_37, R.drawable.patt_38, R.drawable.patt_39,
            R.drawable.patt_40, R.drawable.patt_41, R.drawable.patt_42, R.drawable.patt_43, R.drawable.patt_44,
            R.drawable.patt_45, R.drawable.patt_46, R.drawable.patt_47, R.drawable.patt_48, R.drawable.patt_49,
            R.drawable.patt_50, R.drawable.patt_51, R.drawable.patt_52, R.drawable.patt_53, R.drawable.patt_54,
            R.drawable.patt_55, R.drawable.patt_56, R.drawable.patt_57, R.drawable.patt_58, R.drawable.patt_59};

    /**
     * Re-applies the text and the shadow layer in shadowColor; the color, pattern and font
     * handlers call it after changing the paint.
     */
    private void applyText(String text, float radius, float dx, float dy) {
        this.mainText.setText(text);
        this.mainText.setShadowLayer(radius, dx, dy, this.shadowColor);
    }

    public void applyPattern(int pos) {

        // Decodes the drawable on every call and tiles it in both directions as the text fill,
        // replacing the plain color until the color picker removes the shader.
        this.mainText.getPaint().setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(), this.patternIds[pos]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        applyText(this.currentText, this.shadowRadius, this.shadowDx, this.shadowDy);
    }

    public void applyFont(int pos) {
        // Loads the typeface from assets on every call; pos must be a valid index into fontFiles.
        this.typeface = Typeface.createFromAsset(getAssets(), this.fontFiles[pos]);
        this.mainText.setTypeface(this.typeface);
        applyText(this.currentText, this.shadowRadius, this.shadowDx, this.shadowDy);
    }


    /**
     * Renders a view into a new ARGB_8888 bitmap. An unmeasured view is measured with WRAP_CONTENT
     * values and laid out at the origin; a measured one is drawn at its current size and bounds.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view_bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            v_canvas = new Canvas(view_bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(v_canvas);
            return view_bitmap;
        }
        view_bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        v_canvas = new Canvas(view_bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(v_canvas);
        return view_bitmap;
    }

    /**
     * Snapshots a laid-out layout: it is re-measured at exactly its current size, laid out at the
     * origin and drawn into a bitmap of that size. A layout with zero width or height makes
     * createBitmap throw IllegalArgumentException, which onPreExecute catches.
     */
    public static Bitmap captureLayout(RelativeLayout layout) {

        int width = layout.getWidth();
        int height = layout.getHeight();

        layout.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        Bitmap returnedBitmap = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        layout.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Hides the keyboard using the given view's window token.
     */
    public void hideSoftKeyboard(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Makes the header icon behave exactly like the system back key.
     */
    public void setupBackButton() {
        ImageView imageView = (ImageView) findViewById(R.id.imgicon);
        imageView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                TouchDragActivity.this.onBackPressed();
            }
        });
    }

      @Override
      protected void onResume() {
        super.onResume();
    }

    /**
     * Audience Network interstitial; loaded in onCreate when online and shown by
     * showInterstitialAd once loaded.
     */
    InterstitialAd interstitialAd;
    /**
     * Activity reference used for the network checks and the ad dialogs.
     */
    Context activityContext = this;

    /**
     * Creates and loads the interstitial; dismissing it opens MainActivity and starts loading the
     * next one. Any exception during setup is swallowed, leaving the AdMob fallback in
     * showInterstitialAd.
     */
    public void loadInterstitial(final Context context) {
        try {
            interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    openMainActivity();
                    loadInterstitial(context);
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
        } catch (Exception e) {
        }
    }

    /**
     * Leaves for MainActivity and finishes this screen; exceptions are swallowed.
     */
    private void openMainActivity() {
        try {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the loaded Audience Network ad after a one-second "Loading ads.." dialog; when none is
     * loaded, loads an AdMob interstitial instead.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final Dialog loadingDialog = new Dialog(activityContext, R.style.progress_dialog);
            loadingDialog.setContentView(R.layout.dialog);
            loadingDialog.
                    getWindow().
                    setBackgroundDrawableResource(android.R.color.transparent);
            ((TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg)).setText("Loading ads..");
            loadingDialog.setCancelable(false);
            loadingDialog.show();
            // The dialog is dismissed before the ad shows, so the two never overlap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.dismiss();
                        interstitialAd.show();
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } else {
            loadAdmobAd(activityContext, ConstantDataAds.admobInterstitialId);
        }
    }

    /**
     * Requests an AdMob interstitial for adKey. On load it shows a one-second loading dialog and
     * then the ad; closing the ad or a failed load both open MainActivity, so the flow moves on
     * whether or not an ad appears.
     */
    public void loadAdmobAd(final Context context, String adKey) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final com.google.android.gms.ads.InterstitialAd loader = new com.google.android.gms.ads.InterstitialAd(context);
            loader.setAdUnitId(adKey);
            loader.loadAd(adRequest);
            loader.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    final Dialog loadingDialog = new Dialog(context, R.style.progress_dialog);
                    loadingDialog.setContentView(R.layout.dialog);
                    loadingDialog.
                            getWindow().
                            setBackgroundDrawableResource(android.R.color.transparent);
                    ((TextView) loadingDialog.findViewById(R.id.id_tv_loadingmsg)).setText("Loading ..");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingDialog.dismiss();
                                loader.show();
                            } catch (Exception e) {
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onAdClosed() {
                    openMainActivity();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    openMainActivity();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Empty in this class; onCreate calls it when a network is available.
     */
    public void onPremiumChecked() {

    }

    /**
     * Export pipeline: onPreExecute writes the overlay PNG on the UI thread, doInBackground runs
     * the overlay off it, and onPostExecute shows the result. It is started with execute() and no
     * arguments, so the parameters go unused.
     */
    class ExportVideoTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown before the snapshot, and hidden again either on failure
            // here or in showResultDialog.
            AppUtils.showProgress(TouchDragActivity.this, getResources().getString(R.string.pd_create_video) + "\n\n"
                    + getResources().getString(R.string.pd_sitback_and_relax_msg));

            MediaMetadataRetriever mediaRetriever = null;

            try {

                mediaRetriever = new MediaMetadataRetriever();
                // The frame from getFrameAtTime gives the video's pixel size, which the overlay is
                // scaled to.
                mediaRetriever.setDataSource(videoFileName);
                Bitmap bmp = mediaRetriever.getFrameAtTime();

                Bitmap tempBitmap = captureLayout(surfaceLayout);

                // Stretches the snapshot to the frame size with no filtering; for example a
                // 1080x600 surface on a 1920x1080 video becomes a 1920x1080 overlay, distorted
                // when the aspect ratios differ.
                tempBitmap = Bitmap.createScaledBitmap(tempBitmap, bmp.getWidth(), bmp.getHeight(), false);

                // The PNG must be written before doInBackground starts, since the overlay step
                // reads it from disk. If anything above throws, no new file is written, so the
                // export is called off with an error rather than run on an old or missing overlay.
                saveBitmapToTemp(tempBitmap);
            } catch (IllegalArgumentException | NullPointerException e) {
                // On a caught failure the dialog is hidden and a toast shown; cancel(true) makes
                // AsyncTask call onCancelled instead of onPostExecute, so showResultDialog does
                // not run.
                AppUtils.hideProgress();
                Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                cancel(true);
            } finally {
                // Releases the retriever whether or not the snapshot succeeded.
                try { mediaRetriever.release(); } catch (IOException ioe) { }
            }
        }

        @Override
        protected String doInBackground(String... paths) {
            // Runs on the background thread.
            return processVideo(paths);
        }

        /**
         * Burns the overlay PNG into the source video and writes outputPath; it returns null, so
         * success is judged afterwards from outputPath, not from this result.
         */
        protected String processVideo(String... path) {

            VideoFilterProcessor.overlayVideo(videoFileName,
                      AppUtils.storageRoot + "/VidEditor/temp/temp.png",
                      outputPath);

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            showResultDialog(result);
        }

        /**
         * Hides the progress dialog and stops early when AppUtils.wroteNothing reports no output
         * at outputPath. Otherwise it shows a dialog that turns into a success message naming Text
         * or Emoji.
         */
        protected void showResultDialog(String msg) {

            // The base onPostExecute is called from here with the result.
            super.onPostExecute(msg);

            AppUtils.hideProgress();
            if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;

            SweetAlertDialog messageDialog = new SweetAlertDialog(TouchDragActivity.this, SweetAlertDialog.PROGRESS_TYPE);
            messageDialog.show();
            messageDialog.setCancelable(false);

            // The name stays empty for a mode other than 11 or 12.
            String name = "";
            if (mode == 11) {
                name = "Text";
            } else if (mode == 12) {
                name = "Emoji";
            }

            messageDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " " + getResources().getString(R.string.pd_adding_emoji) + " " + name)
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog messageDialog) {
                            messageDialog.dismiss();

                            // When the export came from the editor, videoFileName is pointed at
                            // the new file so handleBack passes it to StartingActivity, and the
                            // flag is cleared. The statement after handleBack still runs because
                            // finish does not stop the current method.
                            if (EditorActivity.openedFromEditor) {

                                videoFileName = outputPath;

                                handleBack();

                                EditorActivity.openedFromEditor = false;

                            } else {
                                // Outside the editor flow, MainActivity opens directly when
                                // offline; when online it is reached through the ad callbacks.
                                if (!AppUtils.isNetworkAvailable(activityContext)) {
                                    openMainActivity();
                                } else {
                                    showInterstitialAd();
                                }
                            }
                        }
                    }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

        }
    }
}
