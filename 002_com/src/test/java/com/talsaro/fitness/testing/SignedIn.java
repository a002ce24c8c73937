package com.talsaro.fitness.testing;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * A test's backend stand-in (see Backend) with a seeded user signed in (see SignIn) before each test, and signed out
 * and stopped after it. A rule's start comes before the test's own @Before and its end after its @After.
 */
public class SignedIn extends ExternalResource {
    private final String account;
    private final String password;
    private StubServer server;

    public SignedIn(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public StubServer server() {
        return server;
    }

    @Override
    protected void before() throws Throwable {
        server = Backend.start();
        SignIn.school(account, password);
    }

    @Override
    protected void after() {
        SignIn.visitor();
        server.stop();
    }
}
