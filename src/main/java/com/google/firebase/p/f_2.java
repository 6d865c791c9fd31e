package com.google.firebase.p;

public final class f_2 {

  // Returns null when the class is not on the classpath.
  public static String a() {
    // Only this linkage error is caught. Any other throwable propagates.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError unused) {
      return null;
    }
  }
}
