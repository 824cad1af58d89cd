/*
 * Listens for the outcome of a QQ or Qzone share started by TencentShareWithLogin and turns it
 * into a string event posted on the default EventBus.
 */
package com.obdara.app.component.qq;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancel and error pass "shareLose" to EventBus.getDefault().post. Only ret 0 passes "shareSuccess".
 */
public class TencentUiListener implements IUiListener {

	private Context context;
	public TencentUiListener(Context context) {
		this.context = context;
	}
	
	@Override
	public void onCancel() { 
		EventBus.getDefault().post("shareLose");
	};

	@Override
	public void onComplete(Object object) {
		try {
			// Any other ret, or a reply that fails to parse, posts nothing, so subscribers then
			// get no event.
			if(new JSONObject(object.toString()).getInt("ret") == 0) {
				EventBus.getDefault().post("shareSuccess");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError arg0) {
		EventBus.getDefault().post("shareLose");
	};
	@Override
	public void onWarning(int arg0) {};
}
