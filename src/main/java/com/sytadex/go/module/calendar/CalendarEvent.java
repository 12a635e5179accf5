package com.sytadex.go.module.calendar;

/**
 * One instance of a calendar event. An id of -100 stands for no event.
 */
public class CalendarEvent {
	public long id;
	public long eventId;
	public String title;
	public String location;
	public long startTime;
	public long endTime;
}
