/*
 * Common base type for the download messages, adding nothing to BaseMessage.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

public abstract class DownloadMessage extends BaseMessage {
}
