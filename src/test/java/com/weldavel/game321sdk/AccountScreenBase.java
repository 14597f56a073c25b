/*
 * Base class for the account screen tests. Before each test it starts a server, resets the SDK,
 * makes a game activity, and creates NGamesAgent with users::add as its callback, so every result
 * the SDK reports lands in users. After each test it destroys the agent and stops the server.
 * JUnit runs this @Before ahead of a subclass's own @Before, so server, app and game are ready
 * there.
 */
package com.weldavel.game321sdk;

import android.app.Activity;
import android.app.Application;

import com.weldavel.game321sdk.util.NGamesAgent;
import com.weldavel.game321sdk.util.UserInfo;
import com.weldavel.stubs.AccountServer;
import com.weldavel.testsupport.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The account screen tests' game: a fresh SDK and server, and NGamesAgent's callback collecting into users. */
public abstract class AccountScreenBase {
    protected AccountServer server;
    protected Application app;
    protected Activity game;
    /**
     * Filled by the agent's callback; subclasses take results from here and check that it is empty
     * when no callback should have happened.
     */
    protected final List<UserInfo> users = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        server = TestSupport.startServer();
        TestSupport.resetSdk();
        app = RuntimeEnvironment.getApplication();
        game = TestSupport.newGame();
        NGamesAgent.create(game, users::add);
    }

    @After
    public void tearDown() {
        NGamesAgent.destroy();
        server.stop();
    }
}
