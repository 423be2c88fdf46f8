/*
 * Feeds a ListView from a list of string-keyed maps, one map per row, using the itemzc1 row
 * layout. getView reuses recycled rows by keeping a ListItemView holder in each row's tag. This
 * means the ten findViewById lookups run only when a row is first inflated. Each call then copies
 * the map's "picture" resource id and nine string values into the held views.
 */
package com.example.zhaoche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

public class AdapterZC1 extends BaseAdapter{
	private Context context;
	private LayoutInflater listConainer; //视图容器
	/**
	 * Held as passed in. Each map must hold an Integer under "picture" and Strings under the nine
	 * text keys, or the casts in getView throw ClassCastException. A missing "picture" key yields
	 * null, and unboxing it throws NullPointerException.
	 */
	private List<Map<String,Object>> listitems;
	public AdapterZC1(Context context,List<Map<String,Object>>listitems){
		this.context=context;
		listConainer=LayoutInflater.from(context);
		this.listitems=listitems;
	}
	@Override
	public int getCount(){
		return listitems.size();
	}
	@Override
	public Object getItem(int position){
		return listitems.get(position);
	}
	@Override
	public long getItemId(int position){
		return 0;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		ListItemView liv;
		// A null convertView means no recycled row is available, so a new row is inflated, its
		// views are looked up once and the holder is tagged on it. Otherwise the holder tagged
		// earlier is read back.
		if(convertView==null){
			liv=new ListItemView();
			convertView=listConainer.inflate(R.layout.itemzc1,null);
			liv.pic=(ImageView)convertView.findViewById(R.id.imageView1);
			liv.sfds1=(TextView)convertView.findViewById(R.id.textView1);
			liv.sfds2=(TextView)convertView.findViewById(R.id.textView3);
			liv.mdd1=(TextView)convertView.findViewById(R.id.textView5);
			liv.mdd2=(TextView)convertView.findViewById(R.id.textView7);
			liv.jzx=(TextView)convertView.findViewById(R.id.textView10);
			liv.sm=(TextView)convertView.findViewById(R.id.textView16);
			liv.jl=(TextView)convertView.findViewById(R.id.textView151);
			liv.fcsj1=(TextView)convertView.findViewById(R.id.textView13);
			liv.fcsj2=(TextView)convertView.findViewById(R.id.textView18);
			convertView.setTag(liv);
		}else{
			liv=(ListItemView)convertView.getTag();
		}
		//设置文字和图片
		liv.pic.setBackgroundResource((Integer)listitems.get(position).get("picture"));
		liv.sfds1.setText((String)listitems.get(position).get("sfds1"));
		liv.sfds2.setText((String)listitems.get(position).get("sfds2"));
		liv.mdd1.setText((String)listitems.get(position).get("mdd1"));
		liv.mdd2.setText((String)listitems.get(position).get("mdd2"));
		liv.jzx.setText((String)listitems.get(position).get("jzx"));
		liv.sm.setText((String)listitems.get(position).get("sm"));
		liv.jl.setText((String)listitems.get(position).get("jl"));
		liv.fcsj1.setText((String)listitems.get(position).get("fcsj1"));
		liv.fcsj2.setText((String)listitems.get(position).get("fcsj2"));
		return convertView;
		
	}
	/**
	 * Holder stored in each row's tag. Its text fields match the nine string keys that getView
	 * reads from the row's map.
	 */
	public final class ListItemView {
		public ImageView pic;
		public TextView sfds1,sfds2,mdd1,mdd2,jzx,sm,jl,fcsj1,fcsj2;
	}


}
