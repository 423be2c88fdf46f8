/*
 * Binds a list of bank card maps to rows of R.layout.itemmyyh, showing the bank name, the last
 * four characters of the card number and a bank logo. getView reuses the cached ListItemView tag
 * when the list hands back a recycled row. It then picks the logo by exact match on the bank name
 * string. The seventeen names matched are the same seventeen that the Addaccount spinner offers.
 */
package com.example.chezhugrzx.cf;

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

//适配器

public class AdapterYH extends BaseAdapter {
	private Context context; // 运行上下文
	private List<Map<String, Object>> listitems; // 信息集合
	private LayoutInflater listConainer;

	public AdapterYH(Context context, List<Map<String, Object>> listitems) {
		this.context = context;
		listConainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listitems = listitems;
	}

	public int getCount() {
		return listitems.size();
	}

	public Object getItem(int position) {
		return listitems.get(position);
	}

	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	// ListView 移动到前几项就将前面的项回收的缓冲池中，此方法是创建点出现在显示区域的每一项
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		// Only a newly inflated row needs findViewById; the holder is stored as its tag, so later
		// reuses of the row skip the lookups.
		if (convertView == null) {

			listItemView = new ListItemView(); 
			convertView = listConainer.inflate(R.layout.itemmyyh, null);
			listItemView.bankName = (TextView) convertView.findViewById(R.id.textView2);
			listItemView.cardTail = (TextView) convertView.findViewById(R.id.textView3);
			listItemView.ima = (ImageView) convertView.findViewById(R.id.imageView4);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字和图片

		Map<String, Object> map = listitems.get(position);

		String bank_name = listitems.get(position).get("bank_name").toString();
		String bank_no = listitems.get(position).get("bank_no").toString();
		// Keeps the last four characters, so bank_no must be at least four characters long; e.g.
		// "6222021234567890" becomes "7890" and is shown as "尾号是7890".
		bank_no = bank_no.substring(bank_no.length() - 4, bank_no.length());
		listItemView.bankName.setText(map.get("bank_name").toString());
		listItemView.cardTail.setText("尾号是" + bank_no);

		// This is an exact string match; any other spelling of a bank falls through to the last
		// branch.
		if (bank_name.equals("南京银行")) {
			listItemView.ima.setImageResource(R.drawable.njyh);
		} else if (bank_name.equals("中国银行")) {
			listItemView.ima.setImageResource(R.drawable.zgyh);
		} else if (bank_name.equals("交通银行")) {
			listItemView.ima.setImageResource(R.drawable.jtyh);
		} else if (bank_name.equals("中国建设银行")) {
			listItemView.ima.setImageResource(R.drawable.zgjsyh);
		} else if (bank_name.equals("中国工商银行")) {
			listItemView.ima.setImageResource(R.drawable.zggsyh);
		} else if (bank_name.equals("中国农业银行")) {
			listItemView.ima.setImageResource(R.drawable.zgnyyh);
		} else if (bank_name.equals("招商银行")) {
			listItemView.ima.setImageResource(R.drawable.zsyh);
		} else if (bank_name.equals("浦发银行")) {
			listItemView.ima.setImageResource(R.drawable.pfyh);
		} else if (bank_name.equals("中国光大银行")) {
			listItemView.ima.setImageResource(R.drawable.zhgd);
		} else if (bank_name.equals("中信银行")) {
			listItemView.ima.setImageResource(R.drawable.zxyh);
		} else if (bank_name.equals("平安银行")) {
			listItemView.ima.setImageResource(R.drawable.payh);
		} else if (bank_name.equals("中国民生银行")) {
			listItemView.ima.setImageResource(R.drawable.zgmsyh);
		} else if (bank_name.equals("广发银行")) {
			listItemView.ima.setImageResource(R.drawable.gfyh);
		} else if (bank_name.equals("兴业银行")) {
			listItemView.ima.setImageResource(R.drawable.xyyh);
		} else if (bank_name.equals("上海银行")) {
			listItemView.ima.setImageResource(R.drawable.shyh);
		} else if (bank_name.equals("北京银行")) {
			listItemView.ima.setImageResource(R.drawable.bjyh);
		} else if (bank_name.equals("常熟农商银行")) {
			listItemView.ima.setImageResource(R.drawable.csyh);
		} else {
			// Clearing the image matters because a recycled row may still show the previous bank's
			// logo.
			listItemView.ima.setImageDrawable(null);
		}

		return convertView;
	}

	// 每个项目显示的组件
	public final class ListItemView { 
		 /**
		  * Each field is filled once per inflated row and reused on every later bind of that row.
		  */
		 public ImageView ima;
		 public TextView bankName;
		 public TextView cardTail;
	}

}
