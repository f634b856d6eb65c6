// Stand-in for the Tongdun device-fingerprint SDK (FMAgent): it is not served by the package registries
// this project can reach. Written from the app's calls only (RenZheng_Activity catches FMException).
package cn.tongdun.android.shell.exception;

/** Checked exception thrown by {@code FMAgent.initWithCallback} when it cannot start. */
public class FMException extends Exception {
    private static final long serialVersionUID = 1L;

    public FMException(String message) {
        super(message);
    }

    public FMException(String message, Throwable cause) {
        super(message, cause);
    }
}
