/*
 * A final, empty subclass that inherits everything from AppContainer.
 */
package com.renravik.drivers.util;

public final class D2TApplication extends AppContainer {
}
