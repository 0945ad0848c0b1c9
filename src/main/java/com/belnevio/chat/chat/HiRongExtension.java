/*
 * Turns the chat kit's input bar into a custom bar. It looks up the kit's views and its own
 * buttons, and sends every tap through one onClick switch. Sending from a user whose issvip is not
 * "1" first asks a server about the user pair and stores the answer in isblack. After that it
 * either shows a VipPayDialog or fires the kit's hidden send toggle. setid must be called before
 * any send, gift or call tap, because those paths read id and name. The hosting Context must be an
 * Activity, since several paths cast it.
 */
package com.belnevio.chat.chat;

import okhttp3.Call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.StatReporter;
import com.belnevio.chat.R;
import com.belnevio.chat.util.CallHelper;
import com.belnevio.chat.util.ImagePickerImageLoader;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.ui.activity.VipActivity;
import com.belnevio.chat.weight.CommonDialog;
import com.belnevio.chat.weight.GiftDialog;
import com.belnevio.chat.weight.VipPayDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import io.rong.imkit.RongExtension;

public class HiRongExtension extends RongExtension implements View.OnClickListener {
    private ImageView emoji;
    private LinearLayout linearLayout;
    private ImageView chat_gift;
    private ImageView chat_emoji;
    private ImageView chat_camera;
    private ImageView chat_image;
    private ImageView chat_phone;
    private ImageView chat_video;
    private FrameLayout sendframe;
    private TextView sendtextView;
    /**
     * Static, so every instance shares one reference, and the instance built most recently wins;
     * sethint reaches the field through it.
     */
    private static EditText messageedit;
    private Context context;
    private String name;
    private String id;
    /**
     * Passed unchanged to each CallHelper call.
     */
    private String chat = "chat";
    private String issvip;
    /**
     * Three-state cache: 0 not yet checked, 1 the server answered "true", 2 any other answer. Only
     * a successful response moves it off 0.
     */
    private int isblack = 0;
    private CommonDialog dialog;
    private CallHelper callHelper = new CallHelper();

    public HiRongExtension(Context context) {
        super(context);
        this.context = context;
        init(context);

    }

