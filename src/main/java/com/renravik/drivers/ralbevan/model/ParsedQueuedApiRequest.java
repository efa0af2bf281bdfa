package com.renravik.drivers.ralbevan.model;

/**
 * interface for parsed queued api request
 */
public interface ParsedQueuedApiRequest {
}
