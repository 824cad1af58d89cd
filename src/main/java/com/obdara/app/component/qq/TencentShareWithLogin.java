/*
 * Drives QQ login and QQ or Qzone shares through one Tencent instance created in the constructor.
 * qqLogin sets the token on that instance, then starts two requests at once: getQQunionid fetches
 * the unionid while UserInfo fetches the profile. Whichever replies last completes the login
 * through unionidArrived, with qqUid and pendingLogin as the state both replies share. The share
 * methods build a Bundle of req_type and content keys and hand a TencentUiListener to the SDK,
 * which reports the outcome over EventBus. shareResultHandle does the same for results delivered
 * through onActivityResult.
 */
package com.obdara.app.component.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdara.app.component.LoginListener;
import com.obdara.app.modes.SHARE_MEDIA;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one Tencent instance for QQ login and for QQ or Qzone sharing. qqUid keeps the unionid of
 * the last login, "" when it could not be fetched, and is null while its reply is awaited.
 */
public class TencentShareWithLogin {
    /**
     * Created once per instance; qqLogin sets its openid and token, which UserInfo and UnionInfo
     * then read through getQQToken().
     */
    private Tencent mTencent;
    private String qqUid = "";
    // The login whose user info came before its unionid reply.
    private Runnable pendingLogin;

