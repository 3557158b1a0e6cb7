/*
 * Lets the user pick an audio file, play it, choose a range on a range seek bar, and copy that
 * range into a new mp3 with an ffmpeg process. The select button starts a picker; its result is
 * turned into a file path, and setupAudio builds the player, the range bar and the play/pause
 * controls for it. Range changes write the start and length in seconds to the shared AppUtils
 * fields, which the Done button's TrimTask reads into the ffmpeg command together with audioPath
 * and outputPath. A Handler runs a one-second tick chain that updates the progress bar and time
 * label while playing. After a successful trim a dialog leads either straight to MainActivity or,
 * with a network, through an interstitial ad whose close opens MainActivity.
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

public class AudioTrim extends BaseActivity implements View.OnClickListener{

	String audioPath;
	TextView audioNameView;
	TextView timeView;
	TextView rangeStartView,rangeEndView;
	ImageButton playButton;
	SeekBar audioSeekBar;
	LinearLayout rangeSeekBarLayout;
	TextView doneButton;
	Button selectButton;
	private String remainingTime,outputPath;
	/**
	 * Duration in whole seconds, the upper bound of the range bar; rangeStart is its lower bound.
	 */
	float duration,rangeStart=0;
	boolean showRemaining;
	private final Handler handler = new Handler();
	/**
	 * Parity tracks the play button: odd means paused, even means playing.
	 */
	int clickCount=0;
	Context context;
	InterstitialAd interstitialAd;
	int determinate_count=0;
	private MediaPlayer mediaPlayer;
	/**
	 * Player positions in milliseconds.
	 */
	private long currentPosition=0;
	private long totalDuration=0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        context = this;
      	setContentView(R.layout.activity_audio_trim);
      	// An idle player exists from the start, so the Done button's isPlaying call has an object
      	// before any file is picked; setupAudio releases and replaces it.
      	mediaPlayer=new MediaPlayer();
      	initViews();
      	// Ads are only requested with a network; without one the success dialog goes straight to
      	// MainActivity.
      	if(AppUtils.isNetworkAvailable(context)){
      	loadInterstitialAd(context);	
      	}
	}
	
	private void initViews() {
       
		audioNameView=(TextView)findViewById(R.id.txtAudioPath);
		timeView=(TextView)findViewById(R.id.txtTimeSet);
		rangeStartView=(TextView)findViewById(R.id.txtRangeStart);
		playButton=(ImageButton)findViewById(R.id.btnAudioPlay);
		
		audioSeekBar=(SeekBar)findViewById(R.id.seekAudioBar);
		rangeEndView=(TextView)findViewById(R.id.txtRangeEnd);		
		rangeSeekBarLayout=(LinearLayout)findViewById(R.id.layoutRangeSeekbar);
		
		selectButton=(Button)findViewById(R.id.selectAudio);
	    selectButton.setOnClickListener(this);
		
		doneButton=(TextView)findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btnDone:
			
			// Playback stops before trimming; the null-pointer handler covers setupAudio leaving
			// the player null after a failed create.
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
					}
			} catch (NullPointerException n) {}
		
			
			  // Hour-minute-second then day-month-year, so each trim started in a different second
			  // gets its own file name.
			  SimpleDateFormat simpleFormat = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
		      String timeStamp = simpleFormat.format(new Date());
			
		      outputPath = AppUtils.storageRoot + "/VidEditor/Audios/" + "TrimmedMp3" + "_" + timeStamp + ".mp3";
		      
			  // Both zero means the range bar was not moved since setupAudio reset it, so the
			  // whole file is used: a 95-second file gives start 0 and length 95.
			  if(AppUtils.audioStartSec==0 && AppUtils.audioLengthSec==0){
				  AppUtils. audioStartSec=0;
				  AppUtils.audioLengthSec = duration;
			  }
			
			
			// Without a picked file there is nothing to trim, so only a toast is shown.
			if(audioPath!=null){
			  
				TrimTask task= new TrimTask();
				  task.execute(new String[0]);
			  
			  }else{
				  Toast.makeText(getApplicationContext(), R.string.toast_first_select_audio, Toast.LENGTH_SHORT).show();
			  }
			
			break;
			
		case R.id.selectAudio:
			Intent pickIntent = new Intent();
		    pickIntent.setAction(Intent.ACTION_PICK);
		    pickIntent.setData(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		    // Request code 10 is the one onActivityResult handles.
		    startActivityForResult(pickIntent, 10);
			break;
		}
		
	}


	public void setupAudio() {
		
		try {
			
			if(audioPath!=null){
				
				// MediaPlayer.create returns a prepared player, or null on failure, which the
				// null-pointer handler below reports. The player it replaces is released first.
				if(mediaPlayer!=null) mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(getApplicationContext(), Uri.parse(audioPath));
				// The file name is the text after the last slash of the path.
				String audioName = audioPath.substring(audioPath.toString().lastIndexOf("/") + 1);
				
			
				
				// Names over 20 characters are cut to their first 20 plus "...mp3", so a
				// 25-character name shows 20 and the suffix; 1 to 20 characters show as is, and an
				// empty name shows nothing.
				if(audioName.length()>20){
					audioNameView.setText(audioName.substring(0, 20)+"...mp3");
					
				}else if(audioName.length()>0 && audioName.length()<=30){
					audioNameView.setText(audioName);
				}else{
					audioNameView.setText("");
				}
				
				// getDuration is in milliseconds and the integer division drops the remainder, so
				// 95 500 ms gives 95.
				duration=mediaPlayer.getDuration()/1000;
				rangeEndView.setText(AppUtils.formatTime((long)(duration*1000)));
				
				
			}} catch (StringIndexOutOfBoundsException S) {
				Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
			}catch (NumberFormatException N) {
				
			}catch (NullPointerException N) {
				Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
			}
		
		
		
		// initialise range seek bar
				// A new bar has the whole file selected: no earlier range is kept.
				AppUtils.audioStartSec = AppUtils.audioLengthSec = 0;
				RangeSeekBarAudio<Float> seekBar = new RangeSeekBarAudio<Float>(rangeStart, duration, this);
				
					// The range bar works in seconds. audioStartSec stores the start and audioLengthSec the
					// length, so 10 s to 40 s gives a start of 10 and a length of 30. These values
					// feed -ss and -t.
					seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBarAudio.OnRangeSeekBarChangeListener<Float>() {
					    @Override
					    public void onRangeSeekBarValuesChanged(final  RangeSeekBarAudio<?> bar,
	                Float minValue, Float maxValue) {
	                
	            
	            AppUtils. audioStartSec = minValue;
	            AppUtils.audioLengthSec = maxValue - minValue;
	           
	            
		    		// Seconds are multiplied by 1000 because formatTime takes milliseconds.
		    		rangeStartView.setText(AppUtils.formatTime((long)(minValue*1000)));
		    		rangeEndView.setText(AppUtils.formatTime((long)(maxValue*1000)));
		    		
	    		 }
				});
				
				
				// Each picked file gets a new range bar in place of the earlier one.
				rangeSeekBarLayout.removeAllViews();
				rangeSeekBarLayout.addView(seekBar);
				
				
				// audio seek bar
				try {
				
					// The progress bar uses milliseconds, the same unit as getCurrentPosition and
					// seekTo.
					audioSeekBar.setMax(mediaPlayer.getDuration());
					totalDuration = mediaPlayer.getDuration();
		            currentPosition = mediaPlayer.getCurrentPosition();
		            mediaPlayer.start();
		            // A new file plays from the start, so the next click pauses.
		            clickCount=0;
		            playButton.setBackgroundResource(R.drawable.pause);
		            // One tick chain at a time: an earlier file's chain ends here.
		            handler.removeCallbacksAndMessages(null);
		            updateProgress();
					
				// The bar handles the touch first so its progress follows the finger, then the
				// player seeks to that progress.
				audioSeekBar.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						v.onTouchEvent(event);
						onSeekTouch(v);
						return true;
					}
				});

				playButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// First click makes the count 1, odd, and pauses; the second makes it 2
						// and resumes.
						clickCount++;
						// Pause
						if (clickCount  % 2 != 0) {
							mediaPlayer.pause();
							handler.removeCallbacksAndMessages(null);
							audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
							playButton.setBackgroundResource(R.drawable.playbtn);
									
						} else {

							// start it again
							mediaPlayer.start();
							// The pause removed the tick chain, so resuming starts it again.
							updateProgress();

							playButton.setBackgroundResource(R.drawable.pause);

						}
					}
				});
				
				
				} catch (NumberFormatException N) {}
				catch (NullPointerException N) {Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();}
				
			
				
		
	}
	
	
	// seek to the touched position while playing
	private void onSeekTouch(View v) {
		// While paused, moving the bar does not move the player.
		if (mediaPlayer.isPlaying()) {
			SeekBar sb = (SeekBar)v;
			mediaPlayer.seekTo(sb.getProgress());
		}
	}
	
	
	// update seekbar progress and running time
	public void updateProgress() {
		// While playing, each call schedules a run one second later that calls updateProgress
		// again, so the chain continues until playback stops or the callbacks are removed.
		try {
		
			audioSeekBar.setProgress(mediaPlayer.getCurrentPosition());
			if( (mediaPlayer.isPlaying()) )
			{
				
	            handler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    updateProgress();

	                    currentPosition = mediaPlayer.getCurrentPosition();


	                    // The current position minus the duration is negative; after stripping
	                    // minus signs one "-" is put in front, so 30 s into a 95-second file shows
	                    // the 65 s left with a leading minus.
	                    remainingTime = AppUtils.formatTimeLoose(mediaPlayer.getCurrentPosition() - mediaPlayer.getDuration());
	                      String remaining = remainingTime.replaceAll("-", "");
	                      
                   
	                    if (showRemaining) {
	                    	timeView.setText("-" + remaining);
	                    } else {
	                    	timeView.setText(AppUtils.formatTime(currentPosition ));
	                    }
	                    
                       
	                    if(!(mediaPlayer.isPlaying())){
	                    	playButton.setBackgroundResource(R.drawable.playbtn);
	                    	// Odd, so the next click resumes.
	                    	clickCount=1;
	                    
	                    }
	                    
	                }
	            }, 1000);
	        }else{
	       
	        
	        	
	        	// Reached when a call finds the player stopped, for example the tick after
	        	// playback ends, which puts the bar back to the start.
	        	mediaPlayer.pause();
	        	audioSeekBar.setProgress(0);
	        	
	        }
		
		} catch (NumberFormatException N) {}
		catch (NullPointerException N) {Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();}
		
    }
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {

	      // Only code 10, from the select button, is handled; a cancelled pick leaves the current
	      // file in place.
	      case 10:
	        if (resultCode == RESULT_OK) {
	        	// The picker returns a content Uri; getAudioPath turns it into a path that
	        	// MediaPlayer and ffmpeg can open.
	        	audioPath=getAudioPath(getApplicationContext(), data.getData());
	        	
	        	setupAudio();
	        }
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	  }
	
	
	
	  /**
	   * Returns the "_data" column if the resolver provides one. Otherwise, for a Uri naming an
	   * existing file, it adds the file to the MediaStore and returns the file's path. It returns
	   * null when nothing is found or on a null pointer, and "" on any other error. The cursor is
	   * always closed.
	   */
	  public String getAudioPath(Context ctx, Uri contentUri) {
		    Cursor cursor = null;
		    try {
		      CursorLoader cursorLoader;
		      String uri;
		      
		        uri = contentUri.toString();
		        // Only the "_data" column is asked for, as it holds the file path.
		        cursorLoader = new CursorLoader(getApplicationContext(), contentUri, new String[]{ "_data" }, null, null, null);
		       
		        cursor = cursorLoader.loadInBackground();
		        if ((cursor != null) && (cursor.moveToFirst()))
		        {
		          int i = cursor.getColumnIndexOrThrow("_data");
		          cursor.moveToFirst();
		          return cursor.getString(i);
		        }
		        // Fallback for a Uri whose path is itself a file path.
		        File file = new File(contentUri.getPath());
		        if (file.exists())
		        {
		          ContentValues values = new ContentValues();
		          values.put("_data", file.getPath());
		          ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		          return file.getPath();
		        }
		        return null;
		      
		      
		    }
		    catch (NullPointerException e)
		    {
		      return null;
		    }
		    catch (Throwable t)
		    {
		      return "";
		    }
		    finally
		    {
		     
		      
		      	  if ((cursor != null))
				        cursor.close();
		       
		    }
		    
		  }
	  
	  
	  
	  /**
	   * The progress dialog and the result handling run on the UI thread, and the ffmpeg process
	   * runs on a background thread in between.
	   */
	  class TrimTask extends AsyncTask<Object, Object, Object>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				AppUtils.showProgress(AudioTrim.this, getResources().getString(R.string.pd_triming_mp3) + "\n\n" + getResources().getString(R.string.pd_sitback_and_relax_msg));
			}

			@Override
			protected Object doInBackground(Object... params) {
				return trimAudio((String[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onTrimFinished((String) result);
			}
			
			
			
protected String trimAudio(String... params) {
				
// -ss and -t come before -i so they apply to reading the input, and -acodec copy copies the audio
// stream without re-encoding. A range of 10 s to 40 s gives "-ss 10.0 -t 30.0", as floats are
// turned into text.
String[] complex_command = {"/data/data/com.pribelio.laazyvidrotate/ffmpeg","-ss",""+AppUtils.audioStartSec,"-t",""+AppUtils.audioLengthSec,"-i",audioPath,"-acodec","copy",outputPath}; 
				
				
				try
				{
					ProcessBuilder pb = new ProcessBuilder(complex_command);
					// With both streams merged, the one read loop drains all of ffmpeg's output,
					// so the process is not held up by a full pipe before waitFor.
					pb.redirectErrorStream(true); // merge error stream with input stream
					Process process = pb.start();
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					
					String result; 
					Log.v("Start", "***Starting FFMPEG***");
					while ((result = reader.readLine()) != null){
						Log.d("Start", "***"+result+"***");
						
					}
					
					Log.d("Stop", "After While");
					// The output path on success; null when ffmpeg fails or cannot start.
					return process.waitFor()==0 ? outputPath : null;
					
				} catch (IOException | InterruptedException e) {
					// An exception falls through to the null return, which reports failure.
					Log.v("Stop", "Catch memory");
					e.printStackTrace();
				}
			
      
		return null;	
			}


			protected void onTrimFinished(String result) {
				super.onPostExecute(result);
				// The progress dialog is hidden on both failure and success.
				AppUtils.hideProgress();
				if(result==null){
					Toast.makeText(getApplicationContext(), R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
					return;
				}
	               // The dialog is created as a progress type and switched to success once its
	               // text and button are set; it can't be cancelled, so the confirm button decides
	               // where to go next.
	               SweetAlertDialog successDialog = new SweetAlertDialog(AudioTrim.this, SweetAlertDialog.PROGRESS_TYPE);
	               successDialog.show();
	               successDialog.setCancelable(false);
					successDialog.setTitleText(getResources().getString(R.string.lbl_successfully) + " " + getResources().getString(R.string.pd_triming_mp3))
						.setConfirmText(getResources().getString(R.string.ok)).
						setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog messageDialog) {

								messageDialog.dismiss();
								
								// Both branches end in MainActivity once any ad shown is closed.
								if (!AppUtils.isNetworkAvailable(context)) {
									 goToMain();
										} else {
											
											showInterstitialAd();
										}

							}
						}).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

			}
			

     	   
		}
	  
	  
	@Override
		public void onBackPressed() {
			// Back returns to StartingActivity and ends this screen rather than going back through
			// the stack.
			startActivity(new Intent(AudioTrim.this, StartingActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}

	@Override
	protected void onDestroy() {
		// The screen is gone: no more progress ticks, and the player is freed.
		handler.removeCallbacksAndMessages(null);
		if(mediaPlayer!=null) mediaPlayer.release();
		super.onDestroy();
	}

	
	
	
	
	
	
	/////////////////////////// ADS ///////////////////////////////////
	  
	  public void loadInterstitialAd(final Context context2) {

			try {
				// Errors are ignored, so showInterstitialAd finds the ad not loaded and falls back
				// to AdMob.
				interstitialAd = new InterstitialAd(context2,
						ConstantDataAds.fb_inter_ID.toString().trim());
				interstitialAd.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError error) {
					}

					@Override
					public void onAdLoaded(Ad ad) {
						// Ad loaded callback
					}

					@Override
					public void onAdClicked(Ad ad) {
					
					}

					@Override
					public void onInterstitialDisplayed(Ad ad) {
						// Ad Displayed callback
					}

					@Override
					public void onInterstitialDismissed(Ad ad) {
						
                         goToMain();
						
						// After a dismissal the screen opens MainActivity and a new ad is
						// requested.
						loadInterstitialAd(context2);
					}

				
					@Override
					public void onLoggingImpression(Ad ad) {
						// Ad impression logged callback
					}
				});

				// Load the interstitial ad
				interstitialAd.loadAd();

			} catch (Exception e) {
				
			}

			
		}

