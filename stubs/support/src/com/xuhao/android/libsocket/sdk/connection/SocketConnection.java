/*
 * Has no pulse or reconnection manager, so nothing here ever calls onPulseSend; OkSocket's
 * connection manager sends keep-alives through its pulse manager and reports each one by
 * onPulseSend.
 */
package com.xuhao.android.libsocket.sdk.connection;

import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for OkSocket (not served by any registry): a TCP client. It connects and writes on a
 * background thread (sendables' bytes as they are, in pieces of the write size), reads messages
 * framed as a 4-byte big-endian length and a body, and tells the receivers on the main thread.
 */
public class SocketConnection implements IConnectionManager {

    private final ConnectionInfo info;
    private final List<SocketActionAdapter> receivers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OkSocketOptions options = new OkSocketOptions.Builder().build();
    private ExecutorService writer;
    private volatile Socket socket;

    public SocketConnection(ConnectionInfo info) {
        this.info = info;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        this.options = options;
        return this;
    }

    @Override
    public synchronized void connect() {
        if (socket != null) {
            return;
        }
        final Socket s = new Socket();
        socket = s;
        writer = Executors.newSingleThreadExecutor();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect(new InetSocketAddress(info.getIp(), info.getPort()), 5000);
                } catch (final IOException | RuntimeException e) {
                    close(s);
                    tell(new Event() {
                        public void to(SocketActionAdapter r) {
                            r.onSocketConnectionFailed(OkSocket.application(), info, "action_connection_failed", e);
                        }
                    });
                    return;
                }
                tell(new Event() {
                    public void to(SocketActionAdapter r) {
                        r.onSocketConnectionSuccess(OkSocket.application(), info, "action_connection_success");
                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        read(s);
                    }
                }, "socket-reader").start();
            }
        });
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] head = new byte[4];
                in.readFully(head);
                byte[] body = new byte[((head[0] & 0xff) << 24) | ((head[1] & 0xff) << 16) | ((head[2] & 0xff) << 8) | (head[3] & 0xff)];
                in.readFully(body);
                final OriginalData data = new OriginalData(head, body);
                tell(new Event() {
                    public void to(SocketActionAdapter r) {
                        r.onSocketReadResponse(OkSocket.application(), info, "action_read_complete", data);
                    }
                });
            }
        } catch (final IOException e) {
            if (close(s)) {
                tell(new Event() {
                    public void to(SocketActionAdapter r) {
                        r.onSocketDisconnection(OkSocket.application(), info, "action_disconnection", e);
                    }
                });
            }
        }
    }

    @Override
    public IConnectionManager send(final ISendable sendable) {
        final Socket s = socket;
        if (s == null) {
            return this;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = sendable.parse();
                    OutputStream out = s.getOutputStream();
                    int piece = Math.max(1, options.getWritePackageBytes());
                    for (int i = 0; i < bytes.length; i += piece) {
                        out.write(bytes, i, Math.min(piece, bytes.length - i));
                    }
                    out.flush();
                    tell(new Event() {
                        public void to(SocketActionAdapter r) {
                            r.onSocketWriteResponse(OkSocket.application(), info, "action_write_complete", sendable);
                        }
                    });
                } catch (IOException e) {
                    // A failed write closes the socket silently here, while OkSocket reports a
                    // write failure to its receivers as a disconnection carrying the exception.
                    close(s);
                }
            }
        });
        return this;
    }

    @Override
    public void disconnect() {
        Socket s = socket;
        if (s != null && close(s)) {
            tell(new Event() {
                public void to(SocketActionAdapter r) {
                    r.onSocketDisconnection(OkSocket.application(), info, "action_disconnection", null);
                }
            });
        }
    }

    /** Closes s if it is still the current socket; true when this call closed it. */
    private synchronized boolean close(Socket s) {
        if (socket != s) {
            return false;
        }
        socket = null;
        writer.shutdown();
        try {
            s.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    @Override
    public void registerReceiver(SocketActionAdapter receiver) {
        receivers.add(receiver);
    }

    @Override
    public void unRegisterReceiver(SocketActionAdapter receiver) {
        receivers.remove(receiver);
    }

    private interface Event {
        void to(SocketActionAdapter receiver);
    }

    private void tell(final Event event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (SocketActionAdapter receiver : receivers) {
                    event.to(receiver);
                }
            }
        });
    }
}
