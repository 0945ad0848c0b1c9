/*
 * Shows the user's preview photos in a four-column grid and lets them add photos through the
 * ImagePicker library or delete a selection. photoUrls feeds the adapter. Outside edit mode its
 * last entry is the "addpic" tile, which opens the picker; edit mode strips that tile and lets
 * taps toggle URLs in selectedPhotos. Picked images go to uploadPhotos, which posts them with
 * OkHttp off the main thread, refetches the user and reports back through handler so the grid is
 * rebuilt on the main thread. Deletion joins the selected URLs and sends them via UserApi, and
 * both paths rebuild the grid with parsePhotoUrls.
 */
package com.belnevio.chat.ui.activity;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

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

import com.bumptech.glide.Glide;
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
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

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
    /**
     * Read from the "userBean" extra set by start; its previews seed the grid and its id is sent
     * with uploads.
     */
    private UserDetailBean.UserBean userBean;
    /**
     * Backing list of the adapter, shared by reference, so every change here must be followed by
     * notifyDataSetChanged. Outside edit mode the last item is the "addpic" tile; entering edit
     * mode removes it and leaving edit mode appends it again.
     */
    private List<String> photoUrls = new ArrayList<>();
    private com.zhy.adapter.recyclerview.CommonAdapter<String> photoAdapter;
    private static final int REQUEST_PICK_IMAGE = 100;
    /**
     * Upper bound on images chosen in one picker session, applied to the ImagePicker singleton
     * both at setup and before each launch.
     */
    private int maxSelectCount = 8;
    /**
     * Switches taps between opening or picking and toggling a selection, and decides whether the
     * back action leaves edit mode or finishes the activity.
     */
    private boolean isEditMode = false;
    private UserApi userApi;
    /**
     * URLs chosen for deletion, matched by value with contains and remove, so two grid items with
     * the same URL share one selection state.
     */
    private List<String> selectedPhotos = new ArrayList<>();
    private static final String TAG = "MyPhotoDetailActivity";
    /**
     * What codes handled by handler; both upload outcomes are posted with a 500 ms delay.
     */
    private static final int MSG_UPLOAD_SUCCESS = 107;
    private static final int MSG_UPLOAD_FAILED = 108;

    /**
     * Launches the screen; userBean must be non-null because initArguments reads its previews
     * straight away.
     */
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
        // The cast assumes the extra is a UserBean. A missing extra gives null, and getPreviews on
        // the next line then throws a NullPointerException.
        userBean = (UserDetailBean.UserBean) getIntent().getSerializableExtra("userBean");
        parsePhotoUrls(userBean.getPreviews());
        initImagePicker();
        userApi = new UserApi();
        isEditMode = false;
    }

    @Override
    protected void initView() {
        // Four columns, vertical, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        mRvPhoto.setLayoutManager(layoutManager);
        photoAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(this, R.layout.vw_my_photo_item, photoUrls) {
            @Override
            protected void convert(ViewHolder holder, String url, int position) {
                View view = holder.getView(R.id.id_iv_select);
                // Each rebind recomputes the check mark from isEditMode and selectedPhotos, so
                // notifyDataSetChanged hides every overlay when edit mode ends.
                view.setVisibility(isEditMode && selectedPhotos.contains(url) ? View.VISIBLE : View.GONE);
                ImageView iv = holder.getView(R.id.id_iv_photo);
                // The "addpic" sentinel shows the add-photo drawable; every other entry is loaded
                // as an image URL.
                if (url.equals("addpic")) {
                    Glide.with(MyPhotoDetailActivity.this).load(R.drawable.ic_add_photo).into(iv);
                } else {
                    Glide.with(MyPhotoDetailActivity.this).load(url).into(iv);
                }
            }
        };
        mRvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (!isEditMode) {
                    // Outside edit mode the last position is the add tile, so tapping it opens the
                    // multi-select grid with the limit re-applied; the result comes back in
                    // onActivityResult.
                    if (position == photoUrls.size() - 1) {
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        imagePicker.setSelectLimit(maxSelectCount);
                        Intent intent = new Intent(MyPhotoDetailActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);
                    } else {
                        // Copies every entry except the trailing add tile. Because the tile is
                        // last, position still indexes the same photo in the copy; for example,
                        // position 1 of [a, b, addpic] opens b in [a, b].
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
                    // The overlay is toggled directly on the tapped row rather than through a
                    // rebind. Edit mode has no add tile, so every position is a real photo.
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
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar).init();
    }

    @OnClick({R.id.id_rl_back, R.id.id_tv_edit, R.id.id_iv_delete})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_rl_back:
                // Leaving edit mode appends the add tile again so the last-position check in
                // onItemClick keeps working.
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
                // Removes through the iterator so the list can change while it is walked; calling
                // remove inside a for-each would throw ConcurrentModificationException.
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
                // With nothing selected, shows a toast and returns before any dialog or request.
                if (selectedPhotos.size() == 0) {
                    ToastUtil.show("至少选择一张图片");
                    return;
                }
                final LoadingDialog dialog = new LoadingDialog(this, "删除中");
                dialog.show();
                // Joins the selected URLs with ';' and no trailing separator; for example, [a, b,
                // c] becomes "a;b;c".
                StringBuilder sb = new StringBuilder();
                int size = selectedPhotos.size();
                for (int i = 0; i < size; i++) {
                    if (i != size - 1) {
                        sb.append(selectedPhotos.get(i) + ";");
                    } else {
                        sb.append(selectedPhotos.get(i));
                    }
                }
                // Uses the signed-in user's id from UserManager, whereas uploads use userBean's
                // id.
                userApi.deletePreviews(UserManager.getCurrentUser().getUser().getId() + "", sb.toString(), new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // On failure, restores normal mode the same way the back action does,
                        // including re-adding the add tile, and leaves the photos as they were.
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
                        // The raw response is saved under "real_user_info" before the current user
                        // is read and the grid rebuilt from its previews. parsePhotoUrls appends
                        // the add tile, so edit mode can be cleared without adding it here.
                        SpUtils.getDefault().putString("real_user_info", response);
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
        // The back key mirrors the toolbar back: it leaves edit mode if active, otherwise it
        // finishes, and it returns false in both cases.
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
        // Acts only when the picker returned items for this screen's request code; any other
        // result is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_PICK_IMAGE) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                uploadPhotos(selectedImages, userBean.getId() + "");
            }
        }
    }

    /**
     * Last picker result, passed to uploadPhotos as an argument.
     */
    ArrayList<ImageItem> selectedImages = null;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_UPLOAD_SUCCESS:
                    UserDetailBean realUser = (UserDetailBean) msg.obj;
                    // The fetched user is serialised to JSON and stored under "real_user_info".
                    // The grid is then rebuilt from UserManager's current user, and the progress
                    // dialog is dismissed.
                    String userJson = GsonUtils.getGson().toJson(realUser);
                    LogUtil.e(TAG, "userJson=" + userJson);
                    SpUtils.getDefault().putString("real_user_info", userJson);

                    UserDetailBean currentUser = UserManager.getCurrentUser();
                    parsePhotoUrls(currentUser.getUser().getPreviews());
                    photoAdapter.notifyDataSetChanged();

                    ToastUtil.show("上传成功");
                    if (progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    break;
                // Sent on a network failure, a non-200 reply or a failed user fetch. It only
                // dismisses the dialog and shows a toast, leaving the grid unchanged.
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
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    /**
     * Shows a progress dialog, then sends every picked image in one multipart POST with userId in
     * the query string. The call is enqueued asynchronously, and each outcome reaches handler with
     * a 500 ms delay; handler then dismisses the dialog.
     */
    private void uploadPhotos(ArrayList<ImageItem> selectedImages, final String userId) {
        progressDialog = new LoadingDialog(this, "上传中...");
        progressDialog.show();
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageItem imageItem = selectedImages.get(i);
            File file = new File(imageItem.path);
            // An image without a name gets a timestamped one, "IMG_" plus the current millis plus
            // ".jpg"; the ImageItem itself is modified.
            if (TextUtils.isEmpty(imageItem.name)) {
                imageItem.name = "IMG_" + System.currentTimeMillis() + ".jpg";
            }
            multiBuilder.addFormDataPart("img", imageItem.name, RequestBody.create(MediaType.parse("image/*"), file));
        }
        MultipartBody requestBody = multiBuilder.build();

        Request request = new Request.Builder()
                .url("http://api.service.example/cgi/api.ashx/uploadPreviews?userId=" + userId)
                .post(requestBody).build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // Network or I/O failure before any response arrives.
                handler.sendEmptyMessageDelayed(MSG_UPLOAD_FAILED, 500);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                // body().string() reads and closes the body, and its content is only logged; the
                // new previews are fetched separately.
                if (response.code() == 200) {
                    LogUtil.e(TAG, "userJson=" + response.body().string());
                    // Refetches the user so the handler can store the updated record and rebuild
                    // the grid.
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
                    // A non-200 body is closed here since nothing reads it.
                    response.close();
                    handler.sendEmptyMessageDelayed(MSG_UPLOAD_FAILED, 500);
                }
            }
        });
    }

    /**
     * Configures the shared ImagePicker singleton for multi-select with the camera shown, cropping
     * off, a rectangle style and a selection limit of maxSelectCount. The focus and output sizes
     * are set on it as well.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxSelectCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        imagePicker.setMultiMode(true);
    }

    /**
     * Rebuilds photoUrls from a '|'-separated string and always ends it with the add tile; null or
     * empty input yields only the tile.
     */
    private void parsePhotoUrls(String urlstr) {
        photoUrls.clear();
        if (!TextUtils.isEmpty(urlstr)) {
            // String.split drops trailing empty strings, so "a.jpg|b.jpg" gives [a.jpg, b.jpg,
            // addpic], while a string of only separators such as "||" gives length 0 and just the
            // tile.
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
