/*
 * Lets the user place shape stickers over a video, draws them into a mask image and runs an ffmpeg
 * executable that blurs the video inside or outside the masked area, either as a full export or as
 * a 3-second preview clip. Each addShape call adds a StickerView to canvasLayout and a
 * RotatedBitmap to shapes at the same index, and onEdit, onTop and onDeleteClick change both lists
 * together so the indices stay aligned. A pending matrix edit (selectedShape with editMatrix) is
 * written into its shape before any action that reads the shapes. The Done and Preview buttons
 * lead through a confirmation to a blur dialog; it sets blurMode, records whether the source has
 * audio, captures the canvas as a mask sized to the video frame and saves it before
 * ExportVideoTask starts. The task runs ffmpeg off the UI thread, and showResult then either loads
 * the preview clip into the trimmer or passes the exported file to BlurActivity.
 */
package com.pribelio.laazyvidrotate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pribelio.gestures.MyView;
import com.pribelio.stickerview.StickerView;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShapeBlur extends BaseActivity implements View.OnClickListener {


    VideoView videoView;
    RelativeLayout canvasLayout;
    TextView doneButton;
    /**
     * Chosen in the blur dialogs and read by runFfmpeg and showResult: 1 (insideBlur) and 2
     * (outsideBlur) make a full export, and 3 (insideBlur) and 4 (outsideBlur) make the same pair
     * as a 3-second preview.
     */
    int blurMode;
    Uri videoUri;
    /**
     * The one sticker kept in edit mode. Each new sticker becomes active, and onEdit replaces it;
     * nothing sets it back to null, so once a sticker exists it is non-null.
     */
    StickerView activeSticker;
    private View shapeView;

    /**
     * Static and shared with the sticker view code: addShape and onEdit take it as the matrix of
     * the sticker most recently set up or moved, and onDeleteClick clears it.
     */
    public static Matrix savedMatrix;
    public static boolean  stickerChanged;

    /**
     * Index-aligned with shapes: entry i is the sticker on screen for shapes.get(i), which is why
     * onTop and onDeleteClick always change both lists together.
     */
    private ArrayList<View> stickerViews;
    private K4LVideoTrimmer videoTrimmer;

    /**
     * sourcePath keeps the intent's video for the whole activity, so every export and every
     * preview starts from the original file; videoPath becomes the exported file only after a full
     * export, and BlurActivity receives it.
     */
    String sourcePath, maskPath, outputPath, premiumStatus,videoPath;
    Button previewButton;
    TextView previewText;

    Bitmap tempBitmap;
    Dialog blurDialog;
    /**
     * selectedShape is -1 when no shape is being edited; otherwise it indexes shapes, and
     * editMatrix holds the matrix still to be written into that shape.
     */
    int selectedShape = -1,selectedSticker;
    Matrix editMatrix;
    ArrayList<RotatedBitmap> shapes;
    ArrayList<Matrix> matrices;
    ArrayList<Integer> indexList;
    SharedPreferences prefs;

    /**
     * Set true by addSticker and never set false, not even by the shape reset in addShape; it
     * switches addShape to using savedMatrix and enables that reset prompt.
     */
    boolean hasStickers =false;
    /**
     * Refreshed from the source's metadata in each blur handler; runFfmpeg adds the audio map and
     * copy options only when it is true.
     */
    boolean hasAudio_ =false;


    /**
     * Length limit for the trimmer: EditorActivity.videoDuration, or
     * StartingActivity.videoDurationSeconds when that value is exactly 0.0f.
     */
    float maxDuration;

    boolean useTempClip = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shape_blur);

        // Keeping the screen on stops the display from sleeping during the long ffmpeg run started
        // from this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to an empty string when the preference is missing, so navigateBack can call
        // equals on it without a null check.
        premiumStatus = prefs.getString("AppPremiumAddremove","");

        // The same string serves as the file path for ffmpeg and MediaMetadataRetriever and, once
        // parsed, as the URI for the trimmer.
        videoPath = getIntent().getStringExtra("videofilename");
        sourcePath = videoPath;
        videoUri = Uri.parse(videoPath);


        if (EditorActivity.videoDuration == 0.0f) {
            maxDuration = StartingActivity.videoDurationSeconds;
        } else {
            maxDuration = EditorActivity.videoDuration;
        }

        stickerViews = new ArrayList<>();
        initViews();
        setupBackButton();
        if (tempBitmap != null) {
            tempBitmap.recycle();
        }
    }

    private void initViews() {

        videoView = findViewById(R.id.video_loader);

        canvasLayout = findViewById(R.id.layout_surface_view);

        doneButton = findViewById(R.id.btnDone);
        previewButton = findViewById(R.id.btnPreview);
        previewText = findViewById(R.id.txtPreview);
        previewButton.setOnClickListener(this);

        shapes = new ArrayList<>();
        matrices = new ArrayList<>();
        stickerViews = new ArrayList<>();
        indexList = new ArrayList<>();

        // Tapping the bare canvas takes the active sticker out of edit mode, so no sticker stays
        // selected.
        canvasLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
            }
        });
        doneButton.setOnClickListener(this);


        videoTrimmer = findViewById(R.id.timeLine);
        // The trimmer is optional in the layout. When present it shows the source video, limited
        // to maxDuration, and showResult later loads the preview clip into it the same way.
        if (videoTrimmer != null) {
            videoTrimmer.setMaxDuration(maxDuration);
            videoTrimmer.setVideoURI(videoUri);
            videoTrimmer.setVideoInformationVisibility(true);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDone:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }

                // Commit step: editMatrix, when set, is written into the selected shape before the
                // selection is cleared. The same steps recur in addShape, onDeleteClick and
                // onEdit.
                if (selectedShape != -1) {
                    if (editMatrix != null) {
                        shapes.get(selectedShape).setMatrix(editMatrix);
                        editMatrix = null;
                    }
                    selectedShape = -1;
                }
                final Dialog doneDialog = new Dialog(ShapeBlur.this);
                doneDialog.setContentView(R.layout.dialog_layout);
                doneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                doneDialog.setCanceledOnTouchOutside(true);

                TextView okayButton = doneDialog.findViewById(R.id.txtOk);

                okayButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.v("ok", "clicked");
                        showBlurDialog();

                        doneDialog.dismiss();
                    }
                });

                doneDialog.show();
                break;
            case R.id.btnPreview:
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                if (selectedShape != -1) {
                    if (editMatrix != null) {
                        shapes.get(selectedShape).setMatrix(editMatrix);
                        editMatrix = null;
                    }
                    selectedShape = -1;
                }


                final Dialog dialog = new Dialog(ShapeBlur.this);
                dialog.setContentView(R.layout.dialog_for_privew);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);

                TextView okButton = dialog.findViewById(R.id.txtOk);

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.v("ok", "clicked");
                        showTempBlurDialog();

                        dialog.dismiss();
                    }
                });

                dialog.show();
                break;
        }
    }

    /**
     * Builds the inside/outside choice for a full export. Each handler sets blurMode, builds and
     * saves the mask, hides the canvas and starts ExportVideoTask; an IllegalArgumentException or
     * NullPointerException on the way stops it with a toast before any export.
     */
    private void showBlurDialog() {

        blurDialog = new Dialog(ShapeBlur.this);
        blurDialog.setContentView(R.layout.blur_button);
        blurDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        blurDialog.setCanceledOnTouchOutside(true);
        ImageView outside = blurDialog.findViewById(R.id.outsideBlur);
        ImageView inside = blurDialog.findViewById(R.id.insideBlur);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurMode = 2;
                try {
                    // canvasLayout is set GONE after each mask capture. Here it is shown again,
                    // emptied and made transparent, which undoes the white background that
                    // captureLayout paints.
                    if (canvasLayout.getVisibility() == View.GONE) {
                        //initialise canvas layout
                        canvasLayout.setVisibility(View.VISIBLE);
                        canvasLayout.removeAllViews();
                        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                    }


                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(sourcePath);
                    // The key yields "yes" when the source has an audio track; a null result or
                    // any other value counts as no audio.
                    String hasAudioValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                    if (hasAudioValue != null && hasAudioValue.equals("yes")) {
                        hasAudio_ = true;
                    } else
                        hasAudio_ = false;

                    // One MyView is added for each shape, built from its mask bitmap and matrix.
                    // captureLayout draws every child of canvasLayout, so these views are drawn
                    // together with any sticker views already there.
                    for (int i = 0; i < shapes.size(); i++) {
                        shapeView = new MyView(ShapeBlur.this, shapes.get(i).getBm(), shapes.get(i).getMatrix());
                        shapeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        canvasLayout.addView(shapeView);
                    }


                    // The frame only supplies the video's width and height: alphamerge needs the
                    // mask and the video at the same size. A null frame throws
                    // NullPointerException at getWidth, which the catch below handles.
                    Bitmap vidFrame = retriever.getFrameAtTime();
                    try { retriever.release(); } catch (java.io.IOException ioe) { }

                    // With filter set to false the scaling picks the nearest pixels, so no blended
                    // edge values are added. A canvas with zero width or height makes
                    // captureLayout's createBitmap throw IllegalArgumentException, which is also
                    // caught below.
                    Bitmap mask = Bitmap.createScaledBitmap(captureLayout(canvasLayout), vidFrame.getWidth(), vidFrame.getHeight(), false);
                    saveMaskBitmap(mask);
                    // Hiding the canvas is the state addShape checks before it offers to reset the
                    // shapes.
                    canvasLayout.setVisibility(View.GONE);
                } catch (IllegalArgumentException | NullPointerException exp) {
                    // No mask was written: the export would run with a missing or stale one.
                    blurDialog.dismiss();
                    Toast.makeText(ShapeBlur.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }

                blurDialog.dismiss();
                // The empty String array only satisfies the raw AsyncTask call; runFfmpeg reads
                // the mode, paths and audio flag from fields.
                new ExportVideoTask().execute(new String[0]);

            }
        });
        inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the outsideBlur handler, but with blurMode 1, so runFfmpeg inverts
                // the mask before using it.
                blurMode = 1;
                try {
                    if (canvasLayout.getVisibility() == View.GONE) {
                        //initialise canvas layout
                        canvasLayout.setVisibility(View.VISIBLE);
                        canvasLayout.removeAllViews();
                        canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                    }


                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(sourcePath);
                    String hasAudioValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                    if (hasAudioValue != null && hasAudioValue.equals("yes")) {
                        hasAudio_ = true;
                    } else
                        hasAudio_ = false;

                    for (int i = 0; i < shapes.size(); i++) {
                        shapeView = new MyView(ShapeBlur.this, shapes.get(i).getBm(), shapes.get(i).getMatrix());
                        shapeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        canvasLayout.addView(shapeView);
                    }


                    Bitmap vidFrame = retriever.getFrameAtTime();
                    try { retriever.release(); } catch (java.io.IOException ioe) { }
                    Bitmap mask = Bitmap.createScaledBitmap(captureLayout(canvasLayout), vidFrame.getWidth(), vidFrame.getHeight(), false);
                    saveMaskBitmap(mask);
                    canvasLayout.setVisibility(View.GONE);
                } catch (IllegalArgumentException | NullPointerException exp) {
                    // No mask was written: the export would run with a missing or stale one.
                    blurDialog.dismiss();
                    Toast.makeText(ShapeBlur.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                blurDialog.dismiss();
                new ExportVideoTask().execute(new String[0]);
            }
        });
        blurDialog.show();
    }

    /**
     * Same inside/outside choice for a preview, with blurMode 4 for outsideBlur and 3 for
     * insideBlur. Unlike showBlurDialog, these handlers do not show or empty canvasLayout first,
     * so the shape views are added to whatever it already holds.
     */
    private void showTempBlurDialog() {

        blurDialog = new Dialog(ShapeBlur.this);
        blurDialog.setContentView(R.layout.blur_button);
        blurDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        blurDialog.setCanceledOnTouchOutside(true);
        ImageView outside = blurDialog.findViewById(R.id.outsideBlur);
        ImageView inside = blurDialog.findViewById(R.id.insideBlur);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurMode = 4;
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(sourcePath);
                    String hasAudioValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                    if (hasAudioValue != null && hasAudioValue.equals("yes")) {
                        hasAudio_ = true;
                    } else
                        hasAudio_ = false;

                    for (int i = 0; i < shapes.size(); i++) {
                        shapeView = new MyView(ShapeBlur.this, shapes.get(i).getBm(), shapes.get(i).getMatrix());
                        shapeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        canvasLayout.addView(shapeView);
                    }


                    Bitmap vidFrame = retriever.getFrameAtTime();
                    try { retriever.release(); } catch (java.io.IOException ioe) { }

                    Bitmap mask = Bitmap.createScaledBitmap(captureLayout(canvasLayout), vidFrame.getWidth(), vidFrame.getHeight(), false);
                    saveMaskBitmap(mask);
                    canvasLayout.setVisibility(View.GONE);
                } catch (IllegalArgumentException | NullPointerException exp) {
                    // No mask was written: the export would run with a missing or stale one.
                    blurDialog.dismiss();
                    Toast.makeText(ShapeBlur.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }

                blurDialog.dismiss();
                new ExportVideoTask().execute(new String[0]);

            }
        });
        inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blurMode = 3;
                try {

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(sourcePath);
                    String hasAudioValue = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);

                    if (hasAudioValue != null && hasAudioValue.equals("yes")) {
                        hasAudio_ = true;
                    } else
                        hasAudio_ = false;

                    for (int i = 0; i < shapes.size(); i++) {
                        shapeView = new MyView(ShapeBlur.this, shapes.get(i).getBm(), shapes.get(i).getMatrix());
                        shapeView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        canvasLayout.addView(shapeView);
                    }


                    Bitmap vidFrame = retriever.getFrameAtTime();
                    try { retriever.release(); } catch (java.io.IOException ioe) { }
                    Bitmap mask = Bitmap.createScaledBitmap(captureLayout(canvasLayout), vidFrame.getWidth(), vidFrame.getHeight(), false);
                    saveMaskBitmap(mask);
                    canvasLayout.setVisibility(View.GONE);
                } catch (IllegalArgumentException | NullPointerException exp) {
                    // No mask was written: the export would run with a missing or stale one.
                    blurDialog.dismiss();
                    Toast.makeText(ShapeBlur.this, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                blurDialog.dismiss();
                new ExportVideoTask().execute(new String[0]);
            }
        });
        blurDialog.show();
    }


    /**
     * Raw AsyncTask: onPreExecute runs on the UI thread and shows progress, then sets timestamp
     * and maskPath before doInBackground runs ffmpeg; onPostExecute passes the result on to
     * showResult.
     */
    class ExportVideoTask extends AsyncTask {

        /**
         * Set in onPreExecute. A full export is named VidCrop_ plus hour, minute and second, then
         * day, month and year, joined by dashes with one underscore between the time and the date.
         */
        String timestamp;


        @Override
        protected Object doInBackground(Object[] lists) {

            // The array is the same String[] given to execute, so the cast holds; runFfmpeg does
            // not read it.
            return runFfmpeg((String[]) lists);
        }

        @Override
        protected void onPostExecute(Object result) {

            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            AppUtils.showProgress(ShapeBlur.this, "Creating Video" +
                    "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));
            timestamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy").format(new Date());

            // Must match the file saveMaskBitmap writes, VidEditor/temp/temp.png on external
            // storage; ffmpeg reads it as its second input.
            maskPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/temp/" + "temp.png";

        }


        // useTempClip is only updated when ffmpeg could not be started
        protected String runFfmpeg(String... args) {

            // There are eight near-identical commands. Modes 1 and 2 write
            // VidEditor/VidCrop_<timestamp>.mp4 from the whole source; modes 3 and 4 write
            // Blurtemp/temp.mp4 from its first 3 seconds. Modes 1 and 3 invert the mask. Without
            // audio no audio map is given, because -map 0:a on a file with no audio stream makes
            // ffmpeg stop with an error.
            if (blurMode == 2) {
                if (hasAudio_) {
                    try {
                        //SLOW
                        // The mask input loops for ever, so each overlay ends with the video
                        // (shortest=1); otherwise ffmpeg never stops writing.
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/VidCrop_" + timestamp + ".mp4";
                        // alphamerge uses the looping mask's gray level as the alpha of the source
                        // frames, boxblur blurs that result, and overlay lays it over the sharp
                        // source. The blur therefore shows where the mask is light, and the source
                        // shows where it is dark. libx264 re-encodes the video, and +faststart
                        // moves the moov metadata to the front of the file.
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[0:v][1:v]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-map", "0:a", "-c:v", "libx264", "-c:a", "copy", "-movflags", "+faststart", outputPath};
                        // redirectErrorStream merges ffmpeg's stderr, where it prints its
                        // progress, into the single stream read below. Reading that stream to its
                        // end logs it, stops the pipe from filling, and keeps this background
                        // thread busy until ffmpeg closes its output.
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        //SLOW
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/VidCrop_" + timestamp + ".mp4";
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[0:v][1:v]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-c:v", "libx264", "-movflags", "+faststart", outputPath};
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                }
                useTempClip = false;

            } else if (blurMode == 1) {
                if (hasAudio_) {
                    try {
                        //SLOW
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/VidCrop_" + timestamp + ".mp4";
                        // negate inverts the mask first, so mode 1 blurs the areas that mode 2
                        // leaves sharp, and the reverse.
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[1:v]negate[mask];[0:v][mask]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-map", "0:a", "-c:v", "libx264", "-c:a", "copy", "-movflags", "+faststart", outputPath};
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        //SLOW
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/VidCrop_" + timestamp + ".mp4";
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[1:v]negate[mask];[0:v][mask]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-c:v", "libx264", "-movflags", "+faststart", outputPath};
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                }
                useTempClip = false;


            } else if (blurMode == 3) {
                if (hasAudio_) {
                    try {
                        //ffmpeg -ss start -t length -i file.mp4 output.mp4
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/Blurtemp/" + "temp.mp4";
                        // -ss and -t placed before the first -i are input options for the source:
                        // reading starts at formatTime(0) = "00:00:00" and stops after
                        // formatTime(3) = "00:00:03", which gives a 3-second clip. The looping
                        // mask input is not limited and ends through shortest=1.
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", formatTime(0), "-t", formatTime(3), "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[1:v]negate[mask];[0:v][mask]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-map", "0:a", "-c:v", "libx264", "-c:a", "copy", "-movflags", "+faststart", outputPath};
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        //SLOW
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/Blurtemp/" + "temp.mp4";
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", formatTime(0), "-t", formatTime(3), "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[1:v]negate[mask];[0:v][mask]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-c:v", "libx264", "-movflags", "+faststart", outputPath};
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                }

                useTempClip = true;


            } else if (blurMode == 4) {
                if (hasAudio_) {
                    try {
                        //ffmpeg -ss start -t length -i file.mp4 output.mp4
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/Blurtemp/" + "temp.mp4";
                        // Mode 4 is mode 3 without negate: the same 3-second clip, blurred where
                        // the mask is light.
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", formatTime(0), "-t", formatTime(3), "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[0:v][1:v]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-map", "0:a", "-c:v", "libx264", "-c:a", "copy", "-movflags", "+faststart", outputPath};
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                } else {
                    try {
                        //SLOW
                        outputPath = Environment.getExternalStorageDirectory().toString() + "/VidEditor/Blurtemp/" + "temp.mp4";
                        String[] complexCommand = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg", "-ss", formatTime(0), "-t", formatTime(3), "-i", sourcePath, "-loop", "1", "-i", maskPath, "-filter_complex", "[0:v][1:v]alphamerge,boxblur=20[alf];[0:v][alf]overlay=shortest=1[v]", "-map", "[v]", "-c:v", "libx264", "-movflags", "+faststart", outputPath};
                        Process process = new ProcessBuilder(complexCommand)
                                .redirectErrorStream(true)
                                .start();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        Log.v("Start", "***Starting FFMPEG***");
                        String line;
                        while ((line = reader.readLine()) != null) {
                            Log.d("Start", "***" + line + "***");
                        }
                        Log.d("Stop", "After While");
                        return null;
                    } catch (IOException e) {
                        Log.v("Stop", "Catch memory");
                        e.printStackTrace();
                    }
                }
                useTempClip = true;
            }


            // Reached when blurMode is none of 1 to 4, or after a caught IOException; each
            // successful branch has already returned null.
            return null;
        }


        /**
         * Runs on the UI thread once ffmpeg has exited or failed to start. result is always null,
         * so success is judged by the output file: if it is missing or empty, an error is shown and
         * the user stays.
         */
        protected void showResult(String result) {
            super.onPostExecute(result);
            AppUtils.hideProgress();
            // Returning here skips the clean-up and navigation below, so after a failed run the
            // user stays on this screen with videoPath unchanged.
            if (AppUtils.wroteNothing(ShapeBlur.this, outputPath)) return;
            // The alert is created as a progress dialog and switched to SUCCESS_TYPE once its
            // title and button are set; its Ok button only dismisses it.
            final SweetAlertDialog confirmAlert = new SweetAlertDialog(ShapeBlur.this, SweetAlertDialog.PROGRESS_TYPE);
            confirmAlert.show();
            confirmAlert.setCancelable(false);
            confirmAlert.setTitleText("Video Created").setConfirmText("Ok").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog confirmAlert) {


                    confirmAlert.dismiss();
                }
            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

            // Only modes 3 and 4 produce this exact path. The trimmer then plays the blurred clip,
            // while sourcePath still names the original, so a later export still starts from the
            // original file.
            if (outputPath.equals(Environment.getExternalStorageDirectory().toString() + "/VidEditor/Blurtemp/temp.mp4")) {
                videoUri = Uri.parse(outputPath);
                if (videoTrimmer != null) {
                    videoTrimmer.setMaxDuration(maxDuration);
                    videoTrimmer.setVideoURI(videoUri);
                    videoTrimmer.setVideoInformationVisibility(true);
                }

                // The selection is dropped because the canvas, and with it every sticker view, is
                // emptied just below.
                selectedShape = -1;
                editMatrix = null;
                previewText.setVisibility(View.VISIBLE);
            }
            // Every successful run empties the canvas, stickers included, but shapes and
            // stickerViews keep their entries until the reset prompt in addShape clears them.
            canvasLayout.removeAllViews();
            // Only full exports (modes 1 and 2) take the output as videoPath and move on to
            // BlurActivity.
            if (!(blurMode == 3 || blurMode == 4)) {
                videoPath = outputPath;
                navigateBack();
            }

        }
    }

    /**
     * Two-digit field for formatTime: 0 gives "00", 7 gives "07" and 42 gives "42", while 100 or
     * more keeps all its digits. Only non-negative values reach it from formatTime here.
     */
    private String pad2(int input) {
        if (input == 0)
            return "00";
        if (input / 10 == 0) {
            return "0" + input;
        }
        return String.valueOf(input);
    }

    /**
     * Converts whole seconds to HH:MM:SS for ffmpeg: 3 gives "00:00:03", and 3725 (1 hour, 2
     * minutes, 5 seconds) gives "01:02:05".
     */
    private String formatTime(int duration) {
        return String.format("%s:%s:%s", pad2(duration / 3600), pad2((duration % 3600) / 60), pad2(duration % 60));
    }

    /**
     * Writes the mask to VidEditor/temp/temp.png, creating both working folders as needed. It
     * first deletes any old Blurtemp/temp.mp4 so that ffmpeg writes a fresh preview clip. A failed
     * write is logged and leaves no mask, so the export that reads it fails.
     */
    public static void saveMaskBitmap(Bitmap bmp) {

        File temp_dir = new File(Environment.getExternalStorageDirectory().toString() + "/VidEditor/temp/");
        if (!temp_dir.exists()) {
            temp_dir.mkdirs();
        }

        File savetemp_dir = new File(Environment.getExternalStorageDirectory().toString() + "/VidEditor/Blurtemp/");
        if (!savetemp_dir.exists()) {
            savetemp_dir.mkdirs();
        }

        File save_file = new File(savetemp_dir, "temp.mp4");

        if (save_file.exists()) {
            save_file.delete();
        }

        File file = new File(temp_dir, "temp.png");

        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and Android ignores the quality value of 80 for it, so the mask's
            // gray levels reach alphamerge unchanged.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }

    }

    /**
     * Renders the layout at its current on-screen size: it measures again with EXACTLY specs of
     * that size, lays out at the origin and draws into a new ARGB_8888 bitmap. The white
     * background is set on the view itself and stays until a blur handler or the shape reset makes
     * it transparent, so areas without shapes come out white in the mask.
     */
    public Bitmap captureLayout(RelativeLayout v) {
        int dwidth = v.getWidth();
        int dheight = v.getHeight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(dwidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(dheight, View.MeasureSpec.EXACTLY);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // A zero width or height makes createBitmap throw IllegalArgumentException, which the blur
        // handlers catch.
        Bitmap renderBitmap = Bitmap.createBitmap(dwidth, dheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(renderBitmap);
        v.setBackgroundColor(Color.WHITE);
        v.draw(canvas);
        return renderBitmap;
    }

    @Override
    public void onBackPressed() {
        navigateBack();

    }

    public void navigateBack() {

        // Either premiumStatus value leads to openBlurActivity.
        if (!premiumStatus.equals("free")) {
            openBlurActivity();
        } else {
            openBlurActivity();
        }
    }


    public void openBlurActivity(){

        // The static EditorActivity flag is set before leaving. finish removes this screen from
        // the back stack, and the transition override that follows it plays the back-slide
        // animation.
        EditorActivity.previewReloadPending = true;
        final Intent intent = new Intent(ShapeBlur.this, BlurActivity.class);
        intent.putExtra("videofilename", videoPath);

        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }


    /**
     * The View parameter fits an XML onClick handler, and the view's tag names the shape: a tag
     * "star" would load the sticker shapestickers/star.png and the mask blurmasks/black_star.png.
     */
    public void addShape(View view) {

        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        // While stickers exist, the last shape takes the most recent savedMatrix, which the
        // sticker view is expected to update, unless it already has its own sticker's matrix.
        if (hasStickers == true) {
            if (shapes.size() > 0 && shapes.get(shapes.size() - 1).getMatrix() == null) {
                shapes.get(shapes.size() - 1).setMatrix(savedMatrix);
            }
        } else {
            if (selectedShape != -1) {
                if (editMatrix != null) {
                    shapes.get(selectedShape).setMatrix(editMatrix);
                    editMatrix = null;
                }
                selectedShape = -1;
            }
        }


        // Once a mask has been captured (canvas GONE) the sticker views are gone from the screen,
        // so instead of adding a shape this tap only asks the user to start over.
        if (hasStickers == true && canvasLayout.getVisibility() == View.GONE) {

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ShapeBlur.this);
            alertBuilder.setTitle("Reset Shape's");
            alertBuilder.setMessage("All added Shapes are Removed and Considered as New Creation");
            alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // shapes and stickerViews become empty together, so the next addShape starts
                    // both lists at index 0, still aligned.
                    shapes.clear();
                    matrices.clear();
                    stickerViews.clear();

                    canvasLayout.setVisibility(View.VISIBLE);

                    canvasLayout.setBackgroundColor(Color.TRANSPARENT);
                    canvasLayout.removeAllViews();

                    // Reloads videoPath into the video view; after a preview it still names the
                    // original file.
                    videoView.setVideoPath(videoPath);

                    dialog.dismiss();
                }
            });

            alertBuilder.setCancelable(true);

            alertBuilder.show();

        } else {

            // The sticker is added before the shape, so stickerViews and shapes each gain an entry
            // at the same index.
            addSticker("shapestickers/" + view.getTag().toString() + ".png");

            String tagname = String.valueOf(view.getTag());
            tagname = tagname + ".png";

            String path = "blurmasks/black_" + tagname;
            Log.e("id", path);
            InputStream input = null;
            Bitmap bitmap = null;
            try {
                input = getAssets().open(path);
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The shape is stored even when the mask asset failed to load, in which case its
            // bitmap is null. Its index is its position in shapes. Its matrix is the new sticker's
            // own (savedMatrix, set by setBitmap), so an untouched shape is masked where it shows.
            shapes.add(new RotatedBitmap(bitmap, savedMatrix, shapes.size()));
        }
    }

    public void setupBackButton() {
        // The toolbar icon goes through onBackPressed, so it behaves exactly like the system back
        // key.
        ImageView imgBack = findViewById(R.id.imgicon);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setActiveSticker(StickerView sticker) {
        // Switches the previously active sticker out of edit mode before the new one enters it.
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }

        activeSticker = sticker;
        sticker.setInEdit(true);
    }

    private void addSticker(String assetPath) {
        // tempBitmap is reset first, so an asset that cannot be opened leaves it null, and the
        // sticker is created with a null bitmap rather than the previous one.
        tempBitmap = null;

        try {
            InputStream input = getAssets().open(assetPath);
            tempBitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(tempBitmap);

        // The listener holds this sticker and looks up its index in stickerViews on each callback,
        // because onTop and deletes shift the indices after it is added.
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDeleteClick() {
                stickerChanged = true;
                // The index is read before removal and also indexes the sticker's shape, which is
                // removed from shapes right after. Deleting the second of three stickers removes
                // shapes.get(1), and the old third entry becomes index 1 in both lists.
                selectedSticker = stickerViews.indexOf(sticker);
                if (selectedShape != -1) {
                    if (editMatrix != null) {
                        shapes.get(selectedShape).setMatrix(editMatrix);
                        editMatrix = null;
                    }
                    selectedShape = -1;
                }
                stickerViews.remove(sticker);
                canvasLayout.removeView(sticker);
                shapes.remove(selectedSticker);
                if (savedMatrix != null) {
                    savedMatrix = null;
                }
                if (selectedShape != -1) {
                    selectedShape = -1;
                    editMatrix = null;
                }
            }

            @Override
            public void onEdit(StickerView sticker) {

                // After the previous selection's pending edit is committed, selectedShape becomes
                // this sticker's index and editMatrix takes savedMatrix if it is set. If the
                // sticker is not in stickerViews, indexOf gives -1, the condition below is false,
                // and no shape is selected.
                selectedSticker = stickerViews.indexOf(sticker);

                // activeSticker is non-null here, because addSticker makes each new sticker active
                // before it can be edited.
                activeSticker.setInEdit(false);

                activeSticker = sticker;

                activeSticker.setInEdit(true);

                if (selectedShape != -1) {
                    if (editMatrix != null) {
                        shapes.get(selectedShape).setMatrix(editMatrix);
                        editMatrix = null;
                    }
                    selectedShape = -1;
                }

                if (selectedShape != selectedSticker) {
                    selectedShape = selectedSticker;
                    if (savedMatrix != null) {
                        editMatrix = savedMatrix;
                    }
                }
            }

            @Override
            public void onTop(StickerView sticker) {

                // This moves the sticker to the last slot (size() - 1 is read before the remove).
                // Its matching entry in shapes, and the selection, move with it so the lists stay
                // index-aligned.
                int curIndex = stickerViews.indexOf(sticker);
                // Example: with stickers [A, B, C], moving A gives [B, C, A], and shapes moves its
                // entry 0 in the same way. If A's shape was selected, selectedShape becomes 2.
                if (curIndex != stickerViews.size() - 1) {
                    stickerViews.add(stickerViews.size() - 1, stickerViews.remove(curIndex));
                    shapes.add(shapes.size() - 1, shapes.remove(curIndex));
                    if (selectedShape == curIndex) {
                        selectedShape = stickerViews.indexOf(sticker);
                    }
                }

            }
        });

        // Every sticker fills canvasLayout, so they all share its coordinate space, and
        // captureLayout later draws each one where it appears on screen.
        sticker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        canvasLayout.addView(sticker);
        // From here on, addShape reads savedMatrix and can offer the reset prompt.
        hasStickers = true;
        stickerViews.add(sticker);
        setActiveSticker(sticker);


    }

}
