/*
 * Stand-in backend for the app's server: the find deck. Users of the asked gender within the age
 * range (max_age 50 means 50 and older), leaving out the viewer and blocked users, sorted "smart"
 * (most shared interest tags, then newest) or by distance; and the exposure count of a shown card.
 */
package com.zenrofen.stubserver;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class Find {

    static void register(StubServer s) {
        s.route("find", Find::find);
        s.route("exposure", Find::exposure);
    }

    static Object find(Req r) {
        Store.User viewer = r.viewer();
        int gender = r.num("gender");
        int min = r.num("min_age"), max = r.num("max_age");
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        int limit = r.num("limit") > 0 ? r.num("limit") : 20;
        Comparator<Store.User> newest = (a, b) -> Integer.compare(b.id, a.id);
        Comparator<Store.User> order = r.str("sort").equals("distance")
                ? Comparator.comparingDouble((Store.User u) -> {
                    double km = Store.km(lat, lng, u.lat, u.lng);
                    return km < 0 ? Double.MAX_VALUE : km;
                }).thenComparing(newest)
                : Comparator.comparingInt((Store.User u) -> viewer == null ? 0 : -Tags.commonTags(r.store, u, viewer).size())
                .thenComparing(newest);
        List<Store.User> list = r.store.users.values().stream()
                .filter(u -> gender == 0 || u.gender == gender)
                .filter(u -> Store.age(u.birthday) >= min && (max >= 50 || Store.age(u.birthday) <= max))
                .filter(u -> viewer == null || (u.id != viewer.id && !r.store.blocked(viewer.id, u.id)))
                .sorted(order).collect(Collectors.toList());
        return Store.page(list, r.page(), limit).stream()
                .map(u -> r.store.userView(u, viewer, lat, lng)).collect(Collectors.toList());
    }

    static Object exposure(Req r) {
        r.store.userOrRefuse(r.num("id")).exposures++;
        return null;
    }
}
