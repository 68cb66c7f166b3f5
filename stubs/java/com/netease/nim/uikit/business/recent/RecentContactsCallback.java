// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): what the recent-contacts list tells its host.
// The project only stores one (RecentContactAdapter) and never calls it, so it declares nothing.
package com.netease.nim.uikit.business.recent;

public interface RecentContactsCallback {
}
