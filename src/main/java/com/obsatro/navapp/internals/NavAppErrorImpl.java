/*
 * An unchecked exception that adds nothing to RuntimeException beyond its default constructor.
 */
package com.obsatro.navapp.internals;

public class NavAppErrorImpl extends RuntimeException {
}
