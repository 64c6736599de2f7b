/*
 * Holds one global, writable debug switch, on by default.
 */
package com.bribevik.utils;

public class CConfig {
    public static boolean DEBUG  = true;
}
