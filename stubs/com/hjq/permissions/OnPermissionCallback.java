// Stand-in for XXPermissions' permission callback (XXPermissions is not served by the registries here).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The permissions granted; all is true when every one asked for is. */
    void onGranted(List<String> permissions, boolean all);

    /** The permissions denied; never is true when the user is not to be asked again. */
    void onDenied(List<String> permissions, boolean never);
}
