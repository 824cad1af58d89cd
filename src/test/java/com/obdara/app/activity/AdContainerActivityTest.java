/*
 * Robolectric tests that launch AdContainerActivity with a video_type extra and an ad_json extra.
 * They check which widget Fragment it places, by reading the widget's text, and that an unknown
 * type shows a failure toast and finishes the activity. The QQ tests also use start to get their
 * host activity.
 */
package com.obdara.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdContainerActivityTest {
    /**
     * Three free episodes and two per ad, distinct so that each count can be seen in the widget
     * text.
     */
    private static final String AD_JSON = "{\"defaultUnlock\":3,\"lockSet\":2}";

    public static AdContainerActivity start(String videoType, String adJson) {
        Intent intent = new Intent().putExtra("video_type", videoType).putExtra("ad_json", adJson);
        // setup() runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(AdContainerActivity.class, intent).setup().get();
    }

    private static String widget(String videoType, String adJson) {
        // The Fragment is found by its csj_video tag and must sit in fragment_container; its view
        // is the widget's TextView.
        Fragment fragment = start(videoType, adJson).getSupportFragmentManager().findFragmentByTag("csj_video");
        assertEquals(com.obdara.app.ke.R.id.fragment_container, fragment.getId());
        return ((TextView) fragment.getView()).getText().toString();
    }

    @Test
    public void eachVideoTypeShowsItsWidget() {
        // Types 1 to 6 map in order to draw, grid, double feed, drama home, drama draw and story
        // home; only the last three read the JSON.
        assertEquals("short-video draw", widget("1", null));
        assertEquals("short-video grid", widget("2", null));
        assertEquals("short-video double feed", widget("3", null));
        assertEquals("short-drama home: defaultUnlock 3, lockSet 2", widget("4", AD_JSON));
        assertEquals("short-drama draw: defaultUnlock 3, lockSet 2", widget("5", AD_JSON));
        assertEquals("story home: defaultUnlock 3, lockSet 2", widget("6", AD_JSON));
    }

    @Test
    public void unknownVideoTypeToastsAndFinishes() {
        AdContainerActivity activity = start("9", null);
        // The toast says loading failed.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
