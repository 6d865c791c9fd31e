package com.google.firebase.m;

/**
 * A heartbeat consumer; DefaultHeartBeatInfo depends on the set of them.
 */
public interface e_2 {
}
