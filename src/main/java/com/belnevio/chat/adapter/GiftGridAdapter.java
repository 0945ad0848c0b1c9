/*
 * Pages a gift list into grids of eight, mapping each cell position to list index page * 8 +
 * position. Cells are recycled through a holder in the view tag. Each bind shows the price with a
 * fixed suffix, loads the image with Glide and marks a checked gift with a selection drawable.
 */
package com.belnevio.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.GiftBean;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final Context context;
    private List<GiftBean> gifts;
    private int gridSize = 8;
    private int page;

    public GiftGridAdapter(Context context, List<GiftBean> gifts, int page) {
        inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.page = page;
        this.context = context;
    }

    @Override
    public int getCount() {
        // For page p the count is 8 while the list holds more than (p + 1) * 8 items, otherwise
        // size - p * 8; 11 gifts give 8 on page 0 and 3 on page 1.
        return gifts.size() > ((page + 1) * gridSize) ? gridSize : (gifts.size() - (page * gridSize));
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    public GiftBean getGift(int position) {
        return gifts.get((page * gridSize) + position);
    }

    @Override
    public long getItemId(int position) {
        // Absolute list index: page 1, position 2 gives 10.
        return ((page * gridSize) + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftGridViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.face_image, parent, false);
            holder = new GiftGridViewHolder();
            holder.priceText = convertView.findViewById(R.id.face_price);
            holder.faceImage = convertView.findViewById(R.id.face_img);
            holder.nameText = convertView.findViewById(R.id.face_name);
            holder.contentLayout = convertView.findViewById(R.id.ll_gift_root);
            convertView.setTag(holder);
        } else {
            holder = (GiftGridViewHolder) convertView.getTag();
        }
        GiftBean gift = getGift(position);
        // The price is joined with a fixed suffix string written in the code, not read from
        // resources.
        holder.priceText.setText(gift.getPrice() + "金币");
        Glide.with(context).load(gift.getUrl()).into(holder.faceImage);
        holder.nameText.setText(gift.getName());
        if (gift.isCheck()) {
            holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gift_chose));
        } else {
            // Clearing the background matters because a recycled cell may still show the selection
            // drawable of an earlier gift.
            holder.contentLayout.setBackgroundDrawable(null);
        }
        return convertView;
    }

    class GiftGridViewHolder {
        TextView nameText;
        TextView priceText;
        ImageView faceImage;
        LinearLayout contentLayout;
    }
}
