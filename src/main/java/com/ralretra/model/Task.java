/*
 * Immutable pairing of a task ID with a raw parameter map; the map is kept by reference.
 */
package com.ralretra.model;

import java.util.Map;

/**
 * A request from a screen to MainService: the task ID picks the work (and the onRefresh case),
 * the params are handed to DataParseImpl.
 */
@SuppressWarnings("rawtypes")
public class Task {
	private int taskID;
	private Map taskParam;

	public Task(int taskID, Map taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map getTaskParam() {
		return taskParam;
	}
}
