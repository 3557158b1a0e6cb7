/*
 * Lists the clips in AppUtils.videoPaths and, on a tap, hands the chosen clip to an outside player
 * through ACTION_VIEW. Only when no app can handle that does it build its own player dialog around
 * a VideoView and assign the view fields that progressRunnable uses. The runnable then reposts
 * itself every 100 ms on the main-thread handler, mirroring position and duration on the seek bar
 * and labels until the dialog is dismissed. From the dialog the user can open the clip in
 * EditorActivity or delete it, and a delete rescans the videos folder into AppUtils.videoPaths.
 */
package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

public class VideoTabFragment extends Fragment {

    /**
     * Public and static, so it can be reached without this fragment; it holds the list built by
     * the latest onCreateView.
     */
    public static ListView videoListView;
    VideoListAdapter videoAdapter;
    CardView emptyCard;
    /**
     * dialogHeight sets the height of the in-app player dialog.
     */
    int screenHeight, screenWidth, dialogHeight;
    VideoView videoView;
    Uri videoUri;
    /**
     * Counts play-button taps since the dialog opened; whether the count is odd or even decides
     * between pause and resume.
     */
    int playClickCount = 0;
    ImageButton playButton, editButton;
    DialogBuilder confirmDialog;

    private SeekBar seekBar;
    private TextView timeText, durationText;
    private final Handler handler = new Handler();

    /**
     * Sets the bar's max and progress in milliseconds, so a dragged position can go straight to
     * seekTo. It also sets the play or pause icon to match whether the clip is actually playing.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress(videoView.getCurrentPosition());
            seekBar.setMax(videoView.getDuration());
            // The runnable reposts itself, so the loop keeps going until removeCallbacks stops it.
            handler.postDelayed(this, 100);
            durationText.setText("" + AppUtils.formatTime(videoView.getDuration()));
            timeText.setText("" + AppUtils.formatTime(videoView.getCurrentPosition()));

            if (videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.pause);
            }
            if (!videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.playbtn);
            }
        }
    };
    private AppUtils utils = new AppUtils();
    AudioManager audioManager;

    public VideoTabFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_video, container, false);
        videoListView = (ListView) v.findViewById(R.id.video_list);
        emptyCard = (CardView) v.findViewById(R.id.cv_wc_screen);

        videoAdapter = new VideoListAdapter(getActivity());
        videoListView.setAdapter(videoAdapter);

        // Getting width & height of the given display
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Landscape uses half the width and portrait two thirds of the height: 1920x1080 gives
        // 960, and 1080x1920 gives 1280.
        if (screenWidth > screenHeight) {
            dialogHeight = screenWidth / 2;
        } else {
            dialogHeight = (int) (screenHeight / 1.5);
        }

        // The empty card shows only when no video paths are loaded at the time the view is
        // created.
        if (AppUtils.videoPaths.size() > 0) {
            emptyCard.setVisibility(View.GONE);
        } else {
            emptyCard.setVisibility(View.VISIBLE);
        }
        emptyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty card goes back to StartingActivity and finishes the current
                // activity.
                Intent i = new Intent(getActivity(), StartingActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                playVideo(i);
            }
        });
        return v;
    }

    /**
     * i indexes AppUtils.videoPaths, and both branches below read the entry at i, so the list must
     * still hold it.
     */
    public void playVideo(final int i) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            videoUri = Uri.parse(AppUtils.videoPaths.get(i));
            intent.setDataAndType(videoUri, "video/*");
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The activity's volume keys now change music volume, the same stream the dialog's key
            // handler adjusts.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_videoplay);
            dialog.setCancelable(false);
            dialog.show();
            // The dialog is 10 px narrower than the screen, with the height chosen in
            // onCreateView.
            dialog.getWindow().setLayout(screenWidth - 10, dialogHeight);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Sets the dialog window's brightness to half while it shows.
            lp.screenBrightness = 0.5F;
            dialog.getWindow().setAttributes(lp);

