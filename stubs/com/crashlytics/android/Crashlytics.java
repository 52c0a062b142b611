// Stand-in for Fabric Crashlytics (discontinued), not the real SDK: reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
