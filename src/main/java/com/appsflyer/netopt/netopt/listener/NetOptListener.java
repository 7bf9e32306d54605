/*
 * Receives the new net opt state, only when it differs from the previous state.
 */
package com.appsflyer.netopt.netopt.listener;

/**
 * Told when net opt is turned on or off.
 */
public interface NetOptListener {

    void onNetOptChanged(boolean enable);
}
