/*
 * Shows the avatar of the user passed in the start intent and lets them replace it. The button
 * opens a single-image picker, the returned image is uploaded as a multipart form to the upload
 * endpoint with the user id in the query, and on HTTP 200 the user detail is fetched again, stored
 * and displayed. The loading dialog opened at upload start is closed by showResult, which each
 * path reaches once: upload failure, a non-200 reply, a detail error or a detail success.
 */
package com.belnevio.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.Constants;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ImagePickerImageLoader;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.weight.LoadingDialog;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 头像：显示当前头像，选一张新图上传（uploadHeadShow），成功后重新取用户资料存为 real_user_info
 */
public class SetHeadImgActivity extends BaseActivity {
    /**
     * Ties the picker's result back to onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 100;

    private ImageView mIvHead;
    private UserDetailBean.UserBean userBean;
    private UserApi userApi;
    private LoadingDialog progressDialog;

    /**
     * The UserBean travels as a Serializable extra; initData and the upload read it, so it must be
     * present.
     */
    public static void start(Context context, UserDetailBean.UserBean userBean) {
        Intent intent = new Intent(context, SetHeadImgActivity.class);
        intent.putExtra("userBean", userBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_head_img;
    }

    @Override
    protected void initArguments() {
        userBean = (UserDetailBean.UserBean) getIntent().getSerializableExtra("userBean");
        userApi = new UserApi();
    }

    @Override
    protected void initView() {
        mIvHead = findViewById(R.id.id_iv_head);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.id_tv_change).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Glide.with(this).load(userBean.getHeadShow()).into(mIvHead);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarDarkFont(true, 0.2f).titleBar(findViewById(R.id.id_toolbar)).init();
    }

    @Override
    public void onClick(View v) {
        // The shared ImagePicker instance is reconfigured on every click: camera allowed, no crop,
        // single selection, limit 1.
        if (v.getId() == R.id.id_tv_change) {
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new ImagePickerImageLoader());
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(false);
            imagePicker.setMultiMode(false);
            imagePicker.setSelectLimit(1);
            startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code with data is handled; a cancelled pick is ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // With a limit of 1, the first item is the one chosen.
            if (images != null && images.size() > 0) {
                uploadHeadShow(images.get(0));
            }
        }
    }

    private void uploadHeadShow(ImageItem image) {
        // A new dialog is made per upload, and the field holds the latest one for showResult to
        // dismiss.
        progressDialog = new LoadingDialog(this, "上传中...");
        progressDialog.show();
        // Fallback file name when the picker gives none, such as IMG_ plus the current
        // milliseconds plus .jpg.
        if (TextUtils.isEmpty(image.name)) {
            image.name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("img", image.name, RequestBody.create(MediaType.parse("image/*"), new File(image.path)))
                .build();
        // The user id goes in the query string, not in the form.
        Request request = new Request.Builder()
                .url(Constants.API_BASE_URL + Constants.ACTION_UPLOAD_HEAD_SHOW + "?userId=" + userBean.getId())
                .post(body).build();
        // A new OkHttpClient is made for each upload; its callbacks run on an OkHttp background
        // thread, so UI work is moved with runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed at once because only the status code is used; a 500, for
                // example, ends with the failure toast and no refetch.
                response.close();
                if (response.code() != 200) {
                    showResult(false);
                    return;
                }
                // The detail refetch is started from the UI thread, since its success path updates
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshUser();
                    }
                });
            }
        });
    }

    private void refreshUser() {
        userApi.getUserDetail(userBean.getId() + "", new ResultCallback<UserDetailBean>() {
            @Override
            public void onSuccess(UserDetailBean detail) {
                // The whole detail is stored as JSON, and userBean is replaced so later uploads
                // and the displayed avatar use the refreshed data.
                SpUtils.getDefault().putString("real_user_info", GsonUtils.getGson().toJson(detail));
                userBean = detail.getUser();
                Glide.with(SetHeadImgActivity.this).load(userBean.getHeadShow()).into(mIvHead);
                showResult(true);
            }

            @Override
            public void onError(Exception e) {
                showResult(false);
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from both the OkHttp thread and the UI thread.
     */
    private void showResult(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.show(success ? "上传成功" : "上传失败");
            }
        });
    }
}
