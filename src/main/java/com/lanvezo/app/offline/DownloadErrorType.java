package com.lanvezo.app.offline;

/**
 * Why a Downloader failed: the video client is not set up yet, the video (or the rate asked for)
 * does not exist for this user, its data could not be received, or not written to the cache.
 */
public enum DownloadErrorType {
    NoError,
    NotInitialized,
    NotExist,
    RecvError,
    WriteFailed
}
