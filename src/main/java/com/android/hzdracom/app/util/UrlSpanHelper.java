/*
 * Replaces the URLSpan links already present in a TextView's text with MessageUrlSpan objects tied
 * to a message id, keeping each link's start and end positions.
 */
package com.android.hzdracom.app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.android.hzdracom.app.ui.view.MessageUrlSpan;

/**
 *
 * 文件说明：处理textview超链接事件
 *
 */
public class UrlSpanHelper {
	/**
	 * 将TextView中的URLSpan替换为自定义的超链接Span
	 */
	public static void applyUrlSpans(TextView tv, Context context, String msgId) {
		// The cast requires the TextView to hold Spannable text; other CharSequence types throw
		// ClassCastException here.
		Spannable spannable = (Spannable) tv.getText();
		URLSpan[] urls = tv.getUrls();
		SpannableStringBuilder style = new SpannableStringBuilder(spannable);
		// clearSpans also removes every non-link span on the copy, so only the new link spans
		// survive.
		style.clearSpans();
		for (URLSpan url : urls) {
			MessageUrlSpan myURLSpan = new MessageUrlSpan(
					context, msgId, url.getURL(), null, null, null, null);
			style.setSpan(myURLSpan, spannable.getSpanStart(url),
					spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		tv.setText(style);
	}
}
