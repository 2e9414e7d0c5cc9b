/*
 * Declares an empty class holding no fields or methods at all.
 */
package com.lanvezo.app.pluginhome.net;

public class demo {
}
