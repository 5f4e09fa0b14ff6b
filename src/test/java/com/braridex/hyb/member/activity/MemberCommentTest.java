package com.braridex.hyb.member.activity;

import static com.braridex.hyb.member.MemberJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

	private static void login(String merchantID) {
		RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("merchantID", merchantID).commit();
	}

	private JsonObject comment(String commId) {
		return server.store().find("memComments", "commId", commId);
	}

	/** The comment list's own adapter (the list also holds MySwipe's footer). */
	private static ListCommentAdapter comments(ListView list) {
		return list.getAdapter() == null ? null : (ListCommentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int position) {
		return comments(list).getView(position, null, list);
	}

	private static int replies(ListView list, int position) {
		return comments(list).getDataList().get(position).getReply().size();
	}

	@Test
	public void h12_commentsListedThenReplySentShownAndDeleted() throws Exception {
		login("10001");
		ShopDetailCommentActivity a = Robolectric.buildActivity(ShopDetailCommentActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.lv_comment_data);
		await(() -> comments(list) != null && comments(list).getCount() == 2);
		// newest first; the other merchant's comment is not listed
		View first = row(list, 0);
		assertEquals("会员乙", ((TextView) first.findViewById(R.id.tv_memName)).getText().toString());
		assertEquals("上菜有点慢", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, first.findViewById(R.id.rel_replyList).getVisibility());
		View second = row(list, 1);
		assertEquals("掌柜", ((TextView) second.findViewById(R.id.tv_reply_from)).getText().toString());
		assertEquals("感谢光临", ((TextView) second.findViewById(R.id.tv_reply_content)).getText().toString());

		first.findViewById(R.id.tv_dj_comment).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rel_reply).getVisibility());
		Screens.type(a, R.id.et_concent, "谢谢建议，会改进");
		a.findViewById(R.id.tv_send).performClick();
		await(() -> comment("c2").getAsJsonArray("reply").size() == 1 && replies(list, 0) == 1);
		JsonObject sent = comment("c2").getAsJsonArray("reply").get(0).getAsJsonObject();
		assertEquals("10001", sent.get("fromUserId").getAsString());
		assertEquals("c2", sent.get("toUserId").getAsString());
		first = row(list, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.rel_replyList).getVisibility());
		assertEquals("掌柜", ((TextView) first.findViewById(R.id.tv_reply_from)).getText().toString());
		assertEquals("谢谢建议，会改进", ((TextView) first.findViewById(R.id.tv_reply_content)).getText().toString());

		// tapping one's own reply offers to delete it
		first.findViewById(R.id.tv_reply_from).performClick();
		android.widget.PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("确定删除这条回复吗？", ((TextView) confirm.getContentView().findViewById(R.id.tv_prompt)).getText().toString());
		confirm.getContentView().findViewById(R.id.tv_delete).performClick();
		await(() -> comment("c2").getAsJsonArray("reply").size() == 0 && replies(list, 0) == 0);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.rel_replyList).getVisibility());
	}
}
