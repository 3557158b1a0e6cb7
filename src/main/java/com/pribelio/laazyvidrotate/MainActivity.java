package com.pribelio.laazyvidrotate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import java.io.File;

/**
 * "My creations": tabs over the saved videos, audios and images. The three shared lists are
 * rebuilt from the output folders before the tabs read them.
 */
public class MainActivity extends BaseActivity {

    SlidingTabLayout tabs;
    ViewPager pager;
    TabPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before the adapter is built, so the tabs read the lists filled here.
        loadCreations();

        pager = findViewById(R.id.pager);
        adapter = new TabPagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.creation_tabs), 3);
        pager.setAdapter(adapter);
        tabs = findViewById(R.id.tabs);
        tabs.setViewPager(pager);
    }

    /**
     * The collect methods only append, so each list is cleared before its folder is scanned.
     */
    private void loadCreations() {
        // Each folder is the root plus a fixed path. A root of /storage/emulated/0 gives
        // /storage/emulated/0/VidEditor/Videos/.
        AppUtils.storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        AppUtils.videoPaths.clear();
        AppUtils.audioPaths.clear();
        AppUtils.savedImagePaths.clear();
        AppUtils.collectVideos(new File(AppUtils.storageRoot + "/VidEditor/Videos/"));
        AppUtils.collectMp3Files(new File(AppUtils.storageRoot + "/VidEditor/Audios/"));
        AppUtils.collectImages(new File(AppUtils.storageRoot + "/VidEditor/Images/"));
    }

    @Override
    public void onBackPressed() {
        // The screen that opened this one has finished, so Back returns to the start screen as
        // the tool screens do.
        startActivity(new Intent(this, StartingActivity.class));
        // Finishing after the start keeps this screen off the back stack, so Back on the start
        // screen does not return here.
        finish();
        // Takes effect only when called right after startActivity or finish.
        overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
    }
}
