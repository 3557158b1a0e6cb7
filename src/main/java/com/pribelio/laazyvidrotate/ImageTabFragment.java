/*
 * Lists audio files from AppUtils.audioPaths and plays a tapped file in a small non-cancelable
 * dialog with a seek bar, a play/pause button and a time label. The MediaPlayer, seek bar, label
 * and button are held in fields, so each tap replaces them, and the one-second refresh loop in
 * updateSeekBar works on the latest dialog. The loop runs on the fragment's single Handler and
 * keeps rescheduling itself while the player plays. Dismissing the dialog removes every pending
 * post and releases the player, so the loop never touches a freed player. onDestroy stops a player
 * that is still playing.
 */
package com.pribelio.laazyvidrotate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class ImageTabFragment extends Fragment {
    /**
     * Set once in onCreateView: landscape uses a third of the width, portrait a fifth of the
     * height.
     */
    int dialogHeight;
    AudioListAdapter audioAdapter;
    ListView audioList;
    AudioManager audioManager;
    /**
     * Set from the parity of tapCount: true shows the time left, false the time elapsed.
     */
    boolean showRemaining;
    ImageButton playButton;
    private MediaPlayer player;
    /**
     * Last playback position in milliseconds, refreshed on each tick of the update loop.
     */
    private long position = 0;
    private String remainingTime;
    private SeekBar seekBar;
    TextView timeText;
    CardView emptyCard;
    private long duration = 0;
    /**
     * updateSeekBar posts its ticks here. removeCallbacksAndMessages(null) on dismiss clears them
     * all at once.
     */
    private final Handler handler = new Handler();
    /**
     * Not reset between dialogs, so the elapsed/remaining choice carries over to the next file.
     */
    int tapCount = 0;
    /**
     * Reset to 0 whenever a dialog starts playback, so the first tap on the button always pauses.
     */
    int playToggleCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_audio, container, false);
        audioList = (ListView) view.findViewById(R.id.audio_list);
        emptyCard=(CardView)view.findViewById(R.id.cv_wc_screen);
        audioAdapter = new AudioListAdapter(getActivity());
        audioList.setAdapter(audioAdapter);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        if (width > height) {
            // A 1920x1080 landscape screen gives 1920 / 3 = 640 px; a 1080x1920 portrait screen
            // gives 1920 / 5 = 384 px.
            dialogHeight = width / 3;
        } else {
            dialogHeight = height / 5;
        }
        if (AppUtils.audioPaths.size() > 0) {
            emptyCard.setVisibility(View.GONE);
        } else {
            emptyCard.setVisibility(View.VISIBLE);
        }
        emptyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), StartingActivity.class));
                getActivity().finish();
            }
        });
        audioList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                audioManager=(AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
                // The hardware volume keys in this activity now control the music stream, the same
                // stream the player is set to.
                getActivity().setVolumeControlStream(audioManager.STREAM_MUSIC);
                // Above API 23 the file is opened through the app's FileProvider content URI;
                // older versions use a plain file URI.
                if (Build.VERSION.SDK_INT > 23) {
                    player = MediaPlayer.create(getActivity(), FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", new File(AppUtils.audioPaths.get(index))));
                } else {
                    player = MediaPlayer.create(getActivity(), Uri.fromFile(new File(AppUtils.audioPaths.get(index))));
                }
                // create returns null for a file the player cannot open.
                if (player == null) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_audio_load_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A partial wake lock keeps the CPU running during playback while the screen is
                // off; it needs the WAKE_LOCK permission.
                player.setWakeMode(getActivity(), PowerManager.PARTIAL_WAKE_LOCK);
                player.setAudioStreamType(audioManager.STREAM_MUSIC);
                final Dialog dialog = new Dialog(getActivity());
                // The title feature must be dropped before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_audioplay);
                dialog.setCancelable(false);
                dialog.show();
                // 10 px narrower than the screen width captured above, with the height chosen in
                // onCreateView.
                dialog.getWindow().setLayout(width - 10, dialogHeight);
                // The list behind stays undimmed.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Closing the dialog ends its refresh loop and frees its player.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        handler.removeCallbacksAndMessages(null);
                        player.release();
                        player = null;
                    }
                });
                String name = SubstringUtils.substringBetween(AppUtils.audioPaths.get(index), "/", ".");
                TextView txtAudioTitle = (TextView) dialog.findViewById(R.id.txtAudioTitle);
                ImageButton btnDeleteAudio = (ImageButton) dialog.findViewById(R.id.btndeleteaudio);
                timeText = (TextView) dialog.findViewById(R.id.txttime);
                playButton = (ImageButton) dialog.findViewById(R.id.btnplay);
                if (AppUtils.audioPaths.get(index) != null) {
                    if (name.length() > 20) {
                        // Long titles keep 20 characters and always end in "...mp3", whatever the
                        // file's real extension is.
                        txtAudioTitle.setText(name.substring(0, 20) + "...mp3");
                    } else {
                        txtAudioTitle.setText(name);
                    }
                    seekBar = (SeekBar) dialog.findViewById(R.id.seekBarAudio);
                    try {
                        // Duration and position are in milliseconds. The seek bar's max equals the
                        // duration, so progress maps one to one onto playback time.
                        duration = (long) player.getDuration();
                        position = (long) player.getCurrentPosition();
                        seekBar.setMax(player.getDuration());
                        player.start();
                        playToggleCount = 0;
                        // Starts the refresh loop. It must follow start(), because updateSeekBar
                        // only reschedules itself while the player reports playing.
                        updateSeekBar();
                        playButton.setBackgroundResource(R.drawable.pause);
                        seekBar.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning false lets the SeekBar keep handling the touch itself,
                                // so the thumb still moves.
                                seekToProgress(v);
                                return false;
                            }
                        });
                        playButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Odd counts pause and even counts resume. The counter is reset
                                // when a dialog starts playing.
                                playToggleCount++;
                                if (playToggleCount % 2 != 0) {
                                    player.pause();
                                    // Pausing fixes the bar at the current position. Resuming
                                    // calls updateSeekBar again, because the loop stopped when
                                    // playback did.
                                    seekBar.setProgress(player.getCurrentPosition());
                                    playButton.setBackgroundResource(R.drawable.playbtn);
                                } else {
                                    player.start();
                                    updateSeekBar();
                                    playButton.setBackgroundResource(R.drawable.pause);
                                }
                            }
                        });


                        btnDeleteAudio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pauses first; dismissing then runs the dismiss listener, which
                                // releases the player.
                                if (player.isPlaying()) {
                                    player.pause();
                                }
                                dialog.dismiss();
                            }
                        });

                        // Tapping the time toggles between elapsed and remaining time
                        timeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An odd tap count shows the remaining time. The label itself only
                                // changes on the next tick of the refresh loop.
                                tapCount++;
                                if (tapCount % 2 != 0) {
                                    showRemaining = true;

                                } else {
                                    showRemaining = false;

                                }
                            }
                        });
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // On back, playback is paused, not stopped, before closing.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    if (player.isPlaying()) {
                                        player.pause();
                                    }
                                    dialog.dismiss();
                                }
                                // This listener returns true for every key, so the dialog would
                                // otherwise swallow volume presses. They are applied to the music
                                // stream by hand here.
                                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    // The volume keys act when pressed, one step at a time, and
                                    // show the volume UI.
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                                }
                                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                                }
                                return true;
                            }
                        });
                    } catch (NullPointerException e) {
                        // A null view anywhere in the setup lands here. Dismissing runs the
                        // dismiss listener, which releases the player, before the error toast is
                        // shown.
                        dialog.dismiss();
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_audio_load_failed), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return  view;
    }

    /**
     * Seeks only while playing; a paused player keeps its position whatever the bar shows.
     */
    private void seekToProgress(View v) {
        if (player.isPlaying()) {
            player.seekTo(((SeekBar) v).getProgress());
        }
    }

    /**
     * Sets the bar from the current position. While playing, it posts a tick one second later that
     * calls this method again, so the loop continues until playback stops. Once the player no
     * longer plays, it is paused and the bar is reset to 0.
     */
    public void updateSeekBar() {
        seekBar.setProgress(player.getCurrentPosition());
        if (player.isPlaying()) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    updateSeekBar();
                    position = (long) player.getCurrentPosition();
                    // Current position minus duration is negative, for example 30000 - 90000 =
                    // -60000 ms. All minus signs are stripped from the formatted text, and a
                    // single one is prefixed when the remaining time is shown.
                    remainingTime = AppUtils.formatTimeLoose(player.getCurrentPosition() - player.getDuration());
                    String time = remainingTime.replaceAll("-", "");
                    if (showRemaining) {
                        timeText.setText("-" + time);
                    } else {
                        timeText.setText(AppUtils.formatTime(position));
                    }
                    // Catches the end of playback so the button goes back to the play icon.
                    if (!player.isPlaying()) {
                        playButton.setBackgroundResource(R.drawable.playbtn);
                    }
                }
            }, 1000);
            return;
        }
        player.pause();
        seekBar.setProgress(0);
    }

    @Override
    public void onDestroy() {
        // Stops only a playing player. A paused one is left as is; a closed dialog has already
        // released its player.
        if (!(this.player == null || !this.player.isPlaying())) {
            this.player.stop();
        }
        super.onDestroy();
    }

}
