/*
 * Single callback fired when something is dismissed, with no arguments.
 */
package cn.com.qualezo.sdk.show.conListener;

public interface DismissListener {
    void onDismiss();
}