    /**
     * str is passed as the app id to Tencent.createInstance, and only the application context is
     * handed to the SDK.
     */
    public TencentShareWithLogin(Context context, String str) {
        this.mTencent = Tencent.createInstance(str, context.getApplicationContext());
        // Runs on every construction, setting a static SDK flag shared by all instances.
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * A nonzero localImage builds req_type 5 with imageUrl as a local image path. Zero builds
     * req_type 1 with imageUrl as an image URL. Title and summary are set in both cases.
     */
    private Bundle generatParamsToQQ(String imageUrl, String targetUrl,
                                     String title, String summary, int localImage) {
        Bundle localBundle = new Bundle();
        // For example, localImage 1 yields req_type 5 with imageLocalUrl, and targetUrl is
        // dropped; localImage 0 yields req_type 1 with imageUrl and, if given, targetUrl.
        if (localImage != 0) {
            localBundle.putInt("req_type", 5);
            localBundle.putString("imageLocalUrl", imageUrl);
        } else {
            localBundle.putInt("req_type", 1);
            // An empty or null targetUrl leaves the key out rather than sending an empty link.
            if (!TextUtils.isEmpty(targetUrl)) {
                localBundle.putString("targetUrl", targetUrl);
            }
            localBundle.putString("imageUrl", imageUrl);
        }
        localBundle.putString("title", title);
        localBundle.putString("summary", summary);
        return localBundle;
    }

    /**
     * Stores the unionid in qqUid, or "" on null data, a missing "unionid" key, cancel or error, as
     * the login itself goes on; then sends the login that waits for it, if any.
     */
    private void getQQunionid(Context context, LoginListener listener) {
        // Each of cancel, complete and error ends in unionidArrived, so a waiting login is
        // released whatever the outcome; onWarning does nothing and so releases nothing.
        IUiListener unionidListener = new IUiListener() {
            @Override
            public void onCancel() {
                unionidArrived("");
            }

            @Override
            public void onComplete(Object paramObject) {
                if (paramObject != null) {
                    JSONObject jsonObject = (JSONObject) paramObject;
                    try {
                        // getString throws when the key is missing, which lands in the catch and
                        // leaves qqUid empty.
                        qqUid = jsonObject.getString( "unionid" );
                    } catch (Exception e) {
                        qqUid = "";
                    }
                } else {
                    qqUid = "";
                }
                unionidArrived(qqUid);
            }

            @Override
            public void onError(UiError paramUiError) {
                unionidArrived("");
            }

            @Override
            public void onWarning(int paramInt) {
            }
        };
        // The request reads the token that qqLogin set on mTencent just before, so it must follow
        // setAccessToken.
        new UnionInfo(context, mTencent.getQQToken()).getUnionId(unionidListener);
    }

    /**
     * Clears pendingLogin before running it, so a login runs at most once even if this is called
     * again. It is called from the unionid reply and from the user info reply when the unionid
     * came first.
     */
    private void unionidArrived(String unionid) {
        qqUid = unionid;
        Runnable login = pendingLogin;
        pendingLogin = null;
        if (login != null)
            login.run();
    }

    /**
     * Static, so results can be handled without an instance. Cancel and error both pass
     * "shareLose" to EventBus.getDefault().post. Only ret 0 passes "shareSuccess".
     */
    public static void shareResultHandle(Activity activity, int requestCode, int resultCode, Intent data) {
        // Hands the result intent to the SDK, which dispatches to this listener; the activity
        // argument is not used.
        Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
            @Override
            public void onCancel() {
                EventBus.getDefault().post("shareLose");
            }

            @Override
            public void onComplete(Object paramObject) {
                try {
                    // A reply with any other ret posts nothing, and a reply that fails to parse
                    // only prints the stack trace.
                    if (new JSONObject(paramObject.toString()).getInt("ret") == 0) {
                        EventBus.getDefault().post("shareSuccess");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError paramUiError) {
                EventBus.getDefault().post("shareLose");
            }

            @Override
            public void onWarning(int paramInt) {
            }
        });
    }

    /**
     * A nonzero toQzone publishes to Qzone as req_type 3, with imageUrl as the only entry in the
     * image list; title and targetUrl are unused there. Zero shares to QQ as req_type 1, with
     * imageUrl as the image and targetUrl as the optional link.
     */
    public void publishToQzone(Activity paramActivity, String imageUrl, String targetUrl,
                               String title, String summary, int toQzone) {
        Bundle bundle = new Bundle();
        // Qzone takes a list of images under imageUrl, so the single URL is wrapped in an
        // ArrayList.
        if (toQzone != 0) {
            bundle.putInt("req_type", 3);
            bundle.putString("summary", summary);
            ArrayList<String> localArrayList = new ArrayList<>();
            localArrayList.add(imageUrl);
            bundle.putStringArrayList("imageUrl", localArrayList);
            this.mTencent.publishToQzone(paramActivity, bundle, new TencentUiListener( paramActivity ));
        } else {
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            if (!TextUtils.isEmpty(targetUrl)) {
                bundle.putString("targetUrl", targetUrl);
            }
            bundle.putString("imageUrl", imageUrl);
            bundle.putInt("cflag", 1);
            this.mTencent.shareToQQ(paramActivity, bundle, new TencentUiListener( paramActivity ));
        }
    }

    /**
     * qq登录
     *
     * @param context
     * @param callback
     */
    public void qqLogin(Context context, final String callback, final String callbackId, final LoginListener listener) {
        // context must be an Activity, as the cast fails otherwise; "all" is passed as the scope.
        mTencent.login((Activity) context, "all", new IUiListener() {
            @Override
            public void onComplete(Object obj) {
                JSONObject jsonObject;
                try {
                    // The reply's ret decides the path: 0 reads openid, access_token and
                    // expires_in, and any other value reports an error to listener.
                    jsonObject = new JSONObject(obj.toString());
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        final String openid = jsonObject.getString("openid");
                        final String token = jsonObject.getString("access_token");
                        final String expires = jsonObject.getString("expires_in");
                        // Setting the openid and token first lets UnionInfo and UserInfo build
                        // their requests from mTencent.getQQToken().
                        mTencent.setOpenId(openid);
                        mTencent.setAccessToken(token, expires);
                        // The user info reply can arrive before the unionid reply, which it then
                        // waits for.
                        qqUid = null;
                        // Started before the user info request, but the two replies may come in
                        // either order.
                        getQQunionid(context, listener);
                        UserInfo info = new UserInfo(context, mTencent.getQQToken());
                        info.getUserInfo(new IUiListener() {
                            @Override
                            public void onCancel() {
                                listener.loginError("取消获取用户信息");
                            }

                            @Override
                            public void onComplete(Object paramObject) {
                                try {
                                    JSONObject jObj = new JSONObject(paramObject.toString());
                                    int i = jObj.getInt("ret");
                                    if (i == 0) {
                                        // The map renames gender to sex and figureurl_qq_2 to
                                        // head_imgurl and adds the token, so listener sees these
                                        // keys.
                                        Map<String, Object> map = new HashMap<String, Object>();
                                        map.put("nickname", jObj.get("nickname"));
                                        map.put("sex", jObj.get("gender"));
                                        map.put("head_imgurl", jObj.get("figureurl_qq_2"));
                                        map.put("city", jObj.get("city"));
                                        map.put("access_token", token);
                                        // If the unionid reply came first, qqUid is already
                                        // non-null and the check below runs this at once. If it
                                        // comes later, qqUid is still null here and the unionid
                                        // callback runs it.
                                        pendingLogin = new Runnable() {
                                            @Override
                                            public void run() {
                                                // unionid joins the map when this login fetched one.
                                                if(!TextUtils.isEmpty(qqUid))
                                                    map.put( "unionid", qqUid );
                                                // i is always 0 here, the ret of the user info
                                                // reply.
                                                listener.loginSuccess(i, callback, callbackId, SHARE_MEDIA.QQ, openid, map);
                                            }
                                        };
                                        if (qqUid != null)
                                            unionidArrived(qqUid);
                                    } else {
                                        listener.loginError("获取用户信息失败");
                                    }
                                } catch (JSONException e) {
                                    // A reply that isn't JSON, or lacks ret or any of the four
                                    // profile keys read above, ends the login with an error.
                                    listener.loginError("登录失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(UiError paramUiError) {
                                listener.loginError("获取用户信息失败");
                            }

                            @Override
                            public void onWarning(int paramInt) {
                            }
                        });
                    } else {
                        listener.loginError("授权失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                // Cancel and error of the login itself each end with loginError, and the unionid
                // and user info requests are never started.
                listener.loginError("取消登录");
            }

            @Override
            public void onError(UiError arg0) {
                listener.loginError("登录错误");
            }

            @Override
            public void onWarning(int arg0) {
            }
        });
    }

    /**
     * Sends an audio share to QQ with a link and an audio URL; the result goes to
     * TencentUiListener like the other shares.
     */
    public void shareMusic(Activity paramActivity, String title, String summary,
                           String targetUrl, String audioUrl) {
        Bundle localBundle = new Bundle();
        // req_type 2 sends an audio share.
        localBundle.putInt("req_type", 2);
        localBundle.putString("title", title);
        localBundle.putString("summary", summary);
        localBundle.putString("targetUrl", targetUrl);
        localBundle.putString("audio_url", audioUrl);
        localBundle.putInt("cflag", 1);
        this.mTencent.shareToQQ(paramActivity, localBundle, new TencentUiListener( paramActivity ));
    }

    /**
     * Builds the bundle with generatParamsToQQ, so localImage picks between a local file and a
     * remote image.
     */
    public void shareToQQ(Activity paramActivity,
                          String imageUrl, String targetUrl,
                          String title, String summary, int localImage) {

        this.mTencent.shareToQQ(paramActivity,
                generatParamsToQQ(imageUrl, targetUrl, title, summary, localImage),
                new TencentUiListener( paramActivity ));
    }
}
