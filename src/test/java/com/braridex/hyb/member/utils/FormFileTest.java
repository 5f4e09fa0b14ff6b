/*
 * Checks FormFile.post against a local TestHttpServer: two text fields and one file go out as a
 * single multipart/form-data body, and the server's reply text is returned unchanged. The call
 * names another host, yet the request is expected to reach the local server with only the URL's
 * path kept. Each part is checked by substring, with its CRLF framing, and the body must close
 * with the boundary taken from the Content-Type header.
 */
package com.braridex.hyb.member.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braridex.net.http.TestHttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class FormFileTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fieldsAndChosenFilesGoAsMultipartToTheServerSetting() throws Exception {
		File pic = folder.newFile("pic1.jpg");
		Files.write(pic.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
		// A LinkedHashMap keeps the fields in insertion order, though each part is only checked by
		// containment.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("merchantID", "M001");
		params.put("content", "闪退");
		try (TestHttpServer server = new TestHttpServer()) {
			server.answer = "{\"status\":\"1\",\"message\":\"ok\"}";
			// The trailing null arguments must add no part, as the pic2 check below expects.
			String reply = FormFile.post("", "https://agent.example/AdminConsole/inforFeedBack/crashFeedBack.do", params,
					new FormFile("pic1.jpg", pic, "pic1", "jpg"), null, null);

			assertEquals("{\"status\":\"1\",\"message\":\"ok\"}", reply);
			assertEquals("/AdminConsole/inforFeedBack/crashFeedBack.do", server.path);
			assertTrue(server.contentType.startsWith("multipart/form-data; boundary="));
			String body = server.body;
			assertTrue(body.contains("name=\"merchantID\"\r\n\r\nM001\r\n"));
			assertTrue(body.contains("name=\"content\"\r\n\r\n闪退\r\n"));
			// The file part carries the field name and file name given to FormFile, and its
			// Content-Type is the type string passed to it, here "jpg".
			assertTrue(body.contains("name=\"pic1\"; filename=\"pic1.jpg\"\r\nContent-Type: jpg\r\n\r\nJPEGDATA\r\n"));
			assertFalse(body.contains("name=\"pic2\""));
			// The boundary is everything after the first '=' of the Content-Type header; the body
			// must end with "--", that boundary, "--" and CRLF.
			String boundary = server.contentType.substring(server.contentType.indexOf('=') + 1);
			assertTrue(body.endsWith("--" + boundary + "--\r\n"));
		}
	}
}
