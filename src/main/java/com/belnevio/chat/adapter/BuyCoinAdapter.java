/*
 * Feeds a list of rows, one per BuyCoinUserBean, each showing the user's avatar, a recharge line
 * and a minutes-ago line. Row views are recycled through a view holder kept in the view's tag. The
 * background follows the position, but the amount and the minutes are drawn at random on every
 * bind, so they can change when a row scrolls back into view.
 */
package com.belnevio.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.BuyCoinUserBean;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.ResourceUtils;

import java.util.List;

public class BuyCoinAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context context;
    private List<BuyCoinUserBean> users;

    /**
     * Amounts picked by index on each bind; the random index has to stay within these five
     * entries.
     */
    private int[] prices = {9, 29, 59, 99, 199};

    public BuyCoinAdapter(Context context, List<BuyCoinUserBean> users) {
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    /**
     * Returns null when the list is null or empty; otherwise the index bounds are those of
     * List.get.
     */
    public BuyCoinUserBean getUser(int position) {
        return users == null || users.size() == 0 ? null : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BuyCoinViewHolder holder;
        // A fresh row is inflated and its child views are looked up once; recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            holder = new BuyCoinViewHolder();
            convertView = inflater.inflate(R.layout.vw_vipuser_item, null);
            holder.nameText = convertView.findViewById(R.id.tv_name_item);
            holder.valueText = convertView.findViewById(R.id.tv_item);
            holder.background = convertView.findViewById(R.id.id_ll_bg);
            holder.headImage = convertView.findViewById(R.id.id_ci_headimg);
            convertView.setTag(holder);
        } else {
            holder = (BuyCoinViewHolder) convertView.getTag();
        }
        // Checks run from %5 down to %2 and the first match wins: position 0 or 10 takes the first
        // shape, 4 or 8 the second, 6 or 9 the third, 2 the fourth, and 1 or 7 the last.
        if (position % 5 == 0) {
            holder.background.setBackgroundResource(R.drawable.shape_coin_967400);
        } else if (position % 4 == 0) {
            holder.background.setBackgroundResource(R.drawable.shape_coin_a800ff);
        } else if (position % 3 == 0) {
            holder.background.setBackgroundResource(R.drawable.shape_coin_fe7800);
        } else if (position % 2 == 0) {
            holder.background.setBackgroundResource(R.drawable.shape_coin_ff0000);
        } else {
            holder.background.setBackgroundResource(R.drawable.shape_coin_ff0054);
        }

        // Both the price index and the minutes come from RandomUtils on each call and are not
        // stored with the user.
        int priceIndex = RandomUtils.randomInt(0, 4);
        holder.nameText.setText(String.format(ResourceUtils.getString(R.string.recharge_money_much), getUser(position).getName(), prices[priceIndex]));
        int minBefore = RandomUtils.randomInt(1, 5);
        holder.valueText.setText(String.format(ResourceUtils.getString(R.string.much_min_before), minBefore + ""));
        // Glide loads the avatar URL asynchronously into the holder's image view.
        Glide.with(context).load(getUser(position).getImgurl()).into(holder.headImage);
        return convertView;
    }

    static class BuyCoinViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView valueText;
        RelativeLayout background;
    }
}
