// Stand-in for agnetty's StatusCode, written from the app's calls (not from the framework's source).
package com.android.agnetty.ui.conversation;

public interface StatusCode {
	int getCode();
}
