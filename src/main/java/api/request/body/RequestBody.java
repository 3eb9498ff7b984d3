/*
 * Holds an outgoing request body as bytes plus the header pairs that describe it, such as its
 * content type. A body comes from raw bytes, from form fields encoded as name=value pairs joined
 * by '&', or from bytes that are gzip-compressed first. The static factories reject empty input
 * with InternalException and attach a matching content-type header list. Every constructor sets
 * kind to 1 and file to null.
 */
package api.request.body;

import com.dalreria.android.R;
import com.dalreria.android.core.api.exception.InternalException;

import okio.Buffer;

import net.brasalor.UrlBuilder;
import app.net2.NameValue;
import util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import util.AppUtils;

/**
 * 请求包含的两部分，请求体和请求相关的头部信息
 *
 */
public class RequestBody {
	
	
	/**
	 * 标示请求体中的 Kind
	 */
	public int kind;

    /**
     * 根据基础类型，构建 Body
     * @param bytes
     * @param headers
     */
    public RequestBody(byte[] bytes, List<FormPair> headers) {
        this.bytes = bytes;
        this.headers = headers;
        this.file = null;
        this.kind = 1;
    }

	/**
	 * 根据表单参数编码后构建 Body
	 * 
	 * @param nameValues
	 * @param headers
	 */
    public RequestBody(List<NameValue> nameValues, List<FormPair> headers) {
        byte[] bytes;
        // A null or empty list gives null bytes rather than an empty array.
        if (AppUtils.isEmpty(nameValues)) {
            bytes = null;
        } else {
            Buffer buffer = new Buffer();
            try {
                for (NameValue nameValue : nameValues) {
                    // Null entries, empty names and null values are skipped, so a list [a=1, null,
                    // b=2] yields two pairs joined by one '&'.
                    if (nameValue != null && !AppUtils.isEmptyText(nameValue.name) && nameValue.value != null) {
                        // The separator is written only once something is already in the buffer,
                        // so the body never starts with '&'.
                        if (buffer.size() > 0L) {
                            buffer.writeByte(38); // '&'
                        }
                        UrlBuilder.appendEncoded(buffer, nameValue.name, 0, nameValue.name.length(),
                                " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, true, true);
                        buffer.writeByte(61); // '='
                        UrlBuilder.appendEncoded(buffer, nameValue.value, 0, nameValue.value.length(),
                                " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, true, true);
                    }
                }
            } catch (RuntimeException ex) {
                // A runtime error stops the encoding but is only printed; whatever was written
                // before it still becomes the body.
                ex.printStackTrace();
            }
            bytes = buffer.readByteArray();
        }
        this.bytes = bytes;
        this.headers = headers;
        this.file = null;
        this.kind = 1;
    }
	
	/**
	 * 构建 RequestBody, 根据 Form 参数进行构建
	 * @return
	 * @throws InternalException
	 */
	public static RequestBody ofFormFields(List<NameValue> nameValues) throws InternalException {
		//当前字段为空时，提示信息
		if (AppUtils.isEmpty(nameValues)) {
			// Unlike the constructor, which turns an empty list into null bytes, this factory
			// refuses it.
			throw new InternalException(AppUtils.getString(R.string.core__http_post_body_error_tips));
		}
		//构建body
		List<FormPair> headers = UrlBuilder.contentTypeHeaders("application/x-www-form-urlencoded");
		RequestBody requestBody = new RequestBody(nameValues, headers);
		return requestBody;
	}
	
	/**
	 * 构建 gizp字符串
	 * @param bytes
	 * @return
	 * @throws InternalException
	 */
	public static RequestBody ofGzip(byte[] bytes) throws InternalException {
		if (bytes == null || bytes.length == 0) {
	        throw new InternalException(AppUtils.getString(R.string.core__http_post_body_error_tips));
	    }
		//对数据进行gizp 压缩
		byte[] bytez = null;
		if (bytes.length != 0) {
			GZIPOutputStream gos = null;
			try {
				//先采用io压缩处理
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				gos = new GZIPOutputStream(out);
				gos.write(bytes);
				// finish writes the gzip trailer, so the output holds a complete stream before it
				// is read.
				gos.finish();
				//将数据写到数据上
				bytez = out.toByteArray();
			} catch (OutOfMemoryError e) {
				// On either failure bytez stays null, so the returned body carries null bytes
				// instead of an error.
				LogUtils.debugWithThrowable("默认替换", e);
	        } catch (IOException e) {
				LogUtils.debugWithThrowable("默认替换", e);
			} finally {
				AppUtils.closeQuietly(gos);
			}
	    }
		//组装请求参数
		List<FormPair> headers = UrlBuilder.contentTypeHeaders("application/x-gzip");
		RequestBody requestBody = new RequestBody(bytez, headers);
		return requestBody;
	}
	
	/**
	 * Null when the form list was empty or compression failed; a form list whose entries were all
	 * skipped gives an empty array instead.
	 */
	public byte[] bytes;
	public List<FormPair> headers;
	public File file;
	
}
