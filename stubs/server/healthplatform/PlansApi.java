// Stand-in for the health platform's API server (for tests and the start): the endpoints of 管理计划、健康监测、预约挂号.
package healthplatform;

class PlansApi {
    private final StandInServer server;

    PlansApi(StandInServer server) {
        this.server = server;
    }
}
