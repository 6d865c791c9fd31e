/*
 * Answers, for a given key, which kind of heartbeat is due now by running two time-based checks
 * against a storage object that is created lazily. component() registers a factory that needs a
 * Context and a set of e_2 entries. The private constructor wraps storage creation in a Lazy, so
 * nothing is built until a() first runs.
 */
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultHeartBeatInfo implements f_2 {
  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private Provider<g_2> storageProvider;

  private DefaultHeartBeatInfo(Context context,
      Set<e_2> heartbeatInfos) {
    // The pool allows at most one worker thread, which exits after 30 idle seconds, and tasks wait
    // in an unbounded queue.
    this(new Lazy<>(() -> g_2.a(context)), heartbeatInfos,
        new ThreadPoolExecutor(
            0 /* corePoolSize */,
            1 /* maxPoolSize */,
            30L /* keepAliveTime */, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY));
  }

  DefaultHeartBeatInfo(Provider<g_2> storageProvider,
      Set<e_2> heartbeatInfos,
      Executor executor) {
    this.storageProvider = storageProvider;
  }

  public static Component<f_2> component() {
    Component.Builder<f_2> builder = Component.builder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(e_2.class));
    builder.factory(container -> new DefaultHeartBeatInfo(container.get(Context.class),
        container.setOf(e_2.class)));
    return builder.build();
  }

  @Override
  public f_2.a a(String str) {
    // The clock is read once so that both checks see the same timestamp.
    long currentTimeMillis = System.currentTimeMillis();
    boolean storeHeartBeat = storageProvider.get().d(str, currentTimeMillis);
    boolean shouldSendHeartBeat = storageProvider.get().c(currentTimeMillis);

    // True from both checks gives COMBINED, true from only the second gives GLOBAL, true from only
    // the first gives SDK, and neither gives NONE.
    if (storeHeartBeat && shouldSendHeartBeat) {
      return f_2.a.COMBINED;
    } else if (shouldSendHeartBeat) {
      return f_2.a.GLOBAL;
    } else if (storeHeartBeat) {
      return f_2.a.SDK;
    } else {
      return f_2.a.NONE;
    }
  }
}
