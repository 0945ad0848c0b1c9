/*
 * Builds and posts a hire-me listing. The user picks up to three photos in a grid, chooses service
 * tags in a flow layout, types a price, and then taps the publish text. The tap is gated by VIP
 * status, a cached certification flag or a certification lookup. After that, initBackAndTitle
 * validates the input and publish sends an encrypted parameter string plus the image files as one
 * multipart POST. photoPaths, which is shown in the grid with a trailing "addpic" placeholder, and
 * selectedImages, which holds the picked items, are edited together in onClick and
 * onActivityResult so their indices line up. On an HTTP 200 reply the activity sets a result
 * carrying the success flag and finishes through finishHandler.
 */
package com.belnevio.chat.ui.activity;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.util.ImagePickerImageLoader;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.RandomUtils;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.StringUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CertificationDialog;
import com.belnevio.chat.weight.CustomTextView;
import com.belnevio.chat.weight.LoadingDialog;
import com.belnevio.chat.weight.flowlayout.FlowLayout;
import com.belnevio.chat.weight.flowlayout.TagAdapter;
import com.belnevio.chat.weight.flowlayout.TagFlowLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FireMeActivity extends BaseActivity {


    public static final String TAG = "FireMeActivity";
    /**
     * Request codes that tell onActivityResult whether the reply comes from the image picker (100)
     * or from the photo viewer (200).
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    private static final int REQUEST_BIG_PHOTO = 200;
    @BindView(R.id.id_tl_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.id_rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.id_ct_fire)
    CustomTextView mCtFire;
    @BindView(R.id.id_rv_photos)
    RecyclerView mRvPhotos;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlService;
    @BindView(R.id.id_et_price)
    EditText mEtPrice;
    private LoadingDialog loadingDialog;

    /**
     * Intent extra key for the boolean result handed back to the caller; success is only true when
     * the server body is exactly "success".
     */
    public static final String EXTRA_SUCCESS_KEY = "extra_success";
    private boolean success = false;

    private UserApi api;
    private com.zhy.adapter.recyclerview.CommonAdapter<String> photoAdapter;


    /**
     * Grid data: picked image paths, followed by the "addpic" placeholder while fewer than three
     * entries are present. The placeholder is the tile that opens the picker.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private List<String> serviceNames = new ArrayList<>();
    /**
     * Tag labels in display order. Indices returned by mFlService.getSelectedList() are looked up
     * here, so this array must stay in step with the adapter built from it.
     */
    private String[] serviceItems = {"下午茶", "KTV", "电竞陪玩", "旅游", "扮情侣", "跑步健身", "王者荣耀","内容不限"};
    /**
     * Picked ImageItem objects without the placeholder. Index i matches photoPaths index i once
     * the placeholder is removed, which the deletion path in onActivityResult relies on.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private List<String> selectedServices = new ArrayList<>();
    /**
     * Created lazily on the first publish and reused for later attempts.
     */
    private LoadingDialog publishDialog;
    LayoutInflater inflater;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hire_me;
    }

    @Override
    protected void initArguments() {

        api = new UserApi();
    }

    @Override
    protected void initView() {

        //设置图片显示
        mRvPhotos.setLayoutManager(new GridLayoutManager(this, 4));
        // Starts with just the placeholder so the empty grid shows a single add tile.
        photoPaths.add("addpic");
        photoAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(this, R.layout.item_publish_friends_photo, photoPaths) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                ImageView imageView = holder.getView(R.id.img_friends_photo);
                // The placeholder loads the local add drawable; any other item is a file path
                // handed to Glide.
                if (item.equals("addpic")) {
                    Glide.with(FireMeActivity.this).load(R.drawable.tianjia).into(imageView);
                } else {
                    Glide.with(FireMeActivity.this).load(item).into(imageView);
                }
            }
        };
        mRvPhotos.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                int size = photoPaths != null ? photoPaths.size() : 0;
                // Tapping the trailing placeholder removes it and then caps the picker at the
                // slots left. For example, one photo plus the placeholder gives size 2 and
                // position 1, so the placeholder goes and the limit becomes 3 - 1 = 2.
                // onActivityResult re-adds the placeholder while under three, including after a
                // cancelled pick.
                if (position == size - 1 && photoPaths.get(size - 1).equals("addpic")) {
                    photoPaths.remove(size - 1);
                    ImagePicker.getInstance().setSelectLimit(3 - photoPaths.size());
                    Intent intent = new Intent(FireMeActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } else {
                    // Tapping a real photo strips the placeholder first, so the viewer gets only
                    // real paths and its delete indices match selectedImages; onActivityResult
                    // puts the placeholder back.
                    if (size > 0 && size < 10 && photoPaths.get(size - 1).equals("addpic")) {
                        photoPaths.remove(size - 1);
                    }
                    Intent intent = new Intent(FireMeActivity.this, BigPhotoActivity.class);
                    intent.putExtra(BigPhotoActivity.EXTRA_IMG_URLS, photoPaths);
                    intent.putExtra(BigPhotoActivity.EXTRA_INDEX, position);
                    // Lets the viewer delete photos; the removed indices come back under
                    // EXTRA_DEL_INDEXS, read only with result code 200.
                    intent.putExtra(BigPhotoActivity.EXTRA_SHOW_DEL, true);
                    startActivityForResult(intent, REQUEST_BIG_PHOTO);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        serviceNames.add("下午茶");
        serviceNames.add("KTV");
        serviceNames.add("电竞陪玩");
        serviceNames.add("旅游");
        serviceNames.add("扮情侣");
        serviceNames.add("跑步健身");
        serviceNames.add("王者荣耀");
        serviceNames.add("内容不限");


        // The limit of 8 equals the length of serviceItems, so every tag can be selected at once.
        mFlService.setMaxSelectCount(8);
        inflater = LayoutInflater.from(FireMeActivity.this);
        mFlService.setAdapter(new TagAdapter<String>(serviceItems) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv,
                        mFlService, false);
                tv.setText(t);
                return tv;
            }
        });

        configureImagePicker();

    }

    @Override
    protected void initListener() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        mCtFire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // VIP users (flag "1") and users whose certification is cached as true go straight
                // to validation; everyone else needs a server check first.
                if (UserManager.getInstance().getUser().getIsVip().equals("1")) {
                    initBackAndTitle();
                } else {
                    boolean isCertification = SpUtils.getDefault().getBoolean("spf_is_certification", false);
                    if(isCertification){
                        initBackAndTitle();
                    }else {
                        loadingDialog=new LoadingDialog(FireMeActivity.this,"加载中");
                        loadingDialog.show();
                        // The loading dialog stays up until the auth lookup answers; an error only
                        // dismisses it, leaving the user on the page with no message.
                        api.getUserAuth(new com.zhy.http.okhttp.callback.StringCallback() {
                            @Override
                            public void onResponse(String response, int i) {
                                handleResult(response, i);
                            }

                            @Override
                            public void onError(okhttp3.Call e, Exception e1, int i) {
                                loadingDialog.dismiss();
                            }

                            public void handleResult(String response, int id) {
                                loadingDialog.dismiss();
                                // A body of "0" shows the certification dialog; any other body
                                // proceeds to validation.
                                if (response.equals("0")) {
                                    new CertificationDialog(FireMeActivity.this).show();
                                } else {
                                    initBackAndTitle();
                                }

                            }
                        });

                    }


                }


            }
        });
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    //校验图片、服务内容和价格后发布
    private void initBackAndTitle() {
        // Checks run in order and stop at the first failure: at least three picked images (counted
        // from selectedImages, so the placeholder never counts), then at least one tag, then the
        // price bounds.
        if (selectedImages.size() < 3) {
            ToastUtil.show("至少上传3张图片");

        } else {

            selectedServices.clear();
            // Rebuilt on every tap from the flow layout's selected indices, so tags deselected
            // since an earlier attempt do not linger.
            for (Integer index : mFlService.getSelectedList()) {
                selectedServices.add(serviceItems[index]);
            }
            if (selectedServices.size() <=0) {
                ToastUtil.show("至少选择1个服务内容");
            } else {
                String price = mEtPrice.getText().toString();

                // Price bounds are 50 to 100 inclusive: "120" is rejected as too high, "30" as too
                // low, and "80" passes. An empty field skips both checks and is sent as an empty
                // price.
                if(!StringUtils.isEmpty(price)&&Integer.parseInt(price)>100){

                    ToastUtil.show("价格不能大于100元");
                }else if(!StringUtils.isEmpty(price)&&Integer.parseInt(price)<50){

                    ToastUtil.show("价格不能小于50元");
                }
                else {

                    // The distance sent as juli joins three RandomUtils.randomInt results as a
                    // whole part, a dot, then two digits; for example, returns of 7, 3 and 4 give
                    // "7.34".
                    String distance = RandomUtils.randomInt(5, 16) + "." + RandomUtils.randomInt(1, 9) + RandomUtils.randomInt(2, 6);
                    LogUtil.e(TAG, "juli=" + distance);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each tag is followed by a semicolon, so labels A and B give "A;B;" with a
                    // trailing separator.
                    for (int i = 0; i < selectedServices.size(); i++) {
                        stringBuilder.append(selectedServices.get(i) + ";");
                    }

                    publish(distance + "", stringBuilder.toString(), price, selectedImages);
                }



            }
        }
    }

    @Override
    protected void initData() {


    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // After the base setup, the toolbar is registered as the immersion title bar.
        immersionBar.titleBar(mToolbar).init();
    }

    //配置图片选择器
    private void configureImagePicker() {
        // ImagePicker is a shared singleton, so these settings outlive this screen. The select
        // limit of 9 set here is replaced by 3 minus the picked count before each launch from the
        // grid.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        imagePicker.setMultiMode(true);
    }

    /**
     * Uses plain startActivity, so no result is delivered; a caller wanting EXTRA_SUCCESS_KEY must
     * start this activity for a result itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FireMeActivity.class));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            ArrayList<ImageItem> images = new ArrayList<>();
            // A cancelled or empty pick leaves images as an empty list, so nothing is appended but
            // the placeholder is still restored below.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            }
            for (ImageItem item : images) {
                photoPaths.add(item.path);
                selectedImages.add(item);
            }
            if (photoPaths.size() < 3) {//不足3张添加,则可继续选择
                photoPaths.add("addpic");
            }
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_BIG_PHOTO) {
            // Deletions only apply when the viewer returns result code 200 with data; each
            // returned index is removed from both lists in the order given.
            if (data != null && resultCode == 200) {
                ArrayList<Integer> delIndexs = data.getIntegerArrayListExtra(BigPhotoActivity.EXTRA_DEL_INDEXS);
                for (int delIndex : delIndexs) {
                    photoPaths.remove(delIndex);
                    selectedImages.remove(delIndex);
                }
            }
            // The placeholder was removed before opening the viewer, so it is restored here
            // whenever fewer than three photos remain.
            if (photoPaths.size() < 3) {
                photoPaths.add("addpic");
            }
            photoAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Only runs for a positive user id; otherwise nothing is sent and no dialog appears.
     */
    private void publish(String distance, String services, String price, ArrayList<ImageItem> selList) {
        int userId = UserManager.getInstance().getUser().getId();
        if (userId > 0) {
            if (publishDialog == null) {
                publishDialog = new LoadingDialog(this, "发布中...");
            }
            // Made non-cancelable so it cannot be dismissed while the upload is in flight; both
            // callbacks dismiss it.
            publishDialog.setCancelable(false);
            publishDialog.show();
            StringBuilder paramBuffer = new StringBuilder();
            paramBuffer.append("userid=").append(userId);
            paramBuffer.append("&juli=").append(distance);
            paramBuffer.append("&contents=").append(services);
            paramBuffer.append("&price=").append(price);
            // All text fields travel encrypted in one "parm" form field; for example, user 12 with
            // price 80 encrypts "userid=12&juli=7.34&contents=A;B;&price=80".
            String parm = SecurityHelper.encryptString(paramBuffer.toString(), this);
            OkHttpClient client = new OkHttpClient();
            okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder();
            builder.setType(okhttp3.MultipartBody.FORM);
            builder.addFormDataPart("parm", parm);
            for (ImageItem item : selList) {
                // Items without a name get a timestamped one so the multipart part has a filename.
                // The ImageItem itself is updated, so a later attempt reuses that name.
                if (TextUtils.isEmpty(item.name)) {
                    item.name = "IMG_" + System.currentTimeMillis() + ".jpg";
                }
                // Every image is a separate part under the same field name "img", read from its
                // local path.
                builder.addFormDataPart("img", item.name, RequestBody.create(MediaType.parse("image/*"), new File(item.path)));
            }
            okhttp3.MultipartBody requestBody = builder.build();

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url("https://api.dating-app.example/cgi/api.ashx/addYueHui");
            requestBuilder.post(requestBody);
            // OkHttp delivers these callbacks on a background thread; finish is routed through
            // finishHandler, which was created on the main thread.
            client.newCall(requestBuilder.build()).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    e.printStackTrace();
                    ToastUtil.show("发布失败");

                    call.cancel();
                    if (publishDialog != null) {

                        publishDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // Only an HTTP 200 sets a result and finishes; any other status just closes
                    // the dialog and keeps the screen open.
                    if (response.code() == 200) {
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result) && result.equals("success")) {
                            success = true;
                        } else {
                            success = false;
                        }

                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_SUCCESS_KEY, success);
                        // Result code 200 carries EXTRA_SUCCESS_KEY back to a caller that used
                        // startActivityForResult.
                        setResult(200, intent);
                        // Sends a message with what 500 after a 1 ms delay; finishHandler ignores
                        // what and simply finishes.
                        finishHandler.sendEmptyMessageDelayed(500, 1);
                    }
                    call.cancel();
                    if (publishDialog != null) {
                        publishDialog.dismiss();
                    }
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();

        }
    };





}
