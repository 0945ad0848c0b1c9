/*
 * Shows a horizontal-or-vertical row of audience avatars in a RecyclerView, one per integer id.
 * Each avatar URL is built from the id. The first three positions also get a rank badge.
 */
package com.belnevio.chat.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> ids=new ArrayList<>();

    public AudienceAdapter(Context context,List<Integer> ids){
        this.context=context;
        // Copies the ids, so later changes to the caller's list never reach the adapter; a null
        // list throws here.
        this.ids.addAll(ids);
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudienceViewHolder(inflater.inflate(R.layout.item_audienceadapter,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof AudienceViewHolder){
            AudienceViewHolder audienceViewHolder=(AudienceViewHolder) holder;
            // The image URL is the fixed prefix, the decimal id and ".jpg"; for example id 42
            // gives ".../42.jpg".
            Glide.with(context).load("http://i-1.images.example/cgqz/"+String.valueOf(ids.get(position))+".jpg").into(audienceViewHolder.headImage);
             // Only positions 0, 1 and 2 load a badge; a recycled holder's badge is cleared first.
             Glide.with(context).clear(audienceViewHolder.gradeImage);
             if(position==0){
                 Glide.with(context).load(R.drawable.ic_one).into(audienceViewHolder.gradeImage);
             }
             if(position==1){
                 Glide.with(context).load(R.drawable.ic_two).into(audienceViewHolder.gradeImage);
             }
             if(position==2){
                 Glide.with(context).load(R.drawable.ic_three).into(audienceViewHolder.gradeImage);
             }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the copied list, fixed at construction.
        return ids.size();
    }

    public static class AudienceViewHolder extends RecyclerView.ViewHolder{
        CircleImageView headImage;
        ImageView gradeImage;

        public AudienceViewHolder(View itemView) {
            super(itemView);
            headImage=itemView.findViewById(R.id.id_cv_headimg);
            gradeImage=itemView.findViewById(R.id.id_grade);
        }
    }
}
