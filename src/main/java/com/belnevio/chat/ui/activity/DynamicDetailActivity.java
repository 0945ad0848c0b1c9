/*
 * Post detail screen built on one helper, call: it encrypts a query string with SecurityHelper,
 * sends it as a GET through OkHttpUtils tagged with this activity, and passes the decrypted answer
 * to a Reply. At start a browse is recorded, and the post loads only after that request ends,
 * while the comments load in parallel. Callbacks share info (the loaded post), comments (the
 * adapter's list), replies (joined reply text per comment id) and replyTo (the comment the next
 * send answers, or null). Pull-to-refresh reloads post and comments, and onDestroy cancels every
 * request by tag.
 */
package com.belnevio.chat.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.Constants;
import com.belnevio.chat.bean.DynamicDetail;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.SecurityHelper;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * One dynamic (extra arg_dynamic_id): the post from FriendDynamicInfo, its comments (commentList) and a
 * tapped comment's replies (replyList). The bottom bar comments, or replies to the tapped comment; the
 * like button likes (zan) or unlikes (czan). Opening counts a browse. Back returns the post's current
 * counts to DynamicFragment with result 200.
 */
public class DynamicDetailActivity extends BaseActivity implements OnRefreshListener {

    @BindView(R.id.id_tl_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refreshLayout_dynamicdetail)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.view_bottom)
    View bottomView;
    @BindView(R.id.id_rl_back)
    RelativeLayout back;
    @BindView(R.id.tv_title_dynamicdetail)
    TextView tvTitle;

    private int dynamicId;
    private String sex;
    /**
     * The post as last loaded. It stays null until loadInfo first succeeds; while null the like
     * button does nothing and back returns no result.
     */
    private DynamicDetail.InfoBean info;
    /**
     * The adapter's backing list; loadComments clears and refills this same instance so the
     * adapter keeps seeing it.
     */
    private List<Comment> comments = new ArrayList<>();
    /**
     * Reply text per comment id, one "name：text" line per reply. loadReplies fills it and convert
     * reads it, so only comments that were tapped show replies.
     */
    private Map<Integer, String> replies = new HashMap<>();
    /**
     * The comment the next send replies to; null means send posts a new comment on the post
     * itself.
     */
    private Comment replyTo;
    private CommonAdapter<Comment> adapter;
    private EditText etComment;

    /** One comment of commentList, or one reply of replyList. */
    static class Comment {
        int id;
        String nickName;
        String contents;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initArguments() {
        dynamicId = getIntent().getIntExtra("arg_dynamic_id", 0);
        sex = getIntent().getStringExtra("arg_sex");
    }

    @Override
    protected void initView() {
        // "F" picks the female title, and any other or missing arg_sex falls back to the male one.
        tvTitle.setText("F".equals(sex) ? "她的动态" : "他的动态");
        etComment = findViewById(R.id.et_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<Comment>(this, R.layout.item_dynamic_detail, comments) {
            @Override
            protected void convert(ViewHolder holder, Comment comment, int position) {
                holder.setText(R.id.tv_name_detail, comment.nickName);
                holder.setText(R.id.tv_content_detail, comment.contents);
                // A comment that was never tapped has no entry; get returns null, and
                // TextUtils.isEmpty then hides the reply line.
                String replyText = replies.get(comment.id);
                holder.setVisible(R.id.tv_reply_detail, !TextUtils.isEmpty(replyText));
                holder.setText(R.id.tv_reply_detail, replyText);
            }
        };
        rvComment.setAdapter(adapter);
        // Load-more is off because loadComments always replaces the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // One tap both makes this comment the target of the next send and fetches its
                // replies.
                replyTo = comments.get(position);
                etComment.setHint("回复 " + replyTo.nickName);
                loadReplies(replyTo);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        findViewById(R.id.tv_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(etComment.getText().toString().trim());
            }
        });
        findViewById(R.id.img_zan_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the post has loaded, because the current like state is unknown
                // before that.
                if (info != null) {
                    // On success the post is reloaded instead of isZan being flipped locally, so
                    // the icon and counts follow what the server now reports.
                    call(info.getIsZan() == 1 ? Constants.CZAN_URL : Constants.ZAN_URL,
                            "dynamicId=" + dynamicId + "&userId=" + UserManager.getUserId(), new Reply() {
                                @Override
                                void onSuccess(String result) {
                                    loadInfo();
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.titleBar(mToolbar).init();
    }

    @Override
    protected void initData() {
        // loadInfo runs in onDone, which fires on error as well as on a response. The post
        // therefore loads even if recording the browse fails, and only after that request has
        // finished.
        call(Constants.BROWSE_URL, "dynamicId=" + dynamicId + "&userId=" + UserManager.getUserId(), new Reply() {
            @Override
            void onDone() {
                loadInfo();
            }
        });
        // Comments load alongside the browse request; the two fill separate views, so their order
        // of arrival does not matter.
        loadComments();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Only loadInfo's onDone ends the refresh animation, so loadComments may still be running
        // when the animation stops.
        loadInfo();
        loadComments();
    }

    /** GET url + the encrypted parm; the decrypted answer goes to reply. */
    private void call(String url, String parm, final Reply reply) {
        // The whole parameter string is encrypted, then URL-encoded so that any reserved
        // characters in it survive as part of the query.
        String encrypted = SecurityHelper.encryptString(parm, this);
        // tag(this) is what lets onDestroy cancel every request still running for this screen.
        OkHttpUtils.get().url(url + URLEncoder.encode(encrypted)).tag(this).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On error only onDone runs, and onSuccess is skipped.
                        reply.onDone();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // onDone runs before decryption, so finishing the refresh and any
                        // follow-up load happen even when the decrypted result is empty and
                        // onSuccess is skipped.
                        reply.onDone();
                        String result = SecurityHelper.decryptString(response, DynamicDetailActivity.this);
                        if (!TextUtils.isEmpty(result)) {
                            reply.onSuccess(result);
                        }
                    }
                });
    }

    /**
     * Callback with two optional hooks: onDone after every request, whether it succeeds or fails,
     * and onSuccess only with a non-empty decrypted body. Subclasses override just the hooks they
     * need.
     */
    private abstract static class Reply {
        void onDone() {
        }

        void onSuccess(String result) {
        }
    }

    private void loadInfo() {
        // This request names the user muserId, while the other calls use userId.
        call(Constants.FRIEND_DYNAMIC_INFO_URL, "dynamicId=" + dynamicId + "&muserId=" + UserManager.getUserId(), new Reply() {
            @Override
            void onDone() {
                // Ends pull-to-refresh whether or not the request succeeded.
                refreshLayout.finishRefresh();
            }

            @Override
            void onSuccess(String result) {
                DynamicDetail detail = GsonUtils.fromJson(result, DynamicDetail.class);
                // Only the first element of getInfo is used. A null or empty list leaves both info
                // and the shown texts unchanged.
                if (detail != null && detail.getInfo() != null && !detail.getInfo().isEmpty()) {
                    info = detail.getInfo().get(0);
                    ((TextView) findViewById(R.id.tv_post_detail)).setText(info.getNickName() + "：" + info.getContents());
                    ((TextView) findViewById(R.id.tv_counts_detail)).setText("浏览 " + info.getBrowserQty()
                            + "   评论 " + info.getCommentQty() + "   赞 " + info.getZanQty());
                    ((ImageView) findViewById(R.id.img_zan_detail))
                            .setImageResource(info.getIsZan() == 1 ? R.drawable.dianzandianji : R.drawable.dianzan);
                }
            }
        });
    }

    private void loadComments() {
        call(Constants.COMMENT_LIST_URL, "dynamicId=" + dynamicId, new Reply() {
            @Override
            void onSuccess(String result) {
                // The anonymous TypeToken subclass keeps the List<Comment> element type, which
                // Gson needs to build Comment objects.
                List<Comment> list = GsonUtils.fromJsonList(result, new TypeToken<List<Comment>>() {
                });
                // Clear-then-add keeps the adapter's list instance while replacing its contents,
                // so no stale comments remain after a refresh.
                comments.clear();
                comments.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadReplies(final Comment comment) {
        call(Constants.REPLY_LIST_URL, "commentId=" + comment.id, new Reply() {
            @Override
            void onSuccess(String result) {
                StringBuilder text = new StringBuilder();
                // Replies are joined with newlines, so replies "hi" from A and "ok" from B give
                // "A：hi" and "B：ok" on two lines.
                for (Comment reply : GsonUtils.<List<Comment>>fromJsonList(result, new TypeToken<List<Comment>>() {
                })) {
                    text.append(text.length() == 0 ? "" : "\n").append(reply.nickName).append("：").append(reply.contents);
                }
                // Overwrites any earlier text for this comment. An empty reply list stores "",
                // which convert hides.
                replies.put(comment.id, text.toString());
                // The whole list is refreshed because the comment's row position is not tracked.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** Comments on the post, or replies to the tapped comment; the text goes last, as publishing sends it. */
    private void send(String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请输入评论内容");
            return;
        }
        // Captured now because another tap can change replyTo before the response arrives; the
        // callback uses target, not the field.
        final Comment target = replyTo;
        // For example, user 7 replying "hi" to comment 12 gives userId=7&commentId=12&contents=hi,
        // and a new comment on post 5 gives userId=7&dynamicId=5&contents=hi.
        String parm = "userId=" + UserManager.getUserId()
                + (target == null ? "&dynamicId=" + dynamicId : "&commentId=" + target.id) + "&contents=" + text;
        call(target == null ? Constants.COMMENT_URL : Constants.REPLY_URL, parm, new Reply() {
            @Override
            void onSuccess(String result) {
                // The decrypted answer must be exactly "success"; anything else counts as a failed
                // send.
                if (!"success".equals(result)) {
                    ToastUtil.show("发送失败");
                    return;
                }
                etComment.setText("");
                if (target == null) {
                    // A new comment changes the post's comment count, so both the post and the
                    // comment list reload.
                    loadInfo();
                    loadComments();
                } else {
                    // After a reply, the input bar goes back to commenting on the post, and only
                    // that comment's replies reload.
                    replyTo = null;
                    etComment.setHint(R.string.comment_hint);
                    loadReplies(target);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With info still null, setResult is never called, so the caller gets the default canceled
        // result.
        if (info != null) {
            Intent intent = new Intent();
            intent.putExtra("commentcount", info.getCommentQty());
            intent.putExtra("iszan", info.getIsZan());
            intent.putExtra("zancount", info.getZanQty());
            // A null last-present name is sent as "" so the receiver never reads null.
            intent.putExtra("lastname", info.getLastPresentName() == null ? "" : info.getLastPresentName());
            intent.putExtra("givepersoncount", info.getFromPresentUserQty());
            intent.putExtra("browsercount", info.getBrowserQty());
            // The result must be set before super.onBackPressed finishes the activity, or it would
            // not reach the caller.
            setResult(200, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels by the tag set in call, so requests still in flight stop together with the
        // screen.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
