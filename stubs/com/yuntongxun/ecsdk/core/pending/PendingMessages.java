package com.yuntongxun.ecsdk.core.pending;

import com.yuntongxun.ecsdk.ECManager;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM SDK's table of sent requests awaiting their result, keyed by the serial
 * number (as a decimal string) that the native layer returned for the send.
 */
public final class PendingMessages {

	public static class Entry {
		public ECManager.OnBaseListener listener;
		public ECMessage message;
	}

	private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<String, Entry>();

	private PendingMessages() {
	}

	public static void add(String serialNo, ECManager.OnBaseListener listener, ECMessage message) {
		Entry entry = new Entry();
		entry.listener = listener;
		entry.message = message;
		ENTRIES.put(serialNo, entry);
	}

	public static Entry find(String serialNo) {
		return ENTRIES.get(serialNo);
	}
}
