/*
 * Replaces the default uncaught-exception handler with one shared instance; each uncaught
 * throwable is handed to a new CrashReportTask thread, which reads the context stored by init.
 */
package com.android.hzdracom.app.application;

import android.content.Context;

/**
 * 捕获异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler INSTANCE = new CrashHandler();

    Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Must run before a crash, or the report task sees a null context.
     */
    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable throwable) {
        new CrashReportTask(this, throwable).start();
    }
}
