package com.renravik.drivers.exceptions;

/**
 * Custom exception of a email.
 */
public class EmailException extends RuntimeException {}
