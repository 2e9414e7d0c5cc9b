/*
 * Declares an empty model class that holds no fields or methods.
 */
package com.lanvezo.app.pluginhome.model.home;

public class MatchEntranceModel {
}
