// Stand-in for Baidu push's PushConstants: the broadcast that carries a message to the app's receiver.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
}
