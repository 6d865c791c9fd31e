package com.google.firebase.p;

import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registrar of extra library versions, which d_2 appends to the user agent.
 */
public class e_2 {
  private static final e_2 INSTANCE = new e_2();

  private final Set<g_2> libraryVersions = new HashSet<>();

  public static e_2 a() {
    return INSTANCE;
  }

  public Set<g_2> b() {
    // A copy, so callers may change it without touching the registry.
    return new HashSet<>(libraryVersions);
  }
}
