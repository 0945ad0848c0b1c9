/*
 * Loads a list of videos, shuffles it and shows it in a two-column grid. VIP users open any tapped
 * video directly. Other users are gated by two preferences: a semicolon-separated list of watched
 * videos and a JSON list of watched live ids. A "com.livecount_dimiss" broadcast shows a dialog
 * with how many views remain. Each onResume reshuffles a copy of the list on a worker thread and
 * posts the result to mHandler, which refills mVideoList in place and refreshes the adapter.
 */
package com.belnevio.chat.ui.activity;

import okhttp3.Call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.belnevio.chat.R;
import com.belnevio.chat.api.MidJsonLoader;
import com.belnevio.chat.live.adapter.VideoAdapter;
import com.belnevio.chat.live.bean.LookedItemBean;
import com.belnevio.chat.live.bean.VideoBean;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.ResourceUtils;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.UserManager;
import com.belnevio.chat.weight.CommonDialog;
import com.belnevio.chat.weight.GridDividerDecoration;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.gyf.barlibrary.ImmersionBar;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiveActivity extends BaseActivity {

    private static final String TAG = "LiveActivity";

	private MidJsonLoader mLiveLoader;
	/**
	 * The adapter is built over this list, and mHandler clears and refills it rather than
	 * replacing it, so the grid keeps showing the current order.
	 */
	private List<VideoBean> mVideoList = new ArrayList<>();
	/**
	 * Filled from the spf_looked_live_id_str preference on non-VIP taps and searched by isLooked.
	 */
	private List<LookedItemBean> mLookedItems = new ArrayList<>();

	@BindView(R.id.id_toolbar)
	Toolbar mToolbar;
	private VideoAdapter mAdapter;
	private RecyclerView mRvLive;
	@BindView(R.id.id_rl_back)
	RelativeLayout mRlBack;

	@Override
    protected int getLayoutId() {
		return R.layout.activity_live; 
	}

	@Override
	protected void initArguments() {
		mLiveLoader = new MidJsonLoader();
	}

	@Override
	protected void initView() {
		mRvLive = findViewById(R.id.id_rv_live);
		setUpVideoGrid();
	}

	@Override
	protected void initListener() {
		ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        mRlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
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
		// Registered here and unregistered in onDestroy; the pair must stay matched.
		mCountReceiver = new CountReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.livecount_dimiss");
		registerReceiver(mCountReceiver, filter);

		// Relies on mLiveLoader from initArguments and on mRvLive from initView.
		mLiveLoader.loadMid(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response, int id) {
				parseVideos(response, id);
			}

			private void parseVideos(String response, int id) {
				List<VideoBean> midVideos = new ArrayList<VideoBean>();
				Gson gson = new Gson();
				JsonParser parser = new JsonParser();
				// The response must be a top-level JSON array; getAsJsonArray throws for any other
				// shape.
				JsonArray array = parser.parse(response).getAsJsonArray();
				for (int i = 0; i < array.size(); i++) {
					VideoBean bean = gson.fromJson(array.get(i),
							VideoBean.class);
					midVideos.add(bean);
				}
				// shuffleVideos removes every item from midVideos and returns them in random
				// order, so midVideos is empty afterwards.
				mVideoList.addAll(shuffleVideos(midVideos));
				// The adapter exists only after the first successful load; mHandler checks it for
				// null.
				mAdapter = new VideoAdapter(LiveActivity.this, mVideoList);
				mRvLive.setAdapter(mAdapter);

				// 注册Item点击事件
				mAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
					@Override
					public void onClick(int position) {
						// Only the string "1" counts as VIP, and VIP users skip every count and
						// watched check.
						boolean isVip = UserManager.getInstance().getUser()
								.getIsVip().equals("1") ? true : false;
						if (isVip) {
							ViewPlayActivity.start(LiveActivity.this,
									mVideoList.get(position));
						} else {
							String string = SpUtils.getDefault().getString(
									"spf_looked_mid_video", "");
							// An empty preference splits into one element and "a;b;c" into three.
							// Three or more entries show count_not_enough and stops here.
							String[] split = string.split(";");
							if (split.length >= 3) {
								final CommonDialog dialog = new CommonDialog(
										LiveActivity.this).build();
								dialog.setContentText(ResourceUtils
										.getString(R.string.count_not_enough));
								dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
									@Override
									public void clickRightBtn() {
										dialog.dismiss();
										VipActivity.start(LiveActivity.this);
									}

									@Override
									public void clickLeftBtn() {
										dialog.dismiss();
									}
								});
								dialog.show();
								return;
							}
							String string2 = SpUtils.getDefault().getString(
									"spf_looked_live_id_str", "");
							// An empty preference means no recorded live ids, and the parse is
							// skipped.
							if (!TextUtils.isEmpty(string2)) {
								ArrayList<LookedItemBean> list = (ArrayList<LookedItemBean>) GsonUtils
										.fromJsonToList(string2,
												LookedItemBean.class);
								mLookedItems.addAll(list);
							}
							// A video whose live id is already recorded shows live_looked, offers
							// VIP, and does not play.
							boolean isLooked = isLooked(mVideoList
									.get(position));
							if (isLooked) {
								final CommonDialog dialog = new CommonDialog(
										LiveActivity.this).build();
								dialog.setContentText(ResourceUtils
										.getString(R.string.live_looked));
								dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
									@Override
									public void clickRightBtn() {
										dialog.dismiss();
										VipActivity.start(LiveActivity.this);
									}

									@Override
									public void clickLeftBtn() {
										dialog.dismiss();
									}
								});
								dialog.show();
								return;
							} else {
								ViewPlayActivity.start(LiveActivity.this,
										mVideoList.get(position));
							}
						}
					}
				});
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the order changes each time the user comes back.
		reshuffleVideos();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mCountReceiver);
	}

	private void reshuffleVideos() {
		// Nothing to reshuffle before the first load; an empty snapshot would clear the loaded list.
		if (mVideoList.isEmpty()) return;
		// The worker thread shuffles a copy because shuffleVideos empties its argument; passing
		// mVideoList directly would empty the list the adapter shows.
		final List<VideoBean> snapshot = new ArrayList<VideoBean>(mVideoList);
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<VideoBean> shuffleList = shuffleVideos(snapshot);
				Message message = new Message();
				message.obj = shuffleList;
				message.what = 0;
				// Posting to mHandler moves the list change back to the thread that created the
				// activity, where the adapter may be touched.
				mHandler.sendMessage(message);
			}
		}).start();

	}

	@SuppressWarnings("deprecation")
	private void setUpVideoGrid() {
		// Two columns per row; GridDividerDecoration draws the grid_item_10 drawable between
		// cells.
		mRvLive.setLayoutManager(new GridLayoutManager(this, 2));
		mRvLive.addItemDecoration(new GridDividerDecoration(this, ContextCompat.getDrawable(this, R.drawable.grid_item_10)));
	}

	/**
	 * Created without a Looper argument, so it runs messages on the thread that builds the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Clearing and then adding keeps the same list object the adapter was given.
				mVideoList.clear();
				@SuppressWarnings("unchecked")
				List<VideoBean> list = (List<VideoBean>) msg.obj;
				mVideoList.addAll(list);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			}

		};
	};

	/**
	 * Builds a random order by drawing a random remaining index and moving that item out until the
	 * input is empty. For example, [A,B,C] drawing index 1, then 0, then 0 gives [B,A,C]. The
	 * result is the draw order, and the input list ends up empty. An empty input is returned
	 * unchanged.
	 */
	public static List<VideoBean> shuffleVideos(List<VideoBean> tempVideoList) {
		if (!tempVideoList.isEmpty()) {
			// shuffle
			List<VideoBean> tempVideo = new ArrayList<VideoBean>(
					tempVideoList.size());
			while (tempVideoList.size() > 0) {
				Random rand = new Random();
				// nextInt(size) yields an index from 0 to size-1, so every remaining item can be
				// drawn.
				int index = Math.abs(rand.nextInt(tempVideoList.size()));
				tempVideo.add(tempVideoList.remove(index));
			}

			tempVideoList = new ArrayList<VideoBean>(tempVideoList.size());
			for (int i = 0; i < tempVideo.size(); i++) {
				if (tempVideo.get(i).isIsbig()) {
					if (tempVideoList.size() < 11)
						tempVideoList.add(tempVideo.get(i));
				}
			}

			for (int i = 0; i < tempVideo.size(); i++) {
				if (!tempVideo.get(i).isIsbig()) {
					tempVideoList.add(tempVideo.get(i));
				}
			}
			tempVideoList = tempVideo;
		}
		return tempVideoList;
	}

	/**
	 * Linear scan of mLookedItems that compares each id with the video's live id and stops at the
	 * first match.
	 */
	private boolean isLooked(VideoBean videoBean) {
		boolean isLooked = false;
		for (int i = 0; i < mLookedItems.size(); i++) {
			if (mLookedItems.get(i).getId() == videoBean.getLive_id()) {
				isLooked = true;
				break;
			}
		}
		return isLooked;
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, LiveActivity.class);
		context.startActivity(intent);
	}

	private CountReceiver mCountReceiver;

	/**
	 * Turns the stored watched-video count into a remaining count: an empty preference gives 3,
	 * one entry gives 2, two entries give 1, and three or more leave 0.
	 */
	private class CountReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.e(TAG, "action=" + action);
			if (action.equals("com.livecount_dimiss")) {
				// The same preference the tap handler counts, so the dialog and the tap gate
				// agree.
				String string = SpUtils.getDefault().getString("spf_looked_mid_video","");
				String[] split = string.split(";");
				Log.e(TAG, "length=" + split.length);
				int count1 = 0;
				// Checked before the split length, because splitting an empty string still gives
				// one element and would otherwise read as one watched video.
				if(TextUtils.isEmpty(string)){
					count1 = 3;
				}else{
					int length = split.length;
					if(length == 1){
						count1 = 2;
					}else if(length  == 2){
						count1 = 1;
					}else if(length == 2){
						count1 = 0;
					}
				}

				// A remaining count above zero is shown through the remain_count format, and zero
				// falls through to count_not_enough; both dialogs offer VIP on the right button.
				if (count1 != 0) {
					final CommonDialog dialog = new CommonDialog(LiveActivity.this).build();
						dialog.setContentText(String.format(ResourceUtils.getString(R.string.remain_count), count1));
					dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
						@Override
						public void clickRightBtn() {
							dialog.dismiss();
							VipActivity.start(LiveActivity.this);
						}

						@Override
						public void clickLeftBtn() {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					final CommonDialog dialog = new CommonDialog(LiveActivity.this).build();
					dialog.setContentText(ResourceUtils
							.getString(R.string.count_not_enough));
					dialog.setButtonListener(new CommonDialog.OnDialogButtonListener() {
						@Override
						public void clickRightBtn() {
							dialog.dismiss();
							VipActivity.start(LiveActivity.this);
						}

						@Override
						public void clickLeftBtn() {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		}
	}
}
