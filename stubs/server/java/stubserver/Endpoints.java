package stubserver;

/** One part's endpoints: register adds its routes (server.get/post(...)); list the class in StubServer.PARTS. */
public interface Endpoints {
    void register(StubServer server);
}
