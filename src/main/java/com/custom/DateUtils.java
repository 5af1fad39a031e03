/*
 * Declares a public class with no fields or methods.
 */
package com.custom;

public class DateUtils {
}
