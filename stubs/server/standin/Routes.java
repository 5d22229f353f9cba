// Stand-in for the app's own REST server (which can't be had): the list of route areas. An area
// is a class with a static register(StandInServer) that adds its routes, e.g.
//     s.route("GET", "rest/city/openList", req -> ok(...));
// Add a new area's class here.
package standin;

final class Routes {
    private Routes() {}

    static void registerAll(StandInServer s) {
        UserRoutes.register(s);
        AccountRoutes.register(s);
        CityRoutes.register(s);
        CartRoutes.register(s);
        OrderRoutes.register(s);
        AfterSaleRoutes.register(s);
        AppSetRoutes.register(s);
        MineRoutes.register(s);
        ClassifyRoutes.register(s);
        LaunchRoutes.register(s);
        HomeRoutes.register(s);
        LogRoutes.register(s);
        PayRoutes.register(s);
        InvoiceRoutes.register(s);
        CouponRoutes.register(s);
    }
}
