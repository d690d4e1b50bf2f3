// Stand-in for MinaClient of the serverlibrary socket client (top.cuihp.serverlibrary.client), which no registry
// serves: a UTF-8 line client over mina-core (NioSocketConnector + TextLineCodecFactory). It connects at once, on a
// background thread; every session event is posted to the Android main thread and goes to the listener set at the
// time it runs. A failed connect is only logged (no session, no events). Written from the app's calls; not the real
// library.
package top.cuihp.serverlibrary.client;

import android.os.Handler;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaClient {

    private static final long CONNECT_TIMEOUT_MILLIS = 10000;
    private static final int MAX_LINE_LENGTH = 64 * 1024;

    private final ClientConfig mConfig;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final NioSocketConnector mConnector = new NioSocketConnector();
    private volatile OnClientStateListener mListener;
    private volatile IoSession mSession;
    private volatile boolean mDisconnected;

    public MinaClient(ClientConfig config) {
        mConfig = config;
        TextLineCodecFactory codec = new TextLineCodecFactory(StandardCharsets.UTF_8);
        codec.setDecoderMaxLineLength(MAX_LINE_LENGTH);
        codec.setEncoderMaxLineLength(MAX_LINE_LENGTH);
        mConnector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        mConnector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MILLIS);
        mConnector.setHandler(new SessionEvents());
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        }, "MinaClient-connect").start();
    }

    public void setClientStateListener(OnClientStateListener listener) {
        mListener = listener;
    }

    /** Writes one line; messageSent follows once it is written. Dropped (and logged) when not connected. */
    public void sendMessage(String message) {
        IoSession session = mSession;
        if (session != null && session.isConnected()) {
            session.write(message);
        } else {
            System.err.println("MinaClient: not connected to " + address() + ", message dropped: " + message);
        }
    }

    public void disConnect() {
        mDisconnected = true;
        IoSession session = mSession;
        if (session != null) {
            session.closeNow();
        }
    }

    private void connect() {
        ConnectFuture future = mConnector.connect(new InetSocketAddress(mConfig.ip, mConfig.port));
        future.awaitUninterruptibly();
        if (!future.isConnected()) {
            System.err.println("MinaClient: cannot connect to " + address() + ": " + future.getException());
            dispose();
        } else if (mDisconnected) {
            future.getSession().closeNow();
        }
    }

    private String address() {
        return mConfig.ip + ":" + mConfig.port;
    }

    // dispose() must not run on a MINA I/O thread, so it gets a thread of its own
    private void dispose() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mConnector.dispose();
            }
        }, "MinaClient-dispose").start();
    }

    private void post(final Event event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnClientStateListener listener = mListener;
                if (listener != null) {
                    event.deliver(listener);
                }
            }
        });
    }

    private interface Event {
        void deliver(OnClientStateListener listener);
    }

    private class SessionEvents extends IoHandlerAdapter {
        @Override
        public void sessionCreated(IoSession session) {
            mSession = session;
            post(new Event() {
                @Override
                public void deliver(OnClientStateListener listener) {
                    listener.sessionCreated();
                }
            });
        }

        @Override
        public void sessionOpened(IoSession session) {
            post(new Event() {
                @Override
                public void deliver(OnClientStateListener listener) {
                    listener.sessionOpened();
                }
            });
        }

        @Override
        public void sessionClosed(IoSession session) {
            mSession = null;
            dispose();
            post(new Event() {
                @Override
                public void deliver(OnClientStateListener listener) {
                    listener.sessionClosed();
                }
            });
        }

        @Override
        public void messageReceived(IoSession session, Object message) {
            final String text = message.toString();
            post(new Event() {
                @Override
                public void deliver(OnClientStateListener listener) {
                    listener.messageReceived(text);
                }
            });
        }

        @Override
        public void messageSent(IoSession session, Object message) {
            final String text = message.toString();
            post(new Event() {
                @Override
                public void deliver(OnClientStateListener listener) {
                    listener.messageSent(text);
                }
            });
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            System.err.println("MinaClient: " + address() + ": " + cause);
            session.closeNow();
        }
    }

    public interface OnClientStateListener {
        void sessionCreated();

        void sessionOpened();

        void sessionClosed();

        void messageReceived(String message);

        void messageSent(String message);
    }
}
