/*
 * Factories for components that each contribute one g_2 entry into a set. create uses a fixed name
 * and version, while b needs a Context and computes the version from it with the supplied
 * extractor when the component is resolved.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {
  public static Component<?> create(String name, String version) {
    return Component.intoSet(g_2.a(name, version), g_2.class);
  }

  public static Component<?> b(String name,
      VersionExtractor<Context> extractor) {
    Component.Builder<g_2> builder = Component.intoSetBuilder(g_2.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(container -> g_2.a(name, extractor.extract(container.get(Context.class))));
    return builder.build();
  }
  
  public interface VersionExtractor<T> {
    String extract(T context);
  }
}
