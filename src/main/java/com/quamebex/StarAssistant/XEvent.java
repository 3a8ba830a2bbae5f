/*
 * StarAssistant implements this and routes each id through its doEvent switch.
 */
package com.quamebex.StarAssistant;

/**
 * Receives the button ids of BsdView, HelpView and SetupBsd.
 */
public interface XEvent {
	public void doEvent(int id);
}
