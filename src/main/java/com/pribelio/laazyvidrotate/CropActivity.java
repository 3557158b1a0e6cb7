/*
 * Lets the user choose a rectangle over a video, converts it from on-screen coordinates to the
 * video's pixel size, and crops or blurs that area into a new mp4 on a background task. onCreate
 * reads the video path and mode from the intent, and initViews reads the video's size and duration
 * and sets up the timeline and crop view. A Done click stores the rectangle in static BlurParams
 * fields, and CropVideoTask then reads them. After saving, the screen either returns to
 * EditorActivity with the renamed output or goes through an interstitial ad before opening
 * MainActivity. Banners and interstitials are tried on Facebook first, with AdMob used when that
 * errors or is not loaded.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pribelio.adapter.ConstantDataAds;
import com.pribelio.trimvideo.K4LVideoTrimmer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CropActivity extends BaseActivity implements OnClickListener {

	private K4LVideoTrimmer videoTrimmer;
	private VideoView videoView;
	float duration;
	TextView btnDone,titleView;
	/**
	 * Video frame height and width in pixels, read from the file's metadata in initViews; on Done
	 * they are divided by the preview size to get the scale.
	 */
	float videoHeight;
	float videoWidth;
	/**
	 * Taken from the "position" extra, defaulting to 0. 1 crops and 2 blurs the rectangle; for any
	 * other value CropVideoTask runs no processing.
	 */
	int cropMode;
	Uri videoUri;
	/**
	 * File that CropVideoTask writes to; it is chosen in onPreExecute.
	 */
	String  outputPath;
	
	Context context = this;
	/**
	 * premiumStatus comes from the "AppPremiumAddremove" preference and is an empty string when
	 * that preference is unset.
	 */
	String videoPath, saveTag, premiumStatus;
	SharedPreferences sharepref;
	float maxDuration;
	LinearLayout freeLayout,protLayout,landLayout,squareLayout,threeLayout,fiveLayout,sevenLayout,sixteenLayout;
	CropImageView cropImageView; 
	/**
	 * Facebook interstitial. It stays null unless loadInterstitialAd ran without throwing, and
	 * showInterstitialAd checks for that.
	 */
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_trim);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		sharepref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		premiumStatus = sharepref.getString("AppPremiumAddremove", "");

		// Both extras are read before initViews, which needs videoPath for the metadata read and
		// the timeline URI.
		videoPath = getIntent().getStringExtra("videofilename");
		cropMode = getIntent().getIntExtra("position", 0);
		
		videoUri = Uri.parse(videoPath);
		initViews();
		
		 final RelativeLayout bnr_layout = (RelativeLayout) findViewById(R.id.bnr_layout); 
		 loadFacebookBanner(bnr_layout, context);
		 // The Facebook interstitial is only requested when a network is available. Otherwise
		 // interstitialAd stays null and showInterstitialAd falls back to AdMob.
		 if (AppUtils.isNetworkAvailable(context)) {
		 loadInterstitialAd(context);
		 }
		 setupBackButton();
	}

	private void initViews()
	{
		// The clip length comes from EditorActivity.videoDuration, or from
		// StartingActivity.videoDurationSeconds when that is 0. It sets the timeline limit and the
		// default trim end.
		if(EditorActivity.videoDuration==0)
			maxDuration=StartingActivity.videoDurationSeconds;
		else
			maxDuration = EditorActivity.videoDuration;
		
		videoView = (VideoView) findViewById(R.id.video_loader);
		titleView = (TextView)findViewById(R.id.textView1);
		titleView.setText(R.string.title_crop);
		btnDone=(TextView)findViewById(R.id.btnDone);
		cropImageView = (CropImageView) findViewById(R.id.CropImage);
		
		freeLayout = (LinearLayout)findViewById(R.id.free);
		freeLayout.setOnClickListener(this);
		
		protLayout = (LinearLayout)findViewById(R.id.prot);
		protLayout.setOnClickListener(this);
		
		landLayout = (LinearLayout)findViewById(R.id.land);
		landLayout.setOnClickListener(this);
		
		squareLayout = (LinearLayout)findViewById(R.id.square);
		squareLayout.setOnClickListener(this);
		
		threeLayout = (LinearLayout)findViewById(R.id.three);
		threeLayout.setOnClickListener(this);
		
		fiveLayout = (LinearLayout)findViewById(R.id.five);
		fiveLayout.setOnClickListener(this);
		
		sevenLayout = (LinearLayout)findViewById(R.id.seven);
		sevenLayout.setOnClickListener(this);
		
		sixteenLayout = (LinearLayout)findViewById(R.id.sixteen);
		sixteenLayout.setOnClickListener(this);
		
		
		// If reading by plain path throws a RuntimeException, the read is retried once with an
		// empty header map. NumberFormatException, itself a RuntimeException, is caught first, so
		// it gets no retry and the size reads below still run.
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		try{
			metaRetriever.setDataSource(String.valueOf(videoPath));}
		catch (NumberFormatException e) {
		}
		catch (RuntimeException e) {
			try{
				metaRetriever.setDataSource(String.valueOf(videoPath), new HashMap<String, String>());}
			catch (RuntimeException e1) {
				// The retriever is released and the screen is left; the metadata reads below are
				// skipped.
				try { metaRetriever.release(); } catch (java.io.IOException ioe) { }
				onBackPressed();
				return;
			}
		}
		
		// When the screen is opened from the editor, the button reads "Done", and CropVideoTask
		// sends the result back to EditorActivity.
		if(EditorActivity.openedFromEditor)
		{
			btnDone.setText("Done");	
		}
		videoHeight = Float
						.parseFloat(metaRetriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
		videoWidth = Float
						.parseFloat(metaRetriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
		try { metaRetriever.release(); } catch (java.io.IOException ioe) { }
		duration=maxDuration;
		
		
		
		
		btnDone.setOnClickListener(this);

		
		// The trimmer is only set up when the layout contains R.id.timeLine; it receives
		// maxDuration and the video URI.
		videoTrimmer = (K4LVideoTrimmer) findViewById(R.id.timeLine);
		if (videoTrimmer != null) {
			videoTrimmer.setMaxDuration(maxDuration);
			videoTrimmer.setVideoURI(videoUri);
			videoTrimmer.setVideoInformationVisibility(true);
			videoTrimmer.setCropImageVisibility(true);
		}
	}

	

	/**
	 * Called from loadFacebookBanner's onError with ConstantDataAds.admobBannerId. The banner is
	 * added to bnr_layout before its load result is known.
	 */
	public void loadAdmobBanner(final RelativeLayout bnr_layout, final Context _context, String admobId)
	{
		AdView admobBannerView = new AdView(_context);
		admobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		admobBannerView.setAdUnitId(admobId);
			AdRequest adRequest = new AdRequest.Builder().build();
		admobBannerView.loadAd(adRequest);
		bnr_layout.addView(admobBannerView);

		// the layout is made visible once the banner has loaded; failures are ignored
		admobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdLoaded() {
				bnr_layout.setVisibility(View.VISIBLE);
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int i) {

			}

		});

	}

	/**
	 * Tries a Facebook banner 50 high; on its error the AdMob banner goes into the same layout,
	 * and on success the layout is shown. Any exception while building it is swallowed, so no
	 * banner appears and the AdMob fallback does not run.
	 */
	public void loadFacebookBanner(final RelativeLayout bnr_layout, final Context _context)
	{
	try{
		
		final com.facebook.ads.AdView fb_banner = new com.facebook.ads.AdView(
				_context, ConstantDataAds.facebookBannerId.toString().trim(),
				AdSize.BANNER_HEIGHT_50);
		bnr_layout.addView(fb_banner);
		fb_banner.setAdListener(new AdListener() {

			@Override
			public void onError(Ad arg0, AdError arg1) {
				loadAdmobBanner(bnr_layout, context, ConstantDataAds.admobBannerId);
			}

			@Override
			public void onAdLoaded(Ad _ad) {
				bnr_layout.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAdClicked(Ad _ad) {

			}

			@Override
			public void onLoggingImpression(Ad arg0) {

			}
		});

		fb_banner.loadAd();
		}
		           catch(Exception e)
	           {

	           }
	
	}
	
	
	@Override
	public void onClick(View v) {

		// btnDone starts the export; every other handled id changes the crop window's aspect
		// ratio.
		switch (v.getId()) {
		case R.id.btnDone:
			int leftX = 0;
			float rightX = 0;
			int topY = 0;
			float bottomY = 0;
			
			
			float widthScale,heightScale;
			
			float scaleX,scaleY;
			
			
			// scale from the on-screen crop window to the video's pixel size
			widthScale=videoWidth/K4LVideoTrimmer.previewWidth;
			heightScale=videoHeight/K4LVideoTrimmer.previewHeight;
		
			
			// The larger of the two ratios is used on both axes. Example: a 1280x720 video on a
			// 640x480 preview gives widthScale 2 and heightScale 1.5, so both scales are 2. The
			// last branch is reached only when a ratio is NaN, such as 0/0, and then every edge
			// maps to 0.
			if(heightScale>widthScale){
				scaleX=heightScale;
				scaleY=heightScale;
			}
			    
			else if(heightScale<=widthScale){
				  scaleX=widthScale;
				  scaleY=widthScale;
				}
			
			else{
				  scaleX=0;
				  scaleY=0;
			}
			
			
			
			// The Edge values are the crop window's static edge positions in view coordinates, and
			// left and top are truncated to int. With the example scale and edges left 100, right
			// 400, top 50 and bottom 250, this gives left 200, right 800, top 100 and bottom 500.
			leftX=(int)(Edge.LEFT.getCoordinate()*scaleX);
			rightX=Edge.RIGHT.getCoordinate()*scaleX;
			topY=(int)(Edge.TOP.getCoordinate()*scaleY);
			bottomY=Edge.BOTTOM.getCoordinate()*scaleY;
			
			// BlurParams is static state read by CropVideoTask.doInBackground, so it must be
			// filled before execute. In the example the width is 800 - 200 = 600 and the height is
			// 500 - 100 = 400.
			BlurParams.left=leftX;
			BlurParams.top=topY;
			BlurParams.width=(int)(rightX-leftX);
			BlurParams.height=(int)(bottomY-topY);
			
			// When trim start and end are both still 0, trimEndSec and trimLengthSec are set to the clip
			// duration, not left at 0.
			if(AppUtils.trimStartSec==0 && AppUtils.trimEndSec==0 )
			{
				
				AppUtils.trimStartSec=0f;
				AppUtils.trimEndSec=maxDuration;
				AppUtils.trimLengthSec=maxDuration;
			}
			onCropStart();
			new CropVideoTask().execute();
			
			break;
			
			
			
		// Free mode turns off the fixed ratio and, unlike the fixed modes, does not call
		// setGuidelines.
		case R.id.free:
			Log.e("clicked =", "free");
			cropImageView.setFixedAspectRatio(false);
			cropImageView.setAspectRatio(10, 10);
			break;
			
		// prot and land use 8:16 and 16:8, which are 1:2 and 2:1.
		case R.id.prot:
			Log.e("clicked =", "prot");
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(8, 16);
			cropImageView.setGuidelines(1);
			break;
			
		case R.id.land:
			Log.e("clicked =", "land");
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(16, 8);
			cropImageView.setGuidelines(1);
			break;
			
		case R.id.square:
			Log.e("clicked =", "square");
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(10, 10);
			cropImageView.setGuidelines(1);
			break;
			
		case R.id.three:
			Log.e("clicked =", "three");
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(3, 2);
			cropImageView.setGuidelines(1);
			break;
			
		case R.id.five:
			Log.e("clicked =", "five");
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(5, 4);
			cropImageView.setGuidelines(1);
			break;
			
		case R.id.seven:
			Log.e("clicked =", "seven");
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(7, 5);
			cropImageView.setGuidelines(1);
			break;
			
		case R.id.sixteen:
			Log.e("clicked =", "sixteen");
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(16, 9);
			cropImageView.setGuidelines(1);
			break;
			
		default:
			break;
		}

	}
	

	/**
	 * Opens StartingActivity and finishes this screen. initViews also calls this when the metadata
	 * cannot be read at all.
	 */
	@Override
	public void onBackPressed() {
		Intent startNewActivityOpen = new Intent(CropActivity.this, StartingActivity.class);
		startActivity(startNewActivityOpen);

		finish();
		overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		super.onBackPressed();
	}

	public void onCropStart() {
	}

	/**
	 * Runs the export: onPreExecute shows progress and picks outputPath, doInBackground crops or
	 * blurs using BlurParams, and onPostExecute hides progress and shows the success dialog.
	 */
	class CropVideoTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppUtils.showProgress(CropActivity.this, getResources().getString(R.string.pd_crop_video)+"\n\n"+getResources().getString(R.string.pd_sitback_and_relax_msg));
			// From the editor, the output always has the fixed name Saved_jordan.mp4. Otherwise
			// the name holds hours-minutes-seconds followed by day-month-year, so two saves in the
			// same second get the same path.
			if(EditorActivity.openedFromEditor)
			{
				saveTag = "jordan";
				outputPath = AppUtils.storageRoot + "/VidEditor/Videos"+ "/Saved_"
						+ saveTag + ".mp4";
			}
			else{
				saveTag = new SimpleDateFormat(
						"HH-mm-ss_dd-MM-yyyy").format(new Date());
				outputPath = AppUtils.storageRoot + "/VidEditor/Videos"+ "/VidCrop_"
						+ saveTag + ".mp4";
			}
			
				
		}

		@Override
		protected String doInBackground(String... arg0) {
			// applyBlurEffect also receives cropMode. For any mode other than 1 or 2 nothing is
			// written, and the result is always null.
			if(cropMode==1)
				VideoFilterProcessor.cropVideo(videoPath,BlurParams.width,BlurParams.height,BlurParams.left,BlurParams.top,outputPath);
			else if(cropMode==2)
				VideoFilterProcessor.applyBlurEffect(videoPath,BlurParams.width,BlurParams.height,BlurParams.left,BlurParams.top,outputPath,cropMode);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			AppUtils.hideProgress();
			// When AppUtils.wroteNothing returns true for outputPath, no success dialog is shown.
			if (AppUtils.wroteNothing(getApplicationContext(), outputPath)) return;
			// The dialog is built as a progress dialog, given its title and confirm button, then
			// switched to the success type. It cannot be cancelled, so the confirm click is the
			// only way onward.
			SweetAlertDialog msgDialog = new SweetAlertDialog(CropActivity.this,
					SweetAlertDialog.PROGRESS_TYPE);
			msgDialog.show();
			msgDialog.setCancelable(false);
			msgDialog.setTitleText(getResources().getString(R.string.lbl_successfully)+" "+getResources().getString(R.string.pd_crop_video))
					.setConfirmText(getResources().getString(R.string.ok))
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog dialog) {
							dialog.dismiss();
							
							
							
							// On the editor path, Saved_jordan.mp4 under the external storage root
							// is renamed to Saved_jordan11.mp4, and that path is sent back to
							// EditorActivity as "videofilename". openedFromEditor is cleared
							// afterwards, so the next crop started outside the editor uses the
							// timestamped name.
							if(EditorActivity.openedFromEditor)
							{
								String sourcePath = Environment.getExternalStorageDirectory()+"/VidEditor/Videos"+ "/Saved_"+ "jordan.mp4";
								String destinationPath = Environment.getExternalStorageDirectory()+"/VidEditor/Videos"+ "/Saved_"+ "jordan11.mp4";
								
								File sourceFile= new File(sourcePath);
								File destFile= new File(destinationPath);
								
								sourceFile.renameTo(destFile);
								
								outputPath=destFile.getAbsolutePath();
								videoPath = outputPath;
								
								Intent startNewActivityOpen = new Intent(CropActivity.this, EditorActivity.class);
								startNewActivityOpen.putExtra("videofilename", videoPath);
								startActivity(startNewActivityOpen);
								finish();
								overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
								EditorActivity.openedFromEditor=false;
							}
							else{
								continueAfterSave();
							}
						}
					}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

		}
	}
	/**
	 * Either value of premiumStatus leads to showAdOrFinish.
	 */
	public void continueAfterSave() {

		if (!premiumStatus.equals("free")) {
			showAdOrFinish();
		} else {
			showAdOrFinish();
		}
	}

	
	/**
	 * With no network, MainActivity opens at once. With a network, the interstitial path runs and
	 * opens MainActivity from the ad's close callback, or for AdMob also from its load-failure
	 * callback.
	 */
	public void showAdOrFinish()
	{
		if (!AppUtils.isNetworkAvailable(context)) {
			goToMainActivity();
			 } else {
			 showInterstitialAd();
			 }
		 
	}
	
	 /**
	  * The back icon R.id.imgicon goes through onBackPressed, so it also returns to
	  * StartingActivity.
	  */
	 public void setupBackButton() {
	
			ImageView btn_back =  (ImageView) this
					.findViewById(R.id.imgicon);
			btn_back.setOnClickListener(new OnClickListener() {
	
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
	  * After each dismissal, the app opens MainActivity and a new Facebook interstitial is
	  * requested with the same listener. Load errors are ignored, so showInterstitialAd later
	  * finds an unloaded ad and uses AdMob instead.
	  */
	 public void loadInterstitialAd(final Context context) {
			try {
				interstitialAd = new InterstitialAd(context, ConstantDataAds.fb_inter_ID.toString().trim());
				// Set the interstitialAd listener
				interstitialAd.setAdListener(new InterstitialAdListener() {

					@Override
					public void onInterstitialDismissed(Ad arg0) {
						goToMainActivity();
						loadInterstitialAd(context);
					}

					@Override
					public void onAdClicked(Ad arg0) {
					}

					@Override
					public void onAdLoaded(Ad arg0) {

					}

					@Override
					public void onError(Ad arg0, AdError arg1) {

					}

					@Override
					public void onInterstitialDisplayed(Ad arg0) {
					}

					@Override
					public void onLoggingImpression(Ad arg0) {
					}
				});

				interstitialAd.loadAd();
			} catch (Exception e) {

			}
		}

		/**
		 * Starts MainActivity from the application context and finishes this screen; any exception
		 * is swallowed.
		 */
		private void goToMainActivity() {
			try {
				Intent startNewActivityOpen = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(startNewActivityOpen);
				finish();
				overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
			} catch (Exception e) {

			}
		}

		/**
		 * A loaded Facebook ad is shown one second after a non-cancelable loading dialog appears.
		 * A null or unloaded ad hands over to loadAndShowAd with the AdMob interstitial id.
		 */
		public void showInterstitialAd() {

			if (interstitialAd != null && interstitialAd.isAdLoaded()) {

				final Dialog dialog = new Dialog(context, R.style.progress_dialog);
				dialog.setContentView(R.layout.dialog);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				TextView _tv_loadingmsg = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
				_tv_loadingmsg.setText("Loading ads..");
				dialog.setCancelable(false);
				dialog.show();

				Handler handler = new Handler();
				Runnable myRunnable = new Runnable() {

					@Override
					public void run() {
						// The dialog is dismissed first, so it does not stay up if show() throws.
						try {
							dialog.dismiss();
							interstitialAd.show();
						} catch (Exception e) {

						}
					}
				};

				// The delay is 1 * 1000 milliseconds, one second, during which the loading dialog
				// is visible.
				handler.postDelayed(myRunnable, (1 * 1000));

			} else {
				loadAndShowAd(context, ConstantDataAds.admobInterstitialId);
			}
		}

		/**
		 * Requests a new AdMob interstitial for AdId on each call. Nothing is kept between calls,
		 * so the ad only appears after a fresh load succeeds.
		 */
		public void loadAndShowAd(final Context context, String AdId) {
			try {
				AdRequest adRequest = new AdRequest.Builder().build();
				final com.google.android.gms.ads.InterstitialAd interstitial_admob = new com.google.android.gms.ads.InterstitialAd(context);
				interstitial_admob.setAdUnitId(AdId);
				interstitial_admob.loadAd(adRequest);
				// once loaded, a short loading dialog is shown before the ad; on failure or close the main screen opens
				interstitial_admob.setAdListener(new com.google.android.gms.ads.AdListener() {
					
					@Override
					public void onAdLoaded() {
						final Dialog dialog = new Dialog(context, R.style.progress_dialog);
						dialog.setContentView(R.layout.dialog);
						dialog.getWindow().setBackgroundDrawableResource(
								android.R.color.transparent);
						TextView _tv_loadingmsg = (TextView) dialog
								.findViewById(R.id.id_tv_loadingmsg);
						_tv_loadingmsg.setText("Loading ..");
						dialog.setCancelable(false);
						dialog.show();
						
						// After 1000 ms the dialog is dismissed before show, so it is gone whether
						// or not show throws.
						Handler handler = new Handler();
						Runnable myRunnable = new Runnable() {

							@Override
							public void run() {
								try {
									dialog.dismiss();
									interstitial_admob.show();
								} catch (Exception e) {

								}
							}
						};

						handler.postDelayed(myRunnable, (1 * 1000));
					
						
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
}
