/*
 * Shows a splash layout, waits three seconds, then routes to LoginActivity when no real_user_info
 * preference exists, or to SearchUserActivity otherwise. While no spf_city is saved, it first asks
 * for coarse location. A grant starts the application's shared LocationHelper, and
 * mLocationListener saves the city and stops the client once a usable fix arrives. Routing does
 * not wait for that fix. Permission results reach the listener through onRequestPermissionsResult.
 */
package com.belnevio.chat.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belnevio.chat.MApplication;
import com.belnevio.chat.R;
import com.belnevio.chat.service.LocationHelper;
import com.belnevio.chat.util.LogUtil;
import com.belnevio.chat.util.PermissionHelper;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;

public class LoadingActivity extends BaseActivity {

    private static final String TAG = "LoadingActivity";
    private final int PERMISSION_REQUEST_CODE = 127;
	private LocationHelper mLocationService;
    private String mCity;

	@Override
    protected int getLayoutId() {
		return R.layout.activity_loading; 
	}

	@Override
	protected void initArguments() {
		
	}

	@Override
	protected void initView() {}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
		// The message code is not read by mHandler; any message after the 3000 ms delay starts the
		// routing.
		mHandler.sendEmptyMessageDelayed(1, 3000);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	private static final int REQUEST_CODE = 100;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 进入相应的页面

			String city = SpUtils.getDefault().getString("spf_city", "");
			// Location permission is asked for only while no city is saved. On denial a toast
			// shows and the routing goes on without a city.
			if(TextUtils.isEmpty(city)){
				PermissionHelper.requestPermissions(LoadingActivity.this,
						new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION },
						new PermissionHelper.PermissionListener() {
							@Override
							public void onPermissionGranted(@android.support.annotation.NonNull String permission) {

								switch (permission) {
									case android.Manifest.permission.ACCESS_COARSE_LOCATION: {
										// The location service belongs to the application, so it
										// is not tied to this screen's lifetime.
										mLocationService = ((MApplication) getApplication()).locationService;
										mLocationService.registerListener(mLocationListener);
										mLocationService.startClient();
										break;
									}
								}
								// Routing follows the grant at once; the city is saved later,
								// whenever the listener gets a fix.
								String user = SpUtils.getDefault().getString("real_user_info", "");
								if(TextUtils.isEmpty(user)){
									LoginActivity.start(LoadingActivity.this);
									finish();
									overridePendingTransition(0,0);
								}else{
									finish();
									SearchUserActivity.start(LoadingActivity.this);
									// overridePendingTransition(0,0) right after the switch
									// removes the transition animation.
									overridePendingTransition(0,0);
								}
							}
							@Override
							public void onPermissionDenied(@android.support.annotation.NonNull String permission) {
								switch (permission) {
									case android.Manifest.permission.ACCESS_COARSE_LOCATION: {
										ToastUtil.showToast("需要定位权限...");
										break;
									}
								}
								// A denial still routes by the same user-info check, so the app
								// never stops on the splash screen.
								if(TextUtils.isEmpty(SpUtils.getDefault().getString("real_user_info", ""))){
									LoginActivity.start(LoadingActivity.this);
								}else{
									SearchUserActivity.start(LoadingActivity.this);
								}
								finish();
								overridePendingTransition(0,0);
							}
						});
			}else{
				String user = SpUtils.getDefault().getString("real_user_info", "");
				if(TextUtils.isEmpty(user)){
					LoginActivity.start(LoadingActivity.this);
					finish();
					overridePendingTransition(0,0);
				}else{
					finish();
					SearchUserActivity.start(LoadingActivity.this);
					overridePendingTransition(0,0);
				}
			}


		}

	};

    /**
     * 定位监听，拿到城市后保存下来并停止定位
     */
    private BDLocationListener mLocationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix of type 167 is ignored and listening continues until a later fix is accepted.
            if (location != null &&location.getLocType() != 167) {
                LogUtil.e(TAG,""+location.getCity());
                // A city name ending in 市 is saved without that character.
                SpUtils.getDefault().putString("spf_city",location.getCity().replace("市",""));
                if (mLocationService != null) {
                    mLocationService.unregisterListener(mLocationListener); // 注销掉监听
                    mLocationService.stopClient(); // 关闭定位服务
                }
            }
        }
    };
	public static void start(Context context) {
		Intent intent = new Intent(context, LoadingActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @android.support.annotation.NonNull String[] permissions, @android.support.annotation.NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards every permission result to PermissionHelper, the helper that took the listener
		// in mHandler.
		PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
