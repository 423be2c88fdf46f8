/*
 * Shows the details of one departure whose id arrives as the "depart_id" intent extra. onCreate
 * binds the views, then calls getZcxqData. When the network is reachable, that method sends the
 * URL-encoded id as a query to HttpUrlConstant.ZCXQ_DATA through RequestTask. The callback parses
 * the first element of the "departs" JSON array, stores several fields in public static variables,
 * loads the driver photo through GetImage and fills the text views. The back button is the only
 * click handled.
 */
package com.example.zhaoche;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.GetImage;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ZhaoCheXQ extends Activity implements OnClickListener{
	ImageButton ibtn;
	ImageView ima;
	TextView tv_startplace,tv_endplace,tv_cllx,tv_zl,tv_tj,tv_price,tv_time,tv_lxr,tv_phone,tv_yxq,tv_fp;
	/**
	 * These fields are static, so values from the last parsed response stay readable from other
	 * classes after this activity closes. Each new response overwrites them.
	 */
	public static String start_place;
	public static String end_place;
	public static String contact_person;
	public static String telephone;
	public static Double depart_weight;
	public static Double depart_volume;
	public static Double depart_price;
	public static String depart_id;
	public static String plate_number;
	public static ZhaoCheXQ zhaoCheXQ;
	int depart_state_id;
	private Context mContext1=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhaochexq);
		mContext1=this;
		findUI();	
		// getExtras() and the "depart_id" value are used without checks, so the starting intent
		// must carry this extra.
		depart_id=getIntent().getExtras().getString("depart_id");
		getZcxqData(depart_id);
		ibtn.setOnClickListener(this);
		
	}
	protected void findUI(){
		tv_startplace=(TextView)findViewById(R.id.zcsfds1);
		tv_endplace=(TextView)findViewById(R.id.zcmdd1);
		tv_cllx=(TextView)findViewById(R.id.zccl);
		tv_zl=(TextView)findViewById(R.id.czsl);
		tv_tj=(TextView)findViewById(R.id.cztj);
		tv_price=(TextView)findViewById(R.id.zcjg);
		tv_time=(TextView)findViewById(R.id.zcfcsj1);
		tv_lxr=(TextView)findViewById(R.id.zclxr);
		tv_phone=(TextView)findViewById(R.id.zcdh);
		tv_yxq=(TextView)findViewById(R.id.zcyxq);
		tv_fp=(TextView)findViewById(R.id.zcfp);
		ibtn=(ImageButton)findViewById(R.id.tbtn);
		ima=(ImageView)findViewById(R.id.imageView1);
	}
	//根据id读取数据
	public void getZcxqData(String depart_id){
		String url=HttpUrlConstant.ZCXQ_DATA; 
		// With no network access nothing is requested, and the views keep whatever the layout
		// gives them.
		if(HttpUtil.getInstance().isNetWorkAccess(ZhaoCheXQ.this)){
			try{
				// Encoding the id keeps characters such as '&' or spaces from breaking the query
				// string. UTF-8 is a charset every Java platform supports, so the catch below is
				// not expected to run.
				String params="?depart_id="+URLEncoder.encode(depart_id,"UTF-8");
				String url1=url+params;
				System.out.println(url1);
				//从网络上读取数据
				RequestTask.getInstance().requestBase(url1,null,new IHandlerBack(){
					@Override
					public void iHandlerBack(String result){
						try{
							// A missing key or wrong type throws JSONException, which is caught
							// below. Static fields assigned before the failing key keep their new
							// values, and the views after it stay unchanged.
							JSONObject jsonResult=new JSONObject(result);
							//所有车辆信息
							JSONArray departs=jsonResult.getJSONArray("departs");
							start_place=departs.getJSONObject(0).getString("start_place");
							end_place=departs.getJSONObject(0).getString("end_place");
							String start_time=departs.getJSONObject(0).getString("start_time_str");
							String driver_photo=departs.getJSONObject(0).getString("driver_photo");
							String validity_period=departs.getJSONObject(0).getString("validity_period_str");
							contact_person=departs.getJSONObject(0).getString("contact_person");
							telephone=departs.getJSONObject(0).getString("telephone");
							depart_weight=departs.getJSONObject(0).getDouble("depart_weight");
							depart_volume=departs.getJSONObject(0).getDouble("depart_volume");
							depart_price=departs.getJSONObject(0).getDouble("depart_price");
							int invoice_state=departs.getJSONObject(0).getInt("invoice_state");
							plate_number=departs.getJSONObject(0).getString("plate_number");
							String vehicle_type_name=departs.getJSONObject(0).getJSONObject("vehicle_type").getString("vehicle_type_name");
							depart_state_id=departs.getJSONObject(0).getJSONObject("state").getInt("depart_state_id");
							//图片打印
							driver_photo=driver_photo.replace('\\','/');
							GetImage gi=new GetImage();
							ima.setScaleType(ImageView.ScaleType.FIT_XY);
							gi.getData(ima,driver_photo);
							//赋值给txt
							tv_startplace.setText(start_place);
							tv_endplace.setText(end_place);
							tv_cllx.setText(vehicle_type_name);
							tv_zl.setText(String.valueOf(depart_weight));
							tv_tj.setText(String.valueOf(depart_volume));
							tv_price.setText(String.valueOf(depart_price));
							// Keeps the first 16 characters, e.g. a "yyyy-MM-dd HH:mm:ss" string
							// becomes "yyyy-MM-dd HH:mm". A shorter string throws
							// StringIndexOutOfBoundsException, which the JSONException catch does
							// not handle.
							tv_time.setText(start_time.substring(0, 16));
							tv_lxr.setText(contact_person);
							// Masks the number as eight asterisks plus its last four characters,
							// e.g. an 11-digit number shows ******** followed by its final four
							// digits. The static field keeps only this masked form, and a value
							// shorter than four characters throws.
							telephone="********"+telephone.substring(telephone.length()-4,telephone.length());
							tv_phone.setText(telephone);
							tv_yxq.setText(validity_period.substring(0, 16));
							// An invoice_state of 0 shows 否 (no); any other value shows 是 (yes).
							if(invoice_state==0){
								tv_fp.setText("否");
							}else{
								tv_fp.setText("是");
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
				});
			}catch(UnsupportedEncodingException e1){
				e1.printStackTrace();
			}
			
		}
	}
    @Override
    public void onClick(View v) {
        // Only the back button (tbtn) finishes the activity; other ids fall through to default and
        // are ignored.
        switch (v.getId()) {
            case R.id.tbtn:
                finish();
                break;
            default:
                break;
        }
    }
	
}
