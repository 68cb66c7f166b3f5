/*
 * requestPermissions filters out granted permissions and, if any remain on Android 6 and up, adds
 * a RequestFragment that carries the callback and the options. The fragment asks the system in
 * onCreate, collects refusals in onRequestPermissionsResult, removes itself and calls the
 * callback, and then may call showTipDialog. The request state lives only in the fragment's
 * fields, not in its arguments.
 */
package com.brimezo.meivliao.utils.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to a callback. The answer of the
 * system dialog is received by a small fragment without a view added to the activity, so the
 * activities need not forward onRequestPermissionsResult. When the user refuses and showTip is
 * set, a dialog explains why the app needs the permission and offers the app's settings page.
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "permission_request";
    /**
     * Passed to Fragment.requestPermissions and checked in onRequestPermissionsResult, so answers
     * to other requests are ignored.
     */
    private static final int REQUEST_CODE = 0x5a1;

    /** Texts of the dialog shown after a refusal: title, message, cancel and settings buttons. */
    public static class PermissionDialogConfig {
        final String title;
        final String message;
        final String cancelText;
        final String settingsText;

        public PermissionDialogConfig(String title, String message, String cancelText, String settingsText) {
            this.title = title;
            this.message = message;
            this.cancelText = cancelText;
            this.settingsText = settingsText;
        }
    }

    public static void requestPermissions(Activity activity, PermissionCallback callback, String[] permissions,
                                          boolean showTip, PermissionDialogConfig config) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Below Android 6 permissions are granted at install, so the callback is told at once,
        // just as when none is missing; it receives the full requested array, not only the missing
        // ones.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.permissionGranted(permissions);
            return;
        }
        // A finishing activity gets no fragment, and the callback is never called.
        if (activity.isFinishing()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // The fields are set directly rather than through arguments, so they are lost if the
        // system re-creates the fragment; onCreate checks missing to catch that case.
        fragment.permissions = permissions;
        fragment.missing = missing.toArray(new String[0]);
        fragment.callback = callback;
        fragment.showTip = showTip;
        fragment.config = config;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the fragment's onCreate then starts the system request.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** The same as requestPermissions (one caller uses this name). */
    public static void requestPermission(Activity activity, PermissionCallback callback, String[] permissions,
                                         boolean showTip, PermissionDialogConfig config) {
        requestPermissions(activity, callback, permissions, showTip, config);
    }

    private static void showTipDialog(final Activity activity, PermissionDialogConfig config) {
        // No config means no dialog, even when showTip is set.
        if (config == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(config.message);
        if (!TextUtils.isEmpty(config.title)) {
            builder.setTitle(config.title);
        }
        // Empty button texts fall back to the built-in labels; the cancel button only closes the
        // dialog.
        builder.setNegativeButton(TextUtils.isEmpty(config.cancelText) ? "取消" : config.cancelText, null);
        builder.setPositiveButton(TextUtils.isEmpty(config.settingsText) ? "设置" : config.settingsText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in the system settings, where the user can
                        // grant the refused permission.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            // no settings app: nothing to open
                        }
                    }
                });
        builder.show();
    }

    /** Asks the system once, passes the answer on, and removes itself. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        String[] missing;
        PermissionCallback callback;
        boolean showTip;
        PermissionDialogConfig config;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // re-created by the system after a restart: the caller is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Only the permissions not yet granted are asked for.
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> denied = new ArrayList<>();
            // An empty answer array comes back when the request was interrupted; the missing list
            // is used instead, and with no grant results every one of those permissions counts as
            // denied.
            if (asked.length == 0) {
                asked = missing;
            }
            for (int i = 0; i < asked.length; i++) {
                // A permission without a matching result is treated as refused.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                }
            }
            // The activity is taken before the fragment removes itself, for use by the tip dialog
            // below.
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                // Success reports the whole original request, while failure reports only the
                // refused permissions; for example, asking for camera and microphone with only the
                // microphone refused passes just the microphone.
                callback.permissionGranted(permissions);
            } else {
                callback.permissionDenied(denied.toArray(new String[0]));
                if (showTip && activity != null) {
                    showTipDialog(activity, config);
                }
            }
        }
    }
}
