package com.renravik.drivers.util;

/**
 * The name under which part of the code casts and reads the Application. All members are those of
 * {@link AppSettings}, the one class that holds them.
 */
public abstract class D2TBaseApplication extends AppSettings {
}
