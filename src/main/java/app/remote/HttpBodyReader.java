package app.remote;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

class HttpBodyReader {

  static class ContentLengthException extends Exception {
    public ContentLengthException(String detailMessage) {
      super(detailMessage);
    }
  }

  static class FetchResult {
    private final String body;
    private final long contentLength;

    private FetchResult(String body, long contentLength) {
      this.body = body;
      this.contentLength = contentLength;
    }

    public long getContentLength() {
      return contentLength;
    }

    public String getBody() {
      return body;
    }
  }

  private String readStream(InputStream stream, CountingInputStream cis, long contentLength, boolean haveContentLength, RemoteRequest.ProgressListener pl)
      throws ContentLengthException, IOException {
    // The body is held in a String, so its length must fit in an int.
    if (contentLength > Integer.MAX_VALUE) {
      throw new ContentLengthException("invalid content length: " + contentLength);
    }
    int sbSegment = 1024;
    String result;
    int size = (int) contentLength;
    // An unknown or zero length gives a 4096-character starting capacity.
    if (size <= 0) {
      size = 4 * sbSegment;
    }

    StringBuilder sb = new StringBuilder(size);
    // Inhalt wird als UTF-8 gelesen
    try {
      Reader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
      char[] buffer = new char[sbSegment];
      int read;
      int completeCharsRead = 0;
      while ((read = reader.read(buffer)) != -1) {
        // The progress value is reported before the chunk is appended, as the number of
        // characters already read: at most the bytes of a plain body, so it stays below its
        // length until the loop ends.
        pl.onProgress(completeCharsRead);
        sb.append(buffer, 0, read);
        completeCharsRead += read;
        // cis counts raw (possibly compressed) bytes; it is only non-null when haveContentLength
        // is true.
        if (haveContentLength && (cis.getCount() > contentLength)) {
          throw new ContentLengthException("expected content length (" + contentLength + ") exceeded: " + cis.getCount());
        }
      }

    } finally {
      stream.close();
    }
    result = sb.toString();

    // A body shorter than the declared length is also rejected.
    if (haveContentLength && (cis.getCount() != contentLength)) {
      throw new ContentLengthException("expected content length (" + contentLength + ") mismatch: " + cis.getCount());
    }
    return result;
  }

  FetchResult fetch(Response response, long maxContentLength, RemoteRequest.ProgressListener pl)
      throws ContentLengthException, IOException {

    int responseCode = response.code();
    if (responseCode >= 300) {
      // Die Antwort wird zwar nicht verwendet,
      // aber sie frei zu geben verhindert Resourcen-
      // Lecks.
      ResponseBody body = response.body();
      if (body != null) {
        body.close(); // frees participating resources
      }
      throw new IOException(response.message() + " (" + responseCode + ")");
    }

    ResponseBody body = response.body();
    if (body == null)
      return new FetchResult(null, -1);

    InputStream stream;
    long contentLength = body.contentLength();
    // maxContentLength <= 0 turns off all length checks, and then a missing length header is
    // accepted.
    boolean haveContentLength = (maxContentLength > 0);
    if (haveContentLength && (contentLength <= 0 || contentLength > maxContentLength)) {
      throw new ContentLengthException("max content length (" + maxContentLength + ") mismatch: " + contentLength);
    }

    CountingInputStream cis;
    stream = body.byteStream();
    if (haveContentLength) {
      cis = new CountingInputStream(stream);
      stream = cis;
    }
    else {
      cis = null;
    }

    // Only the exact type "application/x-gzip" is decompressed; the count is taken below the gzip
    // layer.
    boolean gzip = (body.contentType() != null) && (body.contentType().toString().equals("application/x-gzip"));
    if (gzip) {
      // gzip-Inhalt entpacken
      stream = new GZIPInputStream(stream);
    }
    pl.onProgress(50);
    // A gzip body's length counts compressed bytes, which the characters read can't be measured
    // against: it reports no progress while it is read.
    float finalContentLength = gzip ? 0 : (float) contentLength;
    String bodyStr = readStream(stream, cis, contentLength, haveContentLength, completeSize -> {
      if (finalContentLength > 0) {
        // The ratio of the progress value to contentLength, capped at 1, as a percentage.
        pl.onProgress(Math.round(Math.min(completeSize / finalContentLength, 1.0f) * 100f));
      }
    });

    pl.onProgress(100);
    return new FetchResult(bodyStr, contentLength);
  }
}
