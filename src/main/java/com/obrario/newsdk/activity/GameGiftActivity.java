/*
 * Shows the current game's gift packages in a list. onCreate builds imageOptions for the game
 * icon, applies the window style, then runs initViews. initViews binds the views, attaches a
 * GiftAdapter to the list, shows the loading layout and sends RequestManager.getSendNumber, whose
 * response goes to giftCallback.
 */
package com.obrario.newsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.newsdk.account.ActivityUtil;
import com.obrario.newsdk.account.DisplayUtil;
import com.obrario.newsdk.account.RequestManager;
import com.obrario.newsdk.account.ResUtil;
import com.obrario.newsdk.adapter.GiftAdapter;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;

/** 游戏礼包界面. */
public class GameGiftActivity extends BaseCenterActivity {
    /** 礼包的适配器. */
    GiftAdapter giftAdapter;
    /** 加载动画. */
    RelativeLayout loadingLayout;
    ProgressBar loadingBar;
    TextView noGiftText;
    /** 游戏信息. */
    ImageView gameIconView;
    TextView gameNameText;
    /** 礼包总数. */
    TextView totalCountText;
    /** 游戏图标的加载属性. */
    ImageOptions imageOptions;
    private Callback.CommonCallback<String> giftCallback = new GiftCallback(this);

    private void initViews() {
        setTitleText("游戏礼包");
        loadingLayout = (RelativeLayout) findViewById(ResUtil.getViewId("rl_agg_loading"));
        loadingBar = (ProgressBar) findViewById(ResUtil.getViewId("pb_agg_loading"));
        noGiftText = (TextView) findViewById(ResUtil.getViewId("tv_agg_no_gift"));
        gameIconView = (ImageView) findViewById(ResUtil.getViewId("iv_agg_game_icon"));
        gameNameText = (TextView) findViewById(ResUtil.getViewId("tv_agg_gname"));
        totalCountText = (TextView) findViewById(ResUtil.getViewId("tv_agg_total_count"));
        ListView giftListView = (ListView) findViewById(ResUtil.getViewId("lv_agg_gift"));

        // The adapter is attached before the request is sent, so the list is in place when data
        // arrives.
        giftAdapter = new GiftAdapter(this);
        giftListView.setAdapter(giftAdapter);

        // The loading layout becomes visible before the request goes out.
        loadingLayout.setVisibility(View.VISIBLE);
        RequestManager.getSendNumber(giftCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId("activity_game_gift"));
        // A 70 dp square icon with 5 dp rounded corners, converted to pixels for the screen
        // density. The same drawable serves as both loading and failure placeholder. Crop is off
        // while the scale type is CENTER_CROP.
        imageOptions = new ImageOptions.Builder()
                .setSize(DisplayUtil.dp2px(this, 70.0F), DisplayUtil.dp2px(this, 70.0F))
                .setRadius(DisplayUtil.dp2px(this, 5.0F)).setFadeIn(true).setCrop(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(ResUtil.getDrawableId("ic_bg_9665game"))
                .setFailureDrawableId(ResUtil.getDrawableId("ic_bg_9665game")).build();
        ActivityUtil.applyWindowStyle(this);
        initViews();
    }
}
