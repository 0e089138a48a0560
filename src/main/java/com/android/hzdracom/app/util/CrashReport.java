package com.android.hzdracom.app.util;

import android.content.Context;

/**
 * One crash: the device, the app version and the stack trace text.
 */
public class CrashReport {
	private final String version;
	private String model;
	private String manufacturer;
	private String content;

	private CrashReport(String version) {
		this.version = version;
	}

	public static CrashReport create(Context context) {
		return new CrashReport(TaskUtil.versionName(context));
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	/** The line written before the stack trace. */
	public String header() {
		return manufacturer + " " + model + ", version " + version + "\n";
	}

	public void setContent(String content) {
		this.content = content;
	}
}
