/*
 * Declares ClassLoaderManager, a class with no members, in the router package.
 */
package com.lanvezo.app.router;

public class ClassLoaderManager {
}
