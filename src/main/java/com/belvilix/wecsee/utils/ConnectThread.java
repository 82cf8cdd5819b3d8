package com.belvilix.wecsee.utils;

import android.os.Handler;
import android.os.Message;

import com.application.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Talks to the device's set-up port over a socket during Wi-Fi set-up: sendData writes a frame,
 * and every reply read is handed to the handler as message what 6 with the reply as a String.
 */
public class ConnectThread extends Thread {
    /** Message what of a device reply. */
    public static final int MSG_REPLY = 6;

    private final Socket socket;
    private final Handler handler;
    private OutputStream outputStream;
    /**
     * Volatile because close runs on a different thread from the read loop.
     */
    private volatile boolean running = true;

    /**
     * Address of the device's own hotspot during Wi-Fi set-up; the system property
     * "wecsee.device.host" points runs and tests elsewhere, e.g. 127.0.0.1.
     */
    public static String deviceHost() {
        return System.getProperty("wecsee.device.host", "192.168.1.100");
    }

    /** Set-up port of the device; the system property "wecsee.device.port" overrides it. */
    public static int devicePort() {
        // A missing or non-numeric property falls back to 5661.
        return Integer.getInteger("wecsee.device.port", 5661);
    }

    public ConnectThread(Socket socket, Handler handler) {
        this.socket = socket;
        this.handler = handler;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            InputStream inputStream = socket.getInputStream();
            int len;
            // TCP keeps no message boundaries. One reply may arrive as several messages, or
            // several replies as one.
            while (running && (len = inputStream.read(buffer)) != -1) {
                if (len > 0) {
                    Message message = handler.obtainMessage(MSG_REPLY, new String(buffer, 0, len, "utf-8"));
                    handler.sendMessage(message);
                }
            }
        } catch (IOException e) {
            // This is also the normal end: close() shuts the socket, which wakes the blocked read
            // with an IOException.
            LogUtil.i("ConnectThread closed: " + e.getMessage());
        }
    }

    /**
     * Writes one frame; a failed write is only logged, the count-down of the screen reports it.
     */
    public void sendData(byte[] data) {
        try {
            if (outputStream == null) {
                // Fetched on the first send and then reused. Writes run on the caller's thread and
                // may block it.
                outputStream = socket.getOutputStream();
            }
            outputStream.write(data);
            outputStream.flush();
        } catch (IOException e) {
            LogUtil.i("ConnectThread send failed: " + e.getMessage());
        }
    }

    public void close() {
        // The flag alone cannot stop a blocked read; closing the socket does.
        running = false;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
