// Stand-in for the pillowcase tools library's IPermissionRequestCallback: the answer to a runtime permission request.
package com.pillowcase.normal.tools.permission.impl;

public interface IPermissionRequestCallback {
    /** 所有权限均已授予 */
    void allGranted();

    /** 有权限被拒绝；msg 为被拒绝的权限，以逗号分隔 */
    void refused(String msg);
}
