/*
 * Holds two shared factory instances, each built once with a fixed argument.
 */
package app.constants;

import app.compat.ComponentFactory;

import records.RecordFactory;

public abstract class Constants {

    public static final RecordFactory RECORD_FACTORY = new RecordFactory(7);

    public static final ComponentFactory COMPONENT_FACTORY = new ComponentFactory(8);
}
