/*
 * A checked exception that adds nothing to Exception beyond its default constructor.
 */
package com.mitavik.canbus;

public class CanbusException extends Exception {
}
