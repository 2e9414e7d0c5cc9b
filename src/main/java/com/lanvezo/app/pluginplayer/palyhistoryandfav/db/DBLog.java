/*
 * Logs general and database messages through L. Each message is tagged with the simple class name,
 * method and line of a stack frame captured when getInstance is called.
 */
package com.lanvezo.app.pluginplayer.palyhistoryandfav.db;

import bestv.commonlibs.util.L;

import java.util.regex.Pattern;

public final class DBLog implements IDBLog {
    /**
     * Shared by every caller, so a message carries the tag of whichever call site last ran
     * getInstance.
     */
    private static String            tag;
    private static volatile DBLog instance = null;
    private DBLog() {
    }

    public static DBLog getInstance() {
        if (instance == null) {
            synchronized (DBLog.class) {
                if (instance == null) {
                    instance = new DBLog();
                }
            }
        }
        DBLog.updateLogInfo();
        return instance;
    }

    // 以调用者的类名、方法名和行号作为日志tag
    private synchronized static void updateLogInfo() {
        // The fixed depth of 3 points at the intended frame only while this method is reached
        // through getInstance.
        StackTraceElement log = Thread.currentThread().getStackTrace()[3];
        String className = log.getClassName();
        String[] so = Pattern.compile("[\\.]+").split(className);
        tag = so[so.length - 1] + "#" + log.getMethodName() + ":" + log.getLineNumber();
    }

    @Override
    public void verbose(String content) {
        L.v(tag, content);
    }

    @Override
    public void warning(String content) {
        // Warnings are written at the error level, the same as error.
        L.e(tag, content);
    }

    @Override
    public void error(String content) {
        L.e(tag, content);
    }

    @Override
    public void error(String content, Exception e) {
        L.e(tag, content, e);
    }

    @Override
    public void readDatabase(String content) {
        L.d(tag, "[READ DB]" + content);
    }

    @Override
    public void writeDatabase(String content) {
        L.d(tag, "[WRITE DB]" + content);
    }

    @Override
    public void endTransaction(String content) {
        L.d(tag, "[end TR]" + content);
    }

    @Override
    public void startTransaction(String content) {
        L.d(tag, "[START TR]" + content);
    }
}
