package com.belnevio.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnevio.chat.server.ChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Base of tests that talk to the backend stand-in: a fresh server per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected ChatServer server;

    @Before
    public void startServer() throws Exception {
        server = new ChatServer().start();
        ChatServer.pointAppAt(server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        ChatServer.clearProxy();
    }

    /** Runs the main looper until cond holds (true) or about timeoutMs of real time has passed (false). */
    protected boolean waitFor(BooleanSupplier cond, long timeoutMs) {
        for (long waited = 0; ; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            if (waited >= timeoutMs) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }
}
