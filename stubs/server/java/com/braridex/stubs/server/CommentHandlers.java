package com.braridex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/**
 * Replacement server, member comments on a merchant: the merchant's comments page by page, newest first,
 * each with its replies (newest first); a reply to a comment or to a reply; deleting one's own reply or comment;
 * the merchant's single answer to a comment (merReply).
 * Collection "memComments": commId, merId, memId, memName, photo, grade, itemQuality, serviceQuality,
 * commentContent, createTime, images, appendContent, appendDate, merReply, replyDate, reply (replyId, commId,
 * fromUserId, fromUserName, toUserId, toUserName, replyContent, replyDate).
 */
public class CommentHandlers implements StubServer.Area {

	/** How the merchant is named in the replies it writes. */
	static final String MERCHANT_NAME = "掌柜";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	@Override
	public void register(Map<String, StubServer.Handler> routes) {
		routes.put("/memComment/queryComment.do", this::query);
		routes.put("/memComment/replyComment.do", this::reply);
		routes.put("/memComment/delComment.do", this::delete);
		routes.put("/memComment/addReply.do", this::merchantReply);
	}

	/** A page (counted from 0) of the merchant's comments; status "2" when the page is empty. */
	private JsonElement query(Req r, Store s) {
		List<JsonObject> all = s.where("memComments", "merId", r.str("merId"));
		all.sort((a, b) -> Store.s(b, "createTime").compareTo(Store.s(a, "createTime")));
		int rows = Math.max(1, r.num("rowsPerPage", 20));
		int from = Math.min(r.num("page", 0) * rows, all.size());
		int to = Math.min(from + rows, all.size());
		if (from == to) {
			return Reply.a("2", "暂无评论");
		}
		JsonArray body = new JsonArray();
		all.subList(from, to).forEach(body::add);
		JsonObject o = Reply.b("0", "查询成功", body);
		o.addProperty("hasData", to < all.size());
		o.addProperty("totalCount", all.size());
		return o;
	}

	/** Adds a reply from fromUserId to toUserId (the comment's id when it answers the comment itself). */
	private JsonElement reply(Req r, Store s) {
		JsonObject comment = s.find("memComments", "commId", r.str("commId"));
		String content = r.str("replyContent");
		String failure = comment == null ? "评论不存在" : content.trim().isEmpty() ? "请填写评论内容" : null;
		// the app reads replyDate and replyId before the status
		JsonObject o = Reply.a(failure == null ? "0" : "1", failure == null ? "回复成功" : failure);
		o.addProperty("replyDate", "");
		o.addProperty("replyId", "");
		if (failure != null) {
			return o;
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("replyId", "r" + s.nextId());
		reply.addProperty("commId", Store.s(comment, "commId"));
		reply.addProperty("fromUserId", r.str("fromUserId"));
		reply.addProperty("fromUserName", name(comment, r.str("fromUserId")));
		reply.addProperty("toUserId", r.str("toUserId"));
		reply.addProperty("toUserName", name(comment, r.str("toUserId")));
		reply.addProperty("replyContent", content);
		reply.addProperty("replyDate", LocalDateTime.now().format(TIME));
		// newest first, as the app shows a reply it has just sent
		JsonArray replies = new JsonArray();
		replies.add(reply);
		replies.addAll(replies(comment));
		comment.add("reply", replies);
		o.addProperty("replyDate", Store.s(reply, "replyDate"));
		o.addProperty("replyId", Store.s(reply, "replyId"));
		return o;
	}

	/** The name of a user in a comment's thread: the commenter, the merchant, or someone who replied; "" for the comment itself. */
	private static String name(JsonObject comment, String userId) {
		if (userId.equals(Store.s(comment, "memId"))) {
			return Store.s(comment, "memName");
		}
		if (userId.equals(Store.s(comment, "merId"))) {
			return MERCHANT_NAME;
		}
		for (JsonElement e : replies(comment)) {
			if (userId.equals(Store.s(e.getAsJsonObject(), "fromUserId"))) {
				return Store.s(e.getAsJsonObject(), "fromUserName");
			}
		}
		return "";
	}

	private static JsonArray replies(JsonObject comment) {
		if (!comment.has("reply") || !comment.get("reply").isJsonArray()) {
			comment.add("reply", new JsonArray());
		}
		return comment.getAsJsonArray("reply");
	}

	/** Deletes a reply (replyId) or a comment (commId); only what merId itself wrote. */
	private JsonElement delete(Req r, Store s) {
		String user = r.str("merId");
		if (user.isEmpty()) {
			return Reply.a("1", "您未登录，请登录后重试");
		}
		if (!r.str("replyId").isEmpty()) {
			for (JsonElement c : s.list("memComments")) {
				JsonArray replies = replies(c.getAsJsonObject());
				for (JsonElement e : replies) {
					if (r.str("replyId").equals(Store.s(e.getAsJsonObject(), "replyId"))) {
						if (!user.equals(Store.s(e.getAsJsonObject(), "fromUserId"))) {
							return Reply.a("1", "只能删除自己的消息");
						}
						replies.remove(e);
						return Reply.a("0", "删除成功");
					}
				}
			}
			return Reply.a("1", "回复不存在");
		}
		JsonObject comment = s.find("memComments", "commId", r.str("commId"));
		if (comment == null) {
			return Reply.a("1", "评论不存在");
		}
		if (!user.equals(Store.s(comment, "memId"))) {
			return Reply.a("1", "只能删除自己的消息");
		}
		s.list("memComments").remove(comment);
		return Reply.a("0", "删除成功");
	}

	/** The merchant's answer to a comment, shown under it (one per comment). */
	private JsonElement merchantReply(Req r, Store s) {
		JsonObject comment = s.find("memComments", "commId", r.str("commId"));
		if (comment == null) {
			return Reply.a("1", "评论不存在");
		}
		if (r.str("replyContent").trim().isEmpty()) {
			return Reply.a("1", "请输入您要回复的内容!");
		}
		comment.addProperty("merReply", r.str("replyContent"));
		comment.addProperty("replyDate", LocalDateTime.now().format(TIME));
		return Reply.a("0", "回复成功");
	}
}
