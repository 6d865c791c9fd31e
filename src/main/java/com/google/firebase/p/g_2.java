/*
 * An immutable pair of one library's name and version; a() builds it, b() returns the name and c()
 * the version.
 */
package com.google.firebase.p;

/**
 * A library's name and version.
 */
public class g_2 {
  private final String name;
  private final String version;

  private g_2(String name, String version) {
    this.name = name;
    this.version = version;
  }

  public static g_2 a(String name, String version) {
    return new g_2(name, version);
  }

  public String b() {
    return name;
  }

  public String c() {
    return version;
  }
}
