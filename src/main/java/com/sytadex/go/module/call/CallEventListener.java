package com.sytadex.go.module.call;

/**
 * Receives the answers of CallPresenter: whether the request succeeded, its code and what it
 * carries (201: the records as param2; 203: the call log could not be read).
 */
public interface CallEventListener {
	public void onCallEvent(boolean success, int eventCode, Object param1, Object param2);
}
