/*
 * Shows a three-column image grid with an expand/collapse bar beneath it. The constructors build
 * the fixed views and image options once, and initGirdLayout then supplies the items, the listener
 * and the open state. When there are more items than showNum, the grid holds only the first
 * showNum items (firstList) while collapsed and all of totalList while open, and the bar toggles
 * between them through onOptClicked. Taps on the bar and on single images go to the OnGirdClick
 * listener along with the position passed in as finger.
 */
package com.braridex.hyb.member.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.model.GirdBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示图片九宫格的布局
 */
public class GirdLayout extends LinearLayout {

    /**
     * Callback for bar toggles, where type is REPLY_OPT_OPENED or REPLY_OPT_CLOSED, and for image
     * taps, which carry the caller's position and the tapped image index.
     */
    public interface OnGirdClick {

    	public void onOptButtonClick(int type, int position);

        public void onItemClick(int direction, int finger, int picIndex);
    }
    
    public static final int REPLY_OPT_OPENED = 2;
    public static final int REPLY_OPT_CLOSED = 1;

    
    private boolean flag;
    
    private ValueAnimator mValueAnimator;
    
    private boolean isMoving = false;
    
    private boolean isOpened = false;
    
    /**
     * Serves as the column count and also as the number of images kept while collapsed.
     */
    private int showNum = 3;
    
    private LinearLayout firstReplyLayout = null;

    /**展开/收起按钮的布局
     * 
     */
    private LinearLayout operationLayout = null;
    private ExpandGrid girdView;
    private OnGirdClick listener = null;
    private LinearLayout.LayoutParams lineParams = null;
    private LayoutInflater inflater = null;
    /**点击展开收起的图标
     * 
     */
    private ImageView optImg = null;
    /**点击按钮显示的文字：展开、收起
     * 
     */
    private TextView optTv = null;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**点击的回复
     * 
     */
    private int msgPosition = -1;

    public GirdLayout(Context context) {
        super(context);
    	mContext = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public GirdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    	mContext = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    public GirdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    	mContext = context;
        inflater = LayoutInflater.from(context);
        init(context);
    }

    /**
     * With a null context no child views are created. Otherwise it builds a vertical stack with
     * the grid container first and the operation bar below it.
     */
    private void init(Context context) {
        if (context != null) {

            setOrientation(LinearLayout.VERTICAL);
            
            // 创建第一条的部分
            firstReplyLayout = new LinearLayout(context);

            operationLayout = new LinearLayout(context);
            
            lineParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            
            firstReplyLayout.setLayoutParams(lineParams);
            operationLayout.setLayoutParams(lineParams);
            
            firstReplyLayout.setOrientation(LinearLayout.VERTICAL);
            operationLayout.setOrientation(LinearLayout.VERTICAL);
            
            View girdViewLayout = inflater.inflate(R.layout.reply_gird, null);

        	//获取九宫格的布局
            girdView = (ExpandGrid) girdViewLayout.findViewById(R.id.reply_gird_view);
            
            girdView.setNumColumns(showNum);

            firstReplyLayout.addView(girdViewLayout, lineParams);
            
            View optView = inflater.inflate(R.layout.layout_imreplyopt, null);

            optImg = (ImageView) optView.findViewById(R.id.reply_optImg);
            optTv = (TextView) optView.findViewById(R.id.reply_optTv);
            operationLayout.addView(optView);
            
            addView(firstReplyLayout, lineParams);
            addView(operationLayout, lineParams);
            
        	// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes
        	// per pixel instead of four for ARGB_8888. Each view is cleared before a load and
        	// shows the loading placeholder until the image is ready.
        	options = new DisplayImageOptions.Builder().cacheInMemory(true)
        			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        			.bitmapConfig(Bitmap.Config.RGB_565)
        			.resetViewBeforeLoading(true)
        			.showImageOnLoading(R.drawable.loading_100)
        			.build();
            
        	mImageLoader = ImageLoader.getInstance();
        }
    }

