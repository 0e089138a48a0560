/*
 * Holds an operation outcome as a success flag, code and message.
 */
package com.android.hzdracom.app.pojo;

public class OperationResult {	
	public boolean success;
	public int code;
	public String message;
	
	/**
	 * Both constructors leave success false; only direct assignment sets it true.
	 */
	public OperationResult() {	
		success = false;
	}
	public OperationResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
