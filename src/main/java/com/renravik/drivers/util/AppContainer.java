package com.renravik.drivers.util;

/**
 * The parent of {@link D2TApplication}, and the name under which part of the code reads the
 * Application's state. All members are those of {@link AppSettings}.
 */
public abstract class AppContainer extends D2TBaseApplication {
}
