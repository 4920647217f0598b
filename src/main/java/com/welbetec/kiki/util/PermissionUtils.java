package com.welbetec.kiki.util;

import android.content.Context;
import android.util.Log;

import com.welbetec.kiki.MyApplication;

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

    public static void requestPermissionsWithDebugFlag(Context context, PermissionCallback callback) {
        com.yanzhenjie.permission.b_2.a(context)
                .a()
                .a(com.yanzhenjie.permission.e_2.a_2.d)
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        LogUtils.log(TAG + "所有权限申请完成");
                        MyApplication.permissionsGranted = true;
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        LogUtils.log(TAG + "用户拒绝权限申请");
                        MyApplication.permissionsGranted = false;
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .D_();
    }

    public static void requestPermissionGroup1(Context context, PermissionCallback callback) {
        com.yanzhenjie.permission.b_2.a(context)
                .a()
                .a(
                        com.yanzhenjie.permission.e_2.a_2.b,
                        com.yanzhenjie.permission.e_2.a_2.i
                )
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .D_();
    }

    public static void requestPermissionGroup2(Context context, PermissionCallback callback) {
        com.yanzhenjie.permission.b_2.a(context)
                .a()
                .a(
                        com.yanzhenjie.permission.e_2.a_2.i
                )
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .D_();
    }

    public static void requestCameraAndMicrophone(Context context, PermissionCallback callback) {
        com.yanzhenjie.permission.b_2.a(context)
                .a()
                .a(
                        "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO"
                )
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .D_();
    }

    public static void requestPermissionGroup3(Context context, PermissionCallback callback) {
        com.yanzhenjie.permission.b_2.a(context)
                .a()
                .a(
                        com.yanzhenjie.permission.e_2.a_2.i
                )
                .a(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "3" + "所有权限申请完成");
                        if (callback != null) {
                            callback.onGranted();
                        }
                    }
                })
                .b(new com.yanzhenjie.permission.a_2<List<String>>() {
                    @Override
                    public void a(List<String> permissions) {
                        Log.i(TAG, "4" + "用户拒绝权限申请");
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                })
                .D_();
    }
}
