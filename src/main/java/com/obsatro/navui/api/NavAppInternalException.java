/*
 * An unchecked exception that adds nothing to RuntimeException beyond its default constructor.
 */
package com.obsatro.navui.api;

public class NavAppInternalException extends RuntimeException {
}
