/*
 * Shows a fixed list of ten sample posts in a ListView and opens a detail screen for the one
 * tapped. onCreateView inflates the layout, builds the row data with get_data, hands it to
 * PerAdapter and registers the fragment itself as the click listener. Row positions match the
 * array indexes, so onItemClick reads the tapped row's text straight from xx.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.huigaocz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerFragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView lvw;
	// 声明适配器对象
	PerAdapter perAdapter;

	/**
	 * These are parallel row arrays: index i of fsz, sj, xx and imageID together make row i.
	 */
	private String[] fsz = { "小王子与小公主", "欢乐的小逗比", "不死的小强", "篮板王梅西", "扣篮王C罗",
			"小王子与小公主", "欢乐的小逗比", "不死的小强", "篮板王梅西", "扣篮王C罗" };
	private String[] sj = { "2小时前", "3小时前", "4小时前", "5小时前",
	"6小时前", "2小时前", "3小时前", "4小时前", "5小时前", "6小时前"};
	private String[] xx = { "名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话",
		"名人名言，指那些从小事中悟出大道理，为人类发展做出贡献的，富有知识的名人所说的能够让人懂得道理的一句较为出名的话"};

	private Integer[] imageID = { R.drawable.aszx, R.drawable.aszx,
			R.drawable.aszx, R.drawable.aszx, R.drawable.aszx, R.drawable.aszx,
			R.drawable.aszx, R.drawable.aszx, R.drawable.aszx, R.drawable.aszx };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.xxfragment, container, false);
		lvw = (ListView) rootView.findViewById(R.id.listView1);

		perAdapter = new PerAdapter(getActivity(), get_data());
		lvw.setAdapter(perAdapter);
		lvw.setOnItemClickListener(this);
		return rootView;
	}

	/**
	 * Builds one map per row under the keys fsz, ima, xx and sj, and PerAdapter receives the list.
	 * The loop bound comes from fsz alone, so imageID, xx and sj must hold at least as many
	 * entries or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private List<Map<String, Object>> get_data() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		for (int i = 0; i < fsz.length; i++) {
			map = new HashMap<String, Object>();
			map.put("fsz", fsz[i]);
			map.put("ima", imageID[i]);
			map.put("xx", xx[i]);
			map.put("sj", sj[i]);
			list.add(map);
		}
		return list;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row order equals array order, so tapping position 3 passes xx[3] to XxXq under the key
		// xx.
		Intent intent = new Intent(getActivity(),XxXq.class);
		intent.putExtra("xx", xx[position]);
		startActivity(intent);
	}

}
