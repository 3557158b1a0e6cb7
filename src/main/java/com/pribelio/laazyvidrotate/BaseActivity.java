package com.pribelio.laazyvidrotate;

import android.support.v7.app.AppCompatActivity;

/**
 * Common superclass of the tool screens.
 */
public class BaseActivity extends AppCompatActivity {
}
