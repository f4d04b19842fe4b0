// Stand-in for the health platform's API server (for tests and the start): the endpoints of 档案.
package healthplatform;

class RecordsApi {
    private final StandInServer server;

    RecordsApi(StandInServer server) {
        this.server = server;
    }
}
