/*
 * Check applied to a response together with the request that produced it; a failing check reports
 * by throwing ApiException.
 */
package api.request.hook;

import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.request.ShiWenRequest;

/**
 * Response Validator 可以校验返回的结果是否符合要求，可以根据返回结果的不满足的不同，抛出不同的错误提示，但都算是 ApiException
 *
 */
public interface ResponseValidator {
    void validate(ApiResponse apiResponse, ShiWenRequest httpRequest) throws ApiException;
}
