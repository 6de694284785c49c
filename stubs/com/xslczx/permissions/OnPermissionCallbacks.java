// Stand-in for xslczx's OnPermissionCallbacks: the outcome of a permission request.
package com.xslczx.permissions;

import java.util.List;

public interface OnPermissionCallbacks {
    void onPermissionGranted(List<String> grantedPermissions, boolean isAllGranted);

    void onPermissionDenied(List<String> deniedPermissions, boolean neverAskAgain);
}
