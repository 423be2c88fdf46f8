/*
 * Binds each order map in a list to one row of the jaioyi_item layout. getView inflates a row only
 * when the ListView offers no recycled view. It caches that row's child views in a ViewHolder
 * stored as the view's tag, and on every call refills them from the map at that position. Each map
 * must hold order_id, user_name, order_weight, order_volume, end_place_information, order_time,
 * photo and an Integer order_state_id. A missing key makes the toString calls or the Integer cast
 * throw.
 */
package com.example.jiaoyi;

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

public class JiaoyiAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and getCount and getItem read it directly.
     */
    private List<Map<String, Object>> listitems;
    /**
     * Overwritten on every getView call, so it only points at the holder of the row being bound.
     */
    ViewHolder vHolder = null;
    private LayoutInflater listConainer;
    private Context context;
    private ImageLoader imageLoader;

    public JiaoyiAdapter(Context context, List<Map<String, Object>> listitems) {
        this.context = context;
        listConainer = LayoutInflater.from(context);
        this.listitems = listitems;
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

    }

    public int getCount() {
        return listitems.size();
    }

    public Object getItem(int item) {
        return listitems.get(item);
    }

    public long getItemId(int id) {
        // Returns 0 for every row, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = listConainer.inflate(R.layout.jaioyi_item, null);
            vHolder.iv_tx = (ImageView) convertView.findViewById(R.id.iv_tx);
            vHolder.tv_ddh = (TextView) convertView.findViewById(R.id.tv_ddh);
            vHolder.tv_djxq = (TextView) convertView.findViewById(R.id.tv_djxq);
            vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vHolder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
            vHolder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
            vHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vHolder.tv_pdzf = (TextView) convertView.findViewById(R.id.tv_pdzf);

            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = listitems.get(position);
        // Unboxing cast, so a missing or non-Integer value throws here.
        int order_state_id = (Integer) map.get("order_state_id");
        if (null != map) {
            String url = map.get("photo").toString();// 图片地址
            if (null != url) {
                // Backslashes in the photo value's string form become forward slashes, so
                // img\a.png becomes img/a.png. GetImage.getData then receives the result together
                // with the avatar view.
                String imageUrl = url.replace('\\', '/');
                System.out.println(imageUrl + "========imageUrl");
                GetImage gi = new GetImage();
                gi.getData(vHolder.iv_tx, imageUrl);
            }
        }

        vHolder.tv_ddh.setText(map.get("order_id").toString());
        vHolder.tv_name.setText(map.get("user_name").toString());
        // Units are added around the raw values, so 52 shows as 重量52kg and volume 30.10 as
        // 体积30.10立方米.
        vHolder.tv_zl.setText("重量" + map.get("order_weight").toString() + "kg");
        vHolder.tv_tj.setText("体积" + map.get("order_volume").toString() + "立方米");
        vHolder.tv_address.setText(map.get("end_place_information").toString());
        vHolder.tv_time.setText(map.get("order_time").toString());
        // States below 2 show 未支付 and all others show 已支付. The activity's rows carry 1.
        if (order_state_id < 2) {
            vHolder.tv_djxq.setText("未支付");

        } else {
            vHolder.tv_djxq.setText("已支付");
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iv_tx;
        public TextView tv_ddh;
        public TextView tv_djxq;
        public TextView tv_name;
        public TextView tv_zl;
        public TextView tv_tj;
        public TextView tv_address;
        public TextView tv_time;
        public TextView tv_pdzf;

    }
}
