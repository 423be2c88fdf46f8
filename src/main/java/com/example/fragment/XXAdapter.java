/*
 * Adapts a list of maps into message rows, each showing a user name, a send time cut to 19
 * characters, a headline and an icon chosen by message type. getView inflates a row only when no
 * recycled view is given and stores its child views in a ListItemView kept as the view's tag, so
 * recycled rows skip the lookups. The list is held by reference, so its owner's changes show on
 * the next layout pass.
 */
package com.example.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.huigaoer.BadgeView;
import com.example.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class XXAdapter extends BaseAdapter {
    private LayoutInflater listConainer;
    private Context context; 
    private List<Map<String, Object>>listitems;

    private ImageLoader imageLoader; 

    public XXAdapter(Context context,List<Map<String, Object>> listitems) {
    	this.context=context;
    	listConainer=LayoutInflater.from(context);
    	this.listitems=listitems;
    	  imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}
	
    @Override
    public int getCount() {

        return listitems.size();
    }

    @Override
    public Object getItem(int position) {

        return listitems.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The id is just the position, so ids don't stay with an item across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ListItemView liv;
        // Only a fresh row is inflated and searched; a recycled convertView already carries its
        // holder in the tag set below.
        if (convertView == null) {
        	liv=new ListItemView();
            convertView = listConainer.inflate(R.layout.itemxx, null);  
            liv.pic = (ImageView)convertView. findViewById(R.id.imageView1);
            liv.fsz= (TextView)convertView. findViewById(R.id.textView1);
            liv.sj = (TextView)convertView. findViewById(R.id.textView3);
            liv.xx = (TextView)convertView.findViewById(R.id.textView4);
            liv.lin1 = (LinearLayout) convertView. findViewById(R.id.lin1);
            convertView.setTag(liv);
        } else {
        	liv=(ListItemView) convertView.getTag();  
        }
        Map<String, Object> map = listitems.get(position);
        String release_time=listitems.get(position).get("release_time").toString();
        // Each map must hold message_type_id as an Integer; any other type makes this cast throw.
        int message_type_id=(Integer)listitems.get(position).get("message_type_id");
        // Keeps the first 19 characters of the timestamp text; a shorter string throws
        // StringIndexOutOfBoundsException.
        release_time=release_time.substring(0,19);
        liv.fsz.setText(map.get("user_name").toString());
        liv.sj.setText(release_time);
        liv.xx.setText(map.get("headlines").toString());
        // Type 1 gets the system icon; every other value, including 0 or negatives, gets the
        // company icon.
        if (message_type_id==1) {
        liv.pic.setImageResource(R.drawable.system);
        }
        else {
        	liv.pic.setImageResource(R.drawable.company);
        }
        return convertView;
    }
    public final class ListItemView{                
		public ImageView pic;
		public TextView fsz;
		public TextView xx;
		public TextView sj;
		public LinearLayout lin1;
		BadgeView badge;
	}
}
