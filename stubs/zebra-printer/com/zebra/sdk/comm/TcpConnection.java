// Stand-in for com.zebra.sdk.comm.TcpConnection (Zebra Link-OS printer SDK): a raw TCP link to a
// network printer (port 9100 by default), through java.net.Socket, so data really reaches the printer.
package com.zebra.sdk.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TcpConnection implements Connection {
    public static final int DEFAULT_ZPL_TCP_PORT = 9100;

    private final String address;
    private final int port;
    private Socket socket;

    public TcpConnection(String address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public void open() throws ConnectionException {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(address, port), 5000);
            socket = s;
        } catch (IOException | IllegalArgumentException e) {
            // a port out of range or no address: no connection can be made to it
            throw new ConnectionException("Could not connect to " + address + ":" + port, e);
        }
    }

    @Override
    public void close() throws ConnectionException {
        try {
            if (socket != null) socket.close();
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage(), e);
        } finally {
            socket = null;
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void write(byte[] data) throws ConnectionException {
        if (!isConnected()) throw new ConnectionException("The connection is not open");
        try {
            socket.getOutputStream().write(data);
            socket.getOutputStream().flush();
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage(), e);
        }
    }

    @Override
    public byte[] sendAndWaitForResponse(byte[] data, int initialResponseTimeout, int responseCompletionTimeout)
            throws ConnectionException {
        write(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            InputStream in = socket.getInputStream();
            socket.setSoTimeout(initialResponseTimeout);
            byte[] buf = new byte[1024];
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    socket.setSoTimeout(responseCompletionTimeout);
                }
            } catch (SocketTimeoutException e) {
                // the answer is complete
            }
        } catch (IOException e) {
            throw new ConnectionException(e.getMessage(), e);
        }
        return out.toByteArray();
    }
}
