/*
 * Declares one method returning a name as a String.
 */
package com.selvetor.auge.activity;

public interface Named {
    String getName();
}
