/*
 * Carries a job posting (title, id, start and end time, wage and wage text, headcount, address,
 * phone, company id) plus a free text field as a RongCloud message content. The SDK turns it into
 * bytes with encode and back with the byte[] constructor. Both use a UTF-8 JSON object with the
 * same eleven keys. The object moves between components as a Parcel through writeToParcel, CREATOR
 * and the Parcel constructor, which must read fields in the order they are written. Every getter
 * maps a null or empty field to "", so readers never see null.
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
 * The tag value is the type name sent with each message; the receiving side needs this class
 * registered under the same value to decode the payload.
 */
@MessageTag(value = "app:custom", flag = 3)
public class CustomizeMessage extends MessageContent {
    /**
     * Free text sent with the job fields under the JSON key "content".
     */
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

    @Override
    public byte[] encode() {
        // JSONObject.put with a null value removes the key rather than storing JSON null, so unset
        // fields are left out of the payload and come back as null on decoding.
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

        } catch (JSONException e) {
            // A failed put is only logged; encoding goes on with the keys added before it.
            Log.e("JSONException", e.getMessage());
        }

        byte[] data = null;
        try {
            // UTF-8 is a charset every Java platform must support, so this normally yields the
            // bytes; the null start value is returned only from the catch path.
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Rebuilds the fields from a payload produced by encode. Each key is copied only when present,
     * so a missing key leaves its field null. optString also turns a non-string value into text,
     * so "amount": 3 becomes "3". If parsing fails, the exception is logged and every field stays
     * null, which the getters report as "".
     */
    public CustomizeMessage(byte[] data) {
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

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    /**
     * Reads the eleven fields in exactly the order writeToParcel writes them; adding or moving a
     * field in one method without the other shifts every later value.
     */
    public CustomizeMessage(Parcel in) {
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

    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout that the Parcel constructor reads back.
     */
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

    }

    /**
     * Android rebuilds Parcelable objects through this public static field, which delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {

        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    /**
     * TextUtils.isEmpty is true for both null and "", so a field that was never decoded returns ""
     * instead of null; the same rule holds for every getter below.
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



}
