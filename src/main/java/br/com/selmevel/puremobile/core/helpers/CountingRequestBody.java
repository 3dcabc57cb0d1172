/*
 * Wraps an OkHttp request body so that every chunk the delegate writes passes through a counting
 * sink, which reports the running byte total and the declared length to the listener. Content type
 * and length come straight from the delegate.
 */
package br.com.selmevel.puremobile.core.helpers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written so far while it is sent.
 */
public class CountingRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody delegate;
    private final Listener listener;

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; this is the delegate's length, which OkHttp gives as -1 when
        // unknown, and it is passed unchanged with each report.
        final long total = contentLength();
        Sink contador = new ForwardingSink(sink) {
            private long escritos = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after the write returns, so a chunk that throws is never reported.
                escritos += byteCount;
                listener.onRequestProgress(escritos, total);
            }
        };
        BufferedSink bufferedSink = Okio.buffer(contador);
        delegate.writeTo(bufferedSink);
        // The final flush pushes the last buffered bytes through the counting sink; without it the
        // last report could be missing.
        bufferedSink.flush();
    }
}
