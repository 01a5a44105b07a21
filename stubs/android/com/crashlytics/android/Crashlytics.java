// Stand-in for Crashlytics' kit: reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
