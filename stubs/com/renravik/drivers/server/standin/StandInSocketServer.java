package com.renravik.drivers.server.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's socket server (not available here): a plain line server on the loopback
 * address. It answers the handshake ({@code $APP...}, {@code #ACT...}/{@code #HSH...}) with
 * {@code #DO MSG=%APP%<activation>,<client>,<mobileId>,<interval>}, a keep-alive
 * ({@code #LOCAL,WT&MM}) with {@code @(*)(*)}, acknowledges every other queued line with
 * {@code #ACK,<messageNumber>}, keeps every line it receives, and sends the lines a run gives it
 * ({@link #send}). Its port goes into the app's pref_ip / pref_port settings.
 */
public final class StandInSocketServer implements AutoCloseable {

    public final List<String> received = new CopyOnWriteArrayList<>();
    private final ServerSocket serverSocket;
    private final String handshakeAnswer;
    private volatile Socket client;
    private volatile OutputStream out;

    public StandInSocketServer(String handshakeAnswer) throws IOException {
        this.handshakeAnswer = handshakeAnswer;
        serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::serve, "StandInSocketServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public StandInSocketServer() throws IOException {
        this("#DO MSG=%APP%TEST01,Test client,1,30");
    }

    public String host() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                client = socket;
                out = socket.getOutputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName("ISO-8859-15")));
                String line;
                while ((line = reader.readLine()) != null) {
                    received.add(line);
                    if (line.startsWith("$APP") || line.startsWith("#ACT") || line.startsWith("#HSH")) {
                        send(handshakeAnswer);
                    } else if (line.startsWith("#LOCAL,WT&MM")) {
                        send("@(*)(*)");
                    } else if (line.startsWith("#") && !line.startsWith("#D2T")) {
                        String number = messageNumber(line);
                        if (number != null) {
                            send("#ACK," + number);
                        }
                    }
                }
            } catch (IOException e) {
                // the client went away or the server closed; accept the next one
            }
        }
    }

    /** The message number of a queued line: the second field of #JSON, else the sixth. */
    static String messageNumber(String line) {
        String[] fields = line.split(",");
        int index = line.startsWith("#JSON") ? 1 : 5;
        return fields.length > index && fields[index].matches("\\d+") ? fields[index] : null;
    }

    /** Sends one line to the connected app. */
    public synchronized void send(String line) throws IOException {
        OutputStream stream = out;
        if (stream == null) {
            throw new IOException("no client connected");
        }
        stream.write((line + "\r\n").getBytes(Charset.forName("ISO-8859-15")));
        stream.flush();
    }

    public boolean hasClient() {
        return client != null && !client.isClosed();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        Socket socket = client;
        if (socket != null) {
            socket.close();
        }
    }
}
