package app.valrotix.apdu;

/**
 * Marks an answer that says the tachograph received the request and its real answer is still to
 * come (UDS "request correctly received, response pending"), so a caller waits instead of taking
 * it as a final answer or rejection.
 */
public interface ResponsePending {
}
