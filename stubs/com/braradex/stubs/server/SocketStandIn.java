// Stand-in for the platform's persistent-connection server (socket.io, Engine.IO 4 over a plain
// websocket), written from the app's client (com.brirolin.module.socket.SocketConnection): on
// this machine, loopback only. A client connects to ws://127.0.0.1:{port}/socket.io/?EIO=4&...,
// gets the open packet "0{...}", joins the default namespace with "40{auth}" (answered "40{sid}"),
// answers pings; events are sent to the joined clients as "42[name, data]".
package com.braradex.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketStandIn {

    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<String> auths = new CopyOnWriteArrayList<>();

    public synchronized int start() throws IOException {
        if (server != null) return server.getLocalPort();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> serve(s), "SocketStandIn-client");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "SocketStandIn-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    /** "ws://127.0.0.1:{port}/", the address of the persistent connection as the platform names it (reg). */
    public synchronized String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/";
    }

    public void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) c.close();
        clients.clear();
    }

    /** How many clients joined the default namespace and are still connected. */
    public int joinedClients() {
        int n = 0;
        for (Client c : clients) if (c.joined) n++;
        return n;
    }

    /** The auth objects ("40{...}") the clients joined with, as text. */
    public List<String> auths() {
        return new ArrayList<>(auths);
    }

    /** Sends the event {@code name} with the JSON {@code data} to every joined client; how many got it. */
    public int emit(String name, String data) {
        int n = 0;
        String packet = "42[\"" + name + "\"," + data + "]";
        for (Client c : clients) {
            if (c.joined && c.send(packet)) n++;
        }
        return n;
    }

    private void serve(Socket socket) {
        Client client = new Client(socket);
        try {
            InputStream in = socket.getInputStream();
            String key = null;
            String line;
            while (!(line = readLine(in)).isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            clients.add(client);
            client.send("0{\"sid\":\"" + Integer.toHexString(System.identityHashCode(client))
                    + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000,\"maxPayload\":1000000}");
            while (true) {
                int b0 = in.read();
                if (b0 < 0) break;
                int b1 = in.read();
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] payload = new byte[(int) len];
                readFully(in, payload);
                if ((b1 & 0x80) != 0) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                if (opcode == 8) break;
                if (opcode == 9) {
                    client.frame(10, payload);
                    continue;
                }
                if (opcode != 1) continue;
                String text = new String(payload, StandardCharsets.UTF_8);
                if (text.startsWith("40")) {
                    auths.add(text.substring(2));
                    client.joined = true;
                    client.send("40{\"sid\":\"" + Integer.toHexString(System.identityHashCode(client)) + "\"}");
                } else if (text.startsWith("2")) {
                    client.send("3" + text.substring(1));
                } else if (text.startsWith("41") || text.startsWith("1")) {
                    break;
                }
            }
        } catch (Exception ignored) {
        } finally {
            clients.remove(client);
            client.close();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') line.write(b);
        }
        if (b < 0 && line.size() == 0) throw new IOException("closed");
        return line.toString("US-ASCII");
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        int off = 0;
        while (off < into.length) {
            int n = in.read(into, off, into.length - off);
            if (n < 0) throw new IOException("closed");
            off += n;
        }
    }

    private static final class Client {
        final Socket socket;
        volatile boolean joined;

        Client(Socket socket) {
            this.socket = socket;
        }

        boolean send(String text) {
            return frame(1, text.getBytes(StandardCharsets.UTF_8));
        }

        synchronized boolean frame(int opcode, byte[] payload) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(0x80 | opcode);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length & 0xFF);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) out.write((int) ((long) payload.length >> (8 * i)) & 0xFF);
                }
                out.write(payload);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
