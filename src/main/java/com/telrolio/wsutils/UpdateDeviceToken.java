/*
 * Posts the stored device token with the user's id and security token as soon as it is
 * constructed, and on a successful reply records in AppPreference that the token is registered.
 */
package com.telrolio.wsutils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.User;
import com.telrolio.utils.AppPreference;
import com.telrolio.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceToken implements IParseListener {
	private Context context;
	public UpdateDeviceToken(Context context,User user) {
		this.context = context;
		JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user.getU_id());
			jsonObject.put("security_token", user.getU_security_token());
			// If the preference is missing, an empty device_token is sent.
			jsonObject.put("device_token", AppPreference.getInstance(context).getString("DeviceToken", ""));
		} catch (JSONException e) {
			// A failed put is only printed; the request still goes out with whatever fields were
			// added before it.
			e.printStackTrace();
		}
		mJsonRequestResponse.getResponseObject(WSUtils.WS_UPDATE_DEVICE_TOKEN, WSUtils.CODE_UPDATE_DEVICE_TOKEN, jsonObject, WSUtils.TAG, this);
	}

	/**
	 * Errors are ignored, so isDeviceTokenRegister keeps its previous value.
	 */
	@Override
	public void ErrorResponse(VolleyError error, int requestCode) {

	}

	@Override
	public void SuccessResponse(JSONObject response, int requestCode) {
		try {
			// getBoolean throws JSONException, caught below, if success is absent or not a
			// boolean.
			if (response.getBoolean("success")) {
				Log.e("UpdateDeviceToken Done");
				AppPreference.getInstance(context).setBoolean("isDeviceTokenRegister", true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
