/*
 * Logging hooks for database code: general levels plus markers for reads, writes, and the start
 * and end of transactions.
 */
package com.lanvezo.app.pluginplayer.palyhistoryandfav.db;

public interface IDBLog {

    void verbose(String content);
    void warning(String content);
    void error(String content);
    void error(String content, Exception e);
    void readDatabase(String content);
    void writeDatabase(String content);
    void endTransaction(String content);
    void startTransaction(String content);
}
