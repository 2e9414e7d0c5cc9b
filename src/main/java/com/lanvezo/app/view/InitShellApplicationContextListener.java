package com.lanvezo.app.view;

/**
 * Told when BestvClientSdk.InitShellApplicationContext has finished or failed.
 */
public interface InitShellApplicationContextListener {
    void onInitComplete();

    void onInitFailed();
}
