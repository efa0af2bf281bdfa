/*
 * Empty abstract class with no members or behaviour of its own.
 */
package app.action;

public abstract class SwitchMapHolder {}
