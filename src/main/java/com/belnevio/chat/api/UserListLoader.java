/*
 * Reads every stored UserSqlBean row through LitePal on a new thread and delivers the list to the
 * callback through a Handler.
 */
package com.belnevio.chat.api;

import android.os.Handler;

import com.belnevio.chat.bean.UserSqlBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserListLoader {

    /**
     * Built with no looper argument during class initialization, so it posts to the looper of the
     * thread that first loads this class; that has to be the main thread for callbacks to run
     * there.
     */
    private static Handler mainHandler = new Handler();

    public void loadUsers(final Callback<List<UserSqlBean>> callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<UserSqlBean> list = DataSupport.findAll(UserSqlBean.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(list);
                    }
                });
            }
        }).start();
    }

    public interface Callback<T> {
        public void onResult(T result);
    }
}
