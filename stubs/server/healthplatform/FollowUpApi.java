// Stand-in for the health platform's API server (for tests and the start): the endpoints of 随访.
package healthplatform;

class FollowUpApi {
    private final StandInServer server;

    FollowUpApi(StandInServer server) {
        this.server = server;
    }
}
