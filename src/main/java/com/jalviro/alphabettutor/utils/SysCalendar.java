/*
 * Reads the current local time once at construction and splits a formatted string into day name,
 * month, day of month, two-digit year and hmmss time, which the getters return unchanged.
 */
package com.jalviro.alphabettutor.utils;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class SysCalendar {

	/**
	 * date holds the day of month, while day holds the weekday name.
	 */
	private String date = "";
	String day = "", month = "", year = "", time = "";
	
	public SysCalendar() {
		getSystemDate();
	}
	
	void getSystemDate() {
		Calendar rightNow = Calendar.getInstance();
		
	    Date d = rightNow.getTime();
	    
	    // day name, month, day of month, two-digit year, time as hmmss
	    String dateFormat = (String) DateFormat.format("EEEE MM dd yy hmmss", d);
	    // The five space-separated fields land at indexes 0 to 4 in pattern order.
	    String[] dateInfo = dateFormat.split(" ");
	    
	    day = dateInfo[0];
	    month = dateInfo[1];
	    date = dateInfo[2];
	    year = dateInfo[3];
	    time = dateInfo[4];
	}

	public String getDate() {
		return date;
	}
	public String getDay() {
		return day;
	}
	public String getMonth() {
		return month;
	}
	public String getYear() {
		return year;
	}
	public String getTime() {
		return time;
	}
	
	
}
