/*
 * Exposes one permission name as a shared string constant.
 */
package com.lanvezo.app;

/**
 * 权限注册 声明
 */
public final class Manifest {
    public static final class permission {
        /**
         * Compile-time constant, so callers inline this value when compiling.
         */
        public static final String READ = "me.example.READ";
    }
}
