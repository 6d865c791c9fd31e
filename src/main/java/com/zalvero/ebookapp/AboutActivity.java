/*
 * Shows the about screen as a list of rows built in onCreate from literals and string resources,
 * and opens a row's link when it is tapped. The items list backs both the adapter and the click
 * handler, so the position passed to the listener indexes straight into it.
 */
package com.zalvero.ebookapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvero.sachiyanmuhabbatan.R;

import java.util.ArrayList;

public class AboutActivity extends AppCompatActivity {

    ArrayList<AboutItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ListView aboutListView = (ListView) findViewById(R.id.aboutListView);
        items = new ArrayList<>();
        items.add(new AboutItem("home", "App Name", getString(R.string.about_app_name), null));
        items.add(new AboutItem("version", "App Version", "2.0", null));

        items.add(new AboutItem("info", "Programmer", getString(R.string.about_programmer_name), getString(R.string.about_programmer_website_link)));

        items.add(new AboutItem("info", "Publisher", getString(R.string.about_publisher_name), getString(R.string.about_publisher_website_link)));
        // The email row's link is the email-link resource followed by the app name.
        items.add(new AboutItem("email", "Support Email", getString(R.string.about_programmer_email), getString(R.string.about_programmer_email_link) + getString(R.string.app_name)));

        items.add(new AboutItem("rate", "Rate App 5 star", "Give 5 star rating on appstore", getString(R.string.about_rate_link)));

        items.add(new AboutItem("more", "More Apps","Download more apps by Sample Studio", getString(R.string.about_more_apps_link)));

        AboutAdapter adapter = new AboutAdapter(items, getApplicationContext());
        aboutListView.setAdapter(adapter);

        aboutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AboutItem item = items.get(i);
                // A link equal to the literal FEEDBACK_LINK opens this app's own store page, built
                // from the package name, instead of being parsed as a URI.
                if(item.getLink() != null && item.getLink().equals("FEEDBACK_LINK"))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + (getPackageName())));
                    startActivity(intent);
                }else {
                    // Rows with a null link, such as App Name and App Version, do nothing when
                    // tapped; any other link opens through ACTION_VIEW.
                    if (item.getLink() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(item.getLink()));
                        startActivity(intent);
                    }
                }
            }
        });

    }
}