    public HiRongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    /**
     * Runs after the super constructor and assumes the layout already holds every id looked up
     * here; a missing one returns null and the listener setup below throws NullPointerException.
     */
    private void init(Context context) {

        sendtextView = this.findViewById(R.id.rc_send_message);
        sendframe = this.findViewById(R.id.rc_send_toggle);
        emoji = this.findViewById(R.id.rc_emoticon_toggle);
        chat_gift = this.findViewById(R.id.chat_gift);
        linearLayout = this.findViewById(R.id.rc_plugin_layout);
        chat_emoji = this.findViewById(R.id.chat_emji);
        chat_camera = this.findViewById(R.id.chat_cramra);
        messageedit = this.findViewById(R.id.rc_edit_text);
        chat_image = this.findViewById(R.id.chat_iamge);
        chat_phone = this.findViewById(R.id.chat_phone);
        chat_video = this.findViewById(R.id.chat_video);

        messageedit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // All three callbacks hide sendframe and show the plugin row on every edit. Sending
        // therefore goes through sendtextView, which triggers sendframe with performClick;
        // performClick still runs a GONE view's click listener.
        messageedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                sendframe.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendframe.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                sendframe.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            }
        });


        chat_gift.setOnClickListener(this);
        chat_emoji.setOnClickListener(this);
        sendtextView.setOnClickListener(this);
        chat_image.setOnClickListener(this);
        chat_phone.setOnClickListener(this);
        chat_camera.setOnClickListener(this);
        chat_video.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_emji:
                // Forwards to the kit's emoticon toggle so the kit's own emoji board logic runs.
                emoji.performClick();
                break;
            case R.id.rc_send_message:
                // A null or empty issvip counts as "0"; only the exact value "1" skips the server
                // check.
                if (!TextUtils.isEmpty(UserManager.getInstance().getUser().getIssvip())) {
                    issvip = UserManager.getInstance().getUser().getIssvip();
                } else {
                    issvip = "0";
                }
                if (issvip.equals("1")) {
                    sendframe.performClick();
                } else {
                    // Example: on the first tap isblack is 0, so the request fires; a reply of
                    // "true" sets 1 and opens the pay dialog, and later taps go straight to
                    // setblack without the network. The request is asynchronous, so a second tap
                    // before the reply fires another one.
                    if (isblack == 0) {
                        OkHttpUtils.get().url("http://api.service.example/cgi/api.ashx/isblack")
                                .addParams("uid1", id)
                                .addParams("uid2", "" + UserManager.getInstance().getUser().getId())
                                .tag(context)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // isblack stays 0 here, so the next tap repeats the
                                        // request.
                                        ToastUtil.show("网络异常,请重新尝试");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // Only the exact body "true" counts as a hit; any other
                                        // text, including an empty body, leads to the send.
                                        if (response.equals("true")) {
                                            isblack = 1;
                                            setblack();
                                        } else {
                                            isblack = 2;
                                            sendframe.performClick();

                                        }
                                    }
                                });

                    } else if (isblack == 1) {
                        setblack();
                    } else if (isblack == 2) {
                        sendframe.performClick();
                    }
                }
                break;
            case R.id.chat_gift:
                StatReporter.reportCollect(context.getString(R.string.lbchat), "送礼物");
                // id must parse as an int; a null or non-numeric id throws NumberFormatException
                // before the dialog appears.
                GiftDialog giftDialog = new GiftDialog((Activity) context, Integer.parseInt(id),name);
                giftDialog.setDetailTag("chat_gift");
                giftDialog.show();
                break;
            case R.id.chat_iamge:
                // Both image paths use request code 1, so the hosting Activity's onActivityResult
                // receives picks and camera shots alike.
                initImagePicker();
                Intent intent = new Intent(context, ImageGridActivity.class);
                ((Activity) context).startActivityForResult(intent, 1);
                break;
            case R.id.chat_cramra:
                initImagePicker();
                Intent intent1 = new Intent(context, ImageGridActivity.class);
                intent1.putExtra("TAKE", true);     //是否是直接打开相机
                ((Activity) context).startActivityForResult(intent1, 1);
                break;
            case R.id.chat_video:

                StatReporter.reportCollect(context.getString(R.string.lbchat), "聊天输入框视频拨打次数");
                // Calls check getIsVip, not the getIssvip field the send path reads; any value
                // other than exactly "1" gets the non-cancelable upsell dialog.
                if ("1".equals(UserManager.getInstance().getUser().getIsVip())) {
                    callHelper.startVideoCall(id, (Activity) context, chat);
                } else {
                    final CommonDialog dialog1 = new CommonDialog((Activity) context).build();
                    dialog1.setContentText(ResourceUtils.getString(R.string.vip_video_chat));
                    dialog1.setCloseText(ResourceUtils.getString(R.string.cancel));
                    dialog1.setVipText(ResourceUtils.getString(R.string.go_open));
                    dialog1.setCancelable(false);
                    dialog1.setContentGravity(Gravity.CENTER_HORIZONTAL);
                    dialog1.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                        @Override
                        public void clickRightBtn() {
                            // The right button opens VipActivity without dismissing the dialog;
                            // only the left button dismisses it.
                            Intent intent = new Intent(context, VipActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void clickLeftBtn() {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();

                }

                break;
            case R.id.chat_phone:
                StatReporter.reportCollect(context.getString(R.string.lbchat), "聊天输入框音频拨打次数");
                if ("1".equals(UserManager.getInstance().getUser().getIsVip())) {
                    callHelper.startVoiceCall(id, (Activity) context, chat);
                } else {
                    final CommonDialog dialog2 = new CommonDialog((Activity) context).build();
                    dialog2.setContentText(ResourceUtils.getString(R.string.vip_voice_chat));
                    dialog2.setCloseText(ResourceUtils.getString(R.string.cancel));
                    dialog2.setVipText(ResourceUtils.getString(R.string.go_open));
                    dialog2.setCancelable(false);
                    dialog2.setContentGravity(Gravity.CENTER_HORIZONTAL);
                    dialog2.setButtonListener(new CommonDialog.OnDialogButtonListener() {
                        @Override
                        public void clickRightBtn() {
                            Intent intent = new Intent(context, VipActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void clickLeftBtn() {
                            dialog2.dismiss();
                        }
                    });
                    dialog2.show();
                }
                break;
        }
    }


    /**
     * Writes to the shared ImagePicker singleton, so these settings stay in force for any later
     * user of it; selection is limited to 9 images.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new ImagePickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                         //显示拍照按钮
        imagePicker.setCrop(false);                         //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                         //是否按矩形区域保存
        imagePicker.setSelectLimit(9);                              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);               //裁剪框的形状
        imagePicker.setFocusWidth(800);                          //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                         //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                        //保存文件的高度。单位像素

    }

    /**
     * id is the other party's identifier: uid1 in the server check, the call target and the gift
     * recipient. name is only passed to GiftDialog.
     */
    public void setid(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * Clears the hint on the edit text of the last initialized instance; before any instance
     * exists it does nothing.
     */
    public static void sethint() {
        if (messageedit != null) {
            messageedit.setHint("");
        }
    }


    /**
     * Shows a VipPayDialog on the hosting Activity; success does nothing here, and failure shows a
     * toast.
     */
    private void setblack() {
        VipPayDialog vipPayDialog = new VipPayDialog((Activity) context);

        vipPayDialog.setPayListener(new VipPayDialog.PayListener() {
            @Override
            public void paySuccess() {
            }

            @Override
            public void payFailed() {
                ToastUtil.showToast("你未开通超级vip");
            }
        });
        vipPayDialog.show();
    }

}
