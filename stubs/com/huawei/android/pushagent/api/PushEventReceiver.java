// Stand-in for the Huawei push SDK's PushEventReceiver: the receiver base the app's own receiver extends (see
// PushReceiver for what it hands on).
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
