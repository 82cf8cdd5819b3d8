/*
 * Stand-in for the doorbell's set-up port on its own Wi-Fi hotspot (the app reaches it through
 * ConnectThread.deviceHost()/devicePort()). Frames both ways are: command byte, 0, payload length,
 * payload. F2 asks for the serial number, answered with an F2 frame carrying it; F3/F6 carry the TMS
 * address, F9 the server port, F5 the Wi-Fi name, F4 its password, F7 and F8 open the set-up.
 * Each connection may carry several frames; every payload received is kept by command.
 */
package com.belvilix.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HotspotDevice {
    private final String sn;
    private final ServerSocket server;
    private final Map<Integer, String> received = new LinkedHashMap<>();

    public HotspotDevice(String sn) throws IOException {
        this.sn = sn;
        // Unlike the doorbell, which is reached on its own Wi-Fi hotspot, this stub listens on a
        // free loopback port, so the app must be given port().
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The last payload received under a command (e.g. 0xF5, the Wi-Fi name), or null. */
    public synchronized String received(int command) {
        return received.get(command);
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                int command = in.readUnsignedByte();
                in.readUnsignedByte();
                byte[] payload = new byte[in.readUnsignedByte()];
                in.readFully(payload);
                synchronized (this) {
                    received.put(command, new String(payload, StandardCharsets.UTF_8));
                }
                if (command == 0xF2) {
                    byte[] b = sn.getBytes(StandardCharsets.UTF_8);
                    byte[] frame = new byte[3 + b.length];
                    frame[0] = (byte) 0xF2;
                    frame[2] = (byte) b.length;
                    System.arraycopy(b, 0, frame, 3, b.length);
                    out.write(frame);       // one write: the app takes each read as one reply
                    out.flush();
                }
            }
        } catch (IOException ignored) {
            // the app closed the connection
        }
    }
}
