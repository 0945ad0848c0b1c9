/*
 * Shows a seven-tile daily check-in dialog, lights up the first N tiles for the streak count it is
 * given, and sends a check-in request for the current user when the claim button is tapped.
 * onCreate inflates the layout, looks up the views, wires the clicks and draws the initial count,
 * in that order, because every later step dereferences the looked-up views. A successful check-in
 * returns the new count, which redraws the tiles and the text. It then triggers a user-detail
 * fetch whose result is stored as JSON in preferences, after which the dialog closes and the
 * optional OnSignInListener is told.
 */
package com.belnevio.chat.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevio.chat.R;
import com.belnevio.chat.bean.UserDetailBean;
import com.belnevio.chat.api.UserApi;
import com.belnevio.chat.util.GsonUtils;
import com.belnevio.chat.util.ResultCallback;
import com.belnevio.chat.util.SpUtils;
import com.belnevio.chat.util.ToastUtil;
import com.belnevio.chat.util.UserManager;

public class SignInDialog extends Dialog {
    /**
     * Seeds only the first draw in refresh; the constructor always overwrites the default of 1,
     * and the check-in result updates the views but never this field, so it is read once per
     * onCreate.
     */
    private int signDay = 1;

    private Context context;
    private RelativeLayout dayOneLayout;
    private RelativeLayout dayTwoLayout;
    private RelativeLayout dayThreeLayout;
    private RelativeLayout dayFourLayout;
    private RelativeLayout dayFiveLayout;
    private RelativeLayout daySixLayout;
    private RelativeLayout daySevenLayout;

    private ImageView dayOneIcon;
    private ImageView dayTwoIcon;
    private ImageView dayThreeIcon;
    private ImageView dayFourIcon;
    private ImageView dayFiveIcon;
    private ImageView daySixIcon;
    private ImageView daySevenIcon;

    private CustomTextView getCoinButton;
    private TextView daysText;
    private ImageView closeButton;

    /**
     * Optional; while it is null a successful check-in still saves, toasts and dismisses, just
     * without a notification.
     */
    private OnSignInListener listener;

    /**
     * Built in onCreate, so it is null before the dialog is first created; it is used only inside
     * the claim button's click handler, which exists only after onCreate.
     */
    private UserApi signInApi;

