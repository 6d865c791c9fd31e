/*
 * Builds a space-separated list of slash-joined entries from the injected set once, at
 * construction. Each a() call then appends the entries currently held by the registrar.
 */
package com.google.firebase.p;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i_2 {
  private final String a;
  private final e_2 b;

  d_2(Set<g_2> libraries,
      e_2 registrar) {
    this.a = d(libraries);
    this.b = registrar;
  }

  public static Component<i_2> component() {
    Component.Builder<i_2> builder = Component.builder(i_2.class);
    builder.add(Dependency.setOf(g_2.class));
    builder.factory(container -> new d_2(
        container.setOf(g_2.class),
        e_2.a()));
    return builder.build();
  }

  /**
   * Each element becomes b() + '/' + c(), with single spaces between elements and none trailing.
   * Two elements giving x,1 and y,2 yield "x/1 y/2" in set iteration order, and an empty set
   * yields an empty string.
   */
  private static String d(Set<g_2> libraries) {
    StringBuilder builder = new StringBuilder();
    Iterator<g_2> iterator = libraries.iterator();
    while (iterator.hasNext()) {
      g_2 registeredComponent = iterator.next();
      builder.append(registeredComponent.b()).append('/').append(registeredComponent.c());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String a() {
    // The registrar's set is re-read on every call, so later entries appear; when it is empty the
    // cached string is returned alone.
    if (b.b().isEmpty()) {
      return a;
    }
    return a + ' ' + d(b.b());
  }
}