            videoView = (VideoView) dialog.findViewById(R.id.vvVideo);
            playButton = (ImageButton) dialog.findViewById(R.id.btnPlay);
            editButton = (ImageButton) dialog.findViewById(R.id.imgEdit);
            seekBar = (SeekBar) dialog.findViewById(R.id.seekBarVideo);
            timeText = (TextView) dialog.findViewById(R.id.txtTime);
            durationText = (TextView) dialog.findViewById(R.id.txtDuration);

            String path = AppUtils.videoPaths.get(i);
            // The title is the text between the last "/" and the last "."; only its first 20
            // characters are shown, followed by "...".
            String title = SubstringUtils.substringBetween(path, "/", ".");
            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtAudioTitle);
            ImageButton btnDelete = (ImageButton) dialog.findViewById(R.id.btndeleteaudio);

            videoUri = Uri.parse(AppUtils.videoPaths.get(i));
            videoView.setVideoURI(videoUri);
            // Reset before startPlayback, which starts the clip at once. So tap 1 (odd) pauses,
            // tap 2 resumes and tap 3 pauses again.
            playClickCount = 0;
            startPlayback();

            if (title.length() > 20) {
                txtTitle.setText(title.substring(0, 20) + "...");
            } else {
                txtTitle.setText(title);
            }
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Updates stop during a drag, so the runnable doesn't pull the thumb back.
                    handler.removeCallbacks(progressRunnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    handler.removeCallbacks(progressRunnable);
                    // The progress value is in milliseconds because progressRunnable set the bar's
                    // max to the duration.
                    videoView.seekTo(seekBar.getProgress());
                    schedulePositionUpdates();
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playClickCount++;
                    if (playClickCount % 2 == 0) {
                        startPlayback();
                        playButton.setBackgroundResource(R.drawable.pause);
                    } else {
                        videoView.pause();
                        playButton.setBackgroundResource(R.drawable.playbtn);
                    }
                }
            });
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The flag and the "videofilename" extra carry the chosen path into
                    // EditorActivity; the current activity then finishes.
                    AppUtils.editRequested = true;
                    Intent intent = new Intent(getActivity(), EditorActivity.class);
                    intent.putExtra("videofilename", AppUtils.videoPaths.get(i));
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The player closes first, and a separate confirmation dialog asks before
                    // anything is deleted.
                    confirmDelete(i);
                }
            });
            // However the dialog closes, its progress updates stop.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    handler.removeCallbacks(progressRunnable);
                }
            });
            // Returning true consumes every key, so volume keys are handled here on STREAM_MUSIC,
            // once per press, and back both pauses and closes the dialog.
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        videoView.pause();
                        dialog.dismiss();
                        playButton.setBackgroundResource(R.drawable.pause);
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        }
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Starts the clip and restarts the 100 ms update loop.
     */
    private void startPlayback() {
        videoView.start();
        // One update loop at a time, however often play is pressed.
        handler.removeCallbacks(progressRunnable);
        schedulePositionUpdates();
    }

    private void schedulePositionUpdates() {
        // This doesn't clear earlier posts itself, so callers remove pending callbacks first.
        handler.postDelayed(progressRunnable, 100);
    }

    /**
     * After the user confirms, this deletes the file at position i, clears AppUtils.videoPaths and
     * rebuilds it by rescanning storageRoot plus "/VidEditor/Videos/", then refreshes the list.
     * Cancel only closes the dialog.
     */
    public void confirmDelete(final int i) {
        confirmDialog = new DialogBuilder(getActivity());
        confirmDialog.setTitle(R.string.dia_alert_title).setMessage(R.string.picker_confirm_to_delete)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                if (AppUtils.videoPaths.contains(AppUtils.videoPaths.get(i))) {
                    AppUtils.deleteRecursively(new File(AppUtils.videoPaths.get(i)));
                    // The list is cleared first because collectVideos only appends; without this,
                    // every remaining path would appear twice.
                    AppUtils.videoPaths.clear();
                    AppUtils.collectVideos(new File(AppUtils.storageRoot + "/VidEditor/Videos/"));
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        }).setCancelable(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        }).show();
    }
}
