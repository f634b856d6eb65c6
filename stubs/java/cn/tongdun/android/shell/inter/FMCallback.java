// Stand-in for the Tongdun device-fingerprint SDK (FMAgent): it is not served by the package registries
// this project can reach. Written from the app's calls only (RenZheng_Activity's FMCallback).
package cn.tongdun.android.shell.inter;

/** Receives the device blackbox (fingerprint) once it is ready. */
public interface FMCallback {
    void onEvent(String blackbox);
}
