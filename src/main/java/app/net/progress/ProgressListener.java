package app.net.progress;

public interface ProgressListener {

    void onProgress(long bytesWritten, long totalBytes, boolean finished);
}
