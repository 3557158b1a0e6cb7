/*
 * Backs a list view with one row per path in the shared AppUtils.audioPaths list, showing a
 * shortened file name, a size label and share and delete buttons. getView inflates the row layout
 * once per new row, caches its child views in a ViewHolder kept as the view's tag, then binds the
 * text and click listeners for position i. Share sends an ACTION_SEND intent carrying a
 * FileProvider content URI whose authority is the package name plus ".provider". Delete goes
 * through confirmDelete, which on a yes removes the file, clears the shared list, rescans the
 * audio folder and refreshes the list.
 */
package com.pribelio.laazyvidrotate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * This field points at the same list object as AppUtils.audioPaths at construction, so changes
	 * made to that object through AppUtils, such as the clear in confirmDelete, show up in
	 * getCount and getView.
	 */
	ArrayList<String> audioPaths = AppUtils.audioPaths;
	MediaMetadataRetriever retriever;
	/**
	 * Holds the latest confirmation dialog so its button listeners can dismiss it; each
	 * confirmDelete call replaces it.
	 */
	DialogBuilder dialog;

	public AudioListAdapter(Activity activity) {
		this.activity = activity;
		retriever = new MediaMetadataRetriever();
	}
	@Override
	public int getCount()
	{
		return audioPaths.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself, boxed, rather than the path stored at that position.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind of a recycled row.
	 */
	static class ViewHolder {
		ImageView thumbnail;
		ImageView shareButton;
		TextView titleText, sizeText;
		ImageView deleteButton;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent)
	{
		ViewHolder holder = null;
		View itemView = view;
		String fullName;
		// Filled by integer division of the byte length, so any remainder below 1024 bytes is
		// dropped.
		int fileSizeInKB;// file size in KB

		try
		{
			DisplayMetrics dmDisplayMetrics = activity.getResources().getDisplayMetrics();
			int screenWidth_WVGA = dmDisplayMetrics.widthPixels;
			int screenheight_WVGA = dmDisplayMetrics.heightPixels;

			if (view == null)
			{
				itemView = LayoutInflater.from(activity).inflate(R.layout.list_audio, parent, false);
				holder = new ViewHolder();
				try
				{
					// Each new row is the full screen width and one fifth of the screen height,
					// e.g. a 1080 by 1920 pixel screen gives rows of 1080 by 384 pixels.
					itemView.setLayoutParams(new AbsListView.LayoutParams(screenWidth_WVGA, screenheight_WVGA/5));//(value set in pixel)
					itemView.setPadding(1, 1, 1, 5);

					holder.thumbnail = (ImageView) itemView.findViewById(R.id.imgIconVideo);
					holder.shareButton = (ImageView) itemView.findViewById(R.id.imgIconshare);
					holder.titleText = (TextView) itemView.findViewById(R.id.txtAudioTitle);
					holder.sizeText = (TextView) itemView.findViewById(R.id.txtSize);
					holder.deleteButton = (ImageView)itemView.findViewById(R.id.imgIcondelete);
					// Stored on the view so that later calls receiving this row as a recycled view
					// can read the holder back at the shared binding step.
					itemView.setTag(holder);
				}
				catch(IllegalArgumentException | StringIndexOutOfBoundsException e)
				{
					// the holder is read back from the tag below
				}
				catch (RuntimeException e)
				{
					fullName = SubstringUtils.substringBetween(audioPaths.get(i), "/", ".");// get file name without extension
					if(fullName.length() > 22)// check and trim the media title
					{
						fullName = fullName.substring(0, 19)+"..";
					}

					holder.titleText.setText(fullName);

					fileSizeInKB = (int) (new File(audioPaths.get(i)).length() / 1024);// get size
					// A missing file reports length 0, and a file under 1024 bytes also rounds
					// down to 0 KB, so both cases show the unknown label.
					if(fileSizeInKB <= 0)
					{
						holder.sizeText.setText(activity.getString(R.string.lbl_unknown));
					}
					else if(fileSizeInKB <= 1024)
						holder.sizeText.setText(fileSizeInKB+" KB");
					else
						holder.sizeText.setText((fileSizeInKB/1024)+" MB");

					holder.shareButton.setOnClickListener(new View.OnClickListener() {

		                @Override
		                public void onClick(View v) {
		                    Intent share = new Intent(Intent.ACTION_SEND);
		                    share.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationContext().getResources().getString(R.string.app_name));
		                    // The stored path string is parsed and reduced to its path part before
		                    // FileProvider turns it into a content URI.
		                    Uri copiedUri = FileProvider.getUriForFile(activity,activity.getApplicationContext().getPackageName() + ".provider", new File( Uri.parse(audioPaths.get(i)).getPath()));
		                    share.setType("audio/*");
		                    share.putExtra(Intent.EXTRA_STREAM, copiedUri);
		                    // Lets the app chosen in the chooser read the content URI for this
		                    // share.
		                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                    activity.startActivity(Intent.createChooser(share, "Share Audio using"));
		                }
		            });


					holder.deleteButton.setOnClickListener(new View.OnClickListener() {

		                @Override
		                public void onClick(View v) {
		                    confirmDelete(i);
		                }
		            });
					return itemView;
				}
			}

			// Both fresh and recycled rows reach this step, so the title, size and listeners are
			// always rebound for the current position.
			holder = (ViewHolder) itemView.getTag();

			fullName = SubstringUtils.substringBetween(audioPaths.get(i), "/", ".");// get file name without extension
			// Names longer than 22 characters are cut to their first 19 plus "..", e.g. a
			// 30-character name becomes 21 characters.
			if(fullName.length() > 22)// check and trim the media title
			{
				fullName = fullName.substring(0, 19)+"..";
			}
			
			holder.titleText.setText(fullName);

			fileSizeInKB = (int) (new File(audioPaths.get(i)).length() / 1024);// get size
			// Sizes above 1024 KB are shown in whole MB, truncated: 5,000,000 bytes gives 4882 KB
			// and then 4 MB, while exactly 1024 KB still shows as "1024 KB".
			if(fileSizeInKB > 1024)//more 1Mb, if -VE, no file exist
			{
				//get in Mb
				holder.sizeText.setText((fileSizeInKB/1024)+" MB");
			}
			else if(fileSizeInKB > 0 && fileSizeInKB<= 1024)
			{
				holder.sizeText.setText(fileSizeInKB+" KB");
			}
			else
				holder.sizeText.setText(activity.getString(R.string.lbl_unknown));
			// Listeners are set again on every bind so they capture the current position i, not
			// the position the row had when it was created.
			holder.shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    Uri copiedUri = FileProvider.getUriForFile(activity,activity.getApplicationContext().getPackageName() + ".provider", new File( Uri.parse(audioPaths.get(i)).getPath()));
                    share.setType("audio/mp3");
                    share.putExtra(Intent.EXTRA_STREAM, copiedUri);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(share, "Share Video using"));
                }
            });
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDelete(i);
                }
            });
			return itemView;
		}
		catch(IllegalArgumentException | StringIndexOutOfBoundsException e)
		{
			// Returns the row without finishing the binding, so a recycled row can still show text
			// from its previous position.
			return itemView;
		}
		catch (RuntimeException e)
		{
			// Repeats the title, size and share binding from the main path.
			fullName = SubstringUtils.substringBetween(audioPaths.get(i), "/", ".");// get file name without extension
			if(fullName.length() > 22)// check and trim the media title
			{
				fullName = fullName.substring(0, 19)+"..";
			}

			holder.titleText.setText(fullName);

			fileSizeInKB = (int) (new File(audioPaths.get(i)).length() / 1024);// get size
			if(fileSizeInKB > 1024)
			{
				holder.sizeText.setText((fileSizeInKB/1024)+" MB");
			}
			else if(fileSizeInKB > 0 && fileSizeInKB<= 1024)
			{
				holder.sizeText.setText(fileSizeInKB+" KB");
			}
			else
				holder.sizeText.setText(activity.getString(R.string.lbl_unknown));

			holder.shareButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    Uri copiedUri = FileProvider.getUriForFile(activity,activity.getApplicationContext().getPackageName() + ".provider", new File( Uri.parse(audioPaths.get(i)).getPath()));
                    share.setType("audio/mp3");
                    share.putExtra(Intent.EXTRA_STREAM, copiedUri);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(share, "Share Video using"));
                }
            });
			return itemView;
		}
	}


	/**
	 * Shows a non-cancelable yes/cancel dialog; id is a position in AppUtils.audioPaths and is
	 * read only when yes is pressed.
	 */
	public void confirmDelete(final int id)
	{
		dialog = new DialogBuilder(activity);
		dialog.setTitle(R.string.dia_alert_title)
		.setMessage(R.string.picker_confirm_to_delete)
		.setPositiveButton(R.string.yes, new View.OnClickListener() 
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				if (AppUtils.audioPaths.contains(AppUtils.audioPaths.get(id)))
			    {	   
					// After the file is deleted, the list is rebuilt from the VidEditor/Audios
					// folder under the storage root, so positions can shift and the rows reflect
					// what is on disk.
					AppUtils.deleteRecursively(new File(AppUtils.audioPaths.get(id)));
					AppUtils.audioPaths.clear();
					AppUtils.collectMp3Files(new File(AppUtils.storageRoot+"/VidEditor/Audios/"));
					// Makes the list call getCount and getView again against the rebuilt list.
					notifyDataSetChanged();
			    }
			}
		})
		.setNegativeButton(R.string.cancel, new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{			
				dialog.dismiss();
			}
		})
		.setCancelable(false)
		.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}

		})

		.show();

	}
}
