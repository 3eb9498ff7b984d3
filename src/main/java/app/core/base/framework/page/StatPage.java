/*
 * getPageName defaults to null, so implementers need to supply only getStatParams.
 */
package app.core.base.framework.page;

import java.util.Map;

/**
 * A page that reports statistics under a name, with extra params.
 */
public interface StatPage {

    default String getPageName() {
        return null;
    }

    Map<String, Object> getStatParams();
}
