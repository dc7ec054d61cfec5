/*
 * Defines a RongCloud message content registered under the tag app:dakacustom. It carries nine
 * string fields: dakaid, jobid, sign_way, sign_way_cn, sign_address, sign_time, map_x, map_y and
 * targetId. It travels in two forms. encode and the byte[] constructor convert it to and from a
 * UTF-8 JSON object, while writeToParcel and the Parcel constructor, reached through CREATOR, move
 * it between Android components. Every getter turns a null or empty field into an empty string, so
 * display code needs no null checks.
 */
package com.torberia.app.ui.rongcloud;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:dakacustom", flag = 3)
public class CustomizeDaKaMessage extends MessageContent {
    /**
     * Any of these fields stays null when its key was missing from the received JSON.
     */
    private String sign_way, sign_address, sign_time;
    private String map_x, map_y, sign_way_cn;
    private String jobid, targetId, dakaid;

    /**
     * CREATOR rebuilds instances through the Parcel constructor, so its read order must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<CustomizeDaKaMessage> CREATOR = new Parcelable
            .Creator<CustomizeDaKaMessage>() {
        public CustomizeDaKaMessage createFromParcel(Parcel source) {
            return new CustomizeDaKaMessage(source);
        }

        public CustomizeDaKaMessage[] newArray(int size) {
            return new CustomizeDaKaMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        // The keys written here must match the has() checks in the byte[] constructor, because
        // that constructor reads received messages back. Android's JSONObject.put drops a key
        // whose value is null, so a null field is omitted and decodes back to null.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("dakaid", dakaid);
            jsonObj.put("jobid", jobid);
            jsonObj.put("sign_way", sign_way);
            jsonObj.put("sign_address", sign_address);
            jsonObj.put("sign_time", sign_time);
            jsonObj.put("map_x", map_x);
            jsonObj.put("map_y", map_y);
            jsonObj.put("sign_way_cn", sign_way_cn);
            jsonObj.put("targetId", targetId);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // null is returned only if UTF-8 encoding throws UnsupportedEncodingException.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 给消息赋值。
     *
     * @param data 收到的消息的 Json。
     */
    public CustomizeDaKaMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        // Each field is assigned only when its key is present. Malformed JSON is logged, and every
        // field stays null, so all getters return an empty string.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("dakaid")) {
                this.dakaid = jsonObj.optString("dakaid");
            }
            if (jsonObj.has("jobid")) {
                this.jobid = jsonObj.optString("jobid");
            }
            if (jsonObj.has("sign_way")) {
                this.sign_way = jsonObj.optString("sign_way");
            }
            if (jsonObj.has("sign_address")) {
                this.sign_address = jsonObj.optString("sign_address");
            }
            if (jsonObj.has("sign_time")) {
                this.sign_time = jsonObj.optString("sign_time");
            }
            if (jsonObj.has("map_x")) {
                this.map_x = jsonObj.optString("map_x");
            }
            if (jsonObj.has("map_y")) {
                this.map_y = jsonObj.optString("map_y");
            }
            if (jsonObj.has("sign_way_cn")) {
                this.sign_way_cn = jsonObj.optString("sign_way_cn");
            }
            if (jsonObj.has("targetId")) {
                this.targetId = jsonObj.optString("targetId");
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public CustomizeDaKaMessage(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them, dakaid first and
        // targetId last. Changing one order without the other would shift every value into the
        // wrong field.
        dakaid = ParcelUtils.readFromParcel(in);//该类为工具类，对消息中属性进行序列化
        jobid = ParcelUtils.readFromParcel(in);
        sign_way = ParcelUtils.readFromParcel(in);
        sign_address = ParcelUtils.readFromParcel(in);
        sign_time = ParcelUtils.readFromParcel(in);
        map_x = ParcelUtils.readFromParcel(in);
        map_y = ParcelUtils.readFromParcel(in);
        sign_way_cn = ParcelUtils.readFromParcel(in);
        targetId = ParcelUtils.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back.
        ParcelUtils.writeToParcel(dest, dakaid);
        ParcelUtils.writeToParcel(dest, jobid);
        ParcelUtils.writeToParcel(dest, sign_way);
        ParcelUtils.writeToParcel(dest, sign_address);
        ParcelUtils.writeToParcel(dest, sign_time);
        ParcelUtils.writeToParcel(dest, map_x);
        ParcelUtils.writeToParcel(dest, map_y);
        ParcelUtils.writeToParcel(dest, sign_way_cn);
        ParcelUtils.writeToParcel(dest, targetId);
    }

    /**
     * Like every getter below, this one returns an empty string for a null or empty field.
     */
    public String getSign_way() {
        return !TextUtils.isEmpty(sign_way) ? sign_way : "";
    }

    public String getSign_address() {
        return !TextUtils.isEmpty(sign_address) ? sign_address : "";
    }

    public String getSign_time() {
        return !TextUtils.isEmpty(sign_time) ? sign_time : "";
    }

    public String getMap_x() {
        return !TextUtils.isEmpty(map_x) ? map_x : "";
    }

    public String getMap_y() {
        return !TextUtils.isEmpty(map_y) ? map_y : "";
    }

    public String getSign_way_cn() {
        return !TextUtils.isEmpty(sign_way_cn) ? sign_way_cn : "";
    }

    public String getJobid() {
        return !TextUtils.isEmpty(jobid) ? jobid : "";
    }

    public String getTargetId() {
        return !TextUtils.isEmpty(targetId) ? targetId : "";
    }

    public String getDakaid() {
        return !TextUtils.isEmpty(dakaid) ? dakaid : "";
    }
}
