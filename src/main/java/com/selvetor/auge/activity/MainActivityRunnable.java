/*
 * Single shared Runnable used as the pro-check callback in MainActivity; its run calls an empty
 * method.
 */
package com.selvetor.auge.activity;

public final class MainActivityRunnable implements Runnable {
    public static final MainActivityRunnable instance = new MainActivityRunnable();

    private MainActivityRunnable() {}

    @Override
    public final void run() {
        MainActivity.runNoOp();
    }
}
