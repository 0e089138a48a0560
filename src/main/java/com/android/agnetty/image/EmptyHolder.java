/*
 * Declares an empty package-private class with no members.
 */
package com.android.agnetty.image;

class EmptyHolder {}
