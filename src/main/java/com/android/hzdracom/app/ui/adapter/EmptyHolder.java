package com.android.hzdracom.app.ui.adapter;

/**
 * A package-private class with no fields or methods.
 */
class EmptyHolder {

}
