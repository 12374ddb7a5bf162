/*
 * Lets a fragment handle a back press; WalletFragment implements it and returns true.
 */
package org.caldenia.util;

public interface BackNavigable {
    boolean onBackPressed();
}
