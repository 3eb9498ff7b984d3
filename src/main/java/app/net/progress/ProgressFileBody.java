package app.net.progress;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.IOException;

public class ProgressFileBody extends RequestBody {
    public final MediaType contentType;
    public final File file;
    public final ProgressListener listener;

    public ProgressFileBody(MediaType contentType, File file, ProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink progressSink = sink;
        if (listener != null) {
            progressSink = Okio.buffer(new ProgressSink(sink));
        }
        Source source = null;
        try {
            source = Okio.source(file);
            progressSink.writeAll(source);
        } finally {
            Util.closeQuietly(source);
            progressSink.close();
        }
    }

    public class ProgressSink extends ForwardingSink {
        public long bytesWritten = 0L;
        public long totalLength = 0L;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);

            if (totalLength == 0) {
                totalLength = contentLength();
            }

            bytesWritten += byteCount;

            if (listener != null) {
                listener.onProgress(bytesWritten, totalLength, bytesWritten == totalLength);
            }
        }
    }
}
