package com.appsflyer.netopt.netopt.listener;

/**
 * Told when net opt is turned on or off.
 */
public interface NetOptListener {

    void k(boolean enable);
}
