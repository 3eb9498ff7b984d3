/*
 * Collects the parts of an HTTP request in public fields and turns them into a ShiWenRequest in
 * build. Interceptors run first and may change any field, so the URL and the request are made from
 * the values they leave. The URL is then composed from base URL, path, version and headers, and a
 * SuccessValidator is appended to the validators. Any exception along the way is wrapped in
 * InternalException.
 */
package api.request;

import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.api.request.ShiWenRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.request.body.BodyPlaceholder;
import api.request.body.RequestBody;
import api.request.hook.RequestInterceptor;
import api.request.hook.ResponseValidator;
import net.brasalor.UrlBuilder;
import api.validation.SuccessValidator;

import util.AppUtils;

/**
 * 基于这个的构建这可以包括接口的连接，请求校验的钩子，返回结果校验的钩子，同时可以直接构建
 * 请求方法请求体封装在里面
 *
 */
public class RequestBuilder {

    /**
     * GET is the default unless a caller or an interceptor sets another method.
     */
    public ShiWenRequest.HttpMethod method = ShiWenRequest.HttpMethod.GET;
    public String baseUrl;
    public String path;
    public String version;
    public Map<String, String> headers;
    public RequestBody body;
    public BodyPlaceholder placeholder;
    public List<RequestInterceptor> interceptors;
    public List<ResponseValidator> validators;

    public RequestBuilder(String baseUrl, String path, String version) {
        this.baseUrl = baseUrl;
        this.path = path;
        this.version = version;
    }

    public final ShiWenRequest build() throws InternalException {
        try {
            //apply the request interceptors, they can apply changes to the builder
            if (!AppUtils.isEmpty(interceptors)) {
                for (RequestInterceptor interceptor : interceptors) {
                    interceptor.apply(this);
                }
            }
            //把构建好的所有参数构建成一个请求的url
            String url = UrlBuilder.buildUrl(baseUrl, path,version,headers);

            //获取返回的结果后，对请求的结果进行校验，如果请求不成功，则抛出异常
            ResponseValidator validator = new SuccessValidator();
    		// A null list is replaced so the success check is still attached; a list the caller
    		// supplied gets the validator added to it directly.
    		if (validators == null) {
    			validators = new ArrayList<ResponseValidator>();
    		}
    		validators.add(validator);
            // Headers reach only the URL builder; the request gets the method, URL, body and
            // validators, with its other two arguments null.
            ShiWenRequest request = new ShiWenRequest(method, url, body, null, validators, null);
            return request;
        } catch (Exception e) {
            throw new InternalException(e);
        }
    }
}
