/*
 * Validator that RequestBuilder.build appends to each request it builds, rejecting a missing
 * response or one whose isSuccess is false.
 */
package api.validation;

import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.request.ShiWenRequest;

import api.request.hook.ResponseValidator;

public class SuccessValidator implements ResponseValidator {

    @Override
    public void validate(ApiResponse response, ShiWenRequest request) throws ApiException {
        //如果获取不到 ApiResponse 本身，则说明接口本身由于网络等原因出现异常
        //如果等到响应，但是返回的结果不是成功的，则抛出 Api 自己的异常
        if (response == null || !response.isSuccess()) {
            // A null response is handed to ApiException as it is.
            throw new ApiException(response);
        }
    }
}
