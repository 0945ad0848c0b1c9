package com.belnevio.chat.ui.activity;

import a.ab;
import a.ac;
import a.ad;
import a.w;
import a.x;
import a.y;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.c_2;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ImagePickerImageLoader;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.a.a.a.c;
import com.zhy.a.a.b_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyPhotoDetailActivity extends BaseActivity {
    @BindView(R.id.id_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_rv_photo)
    RecyclerView mRvPhoto;
    @BindView(R.id.id_tv_edit)
    TextView mTvEdit;
    @BindView(R.id.id_iv_delete)
    ImageView mIvDelete;
    private UserDetailBean.UserBean userBean;
    private List<String> photoUrls = new ArrayList<>();
    private com.zhy.a.a.a_2<String> photoAdapter;
    private static final int REQUEST_PICK_IMAGE = 100;
    private int maxSelectCount = 8;
    private boolean isEditMode = false;
    private UserApi userApi;
    private List<String> selectedPhotos = new ArrayList<>();
    private static final String TAG = "MyPhotoDetailActivity";
    private static final int MSG_UPLOAD_SUCCESS = 107;
    private static final int MSG_UPLOAD_FAILED = 108;

    public static void start(Context context, UserDetailBean.UserBean userBean) {
        Intent intent = new Intent(context, MyPhotoDetailActivity.class);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_photo_detail;
    }

    @Override
    protected void initArguments() {
        userBean = (UserDetailBean.UserBean) getIntent().getSerializableExtra("userBean");
        parsePhotoUrls(userBean.getPreviews());
        initBackAndTitle();
        userApi = new UserApi();
        isEditMode = false;
    }

    @Override
    protected void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        mRvPhoto.setLayoutManager(layoutManager);
        photoAdapter = new com.zhy.a.a.a_2<String>(this, R.layout.vw_my_photo_item, photoUrls) {
            @Override
            protected void a(c holder, String urls, int position) {
                View view = holder.a(R.id.id_iv_select);
                if (!isEditMode) {
                    view.setVisibility(View.GONE);
                }
                ImageView iv = (ImageView) holder.a(R.id.id_iv_photo);
                if (urls.equals("addpic")) {
                    c_2.a(MyPhotoDetailActivity.this).a(Integer.valueOf(R.drawable.ic_add_photo)).a(iv);
                } else {
                    c_2.a(MyPhotoDetailActivity.this).a(urls).a(iv);
                }
            }
        };
        mRvPhoto.setAdapter(photoAdapter);
        photoAdapter.a(new b_2.a_2() {

            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int position) {
                if (!isEditMode) {
                    if (position == photoUrls.size() - 1) {
                        ImagePicker imagePicker = ImagePicker.a();
                        imagePicker.a(maxSelectCount);
                        Intent intent = new Intent(MyPhotoDetailActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    } else {
                        List<String> bigPhotoUrls = new ArrayList<>();
                        for (int i = 0; i < photoUrls.size(); i++) {
                            if (i == photoUrls.size() - 1) continue;
                            bigPhotoUrls.add(photoUrls.get(i));
                        }
                        Intent intent = new Intent(MyPhotoDetailActivity.this, BigPhotoActivity.class);
                        intent.putExtra("arg_imgurls", (ArrayList<String>) bigPhotoUrls);
                        intent.putExtra("arg_index", position);
                        startActivity(intent);
                    }

                } else {
                    View viewSel = view.findViewById(R.id.id_iv_select);
                    String url = photoUrls.get(position);
                    if (selectedPhotos.contains(url)) {
                        selectedPhotos.remove(url);
                        viewSel.setVisibility(View.GONE);
                    } else {
                        selectedPhotos.add(url);
                        viewSel.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    protected void initListener() {
        ImmersionBar.a(this).a(true, 0.2f).f();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.d(mToolbar).f();
    }

    @OnClick({R.id.id_rl_back, R.id.id_tv_edit, R.id.id_iv_delete})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_back:
                if (isEditMode) {
                    selectedPhotos.clear();
                    isEditMode = false;
                    photoUrls.add("addpic");
                    photoAdapter.notifyDataSetChanged();
                    mTvEdit.setVisibility(View.VISIBLE);
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.id_tv_edit:
                isEditMode = true;
                selectedPhotos.clear();
                Iterator<String> iterator = photoUrls.iterator();
                while (iterator.hasNext()) {
                    String item = iterator.next();
                    if (item.equals("addpic")) {
                        iterator.remove();
                    }
                }
                photoAdapter.notifyDataSetChanged();
                mIvDelete.setVisibility(View.VISIBLE);
                mTvEdit.setVisibility(View.GONE);
                break;
            case R.id.id_iv_delete:
                if (selectedPhotos.size() == 0) {
                    ToastUtil.show("至少选择一张图片");
                    return;
                }
                final LoadingDialog dialog = new LoadingDialog(this, "删除中");
                dialog.show();
                StringBuilder sb = new StringBuilder();
                int size = selectedPhotos.size();
                for (int i = 0; i < size; i++) {
                    if (i != size - 1) {
                        sb.append(selectedPhotos.get(i) + ";");
                    } else {
                        sb.append(selectedPhotos.get(i));
                    }
                }
                userApi.deletePreviews(UserManager.getCurrentUser().getUser().getId() + "", sb.toString(), new com.zhy.b.a.b.d() {
                    @Override
                    public void onError(a.e call, Exception e, int id) {
                        isEditMode = false;
                        selectedPhotos.clear();
                        photoUrls.add("addpic");
                        photoAdapter.notifyDataSetChanged();
                        mTvEdit.setVisibility(View.VISIBLE);
                        mIvDelete.setVisibility(View.GONE);
                        dialog.dismiss();
                        ToastUtil.show("删除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        LogUtil.e(TAG, "reponse=" + response);
                        SpUtils.getDefault().putString3("real_user_info", response);
                        UserDetailBean realUser = UserManager.getCurrentUser();
                        parsePhotoUrls(realUser.getUser().getPreviews());
                        photoAdapter.notifyDataSetChanged();
                        isEditMode = false;
                        mTvEdit.setVisibility(View.VISIBLE);
                        mIvDelete.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isEditMode) {
                selectedPhotos.clear();
                isEditMode = false;
                photoUrls.add("addpic");
                photoAdapter.notifyDataSetChanged();
                mTvEdit.setVisibility(View.VISIBLE);
                mIvDelete.setVisibility(View.GONE);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the image picker's result code for picked items
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_PICK_IMAGE) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                uploadPhotos(selectedImages, userBean.getId() + "");
            }
        }
    }

    ArrayList<ImageItem> selectedImages = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_UPLOAD_SUCCESS:
                    UserDetailBean realUser = (UserDetailBean) msg.obj;
                    String userJson = GsonUtils.getGson().toJson(realUser);
                    LogUtil.e(TAG, "userJson=" + userJson);
                    SpUtils.getDefault().putString3("real_user_info", userJson);

                    UserDetailBean userBean = UserManager.getCurrentUser();
                    parsePhotoUrls(userBean.getUser().getPreviews());
                    photoAdapter.notifyDataSetChanged();

                    ToastUtil.show("上传成功");
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    break;
                case MSG_UPLOAD_FAILED:
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    ToastUtil.show("上传失败");
                    break;
            }
        }
    };

    private LoadingDialog progressDialog;
    private static final w MEDIA_TYPE_PNG = w.a("image/png");

    private void uploadPhotos(ArrayList<ImageItem> selectedImages, final String userId) {
        progressDialog = new LoadingDialog(this, "上传中...");
        progressDialog.show();
        y client = new y();
        x.a_2 multiBuilder = new x.a_2().a(x.e);
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageItem imageItem = selectedImages.get(i);
            File file = new File(imageItem.b);
            if (TextUtils.isEmpty(imageItem.a)) {
                imageItem.a = "IMG_" + System.currentTimeMillis() + ".jpg";
            }
            multiBuilder.a("img", imageItem.a, ac.a(w.a("image/*"), file));
        }
        x requestBody = multiBuilder.a();

        ab request = new ab.a_2()
                .a("http://api.service.example/cgi/api.ashx/uploadPreviews?userId=" + userId)
                .a(requestBody).d();

        client.a(request).a(new a.f() {
            @Override
            public void a(a.e call, IOException e) {
                handler.sendEmptyMessageDelayed(MSG_UPLOAD_FAILED, 500);
            }

            @Override
            public void a(a.e call, ad response) throws IOException {
                if (response.c() == 200) {
                    LogUtil.e(TAG, "userJson=" + response.h().g());
                    userApi.getUserDetail(userId, new ResultCallback<UserDetailBean>() {
                        @Override
                        public void onSuccess(UserDetailBean data) {
                            Message message = new Message();
                            message.obj = data;
                            message.what = MSG_UPLOAD_SUCCESS;
                            handler.sendMessageDelayed(message, 500);
                        }

                        @Override
                        public void onError(Exception e) {
                            handler.sendEmptyMessageDelayed(MSG_UPLOAD_FAILED, 500);
                        }
                    });
                } else {
                    handler.sendEmptyMessageDelayed(MSG_UPLOAD_FAILED, 500);
                }
            }
        });
    }

    private void initBackAndTitle() {
        ImagePicker imagePicker = ImagePicker.a();
        imagePicker.a(new ImagePickerImageLoader());
        imagePicker.c(true);
        imagePicker.b(false);
        imagePicker.d(true);
        imagePicker.a(maxSelectCount);
        imagePicker.a(CropImageView.c.RECTANGLE);
        imagePicker.d(800);
        imagePicker.e(800);
        imagePicker.b(1000);
        imagePicker.c(1000);
        imagePicker.a(true);
    }

    private void parsePhotoUrls(String urlstr) {
        photoUrls.clear();
        if (!TextUtils.isEmpty(urlstr)) {
            String[] split = urlstr.split("\\|");
            if (split.length == 0) {
                photoUrls.add("addpic");
            } else {
                for (int i = 0; i < split.length; i++) {
                    photoUrls.add(split[i]);
                }
                photoUrls.add("addpic");
            }
        } else {
            photoUrls.add("addpic");
        }
    }
}
