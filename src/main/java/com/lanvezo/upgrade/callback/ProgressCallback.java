package com.lanvezo.upgrade.callback;

import java.io.File;

/**
 * Reports of a download: begun, bytes so far of the total, the file, or the failure.
 */
public interface ProgressCallback {
    void onStarted();

    void onLoading(int total, int current);

    void onSuccess(File file);

    void onError(Exception e);
}
