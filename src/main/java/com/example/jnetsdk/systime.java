/*
 * Plain holder of a device clock reading, with one public int for each date and time field.
 */
package com.example.jnetsdk;

public class systime {
	public int year;
	public int month;
	public int day;
	public int minute;
	public int hour;
	public int wday;
	public int  second;
	public int isdst;
}
