// Stand-in for the app's own REST server (which can't be had): orders (rest/order/...).
package standin;

import static standin.Reply.ok;

final class OrderRoutes {
    private OrderRoutes() {}

    static void register(StandInServer s) {
        // App.loadOrderSet: ApiRepository.post, a POST with a JSON body ({}). Answers OrderSetModel
        // {endCancelTime}: minutes before an unpaid order is cancelled, from the seed's "orderSet".
        s.route("POST", "rest/order/orderSetInfo", req -> ok(req.store.settings("orderSet").deepCopy()));
    }
}
