/*
 * Lets the user pick one of fifteen color filters for a video and renders a filtered copy to an
 * mp4, then moves on to the editor or the main screen. onCreate reads the source path and a
 * starting filter index from the intent. initViews reads the video size and feeds the trim
 * timeline. Each button tap sets filterType and starts ApplyFilterTask, which runs
 * VideoFilterProcessor on a background thread. outputPath is shared between the task and the
 * follow-up navigation, and the click handler seeds the static AppUtils trim range before every
 * run; Facebook ads are tried first, with AdMob as the fallback for both banner and interstitial.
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
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pribelio.adapter.ConstantDataAds;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

	private VideoView videoView;

	/**
	 * Timeline view; it gets the clip length and URI in initViews and is skipped when findViewById
	 * returns null for it.
	 */
	private K4LVideoTrimmer videoTrimmer;

	// Uri indicates, where the video will be picked from
	Uri videoUri;

	/**
	 * duration is the clip length taken from EditorActivity or StartingActivity; trimDuration is
	 * set equal to it in initViews.
	 */
	float trimDuration, duration;

	/**
	 * Pixel size of the source read from its metadata; the click handler divides these by the
	 * trimmer preview size.
	 */
	float videoWidth, videoHeight;

	TextView titleView, doneButton;

	/**
	 * outputPath is set in ApplyFilterTask.onPreExecute and read by doInBackground, the rename
	 * step and launchEditor; videoFileName is the source path from the "videofilename" extra.
	 */
	String timeStamp, outputPath, videoFileName;

	/**
	 * Index of the filter to apply, 0 to 14. It starts at the "position" extra (0 when absent) and
	 * is overwritten by each filter button, so Done reuses the last value.
	 */
	int filterType;

	LinearLayout brightnessButton, colorButton, blackAndWhiteButton,
			colorSwingButton, blurButton, negativeButton, noiseButton,
			unsharpButton, sharpButton, vignetteButton, oldFilmButton,
			sepiaButton, boostButton, blueButton, contrastButton;

	/**
	 * Position i here matches the filterType that onClick assigns for filterIds[i], e.g. index 3
	 * is "blur1" for R.id.blured.
	 */
	String[] filterNames = { "color", "blacknwhite", "colorswing", "blur1",
			"negative", "noise", "unsharp", "sharp", "vignette", "oldfilm",
			"sepia", "redboost", "blue", "contrast", "bright" };

	/**
	 * Button ids in the same order as filterType, e.g. R.id.sepia sits at index 10 and onClick
	 * sets filterType = 10 for it.
	 */
	int[] filterIds = { R.id.color, R.id.bnw, R.id.cswing, R.id.blured,
			R.id.negat, R.id.noise,

			R.id.unsharp, R.id.sharp, R.id.vignette, R.id.oldfilm, R.id.sepia,

			R.id.boost, R.id.blue, R.id.contrast, R.id.brightness };

	SharedPreferences preferences;
	/**
	 * Value of the "AppPremiumAddremove" preference, "" when unset; compared to "free" in
	 * openEditorAfterSave.
	 */
	String premiumStatus;

	/**
	 * Sets up a full-screen window, reads the intent, builds the views and starts ad loading.
	 * initViews may call onBackPressed and return early when the video can't be opened, and the
	 * rest of onCreate still runs after it.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		// The screen stays on while this activity is visible, including during a long render.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		premiumStatus = preferences.getString("AppPremiumAddremove", "");
		videoFileName = getIntent().getStringExtra("videofilename");
		filterType = getIntent().getIntExtra("position", 0);
		// Uri.parse of the plain path string; the same string is also passed as-is to
		// MediaMetadataRetriever and the filter processor.
		videoUri = Uri.parse(videoFileName);
		
		initViews();
		RelativeLayout bannerLayout = (RelativeLayout) this.findViewById(R.id.bnr_layout); // ADD AdView programmticaly
		loadFacebookBanner(bannerLayout, context);

		// The interstitial is only requested when a network is present; otherwise interstitialAd
		// stays null and showInterstitialAd falls through to the AdMob path.
		if (AppUtils.isNetworkAvailable(context)) {
		loadInterstitialAd(context);
		}
		 setupBackButton();
		
	}

	/**
	 * Binds the title, Done and filter buttons to this activity's onClick, chooses the clip
	 * length, reads the source width and height and configures the trim timeline. duration must be
	 * set before it is copied to trimDuration and passed to setMaxDuration.
	 */
	private void initViews() {
		videoView = (VideoView) findViewById(R.id.video_loader);

		titleView = (TextView) findViewById(R.id.textView1);
		titleView.setText("Filter Video");

		doneButton = (TextView) findViewById(R.id.btnDone);
		// The button text changes to "Done" only in the editor flow; the same flag later decides
		// where the result goes.
		if (EditorActivity.openedFromEditor)
			doneButton.setText("Done");

		colorButton = (LinearLayout) findViewById(R.id.color);
		colorButton.setOnClickListener(this);

		blackAndWhiteButton = (LinearLayout) findViewById(R.id.bnw);
		blackAndWhiteButton.setOnClickListener(this);

		colorSwingButton = (LinearLayout) findViewById(R.id.cswing);
		colorSwingButton.setOnClickListener(this);

		blurButton = (LinearLayout) findViewById(R.id.blured);
		blurButton.setOnClickListener(this);

		negativeButton = (LinearLayout) findViewById(R.id.negat);
		negativeButton.setOnClickListener(this);

		noiseButton = (LinearLayout) findViewById(R.id.noise);
		noiseButton.setOnClickListener(this);

		unsharpButton = (LinearLayout) findViewById(R.id.unsharp);
		unsharpButton.setOnClickListener(this);

		sharpButton = (LinearLayout) findViewById(R.id.sharp);
		sharpButton.setOnClickListener(this);

		vignetteButton = (LinearLayout) findViewById(R.id.vignette);
		vignetteButton.setOnClickListener(this);

		oldFilmButton = (LinearLayout) findViewById(R.id.oldfilm);
		oldFilmButton.setOnClickListener(this);

		sepiaButton = (LinearLayout) findViewById(R.id.sepia);
		sepiaButton.setOnClickListener(this);

		boostButton = (LinearLayout) findViewById(R.id.boost);
		boostButton.setOnClickListener(this);

		blueButton = (LinearLayout) findViewById(R.id.blue);
		blueButton.setOnClickListener(this);

		contrastButton = (LinearLayout) findViewById(R.id.contrast);
		contrastButton.setOnClickListener(this);

		brightnessButton = (LinearLayout) findViewById(R.id.brightness);
		brightnessButton.setOnClickListener(this);

		// When EditorActivity.videoDuration is 0 the value from StartingActivity is used instead;
		// any nonzero value wins.
		if (EditorActivity.videoDuration == 0) {
			duration = StartingActivity.videoDurationSeconds;
		} else {
			duration = EditorActivity.videoDuration;
		}
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		// First try the bare path. A NumberFormatException lands in the first catch and is ignored
		// without a retry, while any other RuntimeException retries with an empty header map.
		try {
			mediaMetadataRetriever.setDataSource(String.valueOf(videoFileName));
		} catch (NumberFormatException e) {
		} catch (RuntimeException e) {
			try {
				mediaMetadataRetriever.setDataSource(
						String.valueOf(videoFileName),
						new HashMap());
			} catch (RuntimeException e2) {
				// Both attempts failed: the retriever is released and the activity leaves through
				// onBackPressed, returning before the width, height or timeline are touched.
				try { mediaMetadataRetriever.release(); } catch (java.io.IOException ioe) { }
				onBackPressed();
				return;
			}
		}

		// VIDEO INFO
		videoWidth = Float.parseFloat(mediaMetadataRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
		videoHeight = Float.parseFloat(mediaMetadataRetriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		// Released only after both dimensions are read, since extractMetadata needs the retriever
		// open.
		try { mediaMetadataRetriever.release(); } catch (java.io.IOException ioe) { }

		trimDuration = duration;

		doneButton.setOnClickListener(this);

		// GUI to trim timeline and select video trimming points
		videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
		if (videoTrimmer != null) {
			// The timeline's maximum is the full clip length chosen above, not a trimmed one.
			videoTrimmer.setMaxDuration(duration);
			videoTrimmer.setVideoURI(videoUri);
			videoTrimmer.setVideoInformationVisibility(true); // SHOW VIDEO TIMINGS...
		}
		
	}
	
	/**
	 * Adds an AdMob banner to the container at once. The container is made visible only in
	 * onAdLoaded, and a failed load leaves its visibility as it was.
	 */
	public void loadAdMobBanner(final RelativeLayout container, Context context, String adId) {
        AdView adView = new AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(adId);
        adView.loadAd(new AdRequest.Builder().build());
        container.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
    }
	
	/**
	 * Tries a Facebook banner first; on load the container is shown, on error the AdMob banner is
	 * added to the same container. An exception thrown during setup is swallowed and skips the
	 * AdMob fallback, which only runs from onError.
	 */
	public void loadFacebookBanner(final RelativeLayout container, Context context) {

        try {
           // The id string is trimmed before use, so surrounding whitespace in ConstantDataAds
           // does not reach the ad SDK.
           com.facebook.ads.AdView facebookBanner = new com.facebook.ads.AdView(context, ConstantDataAds.facebookBannerId.toString().trim(), AdSize.BANNER_HEIGHT_50);
            container.addView(facebookBanner);
            facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // fall back to an AdMob banner
                    loadAdMobBanner(container, FilterActivity.this.context, ConstantDataAds.admobBannerId);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookBanner.loadAd();
        } catch (Exception e) {

        }
    }


	/**
	 * Back always leads to StartingActivity: that activity is started and this one finished before
	 * super.onBackPressed runs, with the reverse slide animation.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(FilterActivity.this, StartingActivity.class));
		finish();
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		super.onBackPressed();
	}

	// Hook called before the filter task starts; currently does nothing
	public void onFilterChanged() {
	}

	/**
	 * Hands off to launchEditor for any premium status value. premiumStatus must be non-null here,
	 * which holds because getString falls back to "".
	 */
	public void openEditorAfterSave() {
		if (!premiumStatus.equals("free")) {
		launchEditor();
		} else {
			launchEditor();
		}
}
		
	

	/**
	 * Opens EditorActivity on the filtered file under the same "videofilename" extra this activity
	 * reads, and finishes this one so back navigation skips it.
	 */
	public void launchEditor() {
		Intent intent = new Intent(FilterActivity.this,
				EditorActivity.class);
		intent.putExtra("videofilename", outputPath);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
	}
	
	 /**
	  * Routes the top-left icon through onBackPressed so it behaves like the system back key.
	  */
	 public void setupBackButton() {
			ImageView backButton = (ImageView) findViewById(R.id.imgicon);
			backButton.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * Done keeps the current filterType, and each filter button first stores its index. Every
	 * branch then runs the same steps: compute the size ratios, seed the trim range, call
	 * onFilterChanged and start a new ApplyFilterTask.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnDone:

			// Source-to-preview scale per axis; a 1920x1080 clip in a 640x360 preview gives 3.0
			// for both.
			float doneHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float doneWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (doneWidthRatio > doneHeightRatio) {
			}
			if (doneWidthRatio < doneHeightRatio) {
			}
			if (doneWidthRatio == doneHeightRatio) {
			}

			// When both trimStartSec and trimEndSec are zero, trimEndSec and trimLengthSec are both set to
			// the clip duration before the filter runs. The same block is repeated in every filter
			// case below.
			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				// Example: with duration 30 and no trim selected, the range becomes 0 to 30 with
				// length 30. A trim already selected, with either bound nonzero, is left alone.
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}

			onFilterChanged();
			// Each tap creates a fresh task because an AsyncTask instance can run only once.
			new ApplyFilterTask().execute();
			break;
		case R.id.color:
			filterType = 0;

			float colorHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float colorWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (colorWidthRatio > colorHeightRatio) {
			}
			if (colorWidthRatio < colorHeightRatio) {
			}
			if (colorWidthRatio == colorHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}

			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.bnw:
			filterType = 1;

			float blackAndWhiteHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float blackAndWhiteWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (blackAndWhiteWidthRatio > blackAndWhiteHeightRatio) {
			}
			if (blackAndWhiteWidthRatio < blackAndWhiteHeightRatio) {
			}
			if (blackAndWhiteWidthRatio == blackAndWhiteHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.cswing:
			filterType = 2;

			float colorSwingHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float colorSwingWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (colorSwingWidthRatio > colorSwingHeightRatio) {
			}
			if (colorSwingWidthRatio < colorSwingHeightRatio) {
			}
			if (colorSwingWidthRatio == colorSwingHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.blured:
			filterType = 3;

			float blurHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float blurWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (blurWidthRatio > blurHeightRatio) {
			}
			if (blurWidthRatio < blurHeightRatio) {
			}
			if (blurWidthRatio == blurHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.negat:
			filterType = 4;

			float negativeHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float negativeWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (negativeWidthRatio > negativeHeightRatio) {
			}
			if (negativeWidthRatio < negativeHeightRatio) {
			}
			if (negativeWidthRatio == negativeHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.noise:
			filterType = 5;

			float noiseHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float noiseWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (noiseWidthRatio > noiseHeightRatio) {
			}
			if (noiseWidthRatio < noiseHeightRatio) {
			}
			if (noiseWidthRatio == noiseHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;

		case R.id.unsharp:
			filterType = 6;

			float unsharpHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float unsharpWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (unsharpWidthRatio > unsharpHeightRatio) {
			}
			if (unsharpWidthRatio < unsharpHeightRatio) {
			}
			if (unsharpWidthRatio == unsharpHeightRatio) {
			}
			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.sharp:
			filterType = 7;

			float sharpHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float sharpWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (sharpWidthRatio > sharpHeightRatio) {
			}
			if (sharpWidthRatio < sharpHeightRatio) {
			}
			if (sharpWidthRatio == sharpHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.vignette:
			filterType = 8;

			float vignetteHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float vignetteWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (vignetteWidthRatio > vignetteHeightRatio) {
			}
			if (vignetteWidthRatio < vignetteHeightRatio) {
			}
			if (vignetteWidthRatio == vignetteHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.oldfilm:
			filterType = 9;

			float oldFilmHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float oldFilmWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (oldFilmWidthRatio > oldFilmHeightRatio) {
			}
			if (oldFilmWidthRatio < oldFilmHeightRatio) {
			}
			if (oldFilmWidthRatio == oldFilmHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.sepia:
			filterType = 10;

			float sepiaHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float sepiaWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (sepiaWidthRatio > sepiaHeightRatio) {
			}
			if (sepiaWidthRatio < sepiaHeightRatio) {
			}
			if (sepiaWidthRatio == sepiaHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.boost:
			filterType = 11;

			float boostHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float boostWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (boostWidthRatio > boostHeightRatio) {
			}
			if (boostWidthRatio < boostHeightRatio) {
			}
			if (boostWidthRatio == boostHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.blue:
			filterType = 12;

			float blueHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float blueWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (blueWidthRatio > blueHeightRatio) {
			}
			if (blueWidthRatio < blueHeightRatio) {
			}
			if (blueWidthRatio == blueHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.contrast:
			filterType = 13;

			float contrastHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float contrastWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (contrastWidthRatio > contrastHeightRatio) {
			}
			if (contrastWidthRatio < contrastHeightRatio) {
			}
			if (contrastWidthRatio == contrastHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;
		case R.id.brightness:
			filterType = 14;

			float brightnessHeightRatio = videoHeight / K4LVideoTrimmer.previewHeight;
			float brightnessWidthRatio = videoWidth / K4LVideoTrimmer.previewWidth;
			if (brightnessWidthRatio > brightnessHeightRatio) {
			}
			if (brightnessWidthRatio < brightnessHeightRatio) {
			}
			if (brightnessWidthRatio == brightnessHeightRatio) {
			}

			if (AppUtils.trimStartSec == 0 && AppUtils.trimEndSec == 0) {
				AppUtils.trimStartSec = 0;
				AppUtils.trimEndSec = duration;
				AppUtils.trimLengthSec = duration;
			}
			onFilterChanged();
			new ApplyFilterTask().execute();
			break;

		}
	}

	/**
	 * Runs one filter pass: onPreExecute on the UI thread picks outputPath, doInBackground
	 * renders, and onPostExecute confirms and navigates. outputPath and filterType are activity
	 * fields, so they are read when each step runs, not captured when the task is created.
	 */
	class ApplyFilterTask extends AsyncTask<String, Integer, String> {
	
		protected void onPreExecute() {
			super.onPreExecute();

			AppUtils.showProgress(FilterActivity.this, "Applying Filter\n\n"
					+ getResources().getString(R.string.pd_sitback_and_relax_msg));

			
			// In the editor flow the output always overwrites the fixed "Saved_temp.mp4".
			// Otherwise a time-stamped "VidCrop_" name, hour-minute-second then day-month-year,
			// keeps earlier results.
			if (EditorActivity.openedFromEditor) {
				timeStamp = "temp";
				outputPath = AppUtils.storageRoot
						+ "/VidEditor/Videos/" + "Saved_" + timeStamp + ".mp4";
	
			} else {
				timeStamp = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy")
						.format(new Date());
				outputPath = AppUtils.storageRoot
						+ "/VidEditor/Videos/" + "VidCrop_" + timeStamp
						+ ".mp4";
			}
		}

		/**
		 * Applies filterType to the source over the rectangle in BlurParams.left, top, width and
		 * height and writes to outputPath. It returns null; onPostExecute checks the written file
		 * instead of the result.
		 */
		protected String doInBackground(String... nothing) {
			 VideoFilterProcessor.applyColorEffect(videoFileName,
					 BlurParams.left, BlurParams.top, BlurParams.width, BlurParams.height, outputPath,
					 filterType);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			AppUtils.hideProgress();
			// Stops here, with no dialog or navigation, when AppUtils.wroteNothing returns true
			// for outputPath.
			if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;

			// The dialog is shown in progress style and then switched to success type with its
			// title and OK button. It can't be cancelled, so OK is the only way on.
			final SweetAlertDialog messagedialog = new SweetAlertDialog(
					FilterActivity.this, SweetAlertDialog.PROGRESS_TYPE);
			messagedialog.show();
			messagedialog.setCancelable(false);
			messagedialog
					.setTitleText(
							getResources().getString(
									R.string.lbl_successfully)
									+ " " + "Video Filtered")
							.setConfirmText(
									getResources().getString(
											R.string.ok))
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

								@Override
								public void onClick(SweetAlertDialog messageDialog) {
									messageDialog.dismiss();
									// Editor flow: Saved_temp.mp4 is renamed to Saved_temp11.mp4
									// and outputPath is pointed at the new name before the editor
									// opens.
									if (EditorActivity.openedFromEditor) {

										String currFileName = Environment
												.getExternalStorageDirectory()
												+ "/VidEditor/Videos/" + "Saved_" + "temp" + ".mp4";
										String renamedFileName = Environment
												.getExternalStorageDirectory()
												+ "/VidEditor/Videos/" + "Saved_" + "temp11" + ".mp4";
										File currFile = new File(currFileName);
										File renamedFile = new File(
												renamedFileName);
										currFile.renameTo(renamedFile);
										outputPath = renamedFile
												.getAbsolutePath();
										openEditorAfterSave();
									} else {
										// Standalone flow: without a network the main screen opens
										// directly. Otherwise an interstitial is shown first, and
										// its close handlers open the main screen.
										if (!AppUtils.isNetworkAvailable(context)) {
											openMainActivity();
										} else {
											showInterstitialAd();
										}

									}
								}
							}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

			FilterActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}
	
	/**
	 * Creates and loads a Facebook interstitial into the interstitialAd field. On dismissal it
	 * opens MainActivity and starts loading a new one. Error and load events are ignored, and
	 * exceptions during setup are swallowed.
	 */
	public void loadInterstitialAd(final Context context) {

        try {
            interstitialAd = new com.facebook.ads.InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());
            interstitialAd.setAdListener(new InterstitialAdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {}
				@Override
				public void onAdLoaded(Ad ad) {}
				@Override
				public void onAdClicked(Ad ad) {}
				@Override
				public void onLoggingImpression(Ad ad) {}
				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}
				@Override
				public void onInterstitialDismissed(Ad ad) {
					 openMainActivity();
					 loadInterstitialAd(context);
				}
            });
            interstitialAd.loadAd();
        } catch (Exception e) {

        }
    }
	
	/**
	 * Starts MainActivity and finishes this activity; any exception is swallowed.
	 */
	private void openMainActivity() {

        try {
            FilterActivity.this.startActivity(new Intent(getApplicationContext(),
                    MainActivity.class));
            FilterActivity.this.finish();
            overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        } catch (Exception e) {

        }
    }
	
	/**
	 * Set only by loadInterstitialAd; null when no network was available in onCreate.
	 */
	com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * A field initializer runs while the instance is constructed, so this already refers to the
     * activity before onCreate uses it for ads and dialogs.
     */
    Context context = FilterActivity.this;

    /**
     * Shows a non-cancelable "Loading ads.." dialog for 1000 ms and then the loaded Facebook
     * interstitial. If that ad is absent or not yet loaded, an AdMob interstitial is requested
     * instead. The next screen opens from the ad's dismiss handler, not here.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final Dialog dialog = new Dialog(context, R.style.progress_dialog);
            dialog.setContentView(R.layout.dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView _msg = ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg));
            _msg.setText("Loading ads..");
            dialog.setCancelable(false);
            dialog.show();

            // The dialog is dismissed before show(), so it does not stay open if show throws;
            // it is not cancelable, so the user could not close it.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        dialog.dismiss();
                        interstitialAd.show();
                    } catch (Exception e) {

                    }
                }
            }, 1000);

        } else {
            loadInterstitialWithDialog(context, ConstantDataAds.admobInterstitialId);
        }
    }
    
   
    /**
     * Requests an AdMob interstitial; a "Loading .." dialog appears for 1000 ms only after it
     * loads, and then the ad is shown. A failed load or a closed ad both open MainActivity, and
     * setup exceptions are swallowed.
     */
    public void loadInterstitialWithDialog(final Context context, final String adId) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd loader = new InterstitialAd(context);
            loader.setAdUnitId(adId);
            loader.loadAd(adRequest);
            loader.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    final Dialog dialog = new Dialog(context, R.style.progress_dialog);
                    dialog.setContentView(R.layout.dialog);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView _msg = ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg));
                    _msg.setText("Loading ..");
                    dialog.setCancelable(false);
                    dialog.show();
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                dialog.dismiss();
                                loader.show();
                            } catch (Exception e) {
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    openMainActivity();
                }

                @Override
                public void onAdClosed() {
                    openMainActivity();
                }
            });

        } catch (Exception e) {

        }
    }

}
