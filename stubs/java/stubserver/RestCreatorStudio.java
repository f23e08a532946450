package stubserver;

/** The older REST endpoints of the creator studio and signed (licensing) uploads (B9), added to RestApi; part of the server stand-in (see StubServers). */
final class RestCreatorStudio {
    private final RestApi api;
    private final Store store;

    RestCreatorStudio(RestApi api) {
        this.api = api;
        this.store = api.store;
    }
}
