/*
 * Dispatches process lifecycle events to AppOpenManager, forwarding only ON_START to its onStart
 * method.
 */
package com.zalvero.ebookapp;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for a {@link Lifecycle} observing class.
 *
 * Generated code for {@link AppOpenManager}.
 */
public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
  final AppOpenManager appOpenManager;

  AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger globalMethodCalls) {
    boolean hasLogger = globalMethodCalls != null;
    // Calls flagged onAny are ignored because no method listens for every event.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger present, onStart runs only if the logger approves the call, so it is not
      // invoked twice for the same event.
      if (!hasLogger || globalMethodCalls.approveCall("onStart", 1)) {
        appOpenManager.onStart();
      }
    }
  }
}
