package com.belnevio.chat.ui.activity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belnevio.chat.R;
import com.belnevio.chat.util.ImagePickerImageLoader;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.ExitEditDialog;
import com.belnevio.chat.weight.LoadingDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Compose screen for a post with text and up to nine photos. It returns result 200 with
 * EXTRA_SUCCESS true, and closes itself, only when the server answers exactly "success".
 */
public class PublishFriendsActivity extends BaseActivity {
    private static final int REQUEST_PICK_IMAGE = 100; //从相册选取图片的请求码
    private static final int REQUEST_BIG_PHOTO = 200; //查看大图reqCode
    private static final int REQUEST_SEL_KEJIAN = 300; //选择可见reqCode
    @BindView(R.id.id_rl_back)
    RelativeLayout back;
    @BindView(R.id.id_tl_toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.rv_photo_pfriends)
    RecyclerView rvPhoto;
    @BindView(R.id.tv_quanxian)
    TextView tvQuanxian;

    public static final String EXTRA_SUCCESS = "extra_success";
    /**
     * Backs the grid and may end with the "addpic" placeholder, which has no entry in imageItems.
     * Real paths are added and removed together with imageItems, so their indexes match.
     */
    private ArrayList<String> photoPaths = new ArrayList<>(); //显示的图片地址
    private CommonAdapter<String> photoAdapter;
    private ExitEditDialog exitDialog; //退出发表说说时候的提示弹窗
    private int selectedPosition = 0; //选中的可见列表的索引
    private boolean publishSuccess = false;
    private LoadingDialog loadingDialog;
    /**
     * Only this list is uploaded and checked for emptiness; photoPaths is just for display.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>(); //多加一个list保存ImageItem，上传的时候用

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_friends;
    }

    @Override
    protected void initArguments() {

    }

    @Override
    protected void initView() {
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter draws this entry as the add button; any path equal to "addpic" would be
        // drawn the same way.
        photoPaths.add("addpic");
        photoAdapter = new CommonAdapter<String>(this, R.layout.item_publish_friends_photo, photoPaths) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                ImageView imgFriends = holder.getView(R.id.img_friends_photo);
                if(s.equals("addpic")){
                    Glide.with(PublishFriendsActivity.this).load(R.drawable.tianjia).into(imgFriends);
                }else{
                    Glide.with(PublishFriendsActivity.this).load(s).into(imgFriends);
                }
            }
        };
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int size = photoPaths != null ? photoPaths.size() : 0;
                // Tapping the trailing placeholder removes it first so the remaining size gives
                // the picker limit, e.g. 3 photos already chosen allows 6 more. onActivityResult
                // puts it back while fewer than nine remain.
                if (position == size - 1 && photoPaths.get(size - 1).equals("addpic")) {
                    photoPaths.remove(size - 1); // 删除默认最后一个添加图片图标
                    ImagePicker.getInstance().setSelectLimit(9-photoPaths.size()); //最多上传9张
                    //打开自定义GridView选择图片的界面
                    Intent intent = new Intent(PublishFriendsActivity.this, ImageGridActivity.class);
                    PublishFriendsActivity.this.startActivityForResult(intent, REQUEST_PICK_IMAGE);
                } else {
                    // Any other tap strips the placeholder so the viewer gets only real photos.
                    // The placeholder is always last, so the tapped position still points at the
                    // same photo.
                    if (size > 0 && size < 10 && photoPaths.get(size - 1).equals("addpic")) {
                        photoPaths.remove(size - 1); // 删除默认最后一个添加图片图标
                    }
                    //查看大图页面
                    Intent intent = new Intent(PublishFriendsActivity.this, BigPhotoActivity.class);
                    intent.putExtra("arg_imgurls",photoPaths);
                    intent.putExtra("arg_index",position);
                    intent.putExtra("arg_show_del",true);
                    startActivityForResult(intent, REQUEST_BIG_PHOTO);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        initImagePicker(); //初始化图片选择得样式
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE) {
            //添加图片返回
            ArrayList<ImageItem> images = new ArrayList<>();
            // A cancelled pick leaves images empty; nothing is added, but the placeholder is still
            // restored below.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            }
            for (ImageItem item : images) {
                photoPaths.add(item.path);
                imageItems.add(item);
            }

            // Nine photos is the cap, so the add button appears only below it.
            if (photoPaths.size() < 9) {
                photoPaths.add("addpic");
            }

            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_BIG_PHOTO) {
            //查看大图返回
            if (data != null && resultCode == 200) {
                //返回删除的索引
                ArrayList<Integer> delIndexs = data.getIntegerArrayListExtra("extra_del_indexs");
                // Both lists lose the same index to stay aligned. Indexes apply in the order
                // returned, each to the already shortened lists.
                for (int index : delIndexs) {
                    photoPaths.remove(index);
                    imageItems.remove(index);
                }
            }
            // The placeholder was stripped before the viewer opened, so it is restored even on
            // cancel or when nothing was deleted.
            if (photoPaths.size() < 9) {
                photoPaths.add("addpic");
            }
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_SEL_KEJIAN) {
            //选择可见规则
            if (data != null && resultCode == 200) {
                tvQuanxian.setText(data.getStringExtra("selname"));
                // Kept only so the selection screen reopens on the current choice; publishContent
                // does not send it.
                selectedPosition = data.getIntExtra("selposition",0);
            }
        }
    }

    /**
     * Does nothing unless the logged-in user id is above zero. Text goes in the encrypted "parm"
     * field and each image as its own "img" part.
     */
    private void publishContent(String content, ArrayList<ImageItem> images){
        int userId = UserManager.getInstance().getUser().getId();
        if(userId > 0){
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog(this,"发表中...");
            }
            loadingDialog.setCancelable(false);
            loadingDialog.show();

            StringBuilder parmBuilder = new StringBuilder();
            parmBuilder.append("userId=").append(userId);
            // The content is appended as typed; the whole string is encrypted, not URL-encoded.
            parmBuilder.append("&contents=").append(content);
            String parmEncrypt = SecurityHelper.encryptString(parmBuilder.toString(),this);

            OkHttpClient httpClient = new OkHttpClient();
            final MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("parm",parmEncrypt);
            //循环图片参数
            for(ImageItem img : images){
                // Images without a name get a timestamp-based file name for the upload part.
                if(TextUtils.isEmpty(img.name)){
                    img.name = "IMG_" + System.currentTimeMillis() + ".jpg";
                }
                builder.addFormDataPart("img",img.name,
                        RequestBody.create(MediaType.parse("image/*"),new File(img.path)));
            }
            RequestBody body = builder.build();
            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url("http://api.chatapp.example/cgi/api.ashx/dynamic");
            reqBuilder.post(body);
            Request request = reqBuilder.build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ToastUtil.showRes(R.string.publish_failure);
                    call.cancel();
                    if(loadingDialog != null)
                        loadingDialog.dismiss();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a 200 reply counts. A non-200 reply shows no toast and only closes the
                    // loading dialog.
                    if(200 == response.code()){
                        String msg = response.body().string();
                        if(!TextUtils.isEmpty(msg) && msg.equals("success")){
                            ToastUtil.showRes(R.string.publish_success);
                        }else{
                            ToastUtil.showRes(R.string.publish_failure);
                        }
                        Intent intent = new Intent();
                        // A true value here also lets confirmExit close without the discard
                        // prompt.
                        publishSuccess = "success".equals(msg);
                        intent.putExtra(EXTRA_SUCCESS,publishSuccess);
                        if (publishSuccess) { // a failed post stays open with its content to send again
                            setResult(200,intent);
                            finish();
                        }
                    }
                    call.cancel();
                    if(loadingDialog != null)
                        loadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void initListener() {
        // Dark status-bar text.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init(); //状态栏字体设为深色
        // 设置返回箭头的点击事件
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishFriendsActivity.this.confirmExit();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //下移toolbar到状态栏下面
        immersionBar.titleBar(toolbar).init();
    }

    /**
     * 初始化选择图片的样式
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true); //显示拍照按钮
        imagePicker.setCrop(false); //不裁剪
        imagePicker.setSaveRectangle(true); //按矩形区域保存
        imagePicker.setSelectLimit(9);          //允许选择图片的最大数
        imagePicker.setStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);   //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);  //保存文件的宽度
        imagePicker.setOutPutY(1000);  //保存文件的高度
        imagePicker.setMultiMode(true);  //多选
    }

    @OnClick({R.id.tv_publish,R.id.relative_sheikejian})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                String content = editContent.getText().toString();
                // A post needs text or at least one picked image; photoPaths is not checked
                // because of its placeholder.
                if (!TextUtils.isEmpty(content) || (imageItems != null && imageItems.size() > 0)) {
                    //有文本或图片时才算有效
                    publishContent(content,imageItems);
                }else{
                    ToastUtil.showText("请输入你此刻的想法");
                }
                break;
            case R.id.relative_sheikejian:{
                Intent intent = new Intent(this, SelKejianActivity.class);
                intent.putExtra("arg_index", selectedPosition);
                startActivityForResult(intent, REQUEST_SEL_KEJIAN);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 点击返回监听事件
     *
     * @param keyCode 按键的编码
     * @param event   按键的事件
     * @return 结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to confirmExit, so the system never closes the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出页面，有未发表的内容时弹窗确认
     */
    private void confirmExit() {
        // After a successful post, or with no text and no images, it leaves without asking.
        if (this.publishSuccess) {
            this.finish();
        } else {
            String content = editContent.getText().toString();
            if (TextUtils.isEmpty(content) && (imageItems == null || imageItems.size() <= 0)) {
                this.finish();
                return;
            }
            if (exitDialog == null) {
                exitDialog = new ExitEditDialog(this);
            }
            // The dialog is reused, so its listener is set again on each show.
            exitDialog.setOnExitListener(new ExitEditDialog.ExitClickListener() {
                @Override
                public void onExit(View v) {
                    PublishFriendsActivity.this.finish();
                }
            });
            exitDialog.show();
        }
    }
}
