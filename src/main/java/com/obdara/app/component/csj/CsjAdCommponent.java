/*
 * Builds the Fragment for each CSJ content widget, choosing the widget by method. The drama and
 * story widgets also get the count of free episodes and the count of episodes one ad unlocks.
 */
package com.obdara.app.component.csj;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.obdara.app.activity.AdContainerActivity;
import com.obdara.app.activity.GsonUtils;
import com.obdara.app.modes.DJXAdModel;

import csj.ContentWidget;

/**
 * Creates the Fragment of each CSJ content widget: short video, short drama and story.
 */
public class CsjAdCommponent {

    public static Fragment getDPView() {
        return ContentWidget.of("short-video draw");
    }

    /** Grid for DP_GRID, double feed for DP_DOUBLE_FEED. */
    public static Fragment getDPGridView(String videoType) {
        // Only DP_GRID gives the grid; any other value, null included, gives the double feed.
        return ContentWidget.of(AdContainerActivity.DP_GRID.equals(videoType)
                ? "short-video grid" : "short-video double feed");
    }

    public static Fragment createDramaHome(int defaultUnlock, int lockSet) {
        return ContentWidget.of("short-drama home", defaultUnlock, lockSet);
    }

    public static Fragment getDJXView(int defaultUnlock, int lockSet) {
        return ContentWidget.of("short-drama draw", defaultUnlock, lockSet);
    }

    public static Fragment createStoryHome(Activity activity, String json) {
        // For example {"defaultUnlock":3,"lockSet":2} gives 3 and 2; a missing key leaves its
        // field 0.
        DJXAdModel ad = GsonUtils.fromJson(json, DJXAdModel.class);
        return ContentWidget.of("story home", ad.getDefaultUnlock(), ad.getLockSet());
    }
}
