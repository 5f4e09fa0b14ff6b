/*
 * Shows the replies under one comment, rebuilt from scratch on every bind or toggle.
 * initReplyLayout stores the comment position, reply list, callback, merchant id and open state,
 * then showReplies inflates one row per visible reply and updates the toggle bar. Tapping the
 * toggle flips isOpened, redraws the list and reports the new state.
 */
package com.braridex.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.member.model.ReplyBean;

import java.util.List;

/**
 * 评论下的回复列表: 先显示前几条, 其余由 展开/收起 切换.
 * 点击回复人 (1)、被回复人 (2)、回复内容 (3), 长按 (0) 删除, 都交给 OnReplyLayoutClick.onItemClick(类型, 评论位置, 回复位置)
 */
public class ReplyLayout extends LinearLayout {

	public interface OnReplyLayoutClick {

		public void onItemClick(int type, int msgPosition, int replyPosition);

		public void onOptButtonClick(int type, int msgPosition);
	}

	/**
	 * Passed to onOptButtonClick: 2 right after opening, 1 right after closing.
	 */
	public static final int REPLY_OPT_OPENED = 2;
	public static final int REPLY_OPT_CLOSED = 1;

	/** 收起时显示的条数 */
	private int showNum = 3;

	private LinearLayout replyList;
	/** 展开/收起按钮的布局 */
	private LinearLayout operationLayout;
	private ImageView optImg;
	private TextView optTv;
	private LayoutInflater inflater;

	/**
	 * Stays -1 until initReplyLayout supplies the comment's position.
	 */
	private int msgPosition = -1;
	private List<ReplyBean> totalList;
	private OnReplyLayoutClick listener;
	private String merId;
	private boolean isOpened;

	public ReplyLayout(Context context) {
		super(context);
		init(context);
	}

	public ReplyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		replyList = new LinearLayout(context);
		replyList.setOrientation(LinearLayout.VERTICAL);
		addView(replyList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Inflated against this layout for its params but not attached, then wrapped in
		// operationLayout, whose listener covers the whole bar.
		View optView = inflater.inflate(R.layout.layout_imreplyopt, this, false);
		optImg = (ImageView) optView.findViewById(R.id.reply_optImg);
		optTv = (TextView) optView.findViewById(R.id.reply_optTv);
		operationLayout = new LinearLayout(context);
		operationLayout.addView(optView);
		addView(operationLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		operationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state lives only here, and the next initReplyLayout replaces it with isOpen.
				// The host keeps it by recording what onOptButtonClick reports.
				isOpened = !isOpened;
				showReplies();
				if (listener != null) {
					listener.onOptButtonClick(isOpened ? REPLY_OPT_OPENED : REPLY_OPT_CLOSED, msgPosition);
				}
			}
		});
	}

	/**
	 * 每次绑定行时调用: finger 为评论位置, merId 为商户id (商户自己的回复显示为 掌柜)
	 */
	public void initReplyLayout(int finger, List<ReplyBean> list, OnReplyLayoutClick replyLayoutClick,
			boolean isOpen, boolean isAnimation, String merId) {
		msgPosition = finger;
		totalList = list;
		listener = replyLayoutClick;
		this.merId = merId;
		isOpened = isOpen;
		showReplies();
	}

	private void showReplies() {
		replyList.removeAllViews();
		// A null list counts as empty.
		int count = totalList == null ? 0 : totalList.size();
		// For example, with 5 replies, 3 show when closed and all 5 when open; with 2 replies,
		// both always show.
		int shown = isOpened ? count : Math.min(count, showNum);
		for (int i = 0; i < shown; i++) {
			replyList.addView(replyView(totalList.get(i), i));
		}
		// The toggle appears only when replies exceed showNum, so with exactly 3 nothing is hidden
		// and no bar shows.
		operationLayout.setVisibility(count > showNum ? View.VISIBLE : View.GONE);
		optTv.setText(isOpened ? "收起" : "展开");
		optImg.setImageResource(isOpened ? R.drawable.arrow_up : R.drawable.arrow_down);
	}

	private View replyView(ReplyBean bean, final int replyPosition) {
		View row = inflater.inflate(R.layout.item_comment_reply, replyList, false);
		TextView from = (TextView) row.findViewById(R.id.tv_reply_from);
		TextView to = (TextView) row.findViewById(R.id.tv_reply_to);
		TextView content = (TextView) row.findViewById(R.id.tv_reply_content);
		from.setText(name(bean.getFromUserId(), bean.getFromUserName()));
		String toName = name(bean.getToUserId(), bean.getToUserName());
		// 直接回复评论时没有被回复人
		row.findViewById(R.id.ll_reply_to).setVisibility(toName.length() == 0 ? View.GONE : View.VISIBLE);
		to.setText(toName);
		content.setText(bean.getReplyContent());
		// replyPosition is the index into totalList and equals the row's index, because rows are
		// added from index 0.
		from.setOnClickListener(click(1, replyPosition));
		to.setOnClickListener(click(2, replyPosition));
		content.setOnClickListener(click(3, replyPosition));
		OnLongClickListener delete = new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onItemClick(0, msgPosition, replyPosition);
				}
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		};
		// 长按整行 (包括其中可点击的文字) 都是删除
		row.setOnLongClickListener(delete);
		// Clickable children would otherwise take the long press away from the row, so each child
		// gets the same handler.
		from.setOnLongClickListener(delete);
		to.setOnLongClickListener(delete);
		content.setOnLongClickListener(delete);
		return row;
	}

	/**
	 * Reads msgPosition at tap time, so a rebound layout reports its current comment position.
	 */
	private OnClickListener click(final int type, final int replyPosition) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(type, msgPosition, replyPosition);
				}
			}
		};
	}

	private String name(String userId, String userName) {
		// The merchant's own replies show 掌柜. A null or empty merId matches no one. A null name
		// becomes empty, which hides the recipient line.
		if (merId != null && merId.length() > 0 && merId.equals(userId)) {
			return "掌柜";
		}
		return userName == null ? "" : userName;
	}
}
