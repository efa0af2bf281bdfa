package com.renravik.drivers.exceptions;

/**
 * Custom exception of a server queue.
 */
public class ServerQueueException extends RuntimeException {
}
