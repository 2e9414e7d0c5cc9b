package com.lanvezo.upgrade.callback;

/**
 * What the user chose in the upgrade dialog.
 */
public interface IDialogResult {
    void onOk();

    void onCancel();
}
