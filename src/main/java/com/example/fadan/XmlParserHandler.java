/*
 * SAX handler that builds the province list. Each province element starts a new ProvinceModel and
 * appends it, and every later city element is added to the most recent province.
 */
package com.example.fadan;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 assets/province_data.xml：&lt;province name&gt; 里是它的 &lt;city name&gt;
 */
public class XmlParserHandler extends DefaultHandler {
	private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	private ProvinceModel province;

	public List<ProvinceModel> getDataList() {
		return provinceList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (qName.equals("province")) {
			province = new ProvinceModel(attributes.getValue("name"));
			provinceList.add(province);
		} else if (qName.equals("city")) {
			// A city element is attached to the last province seen, so it must come after a
			// province element or province is still null.
			province.getCityList().add(new CityModel(attributes.getValue("name")));
		}
	}
}
