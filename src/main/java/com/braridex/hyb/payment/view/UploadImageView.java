/*
 * Builds a vertical list of photo rows, one per entry of a text array from the PhotoTypeList
 * styleable. Each row has a title and two buttons, one to view a photo and one to take a photo. A
 * click on either button reaches the registered ViewClickListener with the button kind and the row
 * index, which the buttons carry as view tags. changeText and hidenItem find rows by that same
 * index through getChildAt, so they depend on the rows being this layout's children in order.
 */
package com.braridex.hyb.payment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.zhy.autolayout.AutoLinearLayout;

public class UploadImageView extends LinearLayout implements View.OnClickListener {

    private ViewClickListener listener;
    private LayoutInflater inflater;

    /**
     * These are keys for setTag. The framework rejects keys whose top byte is below 2, and these
     * values clear that.
     */
    private final int index = 0x03000000;
    private final int type = 0x04000000;  //标志上传 查看还是拍照


    /**
     * These are type tag values. onClick turns them into strings, so the listener receives "1" for
     * viewing and "2" for taking a photo.
     */
    private final int showImage = 0x01;
    private final int takePhoto = 0x02;

    public UploadImageView(Context context) {
        super(context);
        initView(context);
    }




    /**
     * Only this constructor builds rows. The other two set up an empty vertical layout.
     */
    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoTypeList);
        // Reads the styleable's first attribute. A missing array throws instead of showing an
        // empty view.
        CharSequence[] photoArrays = typedArray.getTextArray(0);
        typedArray.recycle();
        if (photoArrays == null) {
            throw new RuntimeException("未配置数组");
        }
        float d = context.getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels, rounded to nearest: 100 px at density 2.0 and 75 px at density
        // 1.5.
        int height = (int) (50 * d + 0.5f);
        for (int i = 0; i < photoArrays.length; i++) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.upload_image_item, null);
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(photoArrays[i].toString());
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(view);
            // The params are read back after addView and given the fixed height, which replaces
            // WRAP_CONTENT.
            LinearLayout.LayoutParams params =  (LayoutParams) view.getLayoutParams();
             params.height = height;
            view.setLayoutParams(params);
            TextView tv_view_image = ((TextView) view.findViewById(R.id.tv_view_image));
            tv_view_image.setTag(index, i);
            tv_view_image.setTag(type, showImage);
            tv_view_image.setOnClickListener(this);
            TextView tv_take_phote = ((TextView) view.findViewById(R.id.tv_take_phote));
            tv_take_phote.setTag(index, i);
            tv_take_phote.setTag(type, takePhoto);
            tv_take_phote.setOnClickListener(this);

        }
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    public void setViewClickListener(ViewClickListener li) {
        this.listener = li;
    }


    @Override
    public void onClick(View v) {
        // setViewClickListener must be called before any row is clicked, because listener is used
        // here directly.
        listener.onViewClick(v.getTag(type) + "", (Integer) v.getTag(index));
    }


    /**
     * Replaces the text of the view button in row i with a fixed label. i must be a valid child
     * index.
     */
    public void changeText(Integer i) {
        TextView tv_view_image = ((TextView) getChildAt(i).findViewById(R.id.tv_view_image));
        tv_view_image.setText("点击查看");
    }
    public interface ViewClickListener {
        public void onViewClick(String type, int index);
    }
    /**
     * Hides or shows the ll_layout part of each listed row. That view is cast to AutoLinearLayout,
     * so the row layout must use that type.
     */
    public void hidenItem(boolean isHide,Integer... index){
        for (Integer idx:index){
            AutoLinearLayout viewById = (AutoLinearLayout) getChildAt(idx).findViewById(R.id.ll_layout);
             if (isHide){
                 viewById.setVisibility(View.GONE);
             }else {
                 viewById.setVisibility(View.VISIBLE);
             }
        }
    }

}
