/*
 * Shows a two-column grid of class rooms loaded from a JSON list. A page-state helper switches
 * among the loading, content, empty and error views, and it offers a retry that loads again.
 * Tapping an item reports a stat event and sends the user id and room id to a second endpoint. If
 * that call returns a non-empty body and the logged-in user's VIP flag is "1", BlackActivity opens
 * with the room and its position; otherwise a dialog points to VipActivity. classRooms is shared
 * by the adapter and the load callback.
 */
package com.belnevio.chat.ui.fragment;

import okhttp3.Call;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.bean.ClassRoomBean;
import com.belnevio.chat.util.DisplayUtils;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ScreenUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.ui.activity.BlackActivity;
import com.belnevio.chat.ui.activity.LiveActivity;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.weight.CommonDialog;
import com.belnevio.chat.weight.LoadingDialog;
import com.belnevio.chat.weight.pagestate.PageStateHelper;
import com.google.gson.reflect.TypeToken;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class ClassRoomFragment extends BaseFragment {
    @BindView(R.id.id_iv_go_live)
    ImageView mIvGoLive;
    @BindView(R.id.rv_classroom)
    RecyclerView recyclerView;
    private com.zhy.adapter.recyclerview.CommonAdapter<ClassRoomBean> adapter;
    /**
     * The adapter holds this same list instance, so new data clears and refills it in place. If it
     * were reassigned, the adapter would keep showing the old list.
     */
    private List<ClassRoomBean> classRooms = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private PageStateHelper pageState;

    public static ClassRoomFragment newInstance() {
        return new ClassRoomFragment();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_class_room;
    }

    @Override
    protected void initView() {
        // The page-state helper wraps recyclerView, so initView must run after the views are
        // bound. The runnable is the retry action and simply reloads.
        pageState = PageStateHelper.create(recyclerView, "暂无数据",
                true, new Runnable() {
                    @Override
                    public void run() {
                        loadClassRooms();
                    }
                });

        int parentWidth = ScreenUtil.getScreenWidth() / 2 - DisplayUtils.dpToPx(15.0F);
        int itemHeight = parentWidth * 220 / 400;
        // Two items per row, filled in order from classRooms.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<ClassRoomBean>(context, R.layout.item_class_room, classRooms) {
            @Override
            protected void convert(ViewHolder holder, ClassRoomBean classRoomBean, int position) {
                // Fills each row's title, viewer count and banner image from its ClassRoomBean.
                holder.setText(R.id.tv_title_item, classRoomBean.getTitle());
                holder.setText(R.id.tv_personnum, "观看人数：" + classRoomBean.getPersonNum());
                ImageView imageView = holder.getView(R.id.img_item_head);
                // mContext is the adapter's own context
                Glide.with(mContext).load(classRoomBean.getBanner()).into(imageView);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Drops clicks whose position is no longer valid for classRooms, for example after
                // a reload shortened the list.
                if (position < 0 || position >= classRooms.size()) {
                    return;
                }
                // The stat event is reported before the VIP check, so every valid tap is counted,
                // whether or not the room opens.
                com.b.a.StatReporter.reportCollect(getString(R.string.lbhomesex), classRooms.get(position).getTitle());
                checkAndOpenDetails(UserManager.getUid(), classRooms.get(position), position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The first load starts as soon as the views are set up. Later loads come only from the
        // page-state retry.
        loadClassRooms();
    }

    @Override
    protected void initListener() {
        mIvGoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveActivity.start(context);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void loadClassRooms() {
        // Loading is shown before the request goes out. The tag ties the request to this fragment
        // so it can be cancelled by tag.
        pageState.showLoading();
        com.zhy.http.okhttp.OkHttpUtils.get().url("http://i-1.chatapp.example/new_json/classroom.json").tag(this).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                pageState.showError();
            }

            public void handleResponse(String string, int id) {
                // An empty body goes straight to the empty view without parsing.
                if (TextUtils.isEmpty(string)) {
                    pageState.showEmpty();
                    return;
                }
                // The TypeToken keeps the generic element type, so Gson builds ClassRoomBean
                // objects rather than maps.
                List<ClassRoomBean> list = GsonUtils.<List<ClassRoomBean>>fromJsonList(string,
                        new TypeToken<List<ClassRoomBean>>() {
                        });
                // Any non-null result shows content, including an empty list, which clears the
                // grid. Only a null parse result shows the empty view.
                if (list != null) {
                    pageState.showContent();
                    classRooms.clear();
                    classRooms.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    pageState.showEmpty();
                }
            }
        });

    }

    /**
     * 打开直播课堂，判断是否会员
     */
    private void checkAndOpenDetails(int uid, final ClassRoomBean classRoomBean, final int position) {
        // A new dialog is made on each tap and kept in the field so that both callbacks can
        // dismiss it.
        loadingDialog = new LoadingDialog(context, getString(R.string.loading));
        loadingDialog.show();
        // The user id and room id are sent as string query parameters.
        com.zhy.http.okhttp.OkHttpUtils.get()
                .url("http://api.chatapp.example/cgi/api.ashx/getSplist")
                .addParams("uid", uid + "")
                .addParams("spid", classRoomBean.getId() + "")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleSplist(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception ex, int id) {
                        // On a network error the dialog is closed and nothing else happens: no
                        // room opens and no VIP dialog appears.
                        loadingDialog.dismiss();
                    }

                    public void handleSplist(String string, int id) {

                        // The dialog is dismissed first on every response, before any branch.
                        loadingDialog.dismiss();
                        // An empty response is handled like a non-VIP user and shows the VIP
                        // dialog.
                        if (!TextUtils.isEmpty(string)) {
                            // Only the exact string "1" counts as VIP; any other value shows the
                            // dialog.
                            if (UserManager.getLoginInfo().getUser().getIsVip().equals("1")) {
                                Intent intent = new Intent(context, BlackActivity.class);
                                intent.putExtra("arg_params_bean", classRoomBean);
                                // BlackActivity gets the room bean under "arg_params_bean" and the
                                // tapped position under ARG_INDEX.
                                intent.putExtra(BlackActivity.ARG_INDEX, position);
                                startActivity(intent);
                            } else {
                                showVipDialog(classRoomBean);
                            }
                        } else {
                            showVipDialog(classRoomBean);
                        }
                    }
                });

    }

    /**
     * Builds a dialog whose right button starts VipActivity and whose left button only dismisses
     * it.
     */
    private void showVipDialog(ClassRoomBean classRoomBean) {
        final CommonDialog dialog = new CommonDialog(getActivity()).build();
        dialog.setContentText(getString(R.string.vip_privvideo_message));
        dialog.setCloseText(getString(R.string.cancel));
        dialog.setVipText(getString(R.string.go_open));
        // Back and outside taps cannot close the dialog, so the left button is the only way to
        // dismiss it. Starting VipActivity leaves the dialog open.
        dialog.setCancelable(false);
        dialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
        dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void clickRightBtn() {
                Intent intent = new Intent(context, VipActivity.class);
                startActivity(intent);
            }

            @Override
            public void clickLeftBtn() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
