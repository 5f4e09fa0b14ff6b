/*
 * Binds comment rows, each with an avatar, name, grade badge, time, text, a rating, an optional
 * image grid (GirdLayout) and an optional reply list (ReplyLayout). The adapter is itself the
 * reply list's click handler. It forwards reply taps and option buttons to a ReplyClickListener
 * supplied by the host, and the inner girdClick handles the image grid. For each row position, two
 * maps record the true/false state reported by the option buttons. getView passes that state back
 * into the grid and reply list, so recycled rows restore it. dataList stays null until setList or
 * addList receives a non-null list.
 */
package com.braridex.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braridex.R;
import com.braridex.hyb.member.activity.AlbumAty;
import com.braridex.hyb.member.model.CommentInfo;
import com.braridex.hyb.member.utils.CommonMethod;
import com.braridex.hyb.member.view.GirdLayout;
import com.braridex.member.view.ReplyLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListCommentAdapter extends BaseAdapter implements ReplyLayout.OnReplyLayoutClick {

    /**
     * getCount and getView dereference this list, so setList or addList must supply a non-null
     * list before the list view asks for rows.
     */
    private List<CommentInfo.Comment> dataList = null;
    private Context mContext = null;
    private ReplyClickListener mListener = null;
    /**
     * Both maps are keyed by row position, not by comment: positionMap for the reply list,
     * girdPositionMap for the image grid. An option-button type of 1 stores false and 2 stores
     * true; other types store nothing. A missing key is read as false when binding.
     */
    private HashMap<Integer, Boolean> positionMap = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> girdPositionMap = new HashMap<Integer, Boolean>();
    private DisplayImageOptions options;
    private ImageLoader mImageLoader;
    /**
     * For the image grid, onItemClick opens AlbumAty with this comment's getImages() as an array,
     * starting at replyPosition, which is the tapped image's index. onOptButtonClick only records
     * the flag and does not notify mListener.
     */
    GirdLayout.OnGirdClick girdClick = new GirdLayout.OnGirdClick() {

        @Override
        public void onItemClick(int type, int msgPosition, int replyPosition) {
            ArrayList<String> list = dataList.get(msgPosition).getImages();
            Intent intent = new Intent(mContext, AlbumAty.class);
            intent.putExtra("photo", list.toArray(new String[0]));
            intent.putExtra("position", replyPosition);
            mContext.startActivity(intent);

        }

        @Override
        public void onOptButtonClick(int type, int msgPosition) {
            if (1 == type) {
                girdPositionMap.put(msgPosition, false);
            } else if (2 == type) {
                girdPositionMap.put(msgPosition, true);
            }
        }

    };

    /**
     * Callbacks to the host screen, each given the comment's row position: a tap on a reply, the
     * comment action, a reply-list option button, and a long press on the comment.
     */
    public interface ReplyClickListener {
        public void onReplyClick(int type, int msgPosition, int replyPosition);

        public void onCommentBack(int commPosition);

        public void onOptButtonClickBack(int type, int msgPosition);

        public void onCommIdback(int commPosition);
    }

    public ListCommentAdapter(ReplyClickListener listener, Context context) {
        mContext = context;
        mListener = listener;
        // Avatars are drawn as circles, with hrt_photo shown while loading. Caching and
        // resetViewBeforeLoading keep a recycled row from flashing the previous avatar.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.hrt_photo)
                .displayer(new CircleBitmapDisplayer())
                .build();
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Reply taps from ReplyLayout reach the host only when a listener was given.
     */
    @Override
    public void onItemClick(int type, int msgPosition, int replyPosition) {
        if (mListener != null) {
            mListener.onReplyClick(type, msgPosition, replyPosition);
        }
    }

    /**
     * Records the reply-list flag so later binds of this position restore it, then calls
     * mListener. That call has no null check, so a listener must have been given.
     */
    @Override
    public void onOptButtonClick(int type, int msgPosition) {
        if (1 == type) {
            positionMap.put(msgPosition, false);
        } else if (2 == type) {
            positionMap.put(msgPosition, true);
        }
        mListener.onOptButtonClickBack(type, msgPosition);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces all rows and redraws; a null list is ignored and the current rows stay. The
     * position maps are not cleared, so flags remain attached to row positions.
     */
    public void setList(List<CommentInfo.Comment> list) {
        if (list != null) {
            if (dataList == null) {
                dataList = new ArrayList<CommentInfo.Comment>();
            }
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends rows and redraws; a null list is ignored. The first call creates dataList if setList
     * has not run.
     */
    public void addList(List<CommentInfo.Comment> list) {
        if (list != null) {
            if (dataList == null) {
                dataList = new ArrayList<CommentInfo.Comment>();
            }
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<CommentInfo.Comment> getDataList() {
        return dataList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentInfo.Comment item = dataList.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {

            // 初始化子视图
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_comment, null);
            viewHolder.replyLayout = (ReplyLayout) convertView.findViewById(R.id.list_reply);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.img_grade = (ImageView) convertView.findViewById(R.id.img_grade);
            viewHolder.imgv_triangle_up = (ImageView) convertView.findViewById(R.id.imgv_triangle_up);
            viewHolder.tv_memName = (TextView) convertView.findViewById(R.id.tv_memName);
            viewHolder.tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_dj_comment = (TextView) convertView.findViewById(R.id.tv_dj_comment);
            viewHolder.rb_score = (RatingBar) convertView.findViewById(R.id.rb_score);
            viewHolder.girdLayout = (GirdLayout) convertView.findViewById(R.id.grid_view);
            viewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            viewHolder.rel_replyList = (RelativeLayout) convertView.findViewById(R.id.rel_replyList);
            viewHolder.lin_commid=(LinearLayout)convertView.findViewById(R.id.lin_commid);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty photo value shows the bundled default avatar directly, without going through
        // the loader.
        if (!CommonMethod.isEmpty(item.getPhoto()))
            mImageLoader.displayImage(item.getPhoto(), viewHolder.img_head, options);
        else
            viewHolder.img_head.setImageResource(R.drawable.hrt_photo);

        viewHolder.tv_memName.setText(item.getMemName());

        // Cleared first so that a recycled row shows no badge for an empty, null or unknown grade.
        // Only "1" through "7" set a badge; for example, "3" selects v3.
        viewHolder.img_grade.setImageDrawable(null);
        if (!"".equals(item.getGrade()) && item.getGrade() != null) {
            switch (item.getGrade()) {
                case "1":
                    viewHolder.img_grade.setImageResource(R.drawable.v1);
                    break;
                case "2":
                    viewHolder.img_grade.setImageResource(R.drawable.v2);
                    break;
                case "3":
                    viewHolder.img_grade.setImageResource(R.drawable.v3);
                    break;
                case "4":
                    viewHolder.img_grade.setImageResource(R.drawable.v4);
                    break;
                case "5":
                    viewHolder.img_grade.setImageResource(R.drawable.v5);
                    break;
                case "6":
                    viewHolder.img_grade.setImageResource(R.drawable.v6);
                    break;
                case "7":
                    viewHolder.img_grade.setImageResource(R.drawable.v7);
                    break;
            }
        }
        viewHolder.tv_comment_time.setText(item.getCreateTime());
        String commentContent = item.getCommentContent();
        // A null or empty comment shows fixed placeholder text instead of a blank line.
        if (commentContent == null || commentContent.length() == 0) {
            commentContent = "(该用户未填写评论...)";
        }
        viewHolder.tv_content.setText(commentContent);
        // itemQuality is halved for the rating bar: "8" gives 4.0 and "7" gives 3.5. A null or
        // non-numeric value throws, and the catch shows a rating of 0.
        try {
            viewHolder.rb_score.setRating(Float.valueOf(item.getItemQuality()) / 2);
        } catch (Exception e) {
            viewHolder.rb_score.setRating(0);
        }

        // The grid is shown only when getImages() is non-empty. It is then built from getImage(),
        // with girdClick and this position's stored grid flag.
        if (item.getImages() != null && item.getImages().size() != 0) {
            viewHolder.girdLayout.setVisibility(View.VISIBLE);
            viewHolder.girdLayout.initGirdLayout(position, item.getImage(), girdClick,
                    girdPositionMap.get(position) == null ? false : girdPositionMap.get(position), false);
        } else {
            viewHolder.girdLayout.setVisibility(View.GONE);
        }

        // The reply list and its pointer triangle are shown or hidden together. Passing this
        // adapter routes reply events through onItemClick and onOptButtonClick above.
        if (item.getReply() != null && item.getReply().size() != 0) {
            viewHolder.imgv_triangle_up.setVisibility(View.VISIBLE);
            viewHolder.rel_replyList.setVisibility(View.VISIBLE);
            viewHolder.replyLayout.initReplyLayout(position, item.getReply(), this,
                    positionMap.get(position) == null ? false : positionMap.get(position), false, item.getMerId());
        } else {
            viewHolder.rel_replyList.setVisibility(View.GONE);
            viewHolder.imgv_triangle_up.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled view reports the position it
        // currently shows.
        viewHolder.tv_dj_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCommentBack(position);
                }
            }
        });
        // Returning true consumes the long press, so no normal click fires after it.
        viewHolder.lin_commid.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
               mListener.onCommIdback(position);
                }

                return true;
            }
        });

        return convertView;
    }

    class ViewHolder {
        ReplyLayout replyLayout;
        ImageView img_head, img_grade, imgv_triangle_up;
        TextView tv_memName, tv_comment_time, tv_content, tv_dj_comment;
        RatingBar rb_score;
        GirdLayout girdLayout;
        TextView tv_more;
        RelativeLayout rel_replyList;
        LinearLayout lin_commid;


    }

}
