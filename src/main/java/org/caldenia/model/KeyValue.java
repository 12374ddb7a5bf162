/*
 * Pairs a key string with a value string, both held in public mutable fields.
 */
package org.caldenia.model;

public final class KeyValue {
    public String key;
   public String value;
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
