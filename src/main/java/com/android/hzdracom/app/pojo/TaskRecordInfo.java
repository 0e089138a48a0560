/*
 * Parcelable record of a task entry, with name, description, progress, remark and two enum fields.
 * writeToParcel writes them in a fixed order. The Parcel constructor, reached through the CREATOR,
 * reads them back in that same order.
 */
package com.android.hzdracom.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskRecordInfo implements Parcelable {
	public String taskName;
	public String taskDesc;
	public TaskType taskStatus;
	public int progress;
	public TaskStatus taskType;
	public String remark;
	
	public TaskRecordInfo() {
	}		
	
	/**
	 * Reads must mirror writeToParcel exactly (string, string, int, int, int, string); changing
	 * one side alone shifts every later field.
	 */
	TaskRecordInfo(Parcel source) {
		taskName = source.readString();
		taskDesc = source.readString();
		taskStatus = TaskType.fromValue(source.readInt());
		progress = source.readInt();
		taskType = TaskStatus.fromValue(source.readInt());
		remark = source.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(taskName);
		dest.writeString(taskDesc);
		// Both enum fields are written by getValue, so a record with either left null throws
		// NullPointerException when parcelled.
		dest.writeInt(taskStatus.getValue());
		dest.writeInt(progress);
		dest.writeInt(taskType.getValue());
		dest.writeString(remark);
	}
	
	public static final Parcelable.Creator CREATOR = new TaskRecordInfoCreator();
}
