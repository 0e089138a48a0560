/*
 * Field-less marker that NetChangedReceiver posts right after an EmptyEvent.
 */
package com.android.hzdracom.app.pojo.event;

public class NetChangedEvent {
}
