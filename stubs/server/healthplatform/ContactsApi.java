// Stand-in for the health platform's API server (for tests and the start): the endpoints of 通讯录、居民详情、健康档案授权.
package healthplatform;

class ContactsApi {
    private final StandInServer server;

    ContactsApi(StandInServer server) {
        this.server = server;
    }
}
