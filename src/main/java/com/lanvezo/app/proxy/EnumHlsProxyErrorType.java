package com.lanvezo.app.proxy;

/**
 * Errors of an HLS proxy session. The native side reports them by ordinal (HlsProxy indexes
 * values() with the code it gets), so the order is the native error code: 0 is no error.
 */
public enum EnumHlsProxyErrorType {
    Error_None,
    Error_ConnectionFailed,
    Error_AccessInvalid,
    Error_DataRecvFailed,
    Error_DataFormatError,
    Error_ReadFailed,
    Error_WriteFailed,
    Error_Unknown
}
