/*
 * Adapts a list of gifts for an AdapterView. Each cell shows the gift's drawable, its name, its
 * price followed by "金币", and a selection marker. The beans are held by reference, so flipping a
 * bean's select flag and calling notifyDataSetChanged moves the marker.
 */
package com.belnevio.chat.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.live.bean.GiftBean;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    private List<GiftBean> gifts;
    private Context context;

    public GiftAdapter(Context context,List<GiftBean> beanList){
        this.context=context;
        this.gifts=beanList;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if(convertView==null){
            // Inflates only when no recycled cell is offered; the holder is stored in the view's
            // tag.
            convertView=LayoutInflater.from(context).inflate(R.layout.vw_gift_item,null);
            holder=new GiftViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder=(GiftViewHolder) convertView.getTag();
        }
        GiftBean giftBean=gifts.get(position);
        // getImg_gift is used as a drawable resource id.
        holder.giftImage.setImageResource(giftBean.getImg_gift());
        holder.nameText.setText(giftBean.getImg_name());
        // A null or empty price clears the text, so a reused cell does not keep the last gift's
        // price.
        if(!TextUtils.isEmpty(giftBean.getImg_num())){
            holder.numText.setText(giftBean.getImg_num()+"金币");
        }else {
            holder.numText.setText("");
        }
        // Both branches set visibility, because reused cells carry the previous gift's marker
        // state.
        if(giftBean.isImg_select()){
            holder.selectImage.setVisibility(View.VISIBLE);
        }else {
            holder.selectImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class GiftViewHolder{
        ImageView giftImage;
        TextView nameText;
        TextView numText;
        ImageView selectImage;
        public GiftViewHolder(View itemView) {
            giftImage=itemView.findViewById(R.id.id_iv_gift_img);
            nameText=itemView.findViewById(R.id.id_tv_gift_name);
            numText=itemView.findViewById(R.id.id_tv_gift_num);
            selectImage=itemView.findViewById(R.id.id_iv_select);
        }
    }
}
