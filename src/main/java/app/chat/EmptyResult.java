/*
 * A GetAppState outcome that carries no data.
 */
package app.chat;

public final class EmptyResult extends GetAppState {
}
