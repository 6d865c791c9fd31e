/*
 * Lists saved bookmarks as sorted page labels. When one is tapped, it stores that page as the last
 * visible page and opens ReadActivity. Bookmarks are read from default shared preferences as a
 * JSON array of numeric strings holding zero-based page numbers. The list is rebuilt in onStart,
 * so it picks up changes made while the activity was in the background.
 */
package com.zalvero.ebookapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvero.sachiyanmuhabbatan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class BookmarksActivity extends AppCompatActivity {

    private ArrayList<String> readBookmarks() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson fg = new Gson();
        String bookmarksString= preferences.getString(getString(R.string.bookmarks), null);

        // No stored value yet means no bookmarks, so an empty list is returned instead of parsing.
        if(bookmarksString == null)
            return new ArrayList<>();

        ArrayList<String> tempList = ( ArrayList <String>) fg.fromJson(bookmarksString, new TypeToken<ArrayList<String>>() {                                    }.getType());

        return tempList;
    }

    private void saveLastPage(int pageNumber) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putInt(getString(R.string.lastVisiblePageNumber), pageNumber);

        editor.apply();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bookmarks);

    }

    @Override
    protected void onStart() {
        super.onStart();

        ArrayList<String> strList = readBookmarks();

        String[] strArr = strList.toArray(new String[0]);

        // Entries are sorted by numeric value, because as plain strings "12" would sort before
        // "3"; every entry must parse as an integer.
        Arrays.sort(strArr, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return Integer.valueOf(s).compareTo(Integer.valueOf(t1));
            }
        });
        // Converts entries to one-based labels: stored "0", "12" and "3" become Page 1, Page 4 and
        // Page 13 after sorting.
        for (int i = 0; i < strArr.length; i++) {
            strArr[i] = "Page " + (Integer.parseInt(strArr[i])+1);
        }

        ListView listView = findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, strArr);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.empty_text_view));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItem = adapter.getItem(i);
                // Strips the five-character "Page " prefix and subtracts one, so tapping Page 4
                // saves 3, the stored zero-based value.
                String page = selectedItem.substring(5);
                saveLastPage(Integer.parseInt(page) - 1);

                Intent intent = new Intent(getApplicationContext(), ReadActivity.class);
                startActivity(intent);

            }
        });
    }
}
