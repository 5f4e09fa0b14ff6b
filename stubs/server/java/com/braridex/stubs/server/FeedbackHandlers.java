package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Replacement server, feedback area: a user's feedback (text, contact, phone model and up to two pictures and
 * a video as multipart files) is stored in "feedbacks" with the names of the files sent.
 */
public class FeedbackHandlers implements StubServer.Area {

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/inforFeedBack/crashFeedBack.do", this::feedback);
	}

	private JsonElement feedback(Req r, Store s) {
		if (r.str("feedback_info").isEmpty()) {
			return Reply.a("0", "反馈信息不能为空");
		}
		JsonObject f = r.params.deepCopy();
		JsonArray files = new JsonArray();
		for (Object[] upload : r.uploads.values()) {
			files.add((String) upload[0]);
		}
		f.add("files", files);
		f.addProperty("id", s.nextId());
		s.add("feedbacks", f);
		return Reply.a("1", "提交成功");
	}
}
