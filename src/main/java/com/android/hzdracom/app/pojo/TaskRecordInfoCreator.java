/*
 * Parcelable.Creator for TaskRecordInfo: createFromParcel calls the Parcel constructor that reads
 * fields in write order, and newArray allocates a sized TaskRecordInfo array.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskRecordInfoCreator implements Parcelable.Creator<TaskRecordInfo> {
	public TaskRecordInfo createTaskRecordInfo(Parcel source) {
		return new TaskRecordInfo(source);
	}

	public TaskRecordInfo[] createTaskRecordInfoArray(int size) {
		return new TaskRecordInfo[size];
	}

	@Override
	public TaskRecordInfo createFromParcel(Parcel source) {
		return createTaskRecordInfo(source);
	}

	@Override
	public TaskRecordInfo[] newArray(int size) {
		return createTaskRecordInfoArray(size);
	}
}
