/*
 * Empty abstract base that the wrapped request payload classes extend.
 */
package app.cyvelia;

import com.renravik.drivers.ralbevan.model.ParsedQueuedApiRequest;

public abstract class ParsedQueuedApiRequestBase implements ParsedQueuedApiRequest {
}
