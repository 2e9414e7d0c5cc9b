package com.lanvezo.app;

/**
 * The application Robolectric creates in the tests (it takes "Test" + the manifest's class when
 * there is one): MainApplication itself, except that onTerminate, which Robolectric calls after
 * every test and a phone never calls, does not end the JVM.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onTerminate() {
    }
}
