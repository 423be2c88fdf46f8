/*
 * Backs a list of order rows, each a map from string keys to values, by inflating tycd_item for
 * rows that have no recycled view and caching their child views in a ViewHolder stored as the
 * row's tag. getView looks up the row's map by position, passes the photo path to GetImage for the
 * avatar and fills the text views from fixed keys.
 */
package com.example.tuoyunz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.GetImage;
import com.example.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class Tycdadapter extends BaseAdapter {	
	private Context context;
	private LayoutInflater listConainer;
	private List<Map<String, Object>> listitems;
	private ImageLoader imageLoader;
	class ViewHolder {
	        public ImageView iv_tx;
	        public TextView tv_ddh;
	        public TextView tv_djxq; 
	        public TextView tv_name;
	        public TextView tv_zl;
	        public TextView tv_tj;
	        public TextView tv_address;
	        public TextView tv_time;   
	        public TextView tv_cphm;
	        public TextView tv_cllx; 
	    }
	/**
	 * Shared by every getView call and reassigned on each one, so it holds the current row's
	 * holder only while that call runs.
	 */
	ViewHolder vHolder = null;
	public Tycdadapter(Context context,List<Map<String, Object>> listitems) {
		this.context = context;
		listConainer = LayoutInflater.from(context);
		this.listitems = listitems;
		this.imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}
	@Override
	public int getCount() {
		return listitems.size();
	}
	@Override
	public Object getItem(int arg0) {
		return listitems.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; a recycled row brings its holder back through getTag.
		if (convertView == null) {
            vHolder = new ViewHolder();
            // With no parent passed, the layout params on the item's root view are not applied.
            convertView = listConainer.inflate(R.layout.tycd_item, null);
            vHolder.iv_tx = (ImageView) convertView.findViewById(R.id.iv_tx);
            vHolder.tv_ddh = (TextView) convertView.findViewById(R.id.tv_ddh);
            vHolder.tv_djxq = (TextView) convertView.findViewById(R.id.tv_djxq);
            vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vHolder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
            vHolder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
            vHolder.tv_cphm = (TextView) convertView.findViewById(R.id.tv_cphm);
            vHolder.tv_cllx = (TextView) convertView.findViewById(R.id.tv_cllx);   
            vHolder.tv_address= (TextView) convertView.findViewById(R.id.tv_address);
            vHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);	            
            // Storing the holder as the tag is what lets the else branch skip findViewById on
            // reused rows.
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
		Map<String, Object> map= listitems.get(position);
		if(map != null){
    	   String url = map.get("photo").toString();
    	   if(url!=null){
    	   // Backslash separators become forward slashes, so a path like img\a.jpg becomes
    	   // img/a.jpg before it goes to GetImage.
    	   String iurl = url.replace('\\','/'); 
    	   System.out.println(iurl+"========imageUrl");
    	   GetImage getlmage = new GetImage();
    	   getlmage.getData(vHolder.iv_tx, iurl);
		   }
		}
    	   // Each key read below must be present with a non-null value, since toString is called
    	   // on it directly.
    	   vHolder.tv_ddh.setText(map.get("order_id").toString());		//订单号
    	   vHolder.tv_name.setText(map.get("user_name").toString());      //姓名
    	   // Weight and volume are wrapped in fixed labels and units, so a weight of 12 shows as
    	   // 承载重量12kg.
    	   vHolder.tv_zl.setText("承载重量"+map.get("order_weight").toString()+"kg");      //重量
    	   vHolder.tv_tj.setText("承载体积"+map.get("order_volume").toString()+"立方米");      //体积
    	   vHolder.tv_address.setText(map.get("end_place_information").toString());//到达地点（地址）
    	   vHolder.tv_time.setText(map.get("order_time").toString());
    	   vHolder.tv_cphm.setText(map.get("plate_number").toString());      //车牌号码
    	   vHolder.tv_cllx.setText(map.get("vehicle_type_name").toString());      //车辆类型
		return convertView;
	}
	
}
