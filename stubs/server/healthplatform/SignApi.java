// Stand-in for the health platform's API server (for tests and the start): the endpoints of 签约.
package healthplatform;

class SignApi {
    private final StandInServer server;

    SignApi(StandInServer server) {
        this.server = server;
    }
}
