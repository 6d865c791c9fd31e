package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The process's heartbeat store: the time of the last beat per tag and of the last global beat, in
 * a SharedPreferences file of its own. A beat is due when none is stored or the stored one is 24
 * hours old or more; a due beat is stored at once.
 */
public class g_2 {
  /**
   * Its own file, so these keys never mix with the app's default preferences.
   */
  private static final String PREFERENCES_NAME = "heartbeat_store";
  private static final String GLOBAL_KEY = "global_heartbeat";
  private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
  private static g_2 instance;

  private final SharedPreferences preferences;

  private g_2(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  public static synchronized g_2 a(Context context) {
    if (instance == null) {
      instance = new g_2(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }
    return instance;
  }

  synchronized boolean d(String tag, long millis) {
    return due(tag, millis);
  }

  synchronized boolean c(long millis) {
    return due(GLOBAL_KEY, millis);
  }

  private boolean due(String key, long millis) {
    // Due at a gap of exactly 24 hours: stored at 0, a check at 23 h is refused and one at 24 h
    // passes.
    if (preferences.contains(key) && millis - preferences.getLong(key, 0) < DAY_MILLIS) {
      return false;
    }
    // apply() updates memory at once and writes the disk later, so the next check already sees
    // this beat.
    preferences.edit().putLong(key, millis).apply();
    return true;
  }
}
