// Stand-in for the NetEase IM SDK (not served): the settings of the new-message notification in the status bar.
// The app only creates it and hands it to NIMClient; it reads no setting of it.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
