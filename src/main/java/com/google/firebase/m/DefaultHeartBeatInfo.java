package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;
import com.google.firebase.components.z;
import com.google.firebase.n.b;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Works out, per call, which heartbeat kind applies from two checks against the stored state.
 */
public class DefaultHeartBeatInfo implements f_2 {
  private static final ThreadFactory THREAD_FACTORY =
      runnable -> new Thread(runnable, "heartbeat-information-executor");

  private b<g_2> storageProvider;

  private DefaultHeartBeatInfo(Context context,
      Set<e_2> heartbeatInfos) {
    // Zero core threads with a maximum of one means at most one worker, started on demand and
    // ended after 30 seconds idle. The unbounded queue makes extra tasks wait instead of being
    // rejected.
    this(new z<>(() -> g_2.a(context)), heartbeatInfos,
        new ThreadPoolExecutor(
            0 /* corePoolSize */,
            1 /* maxPoolSize */,
            30L /* keepAliveTime */, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            THREAD_FACTORY));
  }

  DefaultHeartBeatInfo(b<g_2> storageProvider,
      Set<e_2> heartbeatInfos,
      Executor executor) {
    this.storageProvider = storageProvider;
  }

  public static n<f_2> component() {
    n.b<f_2> builder = n.a(f_2.class);
    builder.b(u.i(Context.class));
    builder.b(u.j(e_2.class));
    builder.e(container -> new DefaultHeartBeatInfo(container.a(Context.class),
        container.d(e_2.class)));
    return builder.c();
  }

  @Override
  public f_2.a a(String str) {
    // One timestamp is read once and passed to both checks so they judge the same instant.
    long currentTimeMillis = System.currentTimeMillis();
    boolean storeHeartBeat = storageProvider.get().d(str, currentTimeMillis);
    boolean shouldSendHeartBeat = storageProvider.get().c(currentTimeMillis);

    // Both true gives COMBINED, only the global check gives GLOBAL, only the per-name check gives
    // SDK, and neither gives NONE.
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
