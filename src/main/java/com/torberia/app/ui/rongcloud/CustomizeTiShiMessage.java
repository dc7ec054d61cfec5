/*
 * Carries the same job fields as CustomizeMessage plus a target id, registered under its own type
 * name "app:tishicustom". Bytes and JSON use the same keys as CustomizeMessage, with the target id
 * added as "TARGET_ID". The Parcel layout appends it as a twelfth value after the company id.
 * CustomizeTiShiMessageItemProvider reads targetId to address the CustomizeMessage it builds from
 * these fields, and the getters return "" in place of null or empty values.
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

/**
 * A distinct tag value keeps this type apart from CustomizeMessage on receipt even though most
 * JSON keys match.
 */
@MessageTag(value = "app:tishicustom", flag = 3)
public class CustomizeTiShiMessage extends MessageContent {
    private String content;
    private String jobname;//职位名称
    private String jobid;//职位id
    private String starttime;//工作开始时间
    private String deadline;//工作结束时间
    private String wage;//工资
    private String wage_cn;//工资描述
    private String amount;//雇佣人数
    private String address;//工作地点
    private String tel;//联系电话
    private String companyid;//公司id

    /**
     * Conversation id used as the recipient when the card's button sends a CustomizeMessage;
     * stored under the upper-case key "TARGET_ID", unlike the lower-case job keys.
     */
    private String targetId;

    @Override
    public byte[] encode() {
        // Null fields are dropped by put, so a message created without a target id encodes no
        // "TARGET_ID" key at all.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content",this.content);
            jsonObj.put("jobname", this.jobname);
            jsonObj.put("jobid", this.jobid);
            jsonObj.put("starttime", this.starttime);
            jsonObj.put("deadline", this.deadline);
            jsonObj.put("wage", this.wage);
            jsonObj.put("wage_cn", this.wage_cn);
            jsonObj.put("amount", this.amount);
            jsonObj.put("address", this.address);
            jsonObj.put("tel", this.tel);
            jsonObj.put("companyid", this.companyid);
            jsonObj.put("TARGET_ID", this.targetId);

        } catch (JSONException e) {
            // Logged only; the keys put before the failure are still encoded.
            Log.e("JSONException", e.getMessage());
        }

        byte[] data = null;
        try {
            // UTF-8 matches the charset the byte[] constructor below uses to decode.
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Decodes the JSON written by encode. A payload from a plain CustomizeMessage has no
     * "TARGET_ID", so targetId stays null and getTargetId returns "". Unparsable input is logged
     * and leaves all twelve fields null.
     */
    public CustomizeTiShiMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content")) {
                this.content = jsonObj.optString("content");
            }
            if (jsonObj.has("jobname")) {
                this.jobname = jsonObj.optString("jobname");
            }
            if (jsonObj.has("jobid")) {
                this.jobid = jsonObj.optString("jobid");
            }
            if (jsonObj.has("starttime")) {
                this.starttime = jsonObj.optString("starttime");
            }
            if (jsonObj.has("deadline")) {
                this.deadline = jsonObj.optString("deadline");
            }
            if (jsonObj.has("wage")) {
                this.wage = jsonObj.optString("wage");
            }
            if (jsonObj.has("wage_cn")) {
                this.wage_cn = jsonObj.optString("wage_cn");
            }
            if (jsonObj.has("amount")) {
                this.amount = jsonObj.optString("amount");
            }
            if (jsonObj.has("address")) {
                this.address = jsonObj.optString("address");
            }
            if (jsonObj.has("tel")) {
                this.tel = jsonObj.optString("tel");
            }
            if (jsonObj.has("companyid")) {
                this.companyid = jsonObj.optString("companyid");
            }

            if (jsonObj.has("TARGET_ID")) {
                this.targetId = jsonObj.optString("TARGET_ID");
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    /**
     * Reads twelve values in the order writeToParcel writes them, with targetId last; the two
     * methods have to change together.
     */
    public CustomizeTiShiMessage(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        jobname = ParcelUtils.readFromParcel(in);
        jobid = ParcelUtils.readFromParcel(in);
        starttime = ParcelUtils.readFromParcel(in);
        deadline = ParcelUtils.readFromParcel(in);
        wage = ParcelUtils.readFromParcel(in);
        wage_cn = ParcelUtils.readFromParcel(in);
        amount = ParcelUtils.readFromParcel(in);
        address = ParcelUtils.readFromParcel(in);
        tel = ParcelUtils.readFromParcel(in);
        companyid = ParcelUtils.readFromParcel(in);
        targetId = ParcelUtils.readFromParcel(in);

    }


    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, jobname);
        ParcelUtils.writeToParcel(dest, jobid);
        ParcelUtils.writeToParcel(dest, starttime);
        ParcelUtils.writeToParcel(dest, deadline);
        ParcelUtils.writeToParcel(dest, wage);
        ParcelUtils.writeToParcel(dest, wage_cn);
        ParcelUtils.writeToParcel(dest, amount);
        ParcelUtils.writeToParcel(dest, address);
        ParcelUtils.writeToParcel(dest, tel);
        ParcelUtils.writeToParcel(dest, companyid);
        // Written last to match the final read in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, targetId);

    }

    /**
     * Public static creator required by Parcelable; it hands each Parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CustomizeTiShiMessage> CREATOR = new Parcelable.Creator<CustomizeTiShiMessage>() {

        @Override
        public CustomizeTiShiMessage createFromParcel(Parcel source) {
            return new CustomizeTiShiMessage(source);
        }

        @Override
        public CustomizeTiShiMessage[] newArray(int size) {
            return new CustomizeTiShiMessage[size];
        }
    };

    /**
     * isEmpty covers both null and "", so each getter, getTargetId included, returns "" for an
     * unset field.
     */
    public String getContent() {
        return !TextUtils.isEmpty(content)?content:"";
    }
    public String getJobname() {
        return !TextUtils.isEmpty(jobname)?jobname:"";
    }

    public String getJobid() {
        return !TextUtils.isEmpty(jobid)?jobid:"";
    }

    public String getStarttime() {
        return !TextUtils.isEmpty(starttime)?starttime:"";
    }

    public String getDeadline() {
        return !TextUtils.isEmpty(deadline)?deadline:"";
    }


    public String getWage() {
        return !TextUtils.isEmpty(wage)?wage:"";
    }

    public String getWage_cn() {
        return !TextUtils.isEmpty(wage_cn)?wage_cn:"";
    }

    public String getAmount() {
        return !TextUtils.isEmpty(amount)?amount:"";
    }

    public String getAddress() {
        return !TextUtils.isEmpty(address)?address:"";
    }

    public String getTel() {
        return !TextUtils.isEmpty(tel)?tel:"";
    }

    public String getCompanyid() {
        return !TextUtils.isEmpty(companyid)?companyid:"";
    }

    public String getTargetId() {
        return !TextUtils.isEmpty(targetId) ? targetId : "";
    }

}
