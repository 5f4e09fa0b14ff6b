/*
 * Tests member comments in two screen sets against a TestServer rule whose store holds
 * memComments. In ShopDetailCommentActivity the merchant lists comments, replies to a comment or
 * to a member's reply, and deletes its own reply. MerchartCommentActivity hands answering to
 * MerResponseCommentActivity. login() writes the loginInfo preferences directly, so a test can
 * switch merchants partway through. The helpers unwrap the list's HeaderViewListAdapter to reach
 * the comment adapter's rows and data, and the waits require both the server store and the adapter
 * to change.
 */
package com.braridex.hyb.member.activity;

import static com.braridex.hyb.member.MemberJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.Screens;
import com.braridex.hyb.TestServer;
import com.braridex.member.activity.MerResponseCommentActivity;
import com.braridex.member.activity.MerchartCommentActivity;
import com.braridex.member.adapter.ListCommentAdapter;
import com.braridex.member.adapter.MerCommentAdapter;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberCommentTest {
	@Rule
	public final TestServer server = new TestServer();

	/**
	 * commit() writes synchronously, so screens built right after see the merchant. The permission
	 * "-" and an empty mid are set together with it.
	 */
	private static void login(String merchantID) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("merchantID", merchantID).putString("mid", "").putString("isHuiOrderMerchant", "no")
				.putString("permission", "-").commit();
	}

	/**
	 * Reads the stored comment by commId, to check what replies reached the server.
	 */
	private JsonObject comment(String commId) {
		return server.store().find("memComments", "commId", commId);
	}

	/** The comment list's own adapter (the list also holds MySwipe's footer). */
	private static ListCommentAdapter comments(ListView list) {
		// Returns null until the list has an adapter. A list without a header or footer wrapper
		// would fail the cast.
		return list.getAdapter() == null ? null : (ListCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int position) {
		return comments(list).getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the replies held in the adapter's data for one row, not what is drawn.
	 */
	private static int replies(ListView list, int position) {
		return comments(list).getDataList().get(position).getReply().size();
	}

	@Test
	public void commentsListedThenReplySentShownAndDeleted() throws Exception {
		login("10001");
		// The top-right menu's comment entry opens ShopDetailCommentActivity, which is then built
		// from that intent.
		ActivityMemberTopRightDialog menu = Robolectric.buildActivity(ActivityMemberTopRightDialog.class).setup().get();
		menu.findViewById(R.id.ll_member_comment).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(ShopDetailCommentActivity.class.getName(), open.getComponent().getClassName());
		ShopDetailCommentActivity a = Robolectric.buildActivity(ShopDetailCommentActivity.class, open).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_comment_data);
		// Two comments belong to merchant 10001 in the store.
		await(() -> comments(list) != null && comments(list).getCount() == 2);
		// newest first; the other merchant's comment is not listed
		View first = row(list, 0);
		assertEquals("会员乙", text(first, R.id.tv_memName));
		assertEquals("上菜有点慢", text(first, R.id.tv_content));
		// A comment with no replies hides its reply area.
		assertEquals(View.GONE, first.findViewById(R.id.rel_replyList).getVisibility());
		View second = row(list, 1);
		assertEquals("会员甲", text(second, R.id.tv_reply_from));
		assertEquals("掌柜", text(second, R.id.tv_reply_to));
		assertEquals("下次还来", text(second, R.id.tv_reply_content));

		// Tapping the comment's reply control shows the input bar.
		first.findViewById(R.id.tv_dj_comment).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_reply).getVisibility());
		Screens.type(a, R.id.et_concent, "谢谢建议，会改进");
		a.findViewById(R.id.tv_send).performClick();
		// Waits for the reply both in the store and in the adapter's data, so the redrawn row
		// below reflects it.
		await(() -> comment("c2").getAsJsonArray("reply").size() == 1 && replies(list, 0) == 1);
		JsonObject sent = comment("c2").getAsJsonArray("reply").get(0).getAsJsonObject();
		assertEquals("10001", sent.get("fromUserId").getAsString());
		// When replying to the comment itself, toUserId is the comment id, c2.
		assertEquals("c2", sent.get("toUserId").getAsString());
		first = row(list, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.rel_replyList).getVisibility());
		assertEquals("掌柜", text(first, R.id.tv_reply_from));
		assertEquals("谢谢建议，会改进", text(first, R.id.tv_reply_content));
		// A merchant reply to the comment itself hides the reply-to part of the row.
		assertEquals(View.GONE, first.findViewById(R.id.ll_reply_to).getVisibility());

		// tapping one's own reply offers to delete it
		first.findViewById(R.id.tv_reply_from).performClick();
		// The delete confirmation is the application's latest popup window.
		View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("确定删除这条回复吗？", text(confirm, R.id.tv_prompt));
		confirm.findViewById(R.id.tv_delete).performClick();
		// Deleting clears the reply from the store and from the row, which hides the reply area
		// again.
		await(() -> comment("c2").getAsJsonArray("reply").size() == 0 && replies(list, 0) == 0);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.rel_replyList).getVisibility());
	}

	@Test
	public void onlyOwnRepliesAreDeletedAndRepliesAreCheckedBeforeSending() throws Exception {
		login("10001");
		ShopDetailCommentActivity a = Robolectric.buildActivity(ShopDetailCommentActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_comment_data);
		await(() -> comments(list) != null && comments(list).getCount() == 2);
		View memberReply = row(list, 1).findViewById(R.id.tv_reply_from);
		((View) memberReply.getParent()).findViewById(R.id.tv_reply_content).performLongClick();
		assertEquals("只能删除自己的消息", ShadowToast.getTextOfLatestToast());

		// tapping a member's reply answers that member
		memberReply.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_reply).getVisibility());
		// Whitespace alone is refused.
		Screens.type(a, R.id.et_concent, "  ");
		a.findViewById(R.id.tv_send).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		// 151 characters is one over the 150 limit and is refused.
		Screens.type(a, R.id.et_concent, new String(new char[151]).replace('\0', '好'));
		a.findViewById(R.id.tv_send).performClick();
		assertEquals("评论内容不得超过150字", ShadowToast.getTextOfLatestToast());
		Screens.type(a, R.id.et_concent, "欢迎再来");
		a.findViewById(R.id.tv_send).performClick();
		await(() -> replies(list, 1) == 3);
		// Only the valid reply reached the server; the two refused attempts sent nothing.
		assertEquals(1, server.requests("/memComment/replyComment.do").size());
		JsonObject sent = comment("c1").getAsJsonArray("reply").get(0).getAsJsonObject();
		// Replying to a member's reply addresses that member: m1, 会员甲.
		assertEquals("m1", sent.get("toUserId").getAsString());
		assertEquals("会员甲", sent.get("toUserName").getAsString());
		assertEquals("会员甲", text(row(list, 1), R.id.tv_reply_to));

		// a merchant without comments
		login("10009");
		ShopDetailCommentActivity empty = Robolectric.buildActivity(ShopDetailCommentActivity.class).setup().get();
		await(() -> empty.findViewById(R.id.tv_comment_nodata).getVisibility() == View.VISIBLE);
	}

	@Test
	public void oldScreensMerchantAnswersAComment() throws Exception {
		login("10001");
		MerchartCommentActivity a = Robolectric.buildActivity(MerchartCommentActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_mer_comment);
		// The rows are read from the wrapped MerCommentAdapter, unwrapped from the list's
		// HeaderViewListAdapter.
		final MerCommentAdapter rows = (MerCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(() -> rows.getCount() == 2);
		View first = rows.getView(0, null, list);
		assertEquals("上菜有点慢", text(first, R.id.tv_item_comment_content));
		// Without merReply the merchant response area is hidden.
		assertEquals(View.GONE, first.findViewById(R.id.ll_mer_response).getVisibility());
		first.findViewById(R.id.iv_response_comment).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(MerResponseCommentActivity.class.getName(), open.getComponent().getClassName());
		// The answer screen gets the comment id as commId.
		assertEquals("c2", open.getStringExtra("commId"));

		MerResponseCommentActivity answer = Robolectric.buildActivity(MerResponseCommentActivity.class, open).setup().get();
		answer.findViewById(R.id.tv_submit).performClick();
		// An empty answer is refused with a toast, before any request.
		assertEquals("请输入您要回复的内容!", ShadowToast.getTextOfLatestToast());
		Screens.type(answer, R.id.edit_comment, "已加快上菜");
		answer.findViewById(R.id.tv_submit).performClick();
		await(answer::isFinishing);
		// A saved answer finishes the screen with RESULT_OK, and merReply is stored.
		assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
		assertEquals("已加快上菜", comment("c2").get("merReply").getAsString());

		// Returning the result to the list screen makes it reload, and the row then shows the
		// answer.
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, null);
		await(() -> rows.getCount() == 2 && "已加快上菜".equals(rows.list.get(0).getMerReply()));
		View answered = rows.getView(0, null, list);
		assertEquals(View.VISIBLE, answered.findViewById(R.id.ll_mer_response).getVisibility());
		assertEquals("已加快上菜", text(answered, R.id.tv_mer_response));
	}
}
