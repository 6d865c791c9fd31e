/*
 * Home screen whose button handlers start reading, open the bookmarks or about screen, or hand off
 * to the store or a share chooser. Each handler takes a View, the signature an XML onClick
 * attribute requires.
 */
package com.zalvero.ebookapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.zalvero.sachiyanmuhabbatan.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_main);

    }

    public void readBtnClick(View view) {
        Intent intent = new Intent(this, ReadActivity.class);
        startActivity(intent);
    }

    public void rateBtnClick(View view) {
        // Opens this app's store listing through a market URI built from the package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + (getPackageName())));
        startActivity(intent);
    }

    public void bookmarksBtnClick(View view) {
        Intent intent = new Intent(this, BookmarksActivity.class);
        startActivity(intent);
    }

    public void moreBtnClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(getString(R.string.about_more_apps_link)));
        startActivity(intent);
    }

    public void shareBtnClick(View view) {

        // Shares a plain-text store link for this package, in a chooser titled after the app name.
        ShareCompat.IntentBuilder shareBuilder = ShareCompat.IntentBuilder.from( this );
        shareBuilder.setType("text/plain");
        shareBuilder.setChooserTitle(("Share " + getString(R.string.app_name)));
        shareBuilder.setText("http://play.google.com/store/apps/details?id=" + getPackageName());
        shareBuilder.startChooser();
    }

    public void aboutBtnClick(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

}