/**
 * Opens MainActivity and finishes this screen, ignoring any exception.
 */
private void goToMain()
		  {
		    try
		    {
		      Intent i = new Intent(getApplicationContext(), MainActivity.class);
		      startActivity(i);
	    	  finish();
		      overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
		    }
		    catch (Exception localException) {}
		  }


/**
 * A loaded Facebook interstitial is shown after a one-second loading dialog; otherwise an AdMob
 * interstitial is loaded and shown.
 */
public void showInterstitialAd() {
	
	

	if (interstitialAd != null && interstitialAd.isAdLoaded()) {
		final Dialog dialog = new Dialog(context, R.style.progress_dialog);
		dialog.setContentView(R.layout.dialog);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView txt = (TextView) dialog.findViewById(R.id.id_tv_loadingmsg);
		txt.setText("Loading ads..");
		dialog.setCancelable(false);
		dialog.show();

		// Show the ad
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {

					interstitialAd.show();
					dialog.dismiss();

				} catch (Exception localException) {
				}

			}
		}, 1000L);
	} else {
		showLoadedAd(context, ConstantDataAds.admobInterstitialId);
	}
}


/**
 * Closing the AdMob ad or failing to load it both open MainActivity; once loaded it is shown after
 * a one-second loading dialog.
 */
public void showLoadedAd(final Context context1, String adMobId) {
	try {
		  
		AdRequest adRequest = new AdRequest.Builder().build();
		
		 final com.google.android.gms.ads.InterstitialAd admobInterstitial= new com.google.android.gms.ads.InterstitialAd(context1);
		 admobInterstitial.setAdUnitId(adMobId);   
		 admobInterstitial.loadAd(adRequest);
		 admobInterstitial.setAdListener(new AdListener() {
			
			 @Override
				public void onAdClosed() {
					
					goToMain();
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {

					goToMain();
				}
				
			@Override
			public void onAdLoaded() {
				final Dialog dialog = new Dialog(context1,
						R.style.progress_dialog);
				dialog.setContentView(R.layout.dialog);
				dialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				TextView txt = (TextView) dialog
						.findViewById(R.id.id_tv_loadingmsg);
				txt.setText("Loading ..");
				dialog.setCancelable(false);
				dialog.show();

				// Show the ad
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							
							admobInterstitial.show();
							dialog.dismiss();

						} catch (Exception localException) {
						}

					}
				}, 1000L);

			}

			
		});
		 
	
	} catch (Exception localException) {

	}
}




}
