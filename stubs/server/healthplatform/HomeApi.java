// Stand-in for the health platform's API server (for tests and the start): the endpoints of 首页和我的（签约统计、隐私政策、管理计划）.
package healthplatform;

class HomeApi {
    private final StandInServer server;

    HomeApi(StandInServer server) {
        this.server = server;
    }
}
