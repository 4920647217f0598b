/*
 * Wraps the AndPermission runtime-permission request chain for several feature groups and reports
 * the outcome through one callback interface. Each method builds a request for its permissions,
 * attaches a granted action and a denied action, and starts it. The result arrives asynchronously,
 * so callers must continue their work from the callback, not after the call returns. Only the
 * location request also records its result in the static MyApplication.permissionsGranted flag,
 * which other code can read later.
 */
package com.welbetec.kiki.util;

import android.content.Context;
import android.util.Log;

import com.welbetec.kiki.MyApplication;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 权限请求工具类
 */
public class PermissionUtils {

    private static final String TAG = "****PermissionUtils";

    /**
     * 权限请求结果回调
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * callback may be null; the outcome is then visible only through the log and the
     * permissionsGranted flag.
     */
    public static void requestLocationPermission(Context context, PermissionCallback callback) {
        AndPermission.with(context)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtils.log(TAG + "所有权限申请完成");
                        // The flag is written on both outcomes, so it reflects the most recent
                        // location request, not the first one.
                        MyApplication.permissionsGranted = true;
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        LogUtils.log(TAG + "用户拒绝权限申请");
                        MyApplication.permissionsGranted = false;
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .start();
    }

    /**
     * Camera and storage groups are requested together, so one pair of actions covers both groups.
     */
    public static void requestPhotoPermissions(Context context, PermissionCallback callback) {
        AndPermission.with(context)
                .runtime()
                .permission(
                        Permission.Group.CAMERA,
                        Permission.Group.STORAGE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .start();
    }

    /**
     * Same flow as requestPhotoPermissions, restricted to the storage group.
     */
    public static void requestStoragePermission(Context context, PermissionCallback callback) {
        AndPermission.with(context)
                .runtime()
                .permission(
                        Permission.Group.STORAGE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .start();
    }

    /**
     * Names the two permissions by raw manifest strings instead of groups, so only camera and
     * audio recording are requested, not the rest of any group.
     */
    public static void requestRecordPermission(Context context, PermissionCallback callback) {
        AndPermission.with(context)
                .runtime()
                .permission(
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .start();
    }

    /**
     * Identical request to requestStoragePermission; only the log lines differ, by their numeric
     * prefix.
     */
    public static void requestSharePermission(Context context, PermissionCallback callback) {
        AndPermission.with(context)
                .runtime()
                .permission(
                        Permission.Group.STORAGE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "3" + "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.i(TAG, "4" + "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .start();
    }
}
