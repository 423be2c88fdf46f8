/*
 * Binds each goods map in a list to a recycled row that shows a photo, start and end place, goods
 * name, distance, offered price and a state label. getView inflates itemzh1 only when there is no
 * row to reuse. It caches the row's child views in a ListItemView holder stored as the view's tag,
 * so reused rows skip findViewById. Each map must carry start_place, end_place, goods_photo,
 * goods_name, distance (an Integer), offer_price and goods_state_id, because getView reads them
 * all without checks.
 */
package com.example.zhaohuo;

import android.content.Context;
import android.graphics.Color;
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

public class AdapterZH1  extends BaseAdapter {
		 private LayoutInflater listConainer;  
		    private List<Map<String, Object>> listitems; 
		    private Context context;
    private ImageLoader imageLoader;
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * once the owning list view is told the data changed.
     */
    public AdapterZH1(Context context,List<Map<String, Object>>listuser){
    	this.context=context;
        listConainer = LayoutInflater.from(context);
        this.listitems = listuser;
        imageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }
    @Override
    public int getCount() {
    	return this.listitems.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listitems.get(position);
    }

    @Override
    public long getItemId(int position) {
    	return 0;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView  liv;
    	
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // cached in a new holder tag. Otherwise the holder from an earlier inflate is read back
        // from the tag.
        if(convertView==null){
        	liv = new ListItemView();
            convertView=(View)listConainer.inflate(R.layout.itemzh1, null);
            liv.pic = (ImageView)convertView.findViewById(R.id.imageView1);
            liv.sfds1 = (TextView)convertView.findViewById(R.id.textView1);
            liv.sfds2 = (TextView)convertView.findViewById(R.id.textView3);
            liv.jzx = (TextView)convertView.findViewById(R.id.textView4);
            liv.hw = (TextView)convertView.findViewById(R.id.textView5);
            
            liv.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
    		liv.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
    		liv.tv_zt = (TextView)convertView.findViewById(R.id.tv_zt);
    		
            convertView.setTag(liv);
        }else{
            liv =(ListItemView) convertView.getTag();
        }
         Map<String,Object> map=listitems.get(position);
        
       String start_place =(String) listitems.get(position).get("start_place");
        String end_place=(String) listitems.get(position).get("end_place");
        if(null != map){
    		// Backslashes in the photo path become forward slashes before GetImage.getData gets
    		// the path together with this row's ImageView. For example, a\b.jpg becomes a/b.jpg.
    		String imageUrl = map.get("goods_photo").toString();
    		if (null != imageUrl){
    			imageUrl = imageUrl.replace('\\', '/');
    			System.out.println(imageUrl+"========imageUrl");
    			GetImage getlmage = new GetImage();
    			getlmage.getData(liv.pic, imageUrl);
    		}
    	}
        // Place names longer than eight characters are cut to their first seven. A name of exactly
        // eight characters stays whole, and a nine-character name shows seven.
        if(start_place.length() >8)
        {
            start_place = start_place.substring(0,7);	
        }
        if(end_place.length() >8)
        {
        	end_place = end_place.substring(0,7);	
        }
        
        liv.sfds1.setText(start_place);
        liv.sfds2.setText(end_place);
        liv.hw.setText(map.get("goods_name").toString());
        
        
        
        int distance = (Integer) listitems.get(position).get("distance");
        System.out.println("==============distance==================="+distance);
        // Distances are in metres. From 1000 up they show whole kilometres by integer division, so
        // 2500 shows 2公里, while 999 shows 999米.
        if(distance >=1000)
        {	
        	int dis = distance/1000;
    	    System.out.println("==============dis==================="+dis);
    	    liv.tv_distance.setText(dis+"公里");
        }
        else 
        {
		    liv.tv_distance.setText(distance+"米");
        }
    	  liv.tv_price.setText(map.get("offer_price").toString()+"元");
    	// State id 2 shows 已委派 in red; any other id clears the label text.
    	int zt = (int)map.get("goods_state_id");
    	if(zt==2)
    	{
    		liv.tv_zt.setText("已委派");
    		liv.tv_zt.setTextColor(Color.RED);
    	}
    	else 
    		liv.tv_zt.setText("");
        return convertView;
    }


    /**
     * Holder for one row's child views, created once per inflated row and reused through the
     * view's tag.
     */
    public final class ListItemView{
        public TextView hwmc;//货物名称
        public ImageView pic;
        public TextView sfds1;
        public TextView sfds2;
        public TextView jzx;
        public TextView hw;
        
        public TextView tv_price;
        public TextView tv_distance;
        public TextView tv_zt;
        
        
        public TextView rz;//认证
        public TextView sj;//手机
        public TextView jl;//距离
        
        public TextView sm;
        public TextView mdd1;//目的地sheng
        public TextView mdd2;//目的地shi
        public TextView txt3;
        public TextView txt5;
        public TextView txt7;
        public TextView tycx;
    }
}
