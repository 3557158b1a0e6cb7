/*
 * Static helpers and shared state for the editor screens. The path lists videoPaths, audioPaths
 * and savedImagePaths are filled by the collect methods from a directory listing, newest file
 * first, and other code such as VideoTabFragment reads them by position. The collect methods only
 * append, so callers clear a list before rescanning. The class also formats times, creates and
 * deletes folders, saves JPEG snapshots, checks the network and the ad count, and keeps one shared
 * progress dialog that showProgress opens and hideProgress closes.
 */
package com.pribelio.laazyvidrotate;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AppUtils {

    public static String APP_NAME = "Video Editor";

    public static float trimLengthSec;
    public static float trimEndSec, trimStartSec;
    public static float audioStartSec, secondAudioStartSec, audioLengthSec, secondAudioLengthSec;
    public static float fastMotionLengthSec, slowMotionLengthSec;
    public static int selectedIndex;
    // parts count of the last split request, written by the split dialogs
    public static int splitParts, splitPartCount;

    // audio files
    public static ArrayList<String> audioPaths = new ArrayList<String>();

    public static ArrayList<String> imagePaths = new ArrayList<String>();

    public static ArrayList<String> trashPaths = new ArrayList<String>();
    public static ArrayList<String> savedImagePaths = new ArrayList<String>();
    /**
     * Built from APP_NAME when the class loads, so it reads "Video Editor_PREF".
     */
    final public static String PREF_NAME = APP_NAME + "_PREF";
    public static String GCM_TOKEN_KEY = "PREF_GCMTOKEN";
    public static ArrayList<String> pendingPaths = new ArrayList<String>();
    public static ArrayList<String> selectedPaths = new ArrayList<String>();
    public static ArrayList<String> videoPaths = new ArrayList<String>();
    private static SharedPreferences prefs = null;
    /**
     * VideoTabFragment appends "/VidEditor/Videos/" to this base path when it rescans videos after
     * a delete.
     */
    public static String storageRoot;
    /**
     * VideoTabFragment sets this to true just before it opens EditorActivity for a clip.
     */
    public static boolean editRequested;
    public static String lastPath;
    /**
     * The dialog that showProgress and hideProgress both use.
     */
    public static SweetAlertDialog progressDialog;


    /**
     * Splits milliseconds into hours, minutes and seconds by integer division, pads minutes and
     * seconds to two digits and adds hours only when nonzero. Example: 3,725,000 ms gives 3725 s,
     * 62 min and 1 h; after the carries 5 s and 2 min remain, so the result is "1:02:05". 65,000
     * ms gives "01:05". Hours are never padded.
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        // Take off the part carried into the next unit, so seconds and minutes each stay within 0
        // to 59.
        seconds -= minutes * 60;
        minutes -= hours * 60;

        StringBuilder time = new StringBuilder();
        if (hours > 0) {
            time.append(hours).append(":");
        }
        if (minutes < 10) {
            time.append("0").append(minutes);
        } else {
            time.append(minutes);
        }
        time.append(":");
        if (seconds < 10) {
            time.append("0").append(seconds);
        } else {
            time.append(seconds);
        }
        return time.toString();
    }

    /**
     * Hours and minutes are split, carried and padded the same way as in formatTime.
     */
    public static String formatTimeLoose(long millis) {
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds -= minutes * 60;
        minutes -= hours * 60;

        StringBuilder time2 = new StringBuilder();
        if (hours > 0) {
            time2.append(hours).append(":");
        }
        if (minutes < 10) {
            time2.append("0").append(minutes);
        } else {
            time2.append(minutes);
        }

        time2.append(":");

        if (seconds > 10) {
            time2.append("0").append(seconds);
        } else {
            time2.append(seconds);
        }
        return time2.toString();
    }

    /**
     * dirPath is resolved under the external storage root. Returns true when the folder already
     * exists or exists after mkdirs, and false when it still doesn't.
     */
    public static boolean ensureDirectory(String dirPath) {
        boolean flag = false;
        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath(), dirPath);

        if (file.exists()) {
            flag = true;
        } else {
            // create now
            file.mkdirs();
            // Success is judged by checking existence again, not by the return value of mkdirs.
            if (file.exists()) {
                Log.v("Done directory ", "Path - " + dirPath);
                flag = true;
            } else {
                Log.e("Problem :: ", "Problem creating Image folder");
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Works depth first, deleting children before their folder, because File.delete removes a
     * folder only when it is empty. A path that doesn't exist is ignored.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursively(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Adds files over 100 bytes in dir, newest first, to savedImagePaths and deletes the rest. The
     * list is appended to, not cleared.
     */
    public static void collectImages(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        // listFiles gives null when dir is missing or isn't a folder, and then only a message is
        // printed.
        if (files != null) {
            for (File file : files) {
                String path = file.toString();

                if (file.length() > 100) {
                    savedImagePaths.add(path);
                } else {
                    AppUtils.deleteRecursively(file);
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Works like collectImages but fills videoPaths with a 256-byte cut-off: larger files are
     * appended newest first and the rest are deleted. The list isn't cleared here, so
     * confirmDelete in VideoTabFragment clears it before calling this.
     */
    public static void collectVideos(File dir) {
        File[] files = dir.listFiles();        // Reading all files from the given directory and storing in the files[] array
        try {
            // When the listing is null the sort throws NullPointerException, which this catch
            // absorbs. The null check below then takes the empty-folder branch.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } catch (RuntimeException e) {

        }
        // Sorting files based on last modified date in reverse order
        if (files != null) {
            for (File file : files) {
                String path = file.toString();

                if (file.length() > 256) {
                    videoPaths.add(path);
                } else {
                    AppUtils.deleteRecursively(file);
                    Log.i("Invalid Video", "Delete Video");
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    /**
     * Only names ending in ".mp3" are scanned, and the match is case-sensitive, so ".MP3" files
     * are neither listed nor deleted. Files over 256 bytes are appended to audioPaths newest
     * first, and smaller ones are deleted.
     */
    public static void collectMp3Files(File dir) {
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mp3");
            }
        });
        if (files != null) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (files != null) {
            for (File file : files) {
                String path = file.toString();

                if (file.length() > 256) {
                    audioPaths.add(path);
                } else {
                    AppUtils.deleteRecursively(file);
                }
                System.out.println(path);
            }
        } else {
            System.out.println("Empty Folder");
        }
    }

    // save the bitmap as a JPEG snapshot; false when it could not be written
    public static boolean saveSnapshot(Bitmap bitmap) {

        // The name holds hour-minute-second, then day-month-year, so two snapshots taken in the
        // same second get the same name.
        DateFormat df = new SimpleDateFormat("HH-mm-ss_dd-MM-yyyy");
        String date = df.format(new Date());

        File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/VidEditor/Images/");

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String fname = String.format("SnapShot_" + date + ".jpg");
        File file = new File(myDir, fname);
        // Any file that already has this name is removed, so the newer snapshot replaces it.
        if (file.exists()) file.delete();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 80. The method returns the success flag from compress, and
            // try-with-resources closes the stream either way.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return written;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. Returns false when
     * there is no ConnectivityManager or no network info.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True once the stored ad count has reached AdConfig.adInterval.
     */
    public static boolean shouldShowAd(Context context) {
        return AdConfig.getAdsCount(context) >= AdConfig.adInterval;
    }

    public static void showProgress(Context context, String msg) {
        // Each call replaces the stored reference without dismissing the earlier dialog, so
        // hideProgress reaches only the newest one.
        progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE).setTitleText(msg);
        progressDialog.show();
        // The dialog isn't cancelable, so a back press or a tap outside leaves it open.
        progressDialog.setCancelable(false);
    }

    public static void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * True when ffmpeg wrote nothing at path (no file, or an empty one); the error toast is then
     * shown, so the caller shows no success.
     */
    public static boolean wroteNothing(Context context, String path) {
        // File.length is 0 both for a missing file and for an empty one, so this one test covers
        // both cases.
        if (new File(path).length() > 0) return false;
        Toast.makeText(context, R.string.error_something_goes_wrong, Toast.LENGTH_SHORT).show();
        return true;
    }
}
