/*
 * Shows a dialog with a province wheel and a city wheel, filled from the asset province_data.xml,
 * which XmlParserHandler parses into ProvinceModel and CityModel lists. Moving the province wheel
 * rebuilds the city wheel. Pressing the button reads the selected city and writes a province-city
 * string into ZhaoHuo1.start_place when ZhaoHuo1.pickingPlace is 1, otherwise into
 * ZhaoHuo1.end_place, along with a short label in the matching ZhaoHuo1 text view. The constructor
 * must parse the data before building the wheels, since the province wheel takes the parsed names
 * as its adapter.
 */
package com.example.zhaohuo;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.fadan.CityModel;
import com.example.fadan.ProvinceModel;
import com.example.fadan.XmlParserHandler;
import com.example.huigaocz.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

public class ProviceDialog implements OnWheelChangedListener {
	private WheelView mProvince;
	private WheelView mCity;
	private Context context;
	/**
	 * 当前省的所有市
	 */
	public static String[] mCityDatas;

	/**
	 * Province models in file order, indexed by the province wheel position in updateCities. The
	 * static mCityDatas likewise holds the shown province's cities by city wheel position. Both
	 * are static, so every new dialog overwrites them.
	 */
	public static List<ProvinceModel> provinceList = null;

	/**
	 * key - 省 value - 市s
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * key - 市 values - 区s
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();


	/** 解析的数据 */
	private JSONObject mJsonObj;

	private String[] mProvinceDatas;

	private String mCurrentCityName, mCurrentProviceName;
	
	private Dialog dialog;
	
	private Button btn;

	public ProviceDialog(Context con) {
		context = con;
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_provice);
		btn = (Button) dialog.findViewById(R.id.btn);
		// Parsing has to come before numericWheelView, which hands mProvinceDatas to the province
		// wheel.
		initProvinceDatas();
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

				int cityid = mCity.getCurrentItem();
				// The city is read from the wheel position only at confirm time, so moving the
				// city wheel needs no listener work.
				mCurrentCityName = mCityDatas[cityid];
				
				if(ZhaoHuo1.pickingPlace ==1)
				{
					ZhaoHuo1.start_place = mCurrentProviceName+"-"+mCurrentCityName;
					// Labels longer than four characters are cut to four, so a five-character city
					// shows its first four. The stored place keeps the full province-city form.
					if(mCurrentCityName.toString().length() >4)
					{						
						ZhaoHuo1.tv_startplace.setText(mCurrentCityName.toString().substring(0, 4));
					}
					else
						ZhaoHuo1.tv_startplace.setText(mCurrentCityName.toString());
					System.out.println("ZhaoHuo1.start_place"+"------------>"+ZhaoHuo1.start_place);
				}
				else
				{
					ZhaoHuo1.end_place = mCurrentProviceName+"-"+mCurrentCityName;
					if(mCurrentCityName.toString().length() >4)
					{
						ZhaoHuo1.tv_endplace.setText(mCurrentCityName.toString().substring(0, 4));
					}
					else
						ZhaoHuo1.tv_endplace.setText(mCurrentCityName.toString());
					System.out.println("ZhaoHuo1.end_place"+"------------>"+ZhaoHuo1.end_place);
				}
				// Reset, so the next dialog writes to end_place unless the caller sets
				// pickingPlace to 1 again.
				ZhaoHuo1.pickingPlace = 0;
				
				System.out.println("mCurrentCityName"+"------------>"+mCurrentCityName);			
				Toast.makeText(context, mCurrentProviceName+"-"+mCurrentCityName, Toast.LENGTH_LONG).show();
			}
		});
		
		numericWheelView(con);
	}

	/**
	 * 初始化界面控件
	 */
	private void numericWheelView(Context con) {

		mProvince = (WheelView) dialog.findViewById(R.id.id_province);
		mCity = (WheelView) dialog.findViewById(R.id.id_city);
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(con, mProvinceDatas));

		// 添加change事件
		mProvince.addChangingListener(this);
		// 添加change事件
		mCity.addChangingListener(this);

		// 设置可见条目数量
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		// Fills the city wheel for the province at the wheel's current position, which is the
		// first one on a new dialog.
		updateCities();

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only province changes matter here; city changes are picked up when the button is
		// pressed.
		if (wheel == mProvince) {
			updateCities();
		}
	}


	public interface Dialogcallback {
		void dialogdo(String text);
	}

	private Dialogcallback dialogcallback;

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	/**
	 * Holds the city chosen at the last confirm, or the first city of the first province straight
	 * after parsing.
	 */
	public String getText() {
		return mCurrentCityName;
	}

	public void show() {
		dialog.show();
	}

	/**
	 * hide keeps the dialog for a later show, while dismiss removes it.
	 */
	public void hide() {
		dialog.hide();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		System.out.println("-------pCurrent---------"+pCurrent);
		// 遍历省下面所有市的名称
		List<CityModel> cityList = provinceList.get(pCurrent).getCityList();
		mCityDatas = new String[cityList.size()];
		for (int j = 0; j < cityList.size(); j++) {
			mCityDatas[j] = cityList.get(j).getName();
		}
		
		       
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(context, mCityDatas));
		// The city wheel goes back to its first entry, since the old position may lie past the end
		// of a shorter list. For example, position 7 is out of range when the new province has 3
		// cities.
		mCity.setCurrentItem(0);

		
	}

	/**
	 * 解析省市去数据
	 */
	protected void initProvinceDatas() {
		AssetManager asset = context.getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的省据
			provinceList = handler.getDataList();
			 
			
			// Defaults the current names to the first province and its first city when the parsed
			// data is non-empty.
			if (provinceList != null && !provinceList.isEmpty()) {
				mCurrentProviceName = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
				}
				
			}
			mProvinceDatas = new String[provinceList.size()];
			for (int i = 0; i < provinceList.size(); i++) {
				mProvinceDatas[i] = provinceList.get(i).getName();
				System.out.println("-------------mProvinceDatas[i]--------"+mProvinceDatas[i]);
				List<CityModel> cityList = provinceList.get(i).getCityList();
				// Rebuilt for every province, so after the loop it holds the last province's
				// cities until updateCities sets it for the selected one.
				mCityDatas = new String[cityList.size()];
				
				for (int j = 0; j < cityList.size(); j++) {
					mCityDatas[j] = cityList.get(j).getName();
				}
				
				
				String[] cityNames = new String[cityList.size()];
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}
			
			
			

		} catch (Throwable e) {
			// Any failure while opening or parsing the asset is only printed, and the constructor
			// carries on with whatever was set before the failure.
			e.printStackTrace();
		} 
	}

}
