package com.brimezo.meivliao.utils.permission;

import androidx.annotation.NonNull;

/**
 * At most one of the two methods runs for each request.
 */
public interface PermissionCallback {

    /** All the permissions asked for are granted. */
    void permissionGranted(@NonNull String[] permissions);

    /** These of the permissions asked for were refused. */
    void permissionDenied(@NonNull String[] permissions);
}
