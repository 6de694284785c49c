// Stand-in for xslczx's PermissionChecker: asks Android for missing permissions through a headless support Fragment.
package com.xslczx.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionChecker {

    private static final String FRAGMENT_TAG = "PermissionChecker";
    private static final int REQUEST_CODE = 0x5043;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public static PermissionChecker with(Activity activity) {
        return new PermissionChecker(activity);
    }

    public PermissionChecker permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionChecker constantRequest() {
        return this;
    }

    public void request(OnPermissionCallbacks callbacks) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callbacks.onPermissionGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callbacks = callbacks;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Headless fragment that receives the answer to its own permission request. */
    public static class RequestFragment extends Fragment {

        List<String> permissions;
        OnPermissionCallbacks callbacks;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (callbacks != null) {
                report(asked, grantResults);
                callbacks = null;
            }
            if (isAdded()) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private void report(String[] asked, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            boolean neverAskAgain = false;
            for (int i = 0; i < asked.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(asked[i]);
                    neverAskAgain |= !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            if (asked.length == 0) {
                // An interrupted request comes back empty: nothing was granted.
                denied.addAll(permissions);
            }
            if (denied.isEmpty()) {
                callbacks.onPermissionGranted(permissions, true);
            } else {
                callbacks.onPermissionDenied(denied, neverAskAgain);
            }
        }
    }
}
