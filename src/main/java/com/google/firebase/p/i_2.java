package com.google.firebase.p;

/**
 * Publishes the user agent: the versions of the libraries in use.
 */
public interface i_2 {
  String a();
}
