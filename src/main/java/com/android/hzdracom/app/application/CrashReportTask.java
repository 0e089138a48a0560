/*
 * Worker thread that turns an uncaught throwable into a crash report with device model, maker,
 * header and stack trace, logs the trace, and then ends the process.
 */
package com.android.hzdracom.app.application;

import android.os.Build;

import com.android.agnetty.utils.LogUtil;
import com.android.hzdracom.app.util.CrashReport;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常任务
 */
class CrashReportTask extends Thread {

    final CrashHandler handler;

    final Throwable throwable;

    CrashReportTask(CrashHandler handler, Throwable throwable) {
        this.handler = handler;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        CrashReport report = CrashReport.create(handler.context);
        report.setModel(Build.MODEL);
        report.setManufacturer(Build.MANUFACTURER);
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        String content = report.header() + writer.toString();
        // Caps the content length: a 2500-character text keeps its first 1999 characters, while
        // one of exactly 2000 is kept whole.
        report.setContent(content.length() > 2000 ? content.substring(0, 1999) : content);
        LogUtil.e(writer.toString());

        // Ends the whole process once the report has been built.
        System.exit(0);
    }
}
