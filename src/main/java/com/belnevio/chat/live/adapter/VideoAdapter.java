/*
 * Binds live-room entries to RecyclerView cards. Each card shows a large cover and a small round
 * head, both loaded from the same image URL, plus the room name and its hot count. Taps report the
 * adapter position to a listener that can be set at any time.
 */
package com.belnevio.chat.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<VideoBean> videos=new ArrayList<>();
    private OnItemClickListener listener;

    public VideoAdapter(Context context ,List<VideoBean> videos){
        this.context=context;
        // Keeps the caller's list by reference, replacing the empty list from the initializer; a
        // null list fails when the RecyclerView asks for the count.
        this.videos=videos;
        this.inflater=LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(inflater.inflate(R.layout.vw_live_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof VideoViewHolder){
            VideoBean video=videos.get(position);
            VideoViewHolder videoViewHolder=(VideoViewHolder) holder;
            Glide.with(context).load(video.getImgurl()).into(videoViewHolder.bigImage);
            Glide.with(context).load(video.getImgurl()).into(videoViewHolder.smallHead);
            videoViewHolder.infoText.setText(video.getLive_name());
            // Appending "" yields a String, so setText treats the count as text rather than as a
            // resource id if getHot_size returns an int.
            videoViewHolder.lookNumber.setText(video.getHot_size()+"");
            // The listener field is read at click time, so one set after binding still receives
            // taps; the position passed is the one captured when this holder was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    /**
     * Receives the tapped item's adapter position.
     */
    public interface  OnItemClickListener{
        void onClick(int position);
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView bigImage;
        TextView lookNumber;
        CircleImageView smallHead;
        TextView infoText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            bigImage =itemView.findViewById(R.id.id_big_headimg);
            lookNumber=itemView.findViewById(R.id.tv_look_number);
            smallHead=itemView.findViewById(R.id.id_small_headimg);
            infoText=itemView.findViewById(R.id.tv_info_homeItem);
        }
    }
}
