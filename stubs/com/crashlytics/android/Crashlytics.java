// Stand-in for Crashlytics, the crash-report kit. It sends nothing: no report service can be
// reached here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
