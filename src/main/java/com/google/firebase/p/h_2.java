package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

public class h_2 {
  public static n<?> create(String name, String version) {
    // Name and version are fixed when registered.
    return n.g(g_2.a(name, version), g_2.class);
  }

  public static n<?> b(String name,
      VersionExtractor<Context> extractor) {
    // Here the version is resolved from the Context only when the container creates the component.
    n.b<g_2> builder = n.h(g_2.class);
    builder.b(u.i(Context.class));
    builder.e(container -> g_2.a(name, extractor.extract(container.a(Context.class))));
    return builder.c();
  }
  
  public interface VersionExtractor<T> {
    String extract(T context);
  }
}
