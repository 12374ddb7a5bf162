/*
 * Holds one constant whose durationMillis of 4500 is passed to Snackbar.make as the display
 * length.
 */
package org.caldenia.ui;

public enum Timeout {
    _4_MILLISECONDS ;

    public int durationMillis = 4500;
}
