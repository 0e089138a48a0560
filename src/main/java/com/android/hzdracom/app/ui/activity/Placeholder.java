/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.hzdracom.app.ui.activity;

class Placeholder {
}
