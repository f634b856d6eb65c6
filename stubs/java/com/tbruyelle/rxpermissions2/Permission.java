// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2 / com.github.tbruyelle:rxpermissions): no
// version is served by the package registries this project can reach. Written from the app's calls
// only (PermissionsUtils reads the fields name, granted, shouldShowRequestPermissionRationale).
package com.tbruyelle.rxpermissions2;

/** The outcome of asking for one permission (or, from requestEachCombined, for several). */
public class Permission {
    public final String name;
    public final boolean granted;
    /** True when the permission was denied and the system would still show its request again. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Permission)) return false;
        Permission p = (Permission) o;
        return granted == p.granted
                && shouldShowRequestPermissionRationale == p.shouldShowRequestPermissionRationale
                && (name == null ? p.name == null : name.equals(p.name));
    }

    @Override
    public int hashCode() {
        int h = name == null ? 0 : name.hashCode();
        h = 31 * h + (granted ? 1 : 0);
        return 31 * h + (shouldShowRequestPermissionRationale ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
