/*
 * Static logging entry points that take a message and an optional tag; every method body is empty,
 * so calls run but write nothing anywhere.
 */
package com.telrolio.utils;

public class Log {

    private static final String TAG = "Telrolio";

    public static void v(String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }
}