    /**
     * Can be called again on the same view with new data, since the adapter is created and
     * attached only once and then reused; finger is kept as msgPosition and echoed back in the
     * callbacks.
     */
    public void initGirdLayout(int finger, ArrayList<GirdBean> girList,
            OnGirdClick repayLayoutClick, boolean isOpen, boolean isAnimation) {
    	
    	
		// With a null list only the bar is hidden; the grid keeps whatever it showed before.
		if (girList == null) {
			operationLayout.setVisibility(View.GONE);
		} 
		else 
		{
            listener = repayLayoutClick;
            totalList = girList;
            msgPosition = finger;
            
            if (girdAdapter == null) 
            {
            	girdAdapter = new GirdAdapter(mContext);
            }
            
            if (girdView.getAdapter() == null) 
            {
            	girdView.setAdapter(girdAdapter);
            }
            
            isOpened = isOpen;
            
			// Trace with showNum 3: five items give a firstList of items 0 to 2, so three show
			// when closed and five when open, with the bar visible. Three items fail the test, so
			// all three show and the bar is hidden.
			boolean flag = girList.size() > showNum ? true : false;
			if (flag)
			{
				firstList = new ArrayList<GirdBean>();

				for (int i = 0; i < showNum; i++) {
					firstList.add(girList.get(i));
				}

                if (!isOpen)
                {
                	girdAdapter.setDataList(firstList);
                }
                else
                {
                	girdAdapter.setDataList(girList);
                }
                
                operationLayout.setVisibility(View.VISIBLE);
                
                // Each call installs a new listener capturing the current finger and isAnimation,
                // replacing the previous one.
                operationLayout.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                    	onOptClicked(finger, isAnimation);
                    }
                });
                // Brings the bar label and arrow in line with isOpen, since an earlier toggle may
                // have left them in the other state.
                buttonEffectChange(isOpen);
            }
            else
            {
                operationLayout.setVisibility(View.GONE);
            	girdAdapter.setDataList(girList);
            }
		}
    }

    private void onOptClicked(int finger, boolean isAnimation)
    {
    	// firstList is built only for a list longer than showNum, so taps before such a list is
    	// bound do nothing.
    	if (isMoving || girdView == null || girdAdapter == null 
    			|| firstList == null || totalList == null)
    	{
    		return;
    	}
    	// Toggles between firstList and totalList, flips isOpened, updates the bar, then reports
    	// the new state type together with finger.
    	if (isOpened)
    	{
    		// 收起数据
    		girdAdapter.setDataList(firstList);
    		
    		isOpened = false;
    		
    		buttonEffectChange(isOpened);
    		if (listener != null)
    		{
    			listener.onOptButtonClick(REPLY_OPT_CLOSED, finger);
    		}
    	}
    	else
    	{
    		// 展开数据
    		girdAdapter.setDataList(totalList);
    		
    		isOpened = true;
    		
    		buttonEffectChange(isOpened);
    		
    		if (listener != null)
    		{
    			listener.onOptButtonClick(REPLY_OPT_OPENED, finger);
    		}
    	}
    }
    
    /**
     * 设置展开/收起按钮的样式
     */
    private void buttonEffectChange(boolean openFlag) {
        if (openFlag) {
            optTv.setText("收起");
    		optImg.setImageResource(R.drawable.arrow_up);
        } else {
            optTv.setText("展开");
    		optImg.setImageResource(R.drawable.arrow_down);
        }
    }

    private Context mContext;
    
    /**第一次排列的图片列表
     * 
     */
    private ArrayList<GirdBean> firstList;
    
    /**所有图片列表
     * 
     */
    private ArrayList<GirdBean> totalList;
    
	/**
	 * Created on the first initGirdLayout call with data and reused afterwards.
	 */
	private GirdAdapter girdAdapter = null;
	
	class GirdAdapter extends BaseAdapter 
	{
		private List<GirdBean> dataList = null;
		private Context mContext;
		
		public List<GirdBean> getDataList()
		{
			return dataList;
		}
		
		public GirdAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Copies the given items into the adapter's own list and redraws; null is ignored and
		 * keeps the current rows. Because of the copy, later changes to the caller's list do not
		 * show until this is called again.
		 */
		public void setDataList(List<GirdBean> dataLists)
		{
			if (dataLists != null)
			{
				if (dataList == null)
				{
					dataList = new ArrayList<GirdBean>();
				}
				dataList.clear();
				dataList.addAll(dataLists);
				this.notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList == null ? null : dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			GirdBean item = dataList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.reply_gird_item, null);
				holder.itemPicture = (ImageView) convertView.findViewById(R.id.reply_gird_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Items with a URL load asynchronously, and a tap reports (0, msgPosition, position).
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				mImageLoader.displayImage(item.getImageUrl(), holder.itemPicture, options);
				holder.itemPicture.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onItemClick(0, msgPosition, position);
						}
					}
				});
			} else {
				// Without a URL, the recycled ImageView drops any pending load and its old click
				// listener, so a late image or stale tap from an earlier item cannot appear; the
				// placeholder is shown instead.
				mImageLoader.cancelDisplayTask(holder.itemPicture);
				holder.itemPicture.setOnClickListener(null);
				holder.itemPicture.setImageResource(R.drawable.loading_100);
			}
			return convertView;
		}
		
		class ViewHolder {
			ImageView itemPicture;
		}
	}
}
