package cn.com.qualezo.sdk.base.entity;

import java.io.Serializable;

/**
 * The icon of a pod. The server does not send one yet, so it has no fields.
 */
public class MAdIcon implements Serializable {
    private static final long serialVersionUID = 1L;
}
