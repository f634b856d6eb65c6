package com.norvinor.fenmiframe.permissions;

public interface PermissionsInterface {
    interface OnPermissionsResult{
        /**权限申请结果
         * status=0 被拒绝 status=1 通过 status=2 被拒绝（可再次说明申请）
         */
        void PermissionResult(int code, String permissions, int status);
    }
}
