/*
 * Wraps a single integer index in a public mutable field.
 */
package org.caldenia.model;

public final class Position {
   public int index;

   public Position(int index) {
      this.index = index;
   }
}
