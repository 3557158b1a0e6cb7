/*
 * Runs one whole-clip video operation, chosen by the intent's "position" extra: speed-up (3),
 * slow-down (4), resize (14) or rotate/mirror (15). initViews fills a spinner with that mode's
 * choices, and the spinner listener stores the picked index in selectedOption. Done starts the
 * matching AsyncTask. Its onPreExecute turns selectedOption into a filter string and output path,
 * its background step hands them to VideoFilterProcessor, and onPostExecute shows a success
 * dialog. OK on that dialog leads back to EditorActivity with the new file, or through an
 * interstitial ad to MainActivity.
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
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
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

public class FastMotionActivity extends BaseActivity
		implements View.OnClickListener {

	/**
	 * Trimmer view that is given maxDuration and the video URI in initViews; it is only configured
	 * when the layout actually contains it.
	 */
	private K4LVideoTrimmer timeLine;
	Uri videoUri;

	Spinner optionSpinner;

	/**
	 * Spinner labels for the current mode; their index order is what each task's selectedOption
	 * branches assume.
	 */
	private String options[];

	/**
	 * Filter strings are built by a task's onPreExecute on the UI thread and read afterwards by
	 * its doInBackground, so each must be set before the background step starts.
	 */
	String videoFileName, speedFilter, rotateFilter, resizeFilter;

	/**
	 * Clip length in seconds, used as the trimmer maximum and as the default trim end when nothing
	 * was trimmed.
	 */
	float maxDuration;
	TextView titleView,labelView, doneButton;
	/**
	 * mode picks the operation (3, 4, 14 or 15); selectedOption is the spinner index and stays 0
	 * until the user picks something else.
	 */
	int mode, selectedOption;


	/**
	 * outputPath is assigned in onPreExecute, checked in onPostExecute and passed to
	 * EditorActivity; premiumStatus is the empty string when the preference was never stored.
	 */
	String outputPath, premiumStatus;
	SharedPreferences prefs;

	InterstitialAd interstitialAd;

	
	/**
	 * Display size in pixels, captured once in initViews and used only by the display-fit resize
	 * choice.
	 */
	int screenWidth, screenHeight;
	Context context=this;
	/**
	 * Set in onClick just before a task runs, so file names carry the time Done was pressed;
	 * SlowMotionTask replaces it with its own value.
	 */
	String timestamp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_fast_motion);
		// Keeps the display on for as long as this activity is in front, which includes the time
		// an encode is running.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		premiumStatus = prefs.getString("AppPremiumAddremove", "");


		Intent i = getIntent();
		// The same string serves as a parsed Uri for the trimmer and as a plain path for
		// VideoFilterProcessor.
		videoFileName = i.getStringExtra("videofilename");
		mode = i.getIntExtra("position", 0);
		videoUri = Uri.parse(videoFileName);

		// A stored editor duration of 0 is treated as unknown, and the length measured by
		// StartingActivity is used instead.
		if (EditorActivity.videoDuration == 0) {
			maxDuration = StartingActivity.videoDurationSeconds;
		} else {
			maxDuration = EditorActivity.videoDuration;
		}

		initViews();

		// The Facebook interstitial is only preloaded with a network. Without one, interstitialAd
		// stays null and showInterstitialAd later falls through to the AdMob path.
		if (AppUtils.isNetworkAvailable(context)) {
			loadInterstitial(context);
		}

		setupBackButton();
	}

	void initViews() {
		optionSpinner = (Spinner) findViewById(R.id.spinnerfast);
		titleView = (TextView) findViewById(R.id.textView1);
		labelView = (TextView) findViewById(R.id.txtlable);

		// Only these four modes set options and start a task in onClick. For any other mode,
		// options stays null and Done starts nothing.
		if (mode == 3) {
			titleView.setText(R.string.title_fastmotion);
			labelView.setText(R.string.lable_fastmotion);
			options = new String[] { "1.5x", "2x", "3x", "4x", "5x","6x" };
		} else if (mode == 4) {
			titleView.setText(R.string.title_slowmotion);
			labelView.setText(R.string.lable_slowmotion);
			options = new String[] { "1/2x", "1/3x", "1/4x", "1/5x", "1/6x" };
		} else if (mode == 14) {
			titleView.setText(R.string.title_resize_video);
			labelView.setText(R.string.lable_resize);
			// Nine entries; index 8, the display-fit label, maps to the captured screen size in
			// ResizeTask.
			options = new String[] { "240x120", "480x320", "840x420",
					"1080x720", "120x240", "320x480", "420x840", "720x1080",
					getResources().getString(R.string.lbl_displayfit) };
		} else if (mode == 15) {
			titleView.setText(R.string.title_rotate_video);
			labelView.setText(R.string.lable_rotate);
			// The last entry is a mirror rather than an angle; RotateTask handles it as index 3.
			options = new String[] { "90", "180", "270", "MiR\u042foR" };
		}

		doneButton = (TextView) findViewById(R.id.btnDone);

		timeLine = (K4LVideoTrimmer) findViewById(R.id.timeLine);
		// The trimmer is only set up when the layout provides it; otherwise the rest of the screen
		// still works.
		if (timeLine != null) {
			timeLine.setMaxDuration(maxDuration);
			timeLine.setVideoURI(videoUri);
			timeLine.setVideoInformationVisibility(true);
		}

		doneButton.setOnClickListener(this);
		// Only the button label changes here; where the flow goes after saving is decided in each
		// task's onPostExecute by the same flag.
		if (EditorActivity.openedFromEditor)
			doneButton.setText("Done");


		// Read once, so a later change in orientation does not update screenWidth and
		// screenHeight.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, options);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		optionSpinner.setAdapter(dataAdapter);

		optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies positions 0 to 8 into selectedOption unchanged. The longest list (resize)
				// has nine entries, so every offered position is covered, and a position above 8
				// would keep the previous value.
				if (position == 0) {
					selectedOption = 0;
				} else if (position == 1) {
					selectedOption = 1;
				} else if (position == 2) {
					selectedOption = 2;
				} else if (position == 3) {
					selectedOption = 3;
				} else if (position == 4) {
					selectedOption = 4;
				} else if (position == 5) {
					selectedOption = 5;
				} else if (position == 6) {
					selectedOption = 6;
				} else if (position == 7) {
					selectedOption = 7;
				} else if (position == 8) {
					selectedOption = 8;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Falls back to the first option, matching the field's initial value.
				selectedOption = 0;

			}
		});

	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnDone) {

			// With both fields still 0, the full clip length is stored in trimEndSec and trimLengthSec;
			// the speed tasks read AppUtils.trimLengthSec to work out the output length.
			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = maxDuration;
				AppUtils.trimLengthSec = maxDuration;

			}
			// Second-level names: two presses within the same second give the same timestamp, and
			// so the same output path for the fast, resize and rotate tasks.
			SimpleDateFormat sf = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
			timestamp = sf.format(new Date());

			applySlideInTransition();
			// Each branch starts a fresh task, because an AsyncTask instance can only be executed
			// once.
			if (mode == 3) {
				new FastForwardTask().execute();
			} else if (mode == 4) {
				new SlowMotionTask().execute();
			} else if (mode == 14) {
				new ResizeTask().execute();
			} else if (mode == 15) {
				new RotateTask().execute();
			}

		}
	}

	/**
	 * Speed-up task: onPreExecute picks the setpts factor and output path, doInBackground encodes,
	 * and onPostExecute reports the result.
	 */
	class FastForwardTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The background result is always null, so onPostExecute receives null and relies on
			// fields rather than its argument.
			runFastForward(params);
			return null;
		}


		protected void onPostExecute(String message) {
			// dismiss the progress dialog
			super.onPostExecute(message);
			AppUtils.hideProgress();
			// When AppUtils.wroteNothing reports true, the method returns with the progress
			// already hidden and no success dialog, so the user stays on this screen.
			if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;

			if (EditorActivity.openedFromEditor) {
				showSuccessThenEditor(getResources()
						.getString(R.string.pd_fastforwading));
				// Cleared once it has been read. The OK handler of showSuccessThenEditor does not
				// read the flag, so clearing it here does not change where OK leads.
				EditorActivity.openedFromEditor = false;
			} else {
				showSuccessThenAd(getResources().getString(
						R.string.pd_fastforwading));
			}

		}


		protected void onPreExecute() {
			super.onPreExecute();

			AppUtils.showProgress(
					FastMotionActivity.this,
					getResources().getString(R.string.pd_fastforwading)
							+ "\n\n"
							+ getResources().getString(
									R.string.pd_sitback_and_relax_msg));


			// Each factor is the reciprocal of the label, rounded, e.g. "3x" gives 0.333 and "6x"
			// gives 0.1667. setpts multiplies every video timestamp by it, so frames arrive that
			// much sooner.
			if (selectedOption == 0) {
				speedFilter = "setpts=0.667*PTS";
				// fastMotionLengthSec carries the expected output length: the duration in AppUtils.trimLengthSec
				// times the same factor, e.g. 30 s at 1.5x gives 0.667*30 = 20.01 s.
				AppUtils.fastMotionLengthSec = (float) (0.667 * AppUtils.trimLengthSec);
			} else if (selectedOption == 1) {
				speedFilter = "setpts=0.5*PTS";
				AppUtils.fastMotionLengthSec = (float) (0.5 * AppUtils.trimLengthSec);
			} else if (selectedOption == 2) {
				speedFilter = "setpts=0.333*PTS";
				AppUtils.fastMotionLengthSec = (float) (0.333 * AppUtils.trimLengthSec);
			} else if (selectedOption == 3) {
				speedFilter = "setpts=0.25*PTS";
				AppUtils.fastMotionLengthSec = (float) (0.25 * AppUtils.trimLengthSec);
			} else if (selectedOption == 4) {
				speedFilter = "setpts=0.2*PTS";
				AppUtils.fastMotionLengthSec = (float) (0.2 * AppUtils.trimLengthSec);
			} else if (selectedOption == 5) {
				speedFilter = "setpts=0.1667*PTS";
				AppUtils.fastMotionLengthSec = (float) (0.1667 * AppUtils.trimLengthSec);
			}

			// Uses the timestamp set in onClick, e.g. VidFast_ followed by hour-minute-second and
			// the day.
			outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidFast_"
					+ timestamp + ".mp4";

		}

		/**
		 * Runs on the worker thread and relies entirely on videoFileName, speedFilter and
		 * outputPath being set beforehand.
		 */
		protected String runFastForward(String... args) {

			VideoFilterProcessor.exportFilteredClip(videoFileName, speedFilter,
					outputPath);

			return null;
		}
	}

	/**
	 * Slow-down task. It differs from the others in using a fixed file name in editor mode and
	 * renaming that file before returning to the editor.
	 */
	class SlowMotionTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			runSlowMotion(params);
			return null;
		}

		protected void onPostExecute(String message) {

			super.onPostExecute(message);
			AppUtils.hideProgress();
			if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
			if (EditorActivity.openedFromEditor) {

				// In editor mode, onPreExecute wrote Saved_demo.mp4. That file is renamed to
				// Saved_demo11.mp4, and outputPath is set to the new name whatever renameTo
				// returns, so openEditor passes that path on.
				String savedPath = Environment.getExternalStorageDirectory()
						+ "/VidEditor/Videos/Saved_demo.mp4";
				String renamedPath = Environment.getExternalStorageDirectory()
						+ "/VidEditor/Videos/Saved_demo11.mp4";

				File savedFile = new File(savedPath);
				File renamedFile = new File(renamedPath);

				savedFile.renameTo(renamedFile);

				outputPath = renamedFile.getAbsolutePath();

				showSuccessThenEditor(getResources().getString(
						R.string.pd_slowing_video));
				EditorActivity.openedFromEditor = false;
			} else {
				showSuccessThenAd(getResources().getString(
						R.string.pd_slowing_video));
			}

		}

		protected void onPreExecute() {
			super.onPreExecute();

			AppUtils.showProgress(
					FastMotionActivity.this,
					getResources().getString(R.string.pd_slowing_video)
							+ "\n"
							+ getResources().getString(
									R.string.pd_sitback_and_relax_msg));

			// Editor mode writes to a fixed Saved_demo name. Otherwise a fresh timestamp is taken
			// here, replacing the one set in onClick.
			if (EditorActivity.openedFromEditor) {

				timestamp = "demo";
				outputPath = AppUtils.storageRoot + "/VidEditor/Videos/Saved_"
						+ timestamp + ".mp4";
			} else {

				SimpleDateFormat sf = new SimpleDateFormat(
						"HH-mm-ss_dd-MM-yyyy");
				timestamp = sf.format(new Date());
				outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidSlow_"
						+ timestamp + ".mp4";
			}

			// Index 0..4 follows the "1/2x".."1/6x" labels: "1/3x" maps to 3.0*PTS and
			// "1/6x" to 6.0*PTS, and position 5 is never offered because the list has five
			// entries.
			if (selectedOption == 0) {
				speedFilter = "setpts=2.0*PTS";
				// slowMotionLengthSec is the expected output length, e.g. a 10 s clip at 2.0*PTS gives 20 s.
				AppUtils.slowMotionLengthSec = (float) (2.0 * AppUtils.trimLengthSec);
			} else if (selectedOption == 1) {
				speedFilter = "setpts=3.0*PTS";
				AppUtils.slowMotionLengthSec = (float) (3.0 * AppUtils.trimLengthSec);
			} else if (selectedOption == 2) {
				speedFilter = "setpts=4.0*PTS";
				AppUtils.slowMotionLengthSec = (float) (4.0 * AppUtils.trimLengthSec);
			} else if (selectedOption == 3) {
				speedFilter = "setpts=5.0*PTS";
				AppUtils.slowMotionLengthSec = (float) (5.0 * AppUtils.trimLengthSec);
			} else if (selectedOption == 4) {
				speedFilter = "setpts=6.0*PTS";
				AppUtils.slowMotionLengthSec = (float) (6.0 * AppUtils.trimLengthSec);
			} else if (selectedOption == 5) {
				speedFilter = "setpts=4.0*PTS";
				AppUtils.slowMotionLengthSec = (float) (4.0 * AppUtils.trimLengthSec);
			}

		}

		/**
		 * Uses exportSlowMotionClip with the speedFilter chosen above; like the other tasks, it
		 * returns nothing useful.
		 */
		protected String runSlowMotion(String... args) {

			VideoFilterProcessor.exportSlowMotionClip(videoFileName,
					speedFilter, outputPath);

			return null;
		}
	}

	/**
	 * Resize task: maps the chosen size label to an ffmpeg-style scale filter and writes a
	 * VidResize_ file.
	 */
	class ResizeTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			runResize(params);
			return null;
		}


		protected void onPostExecute(String message) {
			// dismiss the progress dialog
			super.onPostExecute(message);
			AppUtils.hideProgress();
			if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
			if (EditorActivity.openedFromEditor) {
				showSuccessThenEditor(getResources().getString(
						R.string.pd_resizing_video));
				EditorActivity.openedFromEditor = false;
			} else {
				showSuccessThenAd(getResources().getString(
						R.string.pd_resizing_video));
			}
		}
		
		protected void onPreExecute() {
			super.onPreExecute();

			AppUtils.showProgress(
					FastMotionActivity.this,
					getResources().getString(R.string.pd_resizing_video)
							+ "\n\n"
							+ getResources().getString(
									R.string.pd_sitback_and_relax_msg));

			// scale=W:H uses width and height exactly as listed, e.g. "120x240" becomes
			// scale=120:240, a portrait frame. Index 8 uses the screen size, e.g. a 1080 by 1920
			// screen gives scale=1080:1920.
			if (selectedOption == 0) {
				resizeFilter = "scale=240:120";
			} else if (selectedOption == 1) {
				resizeFilter = "scale=480:320";
			} else if (selectedOption == 2) {
				resizeFilter = "scale=840:420";
			} else if (selectedOption == 3) {
				resizeFilter = "scale=1080:720";
			} else if (selectedOption == 4) {
				resizeFilter = "scale=120:240";
			} else if (selectedOption == 5) {
				resizeFilter = "scale=320:480";
			} else if (selectedOption == 6) {
				resizeFilter = "scale=420:840";
			} else if (selectedOption == 7) {
				resizeFilter = "scale=720:1080";
			} else if (selectedOption == 8) {
				resizeFilter = "scale=" + screenWidth + ":" + screenHeight;
			}

			// Named with the timestamp taken in onClick.
			outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidResize_"
					+ timestamp + ".mp4";

			
		}

		/**
		 * Hands the scale filter to applyVideoFilter on the worker thread.
		 */
		protected String runResize(String... args) {

			VideoFilterProcessor.applyVideoFilter(videoFileName, resizeFilter,
					outputPath);

			return null;
		}

	}

	/**
	 * Rotate task: maps the four spinner entries to transpose filter chains and writes a
	 * VidRotate_ file.
	 */
	class RotateTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			runRotation(params);
			return null;
		}


		protected void onPostExecute(String message) {
			// dismiss the progress dialog
			super.onPostExecute(message);
			AppUtils.hideProgress();
			if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
			if (EditorActivity.openedFromEditor) {
				showSuccessThenEditor(getResources().getString(
						R.string.pd_rotating_video));
				EditorActivity.openedFromEditor = false;
			} else {
				showSuccessThenAd(getResources().getString(
						R.string.pd_rotating_video));
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showProgress(
					FastMotionActivity.this,
					getResources().getString(R.string.pd_rotating_video)
							+ "\n\n"
							+ getResources().getString(
									R.string.pd_sitback_and_relax_msg));


			/*
			 * spinner order: "90", "180", "270", mirror
			 */

			if (selectedOption == 0) {
				// transpose=1 turns the frame 90 degrees clockwise, swapping width and height.
				rotateFilter = "transpose=1";
			} else if (selectedOption == 1) {
				// Two clockwise quarter turns make 180 degrees, which keeps the original width and
				// height.
				rotateFilter = "transpose=1,transpose=1";
			} else if (selectedOption == 2) {
				// transpose=2 turns 90 degrees counterclockwise, which is the same as 270 degrees
				// clockwise.
				rotateFilter = "transpose=2";
			} else if (selectedOption == 3) {
				// transpose=0 swaps rows and columns, and the following clockwise quarter turn
				// makes the net result a left-right mirror at the original size.
				rotateFilter = "transpose=0,transpose=1";
			}

			outputPath = AppUtils.storageRoot + "/VidEditor/Videos/VidRotate_"
					+ timestamp + ".mp4";

		}

		/**
		 * The rotation chain goes through encodeFilteredH264, a different processor entry point
		 * from the one the resize task uses.
		 */
		protected String runRotation(String... args) {

			VideoFilterProcessor.encodeFilteredH264(videoFileName,
					rotateFilter, outputPath);

			return null;
		}

	}


	@Override
    public void onBackPressed() {

        // Raises the flag EditorActivity exposes for reloading its preview, then opens
        // StartingActivity and finishes this screen with the backward slide animation.
        EditorActivity.previewReloadPending = true;
         	Intent i = new Intent(FastMotionActivity.this, StartingActivity.class);
        startActivity(i);
		FastMotionActivity.this.finish();
		FastMotionActivity.this.overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		super.onBackPressed();
	}
			
	/**
	 * The on-screen back icon goes through onBackPressed, so it follows exactly the same path as
	 * the system back key.
	 */
	public void setupBackButton() {
		final ImageView btnBack = (ImageView) findViewById(R.id.imgicon);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Requests the forward slide animation; onClick calls it just before starting a task.
	 */
	public void applySlideInTransition() {
		FastMotionActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

    /**
     * Both branches call showInterstitialOrMain, which does its own network check.
     */
    public void continueAfterSave() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showInterstitialOrMain();
        } else {
            showInterstitialOrMain();
        }
    }

    /**
     * Without a network, goes straight to MainActivity; otherwise it tries to show an ad, and
     * MainActivity is opened after the ad or on failure.
     */
    public void showInterstitialOrMain() {
      if (!AppUtils.isNetworkAvailable(context)) {
            openMainScreen();
        } else {
            showInterstitialAd();
        }
    }

    /**
     * The dialog is shown in progress style, then switched to success style with a title and an OK
     * button. It cannot be cancelled, so OK is the only way on, and OK leads to the ad and
     * MainActivity path.
     */
    public void showSuccessThenAd(String msg) {
        final SweetAlertDialog alertPopup = new SweetAlertDialog(FastMotionActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        alertPopup.show();
        alertPopup.setCancelable(false);
        alertPopup.setTitleText(getResources().getString(R.string.lbl_successfully) + " " + msg)
                .setConfirmText(getResources().getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog result) {
                        result.dismiss();
                        continueAfterSave();
                    }
                })
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Same dialog as showSuccessThenAd, but OK returns to EditorActivity with the new file instead
     * of going through an ad.
     */
    public void showSuccessThenEditor(String msg) {
        final SweetAlertDialog alertPopup = new SweetAlertDialog(FastMotionActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        alertPopup.show();
        alertPopup.setCancelable(false);
        alertPopup.setTitleText(getResources().getString(R.string.lbl_successfully) + " " + msg)
                .setConfirmText(getResources().getString(R.string.ok))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog result) {
                        result.dismiss();
                        returnToEditor();
                    }
                })
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    /**
     * Both branches open the editor, so premiumStatus does not change the outcome here.
     */
    public void returnToEditor() {
        if (!premiumStatus.equals("free")) {
            openEditor();
        } else {
           openEditor();
        }
    }

    /**
     * Passes outputPath under the "videofilename" key, the same key onCreate reads, then finishes
     * this activity so back does not return here.
     */
    public void openEditor() {
        Intent intent = new Intent(getApplicationContext(), EditorActivity.class);
        intent.putExtra("videofilename", outputPath);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }


	/**
	 * Creates the Facebook interstitial with the trimmed ID and starts loading it. Dismissing a
	 * shown ad opens MainActivity and starts loading a new one, while load errors are ignored and
	 * only leave isAdLoaded false.
	 */
	public void loadInterstitial(final Context context) {
		try {
			interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID
					.toString().trim());
			interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					openMainScreen();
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

				public void onLoggingImpression(Ad ad) {
				}
			});
			interstitialAd.loadAd();
		} catch (Exception e) {

		}
	}

	/**
	 * Opens MainActivity and finishes this screen; any exception is swallowed, which leaves the
	 * user where they are.
	 */
	private void openMainScreen() {
		try {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		} catch (Exception e) {

		}
	}



	/**
	 * Shows the Facebook ad only if it has finished loading. Otherwise it hands over to
	 * loadAdAndContinue with the AdMob unit.
	 */
	public void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {

			final Dialog dialog = new Dialog(context, R.style.progress_dialog);
			dialog.setContentView(R.layout.dialog);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			final TextView lbl = (TextView) dialog
					.findViewById(R.id.id_tv_loadingmsg);
			// A non-cancellable loading dialog is shown for one second before the ad appears.
			lbl.setText("Loading ads..");
			dialog.setCancelable(false);
			dialog.show();

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					try {
						dialog.dismiss();
						// Going on to MainActivity happens in onInterstitialDismissed, not here.
						interstitialAd.show();
					} catch (Exception e) {

					}

				}
			}, 1000);


		} else {
			loadAdAndContinue(context, ConstantDataAds.admobInterstitialId);
		}
	}

	/**
	 * Builds a new AdMob interstitial on each call. MainActivity opens when that ad is closed or
	 * fails to load; if it loads, a short loading dialog runs first.
	 */
	public void loadAdAndContinue(final Context context, String adUnitId) {
		try {

			AdRequest adRequest = new AdRequest.Builder().build();
			final com.google.android.gms.ads.InterstitialAd loader = new com.google.android.gms.ads.InterstitialAd(context);
			loader.setAdUnitId(adUnitId);
			loader.loadAd(adRequest);
			loader.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {

					final Dialog dialog = new Dialog(context,
							R.style.progress_dialog);
					dialog.setContentView(R.layout.dialog);
					dialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);

					final TextView lbl = (TextView) dialog
							.findViewById(R.id.id_tv_loadingmsg);
					lbl.setText("Loading ..");
					dialog.setCancelable(false);
					dialog.show();

					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {

							try {

								// The one-second delay keeps the loading dialog on screen. It is
								// dismissed before show, so it does not stay open if show throws.
								dialog.dismiss();
								loader.show();

							} catch (Exception e) {

							}

						}
					}, 1000);

				}

				@Override
				public void onAdClosed() {
					// Closing the ad ends the flow on MainActivity.
					openMainScreen();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// A failed load also leads to MainActivity, so the user is not left waiting on
					// this screen.
					openMainScreen();
				}
			});

		} catch (Exception e) {

		}
	}

}
