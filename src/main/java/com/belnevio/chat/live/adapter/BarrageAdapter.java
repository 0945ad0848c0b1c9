/*
 * Feeds a ListView with barrage lines, each showing a sender name and message text. The text color
 * is picked from the entry's gift number. The caller's list is kept by reference, so entries added
 * to it appear after notifyDataSetChanged.
 */
package com.belnevio.chat.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.live.bean.BarrageBean;

import java.util.ArrayList;
import java.util.List;

public class BarrageAdapter extends BaseAdapter {
    private Context context;
    private List<BarrageBean> barrages = new ArrayList<>();
    private LayoutInflater inflater;

    public BarrageAdapter(Context context, List<BarrageBean> barrages) {
        this.context = context;
        // Replaces the empty list from the field initializer with the caller's own list.
        this.barrages = barrages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return barrages.size();
    }

    @Override
    public Object getItem(int position) {
        return getBarrage(position);
    }

    public BarrageBean getBarrage(int position) {
        return barrages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarrageViewHolder holder;

       // A new row is inflated only when no recycled view is offered; the holder rides on the
       // view's tag.
       if(convertView==null){
           convertView=LayoutInflater.from(context).inflate(R.layout.vw_barrage_item,null);
            holder=new BarrageViewHolder(convertView);
           convertView.setTag(holder);
       }else {
            holder=(BarrageViewHolder)convertView.getTag();
       }
        holder.nameView.setText(getBarrage(position).getPeople());
        holder.contentView.setText(getBarrage(position).getInfo());
        // getGiftNum must hold an integer string, or parseInt throws NumberFormatException. Values
        // 1, 3 and 5 give barrage_light, 2 gives barrage_gift and 4 gives white; any other value
        // sets no color.
        switch (Integer.parseInt(getBarrage(position).getGiftNum())) {
            case 1:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.barrage_light));
                break;
            case 2:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.barrage_gift));
                break;
            case 3:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.barrage_light));
                break;
            case 4:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 5:
                holder.contentView.setTextColor(context.getResources().getColor(R.color.barrage_light));
                break;
        }
       return convertView;
    }

    class BarrageViewHolder {
       TextView nameView;
       TextView contentView;

        public BarrageViewHolder(View itemView) {
            nameView = itemView.findViewById(R.id.name);
            contentView = itemView.findViewById(R.id.content);
        }
    }


}
