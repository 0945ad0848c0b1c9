/*
 * Shows a list of posts fetched page by page from a remote endpoint: either everyone's feed, with
 * pull-to-refresh, load-more and a publish button, or one user's latest post in a list that does
 * not scroll by itself. initPresenter reads the arguments, initView builds the row adapter over
 * the shared dataList and starts the first load, and loadDynamics replaces or appends rows and
 * advances pageIndex. Row buttons change the bound DataBean in place (likes, gifts) and redraw the
 * whole adapter. Opening a post records selectedPosition so onActivityResult can copy the counts
 * returned by the detail screen back into that row.
 */
package com.belnevio.chat.ui.fragment;

import okhttp3.Call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.DynamicBean;
import com.belnevio.chat.rounded.RoundedCornerTransformation;
import com.belnevio.chat.util.DateUtils;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.ui.activity.BigPhotoActivity;
import com.belnevio.chat.ui.activity.DynamicDetailActivity;
import com.belnevio.chat.ui.activity.MainActivity;
import com.belnevio.chat.ui.activity.PublishFriendsActivity;
import com.belnevio.chat.ui.activity.UserDetailActivity;
import com.belnevio.chat.ui.activity.VideoPlayActivity;
import com.belnevio.chat.weight.GiftDialog;
import com.belnevio.chat.weight.ShowMoreTextView;
import com.belnevio.chat.weight.pagestate.PageStateHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own refresh, load-more and row-click listener; initListener registers it with the
 * refresh layout and the adapter.
 */
