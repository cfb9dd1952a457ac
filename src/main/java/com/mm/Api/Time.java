/*
 * Holds a calendar time in six public int fields that the constructor sets; month runs from 1, so
 * CellWindow.seek subtracts one for Calendar.
 */
package com.mm.Api;

/**
 * A point in time: 年月日时分秒, the month counted from 1.
 */
public class Time
{
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	public Time(int year, int month, int day, int hour, int minute, int second)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}
}
