/*
 * Holds a float percentage and an int color as public mutable fields.
 */
package com.dordetix.givling.vo;

public class ProgressItem {
    public float progressItemPercentage;
    public int color;
}
