/*
 * Adds one route to ARouter's atlas: /book/search opens SearchBookActivity in group book.
 */
package com.dalreria.reader.router;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalreria.reader.ui.bookstore.search.SearchBookActivity;

import java.util.HashMap;
import java.util.Map;

/** Hand-kept routes of the Kotlin @Route classes (javac's ARouter processor does not see them). */
public final class KotlinRouteGroup implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> searchParams = new HashMap<>();
        // Parameter types are stored as TypeKind ordinals, so searchKey is injected as a String.
        searchParams.put("searchKey", TypeKind.STRING.ordinal());
        // The last two arguments are the route's priority and its extra value.
        atlas.put("/book/search", RouteMeta.build(RouteType.ACTIVITY, SearchBookActivity.class,
                "/book/search", "book", searchParams, -1, Integer.MIN_VALUE));
    }
}
