/*
 * Callback with no data; UserInfoLoader calls it only after a successful pull.
 */
package com.evtetec.balconyagri.entity;

public interface DoneListener {
    void onDone();
}
