/*
 * Base for screens that need the province and city lists. initProvinceDatas parses
 * assets/province_data.xml with XmlParserHandler into provinceList, a parallel array of province
 * names, and the city names of the first province. Any exception is only printed, which leaves the
 * fields null or partly filled.
 */
package com.example.fadan;

import android.app.Activity;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 需要省市数据的界面的父类
 */
public class BaseActivity extends Activity {
	// 所有省
	protected String[] mProvinceDatas;
	// 当前省的市
	protected String[] mCityDatas;
	protected List<ProvinceModel> provinceList;

	/**
	 * 解析省市数据，mCityDatas 为第一个省的市
	 */
	protected void initProvinceDatas() {
		try {
			InputStream input = getAssets().open("province_data.xml");
			XmlParserHandler handler = new XmlParserHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceDatas[i] = provinceList.get(i).getName();
			}
			// An empty province list makes get(0) throw. The catch then prints it, and mCityDatas
			// stays null.
			List<CityModel> cityList = provinceList.get(0).getCityList();
			mCityDatas = new String[cityList.size()];
			for (int j = 0; j < cityList.size(); j++) {
				mCityDatas[j] = cityList.get(j).getName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
