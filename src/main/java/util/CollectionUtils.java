package util;

import java.util.List;

import kotlin.collections.CollectionsKt;

// Java-style entry points to the Kotlin stdlib's list helpers.
public class CollectionUtils {

    public static <T> T pickElement(List<? extends T> list) {
        return CollectionsKt.last(list);
    }
}
