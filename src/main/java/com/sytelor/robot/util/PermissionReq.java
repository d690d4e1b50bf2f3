/*
 * Builder for runtime permission requests: with, permissions and result configure one request.
 * request reports granted at once before Android M or when nothing is missing; otherwise it asks
 * only for the missing permissions. The pending Result is stored in a static map under a rolling
 * request code. The static onRequestPermissionsResult looks it up, removes it and reports granted
 * only if every answer was granted. All requests share one counter and one map.
 */
package com.sytelor.robot.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请
 * PermissionReq.with(activity).permissions(...).result(...).request();
 * 结果由BaseActivity.onRequestPermissionsResult转交到这里
 */
public class PermissionReq {
    // FragmentActivity只接受低16位的请求码
    private static final int MAX_REQUEST_CODE = 0xffff;
    /**
     * Cycles through 1..65535; 0 is never issued.
     */
    private static int sRequestCode = 0;
    /**
     * Pending callbacks by request code; each entry is removed when its answer arrives.
     */
    private static final SparseArray<Result> sResultArray = new SparseArray<>();

    private Activity mActivity;
    private String[] mPermissions;
    private Result mResult;

    private PermissionReq(Activity activity) {
        mActivity = activity;
    }

    public static PermissionReq with(@NonNull Activity activity) {
        return new PermissionReq(activity);
    }

    public PermissionReq permissions(@NonNull String... permissions) {
        // Must be set before request, which iterates this array.
        mPermissions = permissions;
        return this;
    }

    public PermissionReq result(Result result) {
        mResult = result;
        return this;
    }

    public void request() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (mResult != null) {
                mResult.onGranted();
            }
            return;
        }

        List<String> deniedList = new ArrayList<>();
        // Only the missing permissions are requested, so the later grant results cover just those.
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.isEmpty()) {
            if (mResult != null) {
                mResult.onGranted();
            }
            return;
        }

        // Wraps after the maximum: 65535 % 65535 + 1 = 1.
        sRequestCode = sRequestCode % MAX_REQUEST_CODE + 1;
        int requestCode = sRequestCode;
        // Without a Result the system dialog still appears, but its answer is dropped because
        // nothing is registered.
        if (mResult != null) {
            sResultArray.put(requestCode, mResult);
        }
        ActivityCompat.requestPermissions(mActivity, deniedList.toArray(new String[deniedList.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Result result = sResultArray.get(requestCode);
        // Codes that this class did not issue have no entry and are ignored.
        if (result == null) {
            return;
        }
        // Removed before the callback runs, so each Result fires at most once.
        sResultArray.remove(requestCode);
        // 请求被取消时grantResults为空, 按拒绝处理
        if (grantResults.length == 0) {
            result.onDenied();
            return;
        }
        // A single denial among several answers makes the whole request denied.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result.onDenied();
                return;
            }
        }
        result.onGranted();
    }

    public interface Result {
        void onGranted();

        void onDenied();
    }
}