public class DynamicFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener,
        com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener {
    @BindView(R.id.rv_dynamic)
    RecyclerView rvDynamic;
    @BindView(R.id.refreshLayout_dynamic)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.img_publish)
    ImageView imgPublish;

    /**
     * Created only in load-all mode and null in single-user mode, so every page-state call is
     * null-checked.
     */
    private PageStateHelper pageState;
    /**
     * Backing list shared with the adapter: each load clears it or appends to it and then
     * notifies, and selectedPosition indexes into it.
     */
    private ArrayList<DynamicBean.DataBean> dataList = new ArrayList<>();
    private com.zhy.adapter.recyclerview.CommonAdapter<DynamicBean.DataBean> adapter;
    /**
     * Next page to request: starts at 1, is reset to 1 on refresh and is incremented after each
     * parsed response, e.g. 1 becomes 2 after the first load.
     */
    private int pageIndex = 1;
    /**
     * Page count from the last parsed response; onLoadMore stops once pageIndex goes past it.
     */
    private int pageTotal = 1;
    /**
     * Author filter sent as userId; 0 leaves the parameter out of the query.
     */
    private int userId = 0;
    /**
     * Id of the signed-in user, sent as muserId with every feed request and as the liker's id in
     * likeDynamic.
     */
    private int myUserId;
    /**
     * Receiver of the gift dialog most recently opened from a row.
     */
    private int rewardUserId;
    private String rewardUserName;

    /**
     * Stores both values in the arguments Bundle that initPresenter reads back, so the fragment
     * must be created here or getArguments() returns null.
     */
    public static DynamicFragment newInstance(int userId, boolean isloadAll) {
        DynamicFragment dynamicFragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userId);
        bundle.putBoolean("isloadAll", isloadAll);
        dynamicFragment.setArguments(bundle);
        return dynamicFragment;
    }

    /**
     * Items per request; initView lowers it to 1 in single-user mode before the first load.
     */
    private int pageSize = 10;
    private boolean loadAll;//是加载个人的动态还是所有人的动态（true:所有人，false:个人）

    @Override
    protected void initPresenter() {
        userId = getArguments().getInt("userId", 0);
        loadAll = getArguments().getBoolean("isloadAll");
        // Requires a signed-in user, since getUser() is dereferenced directly.
        myUserId = UserManager.getInstance().getUser().getId();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_dynamic;
    }

    @Override
    protected void initView() {
        // Single-user mode: no publishing, no refresh or load-more gestures, and a layout manager
        // that refuses vertical scrolling, so the list holds only the one post fetched with
        // pageSize 1.
        if (!loadAll) {
            imgPublish.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableOverScrollDrag(false);
            rvDynamic.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Must stay ahead of the loadDynamics call at the end of initView, which reads this
            // field.
            pageSize = 1;
        } else {
            imgPublish.setVisibility(View.VISIBLE);
            // The Runnable given to the page-state helper reloads page 1 as a refresh, replacing
            // the list.
            pageState = PageStateHelper.create(refreshLayout, "暂无数据", true, new Runnable() {
                @Override
                public void run() {
                    loadDynamics(1, pageSize, userId, true);
                }
            });
            pageState.showLoading();
            rvDynamic.setLayoutManager(new LinearLayoutManager(context));
        }

        // Avatar options: a RoundedCornerTransformation plus a fixed 40dp by 40dp target size.
        RequestOptions options = new RequestOptions().transform(new RoundedCornerTransformation(4))
                .override(DisplayUtils.dpToPx(40.0F), DisplayUtils.dpToPx(40.0F));
        // Height of each thumbnail: a third of the screen width after subtracting 38dp, e.g. on a
        // 1080px screen where 38dp is 114px, (1080 - 114) / 3 = 322px.
        final int imageHeight = (ScreenUtil.getScreenWidth() - DisplayUtils.dpToPx(38.0F)) / 3;

        // Binds one post per row: an image strip, a video thumbnail or text only, followed by the
        // gift summary, counters and badge flags.
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<DynamicBean.DataBean>(context, R.layout.item_dynamic_imageitem, dataList) {
            @Override
            protected void convert(ViewHolder holder, final DynamicBean.DataBean bean, int position) {
                // A null or empty nickname sets empty text, so a recycled row does not keep the
                // previous name.
                if (!TextUtils.isEmpty(bean.getNickName())) {
                    holder.setText(R.id.tv_name_dynamic, bean.getNickName().trim());
                } else {
                    holder.setText(R.id.tv_name_dynamic, "");
                }
                holder.setText(R.id.tv_age_dynamic, bean.getAge() + "");

                // Only "F" selects the female icon and pink badge; any other value, or none, falls
                // back to the male icon and blue badge.
                if (!TextUtils.isEmpty(bean.getSex())) {
                    if (bean.getSex().equals("F")) {
                        holder.setImageResource(R.id.img_sex, R.drawable.sex_female);
                        holder.setBackgroundRes(R.id.relative_sex, R.drawable.shape_hichat_sex_pink_bg_corner);
                    } else {
                        holder.setImageResource(R.id.img_sex, R.drawable.sex_male);
                        holder.setBackgroundRes(R.id.relative_sex, R.drawable.shape_hichat_sex_blue_bg_corner);
                    }
                } else {
                    holder.setImageResource(R.id.img_sex, R.drawable.sex_male);
                    holder.setBackgroundRes(R.id.relative_sex, R.drawable.shape_hichat_sex_blue_bg_corner);
                }

                ImageView imgHead = holder.getView(R.id.img_head_dynamic);
                Glide.with(DynamicFragment.this).load(bean.getHeadShow()).apply(options).into(imgHead);
                imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping another user's avatar opens their profile; tapping your own
                        // opens MainActivity with arg_index 2.
                        if (UserManager.getInstance().getUser().getId() != bean.getUserId()) {
                            UserDetailActivity.start(mContext, bean.getUserId());
                        } else {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("arg_index", 2);
                            startActivity(intent);
                        }
                    }
                });

                holder.setText(R.id.tv_vipnum, "VIP" + bean.getVipLevel());

                RecyclerView rvImage = holder.getView(R.id.rv_gridimage_dynamic);
                RelativeLayout relativeVideo = holder.getView(R.id.relative_video_dynamic);
                RelativeLayout relativeContent = holder.getView(R.id.relative_content);
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) relativeContent.getLayoutParams();

                // Pictures come first: a post that has both picture URLs and a video picture shows
                // only the pictures.
                String pictureUrl = bean.getPictureUrl();
                String videoPicture = bean.getVideoPicture();
                if (!TextUtils.isEmpty(pictureUrl)) {//多图

                    relativeVideo.setVisibility(View.GONE);
                    rvImage.setVisibility(View.VISIBLE);

                    // URLs are separated by "|"; String.split drops trailing empty pieces, so a
                    // value made only of separators gives an empty list and hides the grid below.
                    final List<String> urlList = Arrays.asList(pictureUrl.split("\\|"));
                    // For example "a|b|c|d" gives four URLs, limitSize becomes true and only a, b
                    // and c are shown.
                    boolean limitSize = urlList.size() > 3;//图片数量是否超过3

                    List<String> shownUrls;
                    if (limitSize) {//大于3张，只取前3张
                        shownUrls = urlList.subList(0, 3);
                    } else {
                        shownUrls = urlList;
                    }
                    // Copy of the shown URLs for the full-screen viewer; when there are more than
                    // three images, the viewer receives only the first three.
                    final ArrayList<String> imageUrls = new ArrayList<>(shownUrls);
                    final int size = shownUrls.size();

                    if (size > 0) {
                        // One grid column per shown image, so one to three tiles fill a single
                        // row; vertical scrolling is turned off because the strip never has a
                        // second row.
                        rvImage.setLayoutManager(new GridLayoutManager(mContext, size) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });

                        rvImage.setAdapter(new com.zhy.adapter.recyclerview.CommonAdapter<String>(mContext, R.layout.item_image, shownUrls) {
                            @Override
                            protected void convert(ViewHolder holder, final String imgUrl, final int i) {
                                ImageView imgItem = holder.getView(R.id.img_item);
                                Glide.with(DynamicFragment.this).load(imgUrl).into(imgItem);

                                RelativeLayout relativeItem = holder.getView(R.id.relative_item);
                                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) relativeItem.getLayoutParams();
                                params.height = imageHeight;
                                // The third tile (i = 2) ends the row: it drops the right gap and,
                                // when images were cut off, shows the "more" overlay; the other
                                // tiles keep a 7dp gap and hide the overlay.
                                if ((i + 1) % 3 == 0) {
                                    params.rightMargin = 0;
                                    if (limitSize) {
                                        holder.setVisible(R.id.tv_more, true);
                                    }
                                } else {
                                    params.rightMargin = DisplayUtils.dpToPx(7.0F);
                                    holder.setVisible(R.id.tv_more, false);
                                }
                                relativeItem.setLayoutParams(params);

                                holder.setOnClickListener(R.id.tv_more, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // position is the outer row index, so the detail result is
                                        // applied to this post and not to the tile.
                                        selectedPosition = position;
                                        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
                                        intent.putExtra("arg_dynamic_id", bean.getId());
                                        intent.putExtra("arg_sex", bean.getSex());
                                        // Request code 1 is handled in onActivityResult, which
                                        // copies the updated counts back into the row.
                                        startActivityForResult(intent, 1);
                                    }
                                });

                                holder.setOnClickListener(R.id.img_item, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext, BigPhotoActivity.class);
                                        intent.putExtra("arg_imgurls", imageUrls);
                                        // The tapped tile's index lets the viewer open at that
                                        // image.
                                        intent.putExtra("arg_index", i);
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    } else {
                        rvImage.setVisibility(View.GONE);
                    }

                    // Content width is a third of the screen minus 26dp, times the number of shown
                    // images, with the division done before the multiplication; e.g. 1080px with
                    // 26dp at 78px and two images gives (1080 - 78) / 3 * 2 = 668px.
                    contentParams.width = (ScreenUtil.getScreenWidth() - DisplayUtils.dpToPx(26.0F)) / 3 * size;
                } else if (!TextUtils.isEmpty(videoPicture)) {//视频
                    ImageView imgVideo = holder.getView(R.id.img_video_picture);
                    Glide.with(DynamicFragment.this).load(bean.getVideoPicture()).into(imgVideo);

                    relativeVideo.setVisibility(View.VISIBLE);
                    rvImage.setVisibility(View.GONE);
                    imgVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("arg_video_url", bean.getVideoUrl());
                            intent.putExtra("arg_thumb_url", bean.getVideoPicture());
                            startActivity(intent);
                        }
                    });

                    // A video row lets the content span the full width.
                    contentParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                } else {
                    // Text-only rows hide both media areas.
                    relativeVideo.setVisibility(View.GONE);
                    rvImage.setVisibility(View.GONE);
                }

                //内容显示
                relativeContent.setLayoutParams(contentParams);

                ShowMoreTextView textContent = holder.getView(R.id.tv_content_dynamic);
                textContent.setContent(bean.getContents());

                // For a last-name value of Rose and 5 givers this builds "Rose...等5人给Ta送了礼物"; a
                // null name is concatenated as "null".
                String giftName = bean.getLastPresentName() + "...";
                String userNum = "等" + bean.getFromPresentUserQty() + "人给";
                String from = userNum + "Ta送了礼物";
                String summary = giftName + from;
                SpannableString ss = new SpannableString(summary);

                //设置文字颜色
                ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_dynaminc_giftnames));
                // The first span colours the name and its "...", e.g. characters 0 to 7 for
                // "Rose...".
                ss.setSpan(colorSpan1, 0, giftName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_dynaminc_giftnames));
                // The second span covers the two characters right after userNum, the "Ta": with
                // "Rose..." (7) and "等5人给" (4) it runs from 11 to 13.
                ss.setSpan(colorSpan2, giftName.length() + userNum.length(), giftName.length() + userNum.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                TextView tvGiftDetail = holder.getView(R.id.tv_songgiftdetail);
                tvGiftDetail.setText(ss);

                holder.setText(R.id.tv_liulannum, bean.getBrowserQty() + "");//浏览量
                holder.setText(R.id.tv_commentnum, bean.getCommentQty() + "");//评论量

                holder.setText(R.id.tv_zannum, bean.getZanQty() + "");//点赞量
                // The server timestamp has its "T" separator replaced by a space before DateUtils
                // formats it.
                holder.setText(R.id.tv_time_dynamic, DateUtils.formatTime(bean.getCreateDateTime().replace("T", " ")));
                holder.setOnClickListener(R.id.tv_reward_dynamic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.b.a.StatReporter.reportCollect("动态", "打赏");
                        // Records the row; the gift callback below updates bean directly through
                        // the closure.
                        selectedPosition = position;

                        rewardUserId = bean.getUserId();
                        rewardUserName = bean.getNickName();
                        GiftDialog giftDialog = new GiftDialog((Activity) mContext, rewardUserId, rewardUserName);
                        giftDialog.setDetailTag("dynamic_gift");
                        giftDialog.setGiftSentListener(new GiftDialog.GiftSentListener() {
                            @Override
                            public void onGiftSent() {
                                String myName = UserManager.getInstance().getUser().getNickName();

                                //判断最新给朋友礼品的是否是自己
                                if (!TextUtils.equals(bean.getLastPresentName(), myName)) {
                                    // The giver count grows only when the last giver was someone
                                    // else, so back-to-back gifts from the same user count once.
                                    bean.setFromPresentUserQty(bean.getFromPresentUserQty() + 1);
                                }
                                //最新给朋友礼品为自己
                                bean.setLastPresentName(myName);
                                // Redraws every row so the rebuilt summary shows the new name and
                                // count.
                                notifyDataSetChanged();
                            }
                        });
                        giftDialog.show();
                    }
                });

                ImageView imgZan = holder.getView(R.id.img_zan);
                TextView tvZannum = holder.getView(R.id.tv_zannum);
                tvZannum.setText(bean.getZanQty() + "");
                // isZan 1 means liked and shows the filled icon and highlight colour; any other
                // value shows the plain icon.
                if (bean.getIsZan() == 1) {
                    imgZan.setImageResource(R.drawable.dianzandianji);
                    tvZannum.setTextColor(getResources().getColor(R.color.color_zan));
                } else {
                    imgZan.setImageResource(R.drawable.dianzan);
                    tvZannum.setTextColor(getResources().getColor(R.color.color_time_text));
                }
                holder.setOnClickListener(R.id.relative_zan_dynamic, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an unliked post sends a request, so a tap in the list cannot remove
                        // a like.
                        if (bean.getIsZan() == 0) {
                            // The counter view is passed because likeDynamic computes the new
                            // count from the text it shows.
                            likeDynamic(bean, holder.getView(R.id.tv_zannum));
                        }
                    }
                });

                //黄冠
                holder.setVisible(R.id.img_huangguan, bean.getIsCrown() != null && bean.getIsCrown().equals("1"));
                // Each badge shows only when its flag string equals "1"; null or any other value
                // hides it.
                holder.setVisible(R.id.tv_lv, bean.getIsLv() != null && bean.getIsLv().equals("1"));
                //钻石
                holder.setVisible(R.id.img_zuan, bean.getIsDiamond() != null && bean.getIsDiamond().equals("1"));
                //VIP
                holder.setVisible(R.id.linear_vip, bean.getIsVip() != null && bean.getIsVip().equals("1"));
            }
        };
        rvDynamic.setAdapter(adapter);

        // First load of page 1 as a refresh; in single-user mode it is the only request.
        loadDynamics(pageIndex, pageSize, userId, true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        adapter.setOnItemClickListener(this);

        imgPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.b.a.StatReporter.reportCollect("动态", "发布动态");
                Intent intent = new Intent(context, PublishFriendsActivity.class);
                // Publishing uses request code 2; a successful result reloads the first page in
                // onActivityResult.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds a query such as page=1&count=10&userId=5&muserId=7 (userId left out when 0), encrypts
     * it with SecurityHelper and sends it URL-encoded as the parm value of a GET request.
     */
    private void loadDynamics(int pageIndex, int pageSize, int userId, final boolean isRefresh) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("page=")
                .append(pageIndex)
                .append("&count=" + pageSize);
        if (userId > 0) {
            stringBuilder.append("&userId=" + userId);
        }
        stringBuilder.append("&muserId=" + myUserId);
        String encryptedParam = SecurityHelper.encryptString(stringBuilder.toString(), context);
        String url = "http://api.example/cgi/api.ashx/FriendDynamic?parm=" + URLEncoder.encode(encryptedParam);

        com.zhy.http.okhttp.OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Views are set to null on unbind and the callback may arrive after that,
                        // so the layout is null-checked and only an animation that is running is
                        // finished.
                        if (refreshLayout != null) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.finishRefresh();
                            }
                            if (refreshLayout.isLoading()) {
                                refreshLayout.finishLoadMore();
                            }
                        }
                        if (pageState != null) {
                            // On error, load-all mode shows the error page; the existing rows and
                            // pageIndex stay as they were.
                            pageState.showError();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Replies are encrypted; an empty decryption result shows the empty page
                        // and leaves the list untouched.
                        String result = SecurityHelper.decryptString(response, context);
                        if (!TextUtils.isEmpty(result)) {
                            DynamicBean dynamicBean = GsonUtils.fromJson(result, DynamicBean.class);
                            if (dynamicBean != null) {
                                // A refresh replaces the list, while a load-more appends after the
                                // existing rows.
                                if (isRefresh) {
                                    dataList.clear();
                                }
                                dataList.addAll(dynamicBean.getData());
                                adapter.notifyDataSetChanged();

                                if (refreshLayout != null) {
                                    if (refreshLayout.isRefreshing()) {
                                        refreshLayout.finishRefresh();
                                    }
                                    if (refreshLayout.isLoading()) {
                                        refreshLayout.finishLoadMore();
                                    }
                                }

                                // Advances the field, not the parameter of the same name, so the
                                // next load-more asks for the following page.
                                DynamicFragment.this.pageIndex++;
                                // Stored for the bound check in onLoadMore.
                                pageTotal = dynamicBean.getPagetotal();
                            }

                            if (pageState != null) {
                                // Content versus empty depends on the whole list, not this
                                // response, so a load-more that returns nothing still shows
                                // content.
                                if (dataList.size() > 0) {
                                    pageState.showContent();
                                } else {
                                    pageState.showEmpty();
                                }
                            }
                        } else {
                            if (pageState != null) {
                                pageState.showEmpty();
                            }
                        }
                    }
                });
    }

    /**
     * Sends a like for item on behalf of the signed-in user; errors are ignored and the row stays
     * as it was.
     */
    private void likeDynamic(final DynamicBean.DataBean item, final TextView tvZancount) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("dynamicId=")
                .append(item.getId())
                .append("&userId=" + myUserId);
        String encryptedParam = SecurityHelper.encryptString(stringBuilder.toString(), context);
        String url = "http://api.example/cgi/api.ashx/zan?parm=" + URLEncoder.encode(encryptedParam);

        com.zhy.http.okhttp.OkHttpUtils.get().url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                String result = SecurityHelper.decryptString(response, context);
                if (!TextUtils.isEmpty(result)) {
                    // Only the exact reply "success" changes the row; any other text leaves it
                    // unchanged.
                    if (result.equals("success")) {
                        // Toggles the like flag and adjusts the count shown in tvZancount, e.g.
                        // "12" becomes 13 on a like; the text must be a plain integer or
                        // Integer.valueOf throws.
                        if (item.getIsZan() == 1) {
                            item.setIsZan(0);
                            int zanQty = Integer.valueOf(tvZancount.getText().toString()) - 1;
                            item.setZanQty(zanQty);
                        } else {
                            item.setIsZan(1);
                            int zanQty = Integer.valueOf(tvZancount.getText().toString()) + 1;
                            item.setZanQty(zanQty);
                        }
                        // The redraw reapplies the icon and colour from the new isZan.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to page 1 before the request means the success handler leaves pageIndex at 2.
        pageIndex = 1;
        loadDynamics(pageIndex, pageSize, userId, true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Loads while pageIndex is at most pageTotal: with pageTotal 3, pages 2 and 3 load and the
        // next pull reports no more data; each load-more asks for 10 items.
        if (pageIndex <= pageTotal) {
            loadDynamics(pageIndex, 10, userId, false);
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    //标记当前点击的Item
    private int selectedPosition = 0;

    /**
     * Opens the detail screen for the tapped row; positions outside dataList are skipped, and
     * selectedPosition (declared above) tells onActivityResult which row to update.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (position >= 0 && position < dataList.size()) {
            selectedPosition = position;
            Intent intent = new Intent(context, DynamicDetailActivity.class);
            intent.putExtra("arg_dynamic_id", dataList.get(position).getId());
            intent.putExtra("arg_sex", dataList.get(position).getSex());
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Returning false leaves long presses unhandled.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is compared with the literal 200, so Activity.RESULT_OK (-1) does not
        // match either branch.
        if (requestCode == 1 && resultCode == 200 && data != null) {
            //如果点击了动态，可能对动态做了操作，更新数据再刷新
            if (selectedPosition < dataList.size()) {
                // The size check is needed because a refresh may have shortened the list while the
                // detail screen was open.
                DynamicBean.DataBean bean = dataList.get(selectedPosition);
                // Each count falls back to its current value when the extra is missing; lastname
                // has no fallback, and getStringExtra returns null when it is absent.
                bean.setCommentQty(data.getIntExtra("commentcount", bean.getCommentQty()));
                bean.setIsZan(data.getIntExtra("iszan", bean.getIsZan()));
                bean.setZanQty(data.getIntExtra("zancount", bean.getZanQty()));
                bean.setLastPresentName(data.getStringExtra("lastname"));
                bean.setFromPresentUserQty(data.getIntExtra("givepersoncount", bean.getFromPresentUserQty()));
                bean.setBrowserQty(data.getIntExtra("browsercount", bean.getBrowserQty()));
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 2 && resultCode == 200 && data != null) {
            //更新动态列表
            if (data.getBooleanExtra("extra_success", false)) {
                pageIndex = 1;
                // A new post reloads page 1, replacing the list.
                loadDynamics(pageIndex, pageSize, userId, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
