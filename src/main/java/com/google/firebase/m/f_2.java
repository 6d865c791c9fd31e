package com.google.firebase.m;

/**
 * Tells which heartbeat, if any, is due for a tag.
 */
public interface f_2 {

  f_2.a a(String heartBeatTag);

  /**
   * COMBINED: the tag's beat and the global beat are both due.
   */
  enum a {
    NONE, SDK, GLOBAL, COMBINED
  }
}
