/*
 * Builds a two-pane category picker: the left list shows distinct parent group names and the right
 * list shows the entries belonging to the selected group. init() parses the stored query result
 * into categoryList, derives groupCategoryList from it, and wires both ListViews to the two inner
 * adapters. Tapping a group swaps the child adapter's list and moves the group highlight. Tapping
 * a child returns that entry's name and ID as the result of the query activity and finishes it.
 * Both adapters read the outer lists directly, so those lists must be filled before the adapters
 * draw.
 */
package com.braridex.hyb.member.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braridex.hyb.R;
import com.braridex.hyb.member.activity.MerchantInfoActivity;
import com.braridex.hyb.member.activity.QueryTypeActivity;
import com.braridex.hyb.member.model.QueryTypeBean;
import com.braridex.hyb.member.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryList extends LinearLayout
{
    
    private Context context;
    private TextView cityChildTextView;
    
    private ChildAdapter childAdapter;
    
    private GroupAdapter groupAdapter;
    
    /**
     * Every parsed entry; both the groups and the children are derived from it by the parent name
     * each entry carries.
     */
    private List<QueryTypeBean> categoryList;
    
    /**
     * Distinct parent names in first-seen order; an index into it is the position GroupAdapter
     * highlights.
     */
    private List<String> groupCategoryList;
    
    public interface Listener
    {
        public void onSelected(QueryTypeBean categoryGroup, QueryTypeBean category);
    }
    
    private ListView groupListView, childListView;
    
    private Listener listener;
    
    public CategoryList(Context c, AttributeSet attrs)
    {
        super(c, attrs);
        this.context = c;
    }
    
    /**
     * Must run after the layout's children exist, since it looks up list_group and list_child by
     * id; no list is wired until it is called.
     */
    public void init()
    {
        categoryList=new ArrayList<QueryTypeBean>();
        // If parsing throws, the empty list assigned just above stays in place, so both panes show
        // no rows.
        try
        {
            categoryList = JsonUtil.QueryType(context,QueryTypeActivity.result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
                
        groupCategoryList=new ArrayList<String>();
        groupCategoryList = groupCategoryList();
        groupAdapter = new GroupAdapter();
        
        // Starts empty so the right pane has an adapter before any group is chosen.
        childAdapter = new ChildAdapter(new ArrayList<QueryTypeBean>());
        
        groupListView = (ListView)findViewById(R.id.list_group);
        childListView = (ListView)findViewById(R.id.list_child);
        groupListView.setCacheColorHint(0);
        groupListView.setAdapter(groupAdapter);
        childListView.setAdapter(childAdapter);
        
        // Preloads the children of group 0, matching GroupAdapter's default highlighted position
        // of 0.
        if(groupCategoryList!=null&&groupCategoryList.size()!=0)
        {
            List<QueryTypeBean> childCategories = getChildCategories(groupCategoryList.get(0));
            childAdapter.setCategoryList(childCategories);
        }
        
        childAdapter.notifyDataSetChanged();
        
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Swapping the list alone does not redraw; notifyDataSetChanged refreshes the
                // right pane, and the group adapter is refreshed too so the old highlight clears
                // and the tapped row gets it.
                List<QueryTypeBean> childCategories = getChildCategories(groupCategoryList.get(position));
                childAdapter.setCategoryList(childCategories);
                childAdapter.notifyDataSetChanged();
                
                GroupAdapter adapt = (GroupAdapter)parent.getAdapter();
                adapt.setmCurSelectPosition(position);
                adapt.notifyDataSetChanged();
            }
        });
        
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// position indexes the child list directly, so row n returns entry n; row 0 never
            	// arrives here because ChildAdapter disables it.
            	String Name=childAdapter.childCategoryList.get(position).getSon();
            	String ID=childAdapter.childCategoryList.get(position).getID();
                Intent intent=new Intent(context,MerchantInfoActivity.class);
                intent.putExtra("name",Name);
                intent.putExtra("ID",ID);
                // Delivers the choice with RESULT_OK to the QueryTypeActivity instance held in its
                // static field, then closes that activity.
                QueryTypeActivity.getInstance.setResult(Activity.RESULT_OK,intent);
                QueryTypeActivity.getInstance.finish();
            }
        });
    }
    
    /**
     * Collects parent names, skipping the literal "全部频道" entry, then removes duplicates so each
     * name stays once at its first position.
     */
    private List<String> groupCategoryList()
    {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < categoryList.size(); i++)
        {
            String group = categoryList.get(i).getParent();
            if(!"全部频道".equals(group))
            {
            	list.add(group);
            }
        }
        // The inner loop walks from the end toward i so a removal never shifts an index still to
        // be checked. Trace: [A,B,A,C,B] becomes [A,B,C,B] at i=0, then [A,B,C] at i=1.
        for (int i = 0; i < list.size() - 1; i++)
        {
            for (int j = list.size() - 1; j > i; j--)
            {
                if (list.get(j).equals(list.get(i)))
                {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    
    /**
     * Linear filter that keeps the original order; entries whose parent equals parentName exactly
     * are added as the same objects.
     */
    private List<QueryTypeBean> getChildCategories(String parentName)
    {
        
        List<QueryTypeBean> ChildCategories = new ArrayList<QueryTypeBean>();
        
        for(int i=0;i<categoryList.size();i++){
        	if(categoryList.get(i).getParent().equals(parentName)){
        		ChildCategories.add(categoryList.get(i));
        	}
        }
        
        return ChildCategories;
    }
    
    /**
     * Right-pane adapter; setCategoryList replaces its list wholesale, and callers call
     * notifyDataSetChanged afterwards.
     */
    class ChildAdapter extends BaseAdapter
    {
        
        private List<QueryTypeBean> childCategoryList;
        
        public List<QueryTypeBean> getCategoryList()
        {
            return childCategoryList;
        }
        
        public void setCategoryList(List<QueryTypeBean> categoryList)
        {
            this.childCategoryList = categoryList;
        }
        
        public ChildAdapter(List<QueryTypeBean> childList)
        {
            this.childCategoryList = childList;
        }
        
        @Override
        public int getCount()
        {
            return childCategoryList != null ? childCategoryList.size() : 0;
        }
        
        @Override
        public Object getItem(int position)
        {
            return (childCategoryList != null && (childCategoryList.size() > position - 1)) ? childCategoryList.get(position) : null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = convertView;
            if (view == null)
            {
                LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = li.inflate(R.layout.address_textview_layout, null);
            }
            cityChildTextView = (TextView)view.findViewById(R.id.single_textview);
            
            // Row 0 always shows the prompt text in place of the first entry's name, so only
            // entries from index 1 on are displayed by name.
            if (position == 0)
            {
                cityChildTextView.setText("请选择：");
            }
            else
            {
            	cityChildTextView.setText(childCategoryList.get(position).getSon());
            }
            
            return view;
        }
        
        /**
         * Disabling row 0 keeps the prompt from being tapped, so the child click handler never
         * receives position 0.
         */
        @Override
        public boolean isEnabled(int position)
        {
            if (position == 0)
            {
                return false;
            }
            else
            {
                return super.isEnabled(position);
            }
        }
    }
    
    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the row text stays in place whether or
     * not the row is selected.
     */
    private void upDateItemUi(ImageView imgView, boolean isVisible)
    {
        if (isVisible)
        {
            imgView.setVisibility(VISIBLE);
        }
        else
        {
            imgView.setVisibility(INVISIBLE);
		}
	}
    
    class GroupAdapter extends BaseAdapter
    {
        
        /**
         * Index of the highlighted group row; starts at 0 to match the children preloaded in init.
         */
        private int mCurSelectPosition = 0;
        
        public ViewHolder getmSelectHolder()
        {
            return mSelectHolder;
        }
        
        public void setmSelectHolder(ViewHolder mSelectHolder)
        {
            this.mSelectHolder = mSelectHolder;
        }
        
        public int getmCurSelectPosition()
        {
            return mCurSelectPosition;
        }
        
        public void setmCurSelectPosition(int mCurSelectPosition)
        {
            this.mCurSelectPosition = mCurSelectPosition;
        }
        
        private ViewHolder mSelectHolder;
        
        @Override
        public int getCount()
        {
            return groupCategoryList != null ? groupCategoryList.size() : 0;
        }
        
        @Override
        public Object getItem(int position)
        {
            return (groupCategoryList != null && (groupCategoryList.size() > position - 1)) ? groupCategoryList.get(position) : null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            
            ViewHolder viewHolder;
            // View-holder reuse: a new row looks up its views once and stores them as the tag,
            // while a recycled row reads them back.
            if (convertView == null)
            {
                LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.address_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView)convertView.findViewById(R.id.city_item_title);
                viewHolder.imgView = (ImageView)convertView.findViewById(R.id.img_tag);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            
            // Both branches set background and icon because a recycled row may still carry the
            // selected look from another position.
            if (position == mCurSelectPosition)
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.address_child));
                upDateItemUi(viewHolder.imgView, true);
            }
            else
            {
                convertView.setBackgroundColor(getResources().getColor(R.color.white));
                upDateItemUi(viewHolder.imgView, false);
            }
            
            viewHolder.textView.setText(groupCategoryList.get(position));
            
            return convertView;
        }
    }
    
    /**
     * Caches a group row's title and tag icon so recycled rows skip findViewById.
     */
    private class ViewHolder
    {
        public TextView textView;
        
        public ImageView imgView;
    }
}
