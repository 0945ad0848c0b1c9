/*
 * Full-screen photo viewer that pages through a list of image URLs passed in the Intent, starting
 * at a given index and showing a "current/total" counter. When the caller enables deletion, a
 * delete button removes the current photo, and the position of each removal is collected; every
 * exit path (back area, back key, tapping a photo, deleting the last one) goes through
 * finishWithResult, which returns those positions. The pager adapter reads imgUrls directly, so
 * the delete handler reassigns the adapter after each removal to rebuild the pages.
 */
package com.belnevio.chat.ui.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bm.library.PhotoView;
import com.belnevio.chat.R;

import java.util.ArrayList;

/**
 * 查看大图
 */
public class BigPhotoActivity extends BaseActivity {

    @BindView(R.id.viewpager_bigphoto)
    ViewPager viewPager;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.id_rl_back)
    RelativeLayout back;

    @BindView(R.id.img_del_photo)
    ImageView imgDelete;


    //图片url集合
    private ArrayList<String> imgUrls;
    //当前图片下标
    private int index = 0;
    //图片数量
    private int count = 0;

    //是否显示可删除
    private boolean showDelete = false;

    //要删除的图片的index
    private ArrayList<Integer> deletedIndexes = new ArrayList<>();

    private PagerAdapter adapter;

    public final static String EXTRA_IMG_URLS = "arg_imgurls";
    public final static String EXTRA_INDEX = "arg_index";
    public final static String EXTRA_SHOW_DEL = "arg_show_del";
    public final static String EXTRA_DEL_INDEXS = "extra_del_indexs";


    @Override
    protected int getLayoutId() {
        return R.layout.layout_bigphoto;
    }

    @Override
    protected void initArguments() {

        // May be null if the caller left out the extra; count and getCount both treat that as zero
        // photos.
        imgUrls = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);
        // Starting position for the pager and the counter; defaults to the first photo.
        index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        count = imgUrls == null ? 0 : imgUrls.size();
        showDelete = getIntent().getBooleanExtra(EXTRA_SHOW_DEL, false);
    }

    @Override
    protected void initView() {
        if (showDelete) {
            imgDelete.setVisibility(View.VISIBLE);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with three photos while showing position 2, the URL is removed, 2
                    // is recorded, count drops to 2 and the pager moves to position 1, so the
                    // counter reads "2/2".
                    int current = viewPager.getCurrentItem();
                    imgUrls.remove(current);

                    // Setting the adapter again makes the pager rebuild its pages from the
                    // shortened imgUrls list.
                    viewPager.setAdapter(adapter);
                    // The recorded index is the position in the list as it was at that moment, so
                    // deleting position 0 twice from three photos records 0 and 0, removing the
                    // first two originals.
                    deletedIndexes.add(current);

                    count--;
                    if (count > 0) {

                        // When the first photo is deleted this asks for position -1, which
                        // ViewPager clamps to 0, so the new first photo is shown.
                        viewPager.setCurrentItem(current - 1);
                        tvPage.setText(viewPager.getCurrentItem() + 1 + "/" + count);
                    } else {
                        // Deleting the last remaining photo closes the viewer and returns all
                        // recorded indexes.
                        finishWithResult();
                    }
                }
            });
        }

        // Uses the one-based index, so index 0 with five photos reads "1/5".
        tvPage.setText(index + 1 + "/" + count);
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the live list size, so it stays correct after deletions shrink imgUrls.
                return imgUrls == null ? 0 : imgUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final PhotoView photoView = new PhotoView(BigPhotoActivity.this);
                // Glide loads the URL asynchronously into a new PhotoView per page.
                Glide.with(BigPhotoActivity.this).load(imgUrls.get(position)).into(photoView);
                // enable turns on PhotoView's zoom gestures.
                photoView.enable();
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a photo closes the page like back, returning the deletions.
                        finishWithResult();
                    }
                });
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are created fresh in instantiateItem, so removing the view is the whole
                // cleanup.
                container.removeView((View) object);
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses count, which the delete handler keeps in step with the list size.
                tvPage.setText((position + 1) + "/" + count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must follow setAdapter, otherwise the pager has no items to move to.
        viewPager.setCurrentItem(index);
        back.setOnClickListener(this);

    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View view) {
        // The base onClick does nothing; the switch handles only the back area.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.id_rl_back:
                finishWithResult();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted so deletions are returned instead of the default back
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 可删除时把已删除的下标作为结果返回，然后关闭页面
     */
    private void finishWithResult() {

        // Without the delete option no result is set.
        if (showDelete) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEL_INDEXS, deletedIndexes);
            // Returns result code 200 with the recorded indexes under EXTRA_DEL_INDEXS.
            setResult(200, intent);
        }

        finish();
    }
}