    /**
     * signDay is the streak count drawn when the dialog opens; see highlightDays for which values
     * light any tiles.
     */
    public SignInDialog(@NonNull Context context, int signDay) {
        super(context);
        this.context = context;
        this.signDay = signDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_perday);
        // Removes the default dialog window background so only what the layout itself draws is
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.scaledialogstyle);

        signInApi = new UserApi();
        // findViews must follow setContentView, since findViewById searches the content view, and
        // must precede bindListeners and refresh, which both dereference the fields it fills;
        // swapping them gives a NullPointerException.
        findViews();
        bindListeners();
        refresh();
    }

    private void refresh() {
        highlightDays(signDay);
        // Concatenating with an empty string selects TextView.setText(CharSequence); passing the
        // int alone would call setText(int), which treats the value as a string resource id.
        daysText.setText("" + signDay);
    }

    /**
     * 高亮显示
     *
     * @param days
     */
    public void highlightDays(int days) {
        // Every call starts from all seven tiles unselected, then cases 1 to 7 mark tiles one
        // through N; for example days = 3 selects tiles one to three and leaves four to seven
        // unselected. A value of 0, or any value outside 1..7 such as 8 or -1, leaves all seven
        // unselected.
        resetDays();
        switch (days) {
            case 0:
                resetDays();
                break;
            case 1:
                dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                break;
            case 2:
                dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayTwoLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayTwoIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                break;
            case 3:
                dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayTwoLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayThreeLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayTwoIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayThreeIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                break;
            case 4:
                dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayTwoLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayThreeLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayFourLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayTwoIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayThreeIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayFourIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                break;
            case 5:
                dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayTwoLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayThreeLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayFourLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayFiveLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayTwoIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayThreeIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayFourIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayFiveIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                break;
            case 6:
                dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayTwoLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayThreeLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayFourLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayFiveLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                daySixLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayTwoIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayThreeIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayFourIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayFiveIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                daySixIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                break;
            case 7:
                dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayTwoLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayThreeLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayFourLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayFiveLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                daySixLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                daySevenLayout.setBackgroundResource(R.drawable.dialog_sign_item_selected_bg);
                dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayTwoIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayThreeIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayFourIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                dayFiveIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                daySixIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                daySevenIcon.setBackgroundResource(R.drawable.dialog_sign_item_selected);
                break;

        }
    }

    private void bindListeners() {
        // The chain runs check-in, then user detail, then save and dismiss; each step starts only
        // from the success callback of the step before it.
        getCoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is sent as a decimal string built by concatenation.
                signInApi.checkIn(UserManager.getUserId() + "", new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // After a failed check-in the dialog stays open with its tiles unchanged,
                        // so the button can be tapped again.
                        ToastUtil.show("签到失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //获取当前用户信息
                        getUserInfo(response, id);
                    }

                    public void getUserInfo(String response, int id) {
                        // The response body must be just the new count as a decimal integer, such
                        // as 4; anything else makes parseInt throw NumberFormatException, and the
                        // highlight, text update and detail fetch below do not run.
                        int days = Integer.parseInt(response);
                        highlightDays(days);
                        // The raw response string is shown as it arrived, so the text follows the
                        // server value even when highlightDays lights no tiles for it, as with 8.
                        daysText.setText(response);

                        //更新信息
                        signInApi.getUserDetail(UserManager.getLoginInfo().getUser().getId()
                                + "", new ResultCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                // The cast expects ResultCallback to deliver a UserDetailBean for
                                // this request; any other type throws ClassCastException.
                                UserDetailBean userBean =
                                        (UserDetailBean) response;
                                saveUserInfo(userBean);
                            }

                            @Override
                            public void onError(Exception e) {
                                // The check-in itself has already succeeded here, so the dialog
                                // just closes, with no toast, no save and no listener call.
                                dismiss();
                            }

                            /**
                             * 保存用户信息
                             * @param userBean
                             */
                            public void saveUserInfo(UserDetailBean userBean) {
                                // The whole bean is serialized with the shared Gson instance and
                                // stored as a string under the key real_user_info.
                                SpUtils.getDefault().putString("real_user_info",
                                        GsonUtils.getGson().toJson(userBean));
                                ToastUtil.show("签到成功");

                                //签到成功
                                dismiss();
                                // The listener is reached only on this path, and only after
                                // dismiss, so the dialog is already closing when it runs.
                                if (listener != null) {
                                    listener.onSignedIn();
                                }
                            }
                        });
                    }
                });
            }
        });

        // Closing sends no request and does not notify the listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be set before or after show; it is read only when the detail save completes, so
     * whichever listener is set by then is notified.
     */
    public void setListener(OnSignInListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findViews() {
        // Each id must exist in dialog_sign_perday; a missing one leaves its field null, which
        // fails later when refresh or highlightDays dereferences it.
        getCoinButton = findViewById(R.id.id_ct_getcoin);
        dayOneLayout = findViewById(R.id.id_rl_one_day);
        dayTwoLayout = findViewById(R.id.id_rl_two_day);
        dayThreeLayout = findViewById(R.id.id_rl_three_day);
        dayFourLayout = findViewById(R.id.id_rl_four_day);
        dayFiveLayout = findViewById(R.id.id_rl_five_day);
        daySixLayout = findViewById(R.id.id_rl_six_day);
        daySevenLayout = findViewById(R.id.id_rl_seven_day);
        daysText = findViewById(R.id.id_tv_days);
        dayOneIcon = findViewById(R.id.id_iv_one);
        dayTwoIcon = findViewById(R.id.id_iv_two);
        dayThreeIcon = findViewById(R.id.id_iv_three);
        dayFourIcon = findViewById(R.id.id_iv_four);
        dayFiveIcon = findViewById(R.id.id_iv_five);
        daySixIcon = findViewById(R.id.id_iv_six);
        daySevenIcon = findViewById(R.id.id_iv_seven);
        closeButton = findViewById(R.id.id_iv_close);
    }

    /**
     * Callback for callers that must react after a check-in whose user details were also saved.
     */
    public interface OnSignInListener {
        void onSignedIn();
    }

    /**
     * Puts all seven tiles back to the unselected look; highlightDays runs it before it highlights.
     */
    private void resetDays() {
        dayOneLayout.setBackgroundResource(R.drawable.dialog_sign_item_unselected_bg);
        dayTwoLayout.setBackgroundResource(R.drawable.dialog_sign_item_unselected_bg);
        dayThreeLayout.setBackgroundResource(R.drawable.dialog_sign_item_unselected_bg);
        dayFourLayout.setBackgroundResource(R.drawable.dialog_sign_item_unselected_bg);
        dayFiveLayout.setBackgroundResource(R.drawable.dialog_sign_item_unselected_bg);
        daySixLayout.setBackgroundResource(R.drawable.dialog_sign_item_unselected_bg);
        daySevenLayout.setBackgroundResource(R.drawable.dialog_sign_item_unselected_bg);

        dayOneIcon.setBackgroundResource(R.drawable.dialog_sign_item_unselected);
        dayTwoIcon.setBackgroundResource(R.drawable.dialog_sign_item_unselected);
        dayThreeIcon.setBackgroundResource(R.drawable.dialog_sign_item_unselected);
        dayFourIcon.setBackgroundResource(R.drawable.dialog_sign_item_unselected);
        dayFiveIcon.setBackgroundResource(R.drawable.dialog_sign_item_unselected);
        daySixIcon.setBackgroundResource(R.drawable.dialog_sign_item_unselected);
        daySevenIcon.setBackgroundResource(R.drawable.dialog_sign_item_unselected);
    }
}
