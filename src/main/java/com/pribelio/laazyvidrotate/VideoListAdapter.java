/*
 * Binds each video path to a row showing a thumbnail, a shortened title, the duration, the size,
 * and share and delete icons. The title is cut from the path by SubstringUtils, the duration comes
 * from the shared retriever and the size from the file length. Deletion goes through a
 * confirmation DialogBuilder. Confirming it deletes the file, rebuilds the shared path list by
 * scanning the app's video folder, then refreshes the rows.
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

/**
 * List of videos backed by the shared AppUtils.videoPaths list; a single MediaMetadataRetriever
 * is reused for every row.
 */
public class VideoListAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * setDataSource is called before each extraction, so the metadata read belongs to the row
     * being bound.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * The list reference is taken once, so the adapter sees the clear and refill done in
     * confirmDelete on that same list.
     */
    ArrayList<String> videoPaths = AppUtils.videoPaths;
    /**
     * Kept in a field so the button listeners, created before the builder is assigned, can reach
     * it to dismiss the dialog.
     */
    DialogBuilder dialog;

    public VideoListAdapter(Activity activity) {
        this.activity = activity;

    }

    public void confirmDelete(final int position) {

        // setCancelable(false) stops a touch outside from closing this dialog, so the user answers
        // with one of the two buttons.
        dialog = new DialogBuilder(activity)
                .setTitle(R.string.dia_alert_title)
                .setMessage(R.string.picker_confirm_to_delete)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The file at the tapped position is deleted. The whole list is then
                        // rebuilt from the folder rather than having one entry removed, so the
                        // positions match the files that remain.
                        if (AppUtils.videoPaths.contains(AppUtils.videoPaths.get(position))) {
                            AppUtils.deleteRecursively(new File(AppUtils.videoPaths
                                    .get(position)));
                            AppUtils.videoPaths.clear();
                            AppUtils.collectVideos(new File(AppUtils.storageRoot
                                    + "/VidEditor/Videos/"));
                            notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }

                }).setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
        dialog.show();

    }

    @Override
    public int getCount() {
        return videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class VideoHolder {

        TextView durationText, sizeText, titleText;
        ImageView thumbnail, shareIcon, deleteIcon;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
            throws NumberFormatException {

        View vi = convertView;
        VideoHolder holder;

        try {
            int width;
            DisplayMetrics metrics = activity.getResources()
                    .getDisplayMetrics();
            width = metrics.widthPixels;
            int height = metrics.heightPixels;
            if (convertView == null) {
                vi = LayoutInflater.from(activity).inflate(
                        R.layout.list_videogallary, parent, false);
                holder = new VideoHolder();

                // Each new row spans the screen width and one fifth of the screen height.
                vi.setLayoutParams(new AbsListView.LayoutParams(width, height / 5));
                vi.setPadding(1, 1, 1, 5);
                holder.thumbnail = (ImageView) vi
                        .findViewById(R.id.imgIconVideo);
                holder.shareIcon = (ImageView) vi
                        .findViewById(R.id.imgIconshare);
                holder.deleteIcon = (ImageView) vi
                        .findViewById(R.id.imgIcondelete);
                holder.titleText = (TextView) vi.findViewById(R.id.txtAudioTitle);
                holder.durationText = (TextView) vi
                        .findViewById(R.id.textDURATION);
                holder.sizeText = (TextView) vi.findViewById(R.id.txtSize);
                holder.titleText.setSelected(true);
                vi.setTag(holder);
            } else{
                holder = (VideoHolder) vi.getTag();
            }

            // Paths containing ".flv" skip the retriever, so their duration shows the unknown
            // label; the rest of the row is bound as for any other video.
            String duration = null;
            if (!videoPaths.get(position).contains(".flv")) {
                retriever.setDataSource(String.valueOf(videoPaths.get(position)));
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            }
            // Takes the text between the last "/" and the last "." of the path, which is the file
            // name without its extension.
            String videoTitle = SubstringUtils.substringBetween(videoPaths.get(position), "/", ".");
            // Long titles are cut to their first 19 characters plus "..", so a 30-character name
            // shows as 21 characters.
            if (videoTitle.length() > 22) {
                videoTitle = videoTitle.substring(0, 19) + "..";
            }
            holder.titleText.setText(videoTitle);
            String timeDuration;
            try {
                // A null or non-numeric duration, including every path skipped above, makes
                // Long.valueOf throw, and the unknown label is shown instead.
                timeDuration = AppUtils.formatTime(Long.valueOf(duration));
            } catch (NumberFormatException e) {
                timeDuration = activity.getString(R.string.lbl_unknown);
            }
            holder.durationText.setText(timeDuration);

            File video = new File(videoPaths.get(position));
            // The size is in whole KB. Above 1024 KB it is shown in whole MB, so 5,500,000 bytes
            // gives 5371 KB and shows "5 MB". Zero KB, which covers files under 1024 bytes and
            // missing files, shows the unknown label.
            int size = (int) (video.length() / 1024);
            if (size > 1024) {
                holder.sizeText.setText(size / 1024 + " MB");
            } else if (size > 0 && size <= 1024) {
                holder.sizeText.setText(size + " KB");
            } else {
                holder.sizeText.setText(activity.getString(R.string.lbl_unknown));
            }

            ImageOptions options = new ImageOptions().centerCrop();
            ImageLoader.with(activity).load(videoPaths.get(position)).apply(options)
                    .into(holder.thumbnail);

            holder.shareIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The file is shared through the FileProvider whose authority is the
                        // package name plus ".provider", with read permission granted to the
                        // receiving app. Any failure here is caught and nothing is shown.
                        Uri uri = FileProvider.getUriForFile(activity,
                                activity.getApplicationContext().getPackageName()
                                        + ".provider", new File(videoPaths.get(position)));
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(
                                android.content.Intent.EXTRA_SUBJECT, activity.getResources()
                                        .getString(R.string.app_name));
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(shareIntent,
                                "Share Video File"));
                    } catch (Exception e) {

                    }
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the bound position, so the confirmation deletes the file for this row
                    // as it was when the row was bound.
                    confirmDelete(position);
                }
            });

        } catch (RuntimeException e) {

        }

        // If a RuntimeException was caught above, the row is returned bound only up to the step
        // that failed.
        return vi;
    }
}
