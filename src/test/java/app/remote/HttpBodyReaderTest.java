/*
 * Builds OkHttp responses with a chosen body, media type and declared length and passes them to
 * HttpBodyReader.fetch. The tests check that a gzip body is unpacked because of its media type.
 * They check that a body whose size differs from its declared length, or whose length is
 * undeclared, raises ContentLengthException. They also check how progress reports rise.
 */
package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

public class HttpBodyReaderTest {

	private static Response response(byte[] body, String type, long declaredLength) {
		// Passing the length explicitly makes the body report declaredLength, whatever the buffer
		// holds, which is what builds the mismatches below.
		return new Response.Builder()
				.request(new Request.Builder().url("http://127.0.0.1/").build())
				.protocol(Protocol.HTTP_1_1).code(200).message("OK")
				.body(ResponseBody.create(new Buffer().write(body), MediaType.get(type), declaredLength))
				.build();
	}

	@Test
	public void readsGzipBody() throws Exception {
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write("{\"packed\": true}".getBytes(StandardCharsets.UTF_8));
		}
		byte[] bytes = packed.toByteArray();
		HttpBodyReader.FetchResult result = new HttpBodyReader().fetch(
				response(bytes, "application/x-gzip", bytes.length), 1000, progress -> { });
		assertEquals("{\"packed\": true}", result.getBody());
	}

	@Test
	public void rejectsBodiesThatMissTheDeclaredLength() {
		byte[] bytes = "0123456789".getBytes(StandardCharsets.UTF_8);
		// The body is 10 bytes, declared as 5, 20 and -1: a shorter, a longer and an unknown
		// length each fail.
		assertThrows(HttpBodyReader.ContentLengthException.class, () ->
				new HttpBodyReader().fetch(response(bytes, "text/plain", 5), 1000, progress -> { }));
		assertThrows(HttpBodyReader.ContentLengthException.class, () ->
				new HttpBodyReader().fetch(response(bytes, "text/plain", 20), 1000, progress -> { }));
		assertThrows(HttpBodyReader.ContentLengthException.class, () ->
				new HttpBodyReader().fetch(response(bytes, "text/plain", -1), 1000, progress -> { }));
	}

	private static List<Integer> progress(byte[] body, String type) throws Exception {
		List<Integer> reports = new ArrayList<>();
		// The second argument is 0 here, and every progress value is collected in order.
		new HttpBodyReader().fetch(response(body, type, body.length), 0, reports::add);
		return reports;
	}

	@Test
	public void progressRisesTo100OnlyAtTheEnd() throws Exception {
		// 10000 identical bytes pack into far fewer, so the gzip run reports progress over a small
		// body with a large content.
		byte[] bytes = new byte[10000];
		java.util.Arrays.fill(bytes, (byte) 'x');
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
			gzip.write(bytes);
		}
		for (List<Integer> reports : List.of(progress(bytes, "text/plain"), progress(packed.toByteArray(), "application/x-gzip"))) {
			// Both runs start at 50. Each report before the last stays under 100 and, from the
			// third on, is never below the one before it; the second may be below 50. The last is
			// 100.
			assertEquals(Integer.valueOf(50), reports.get(0));
			for (int i = 1; i < reports.size() - 1; ++i) {
				assertTrue(reports.toString(), reports.get(i) < 100 && (i == 1 || reports.get(i) >= reports.get(i - 1)));
			}
			assertEquals(Integer.valueOf(100), reports.get(reports.size() - 1));
		}
		// The plain body's reports include 92.
		assertTrue(progress(bytes, "text/plain").contains(92));
	}
}
