/*
 * Holds a queued message's text with its retry attempt count, creation time, id, type and
 * priority. The constructors for new messages stamp the current time and start at attempt 0. The
 * six-argument constructor rebuilds a message with every field supplied.
 */
package com.renravik.drivers.model;

public class QueuedMessage {
    protected int attempt;
    /**
     * Epoch milliseconds taken from System.currentTimeMillis in the shorter constructors.
     */
    protected long createdOn;
    protected long id;
    protected String message;
    protected int type;
    /**
     * Assigned only by the six-argument constructor and setPriority; every other path leaves it 0.
     */
    protected int priority;


    public QueuedMessage() {
        attempt = 0;
        type = 0;
    }

    /**
     * Overloaded constructor in order to create a new queued message
     */
    public QueuedMessage(String message) {
        this.message = message;
        attempt = 0;
        createdOn = System.currentTimeMillis();
        type = 0;
    }

    public QueuedMessage(String message, int type) {
        this.message = message;
        attempt = 0;
        createdOn = System.currentTimeMillis();
        this.type = type;
    }

    /**
     * createdOn comes from the clock at this call rather than from an argument, even though id and
     * attempt are passed in. Only the six-argument constructor accepts a stored time.
     */
    public QueuedMessage(String message, long id, int attempt) {
        this.id = id;
        this.createdOn = System.currentTimeMillis();
        this.message = message;
        this.attempt = attempt;
        type = 0;
    }

    public QueuedMessage(long id, String message, long createdOn, int attempt, int type, int priority) {
        this.id = id;
        this.message = message;
        this.createdOn = createdOn;
        this.attempt = attempt;
        this.type = type;
        this.priority = priority;
    }

    public int getAttempt() {
        return attempt;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getPriority() {
        return priority;
    }

    public int getType() {
        return type;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Returns just the message text, which is null after the no-arg constructor.
        return message;
    }
}
