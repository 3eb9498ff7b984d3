/*
 * Uploads stored oort log rows in batches of up to 100, oldest first. uploadLogs reads the batch
 * and maps each row to a send model. It serialises the list to JSON and posts it gzipped through a
 * ShipperHttpConfig client. The sent rows are removed only after a response comes back. On any
 * failure the rows stay in the table, and an IOException tells the caller the batch was not sent,
 * so the next call retries the same rows.
 */
package stats.log.upload;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.api.ApiResponse;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;
import com.dalreria.android.core.api.request.ShiWenRequest;
import com.dalreria.android.core.stat.oort.model.LogEventSendModel;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.AppUtils;

import com.dalreria.android.core.api.ApiClient;
import db.SqlQuery;
import api.request.RequestBuilder;
import api.request.body.RequestBody;
import app.stat.oort.config.ShipperHttpConfig;
import app.stat.oort.store.OortDatabase;
import util.LogUtils;

/**
 * 日志上传
 */
public class OortLogUploader {

    public OortLogUploader(String account) {
    }

    public void uploadLogs() throws IOException {

        List<OortLogEntity> logEntries = OortDatabase.Holder.instance.dao.query(OortLogEntity.class, new SqlQuery("select * from t_oort_log order by _id asc limit 100"));
        if (AppUtils.isEmpty(logEntries)) {
            return;
        }
        // Rows come back in ascending _id order, so the last one holds the highest id in the
        // batch, and that id later bounds the delete.
        long lastLogId = logEntries.get(logEntries.size() - 1).getId();
        List<LogEventSendModel> sendModels = new ArrayList<>();

        if (!AppUtils.isEmpty(logEntries)) {
            for (OortLogEntity entry : logEntries) {
                // The stored properties string is parsed back into a Map, so the properties are
                // serialised as a JSON object rather than as a quoted string.
                sendModels.add(new LogEventSendModel(entry.getLogGroup(), entry.getLogEvent(),
                        JSON.parseObject(entry.getLogProperties(), Map.class), entry.getLogTimeStamp(),
                        entry.getLogDuration()));
            }
        }
        ApiClient client = new ShipperHttpConfig();
        byte[] bytes = null;
        if (AppUtils.isEmpty(sendModels)) {
            bytes = "[]".getBytes("UTF-8");
        } else {
            bytes = JSON.toJSON(sendModels).toString().getBytes("UTF-8");
        }

        ApiResponse response = null;
        try {
            try {
                RequestBuilder builder = client
                        .newRequest("/api/open/log/upload");
                builder.method = ShiWenRequest.HttpMethod.POST;
                builder.body = RequestBody.ofGzip(bytes);
                ShiWenRequest request = builder.build();
                response = request.execute();

            } catch (ApiException | InternalException | HttpException t) {
                throw t;
            } catch (Exception e) {
                throw new InternalException(e);
            }
        } catch (Exception e) {
            // Every exception ends up here and is only logged, including the rethrown and wrapped
            // ones, so success is judged solely by whether response is set below.
            LogUtils.debugWithThrowable("默认替换", e);
        }

        if (response == null) {
            throw new IOException("日志发送失败");
        }
        // Deletes by _id <= lastLogId: a batch with ids 5 to 104 removes exactly those 100 rows.
        // Any non-null response counts as success here.
        OortDatabase.Holder.instance.dao.delete(OortLogEntity.class, "_id<=?", new String[]{String.valueOf(lastLogId)});
    }
}
