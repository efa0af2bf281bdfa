package app.core2;

import app.receivers.DialogHostActivity;

/**
 * Adds no members of its own; subclasses inherit all dialog hosting behaviour from
 * DialogHostActivity.
 */
public abstract class BaseEntity extends DialogHostActivity {
}
