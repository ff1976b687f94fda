/*
 * Plain holder for one wheel slice: an index, a prize value, and min, mid and max angles as
 * floats. It declares no JSON keys. Code fills it through the setters and reads it back through
 * the getters.
 */
package com.dordetix.givling.vo;

/**
 * One slice of the prize wheel: its value and its angles in degrees.
 */
public class SpinnerClove {

	private int index;

	private int value;

	private float minValue;

	private float midValue;

	private float maxValue;

	public int getIndex() {
		return index;
	}

	public int getValue() {
		return value;
	}

	public float getMinValue() {
		return minValue;
	}

	public float getMidValue() {
		return midValue;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	public void setMidValue(float midValue) {
		this.midValue = midValue;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}
}
