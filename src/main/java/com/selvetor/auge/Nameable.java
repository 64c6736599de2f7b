/*
 * Declares a single accessor that returns an object's name.
 */
package com.selvetor.auge;

public interface Nameable {
    String getName();
}
