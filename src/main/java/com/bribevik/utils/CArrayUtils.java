/*
 * Small generic array helpers: a membership test, null-or-empty checks, and an order-keeping union
 * without duplicates.
 */
package com.bribevik.utils;

import java.util.ArrayList;
import java.util.List;

public class CArrayUtils {
    public static <T> boolean exists(T[] array, T elem){
        boolean res = false;

        for(T e : array){
            // Calls equals on each array element, so a null element or a null array throws.
            if(e.equals(elem)){
                res = true;
                break;
            }
        }

        return res;
    }

    public static <T> boolean isEmpty(T[] array){
        return (array == null) || (array.length == 0);
    }

    public static boolean isEmpty(int[] array){
        return (array == null) || (array.length == 0);
    }

    /**
     * Keeps first-seen order: [1, 2, 2] and [2, 3] give [1, 2, 3]. Each add scans the list, so
     * cost grows with the square of the total length.
     */
    public static <T> List<T> unionDistinct(T[] a1, T[] a2){
        List<T> arr = new ArrayList<>();

        for(T a : a1){
            if(!arr.contains(a)){
                arr.add(a);
            }
        }

        for(T a : a2){
            if(!arr.contains(a)){
                arr.add(a);
            }
        }

        return arr;
    }
}
