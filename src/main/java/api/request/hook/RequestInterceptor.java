/*
 * Hook run at the start of build that may alter the builder's fields.
 */
package api.request.hook;

import api.request.RequestBuilder;

/**
 * 配置完成之前的最后一次修改机会
 *
 */
public interface RequestInterceptor {
    void apply(RequestBuilder builder);
}
