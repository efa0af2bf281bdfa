package serial;

/**
 * Stand-in for the thread that reads the serial printer's answers (the serial port is a device of the
 * vehicle computer, not in the tree). Plain: it reads nothing; running only tells it to stop.
 */
public class SerialReadThread extends Thread {
    public volatile boolean running = true;
}
