/*
 * Private chat screen. initArguments reads targetId and title from the intent's data uri, initView
 * hands both to the HiRongExtension input bar, and initData shows the title. Images picked with
 * request code 1 come back in onActivityResult, and each one is sent to targetId as its own RongIM
 * image message.
 */
package com.belnevio.chat.chat;

import android.content.Intent;
import android.net.Uri;

import com.belnevio.chat.R;
import com.belnevio.chat.ui.activity.BaseActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

/**
 * 单聊界面：RongIM.startConversation 打开的 rong://<包名>/conversation/private?targetId=&title=，
 * 消息列表和输入栏 HiRongExtension 由 IM 的会话 Fragment 显示
 */
public class ConversationActivity extends BaseActivity {
    private String targetId;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initArguments() {
        // Requires the intent to carry a data uri; both values come from its query parameters.
        Uri uri = getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        title = uri.getQueryParameter("title");
    }

    @Override
    protected void initView() {
        ((HiRongExtension) findViewById(R.id.rc_extension)).setid(title, targetId);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        setTitleText(title);
    }

    /** 相册或拍照选中的图片作为图片消息发出 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with ImagePicker's result code is handled. For three picked images,
        // three separate messages are sent in list order.
        if (requestCode == 1 && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            for (ImageItem item : images) {
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
                        ImageMessage.obtain(Uri.fromFile(new File(item.path))));
            }
        }
    }
}
