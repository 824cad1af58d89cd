/*
 * Shows one video or story fragment chosen by the "video_type" intent extra, building it from the
 * "ad_json" extra where the type needs it. If no fragment results, it shows a toast and closes.
 */
package com.obdara.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.obdara.app.component.csj.CsjAdCommponent;
import com.obdara.app.modes.DJXAdModel;
import com.obdara.app.utils.ToastUtils;

public class AdContainerActivity extends BaseActivity {

     /**
      * These codes are matched against the "video_type" extra. Any other value leaves the fragment
      * null.
      */
     public  static final String DP_DRAW = "1";
     public   static final String DP_GRID = "2";

    public  static final String DP_DOUBLE_FEED = "3";
    public  static  final  String DJX_DRAMA_HOME = "4";

    public  static  final  String DJX_DRAW = "5";

    public  static  final  String NOV_STORY_HOME = "6";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(AppColors.STATUS_BAR);
        setContentView(com.obdara.app.ke.R.layout.activity_ad_container);

        String videoType =getIntent().getStringExtra("video_type");
        String jsonInfo =getIntent().getStringExtra("ad_json");

        Fragment targetFragment = null;

        // A missing "video_type" extra makes this switch throw, because a switch on a null String
        // does.
        switch (videoType) {
            case DJX_DRAMA_HOME:
                // Both drama types parse "ad_json" into a DJXAdModel and pass on its
                // default-unlock value and lock set.
                DJXAdModel ad =GsonUtils.fromJson(jsonInfo, DJXAdModel.class);
                targetFragment = CsjAdCommponent.createDramaHome(ad.getDefaultUnlock(), ad.getLockSet());
                break;

            case DJX_DRAW:
                DJXAdModel ad1 =GsonUtils.fromJson(jsonInfo, DJXAdModel.class);
                targetFragment =CsjAdCommponent.getDJXView(ad1.getDefaultUnlock(), ad1.getLockSet());
                break;

            case DP_DRAW:
                targetFragment =CsjAdCommponent.getDPView();
                break;

            case NOV_STORY_HOME:
                 targetFragment =CsjAdCommponent.createStoryHome(this,jsonInfo);
                break;

            // Both grid codes share one factory, which receives the code itself to pick the
            // layout.
            case DP_GRID:
            case DP_DOUBLE_FEED:
                // 使用一个通用的方法来创建 GridFragment
                targetFragment =CsjAdCommponent.getDPGridView(videoType);
                break;
        }

        // 如果成功创建了 Fragment，执行事务进行显示
        if (targetFragment != null) {
            // The "csj_video" tag lets the fragment be found later by tag. Allowing state loss
            // avoids an exception if state was already saved.
            getSupportFragmentManager().beginTransaction()
                    .add(com.obdara.app.ke.R.id.fragment_container, targetFragment,"csj_video")
                    .commitAllowingStateLoss();
        } else {
            // 如果 Fragment 创建失败，显示一个 Toast 提示并关闭页面
            ToastUtils.show(this, "加载失败");
            // Closing the activity avoids leaving an empty container on screen.
            finish();
        }



    }




}
