package com.sytadex.go.module.call;

/**
 * One call of the call log: its row id, the cached contact name (may be null) and the number
 * ("-1" when unknown).
 */
public class CallRecord {
	public long recordId;
	public String name;
	public String number;

	public CallRecord(long recordId, String name, String number) {
		this.recordId = recordId;
		this.name = name;
		this.number = number;
	}
}
