package app.data;

/**
 * What an app update download reports its progress to (the update dialog); AppUpdateTask holds it
 * while it downloads and installs.
 */
public interface UpdateProgressListener {
}
