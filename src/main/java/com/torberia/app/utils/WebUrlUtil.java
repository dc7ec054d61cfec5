/*
 * Builds the request URLs the app sends to its HTTP API. Most public methods put their arguments
 * into a fresh LinkedHashMap and hand it to urlString. urlString adds a timestamp in seconds,
 * sorts the keys, URL-encodes the values, and appends a sign that getSign computes as an uppercase
 * MD5 over the sorted query plus the static key. getChatAdddContactsList,
 * getChatAdddContactsListFor, updateUsersInfo and getIndexMenu instead build their query text by
 * hand, with no timestamp or sign, and crmUrlString builds an unsorted, unsigned URL on a separate
 * base. Shared state includes the static key, AppConfig.PAGE_SIZE (many methods set it to 20 when
 * it is zero), AppConfig._APPCODE, and the uid that SafePreference reads through the Context.
 */
package com.torberia.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torberia.app.AppConfig;
import com.torberia.app.AppConstant;
import com.torberia.app.bean.Bank;
import com.torberia.app.bean.Jobs;
import com.torberia.app.bean.Users;
import com.torberia.app.tools.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口的工具
 *
 */
public class WebUrlUtil {

    /**
     * Secret that getSign appends as "&key=" to the sorted query before hashing; it never appears
     * in the URL, only in the sign it produces, so changing it changes every signed URL. Inside
     * urlString and fromZiMuSort a local array also named key shadows this field, while getSign, a
     * separate method, reads this field.
     */
    private static String key = "YOUR_SIGN_KEY";

    /**
     * 拼接带时间戳和签名的接口地址，参数按字母排序
     *
     * @return
     */
    public static String urlString(String fileUrl, String methodName,
                                   HashMap<String, Object> params) {
        // The timestamp goes into the caller's own map, so that map is changed and any "timestamp"
        // it already held is overwritten. The value is Unix seconds as a String: a clock of
        // 1500000 ms gives "1500".
        if (params != null
                ) {
            params.put("timestamp",String.valueOf(System.currentTimeMillis() / 1000));
        } else {
            // When params is null a new map is created, so a call with no parameters still yields
            // a URL carrying a timestamp and a sign.
            params = new LinkedHashMap<String, Object>();
            params.put("timestamp",String.valueOf(System.currentTimeMillis() / 1000));
        }
        StringBuffer absUrl = new StringBuffer();
        // The URL is the base passed through AppConfig.url, then fileUrl, then "?act=" +
        // methodName. act is not part of paramsSB, so the sign does not cover it.
        absUrl.append(AppConfig.url("http://203.0.113.10/lepin/mobile/") + fileUrl + "?act=" + methodName);
        StringBuffer paramsSB = new StringBuffer();
        // Sorting the keys in natural String order makes the signed text independent of map
        // iteration order; for example keys uid, page_num, timestamp become page_num, timestamp,
        // uid.
        Object[] key = params.keySet().toArray();
        Arrays.sort(key);
        for (int i = 0; i < key.length; i++) {
            try {
                // Entries whose value is null are left out of both the URL and the sign. Keys are
                // appended as they are, and values are URL-encoded as UTF-8 (a space becomes "+").
                // The sign is computed over this encoded text, so changing the encoding changes
                // every sign.
                if (key[i] != null && params.get(key[i]) != null && params.get(key[i]).toString() != null) {
                    paramsSB.append("&" + key[i] + "=" + URLEncoder.encode(params.get(key[i]).toString(), "UTF-8"));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        absUrl.append(paramsSB);
        // The sign covers exactly the text appended above. Worked example: params {uid=5,
        // page_num=1} at timestamp 1000 give paramsSB "&page_num=1&timestamp=1000&uid=5". The
        // hashed input is "page_num=1&timestamp=1000&uid=5&key=" followed by the key, and the URL
        // ends in "&uid=5&sign=" plus the uppercased hash.
        absUrl.append("&sign=" + getSign(paramsSB));

        return absUrl.toString();
    }

    /**
     * Drops the leading '&' with substring(1), appends the static key, hashes the result and
     * uppercases it. A buffer of zero or one character returns an empty sign. urlString always
     * adds a timestamp, so it always gets a hash; fromParamsToSign can get an empty sign when no
     * entry survives.
     */
    private static String getSign(StringBuffer paramsSB) {
        String s = "";
        if (paramsSB.length() > 1) {
            s = paramsSB.substring(1, paramsSB.length()) + "&key=" + key;
            // The hex text from Md5Util.getMD5To32 is uppercased, so the sign parameter never
            // contains lowercase letters.
            s = Md5Util.getMD5To32(s).toUpperCase();
        }

        return s;
    }

    /**
     * 连接CRM的接口
     *
     * @param params
     * @return
     */
    public static String crmUrlString(String methodName, HashMap<String, Object> params) {
        // Unlike urlString, this adds no timestamp, no sorting and no sign. methodName is appended
        // directly after the base's "action=", and parameters follow in the map's iteration order,
        // which is insertion order for a LinkedHashMap.
        StringBuffer absUrl = new StringBuffer();
        absUrl.append(AppConfig.url("http://crm.example/handinfo/service.do?action=") + methodName);
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> item : params.entrySet()) {
                try {
                    // A null value throws on toString, the catch below handles it, and that
                    // parameter is left out. Keys are not encoded; values are encoded as UTF-8.
                    absUrl.append("&" + item.getKey() + "=" + URLEncoder.encode(item.getValue().toString(), "UTF-8"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        return absUrl.toString();
    }

    /**
     * 对参数按字母排序并拼接成 &item1=vaule&item2=vaule 的形式
     *
     * @param params
     * @return
     */
    private static StringBuffer fromZiMuSort(HashMap<String, Object> params) {
        // Uses the same sort, null filter and encoding as urlString's loop but adds no timestamp,
        // so the same map always gives the same text. The result starts with '&' unless it is
        // empty.
        StringBuffer paramsSB = new StringBuffer();
        Object[] key = params.keySet().toArray();
        Arrays.sort(key);
        for (int i = 0; i < key.length; i++) {
            try {
                if (key[i] != null && params.get(key[i]) != null && params.get(key[i]).toString() != null) {
                    paramsSB.append("&" + key[i] + "=" + URLEncoder.encode(params.get(key[i]).toString(), "UTF-8"));
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return paramsSB;
    }

    /**
     * 对参数按字母排序后生成签名
     *
     * @param params
     * @return
     */
    public static String fromParamsToSign(HashMap<String, Object> params) {
        // Signs only what the caller's map holds, with no timestamp added. An empty map, or one
        // whose values are all null, gives an empty sign.
        StringBuffer stringBuffer = fromZiMuSort(params);
        return getSign(stringBuffer);
    }

    /**
     * 登录
     *
     * @param utype    //类型 1，求职者，2，商家
     * @param umeng_hash
     * @param state
     * @return
     */
    public static String login(String username, String password, int utype, String umeng_hash, String state) {
        // After sorting, the signed order is password, state, timestamp, umeng_hash, username,
        // utype. A null umeng_hash or username is dropped from both the URL and the sign.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("utype", 1);//1，求职者，2，商家
        params.put("umeng_hash", umeng_hash);
        params.put("state", "");
        return urlString("login.php", "do_login", params);
    }

    public static String getcode(String username, String code, String uniqueId) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("username", username);
        params.put("deviceid", uniqueId);
        // _APPCODE is shared static state. When it is empty it is filled here once, and later
        // calls reuse that value. The code is sent as MD5(MD5(code) + _APPCODE), so the raw code
        // never appears in the URL.
        if (TextUtils.isEmpty(AppConfig._APPCODE))
            AppConfig._APPCODE = "YOUR_APP_CODE";
        params.put("code", Md5Util.getMD5To32(Md5Util.getMD5To32(code) + AppConfig._APPCODE));
        return urlString("login.php", "sms_mobile", params);

    }

    /**
     * Builds the same kind of parameter set as login, minus state, for act user_reg. A null
     * umeng_hash is dropped from both the URL and the sign.
     */
    public static String register(String username, String password, int utype, String umeng_hash) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("username", username);
        params.put("password", password);
        params.put("utype", 1);
        params.put("umeng_hash", umeng_hash);
        return urlString("login.php", "user_reg", params);
    }

    /**
     * The new password is sent under the key new_pwd to act get_pass on login.php.
     */
    public static String resetPwd(String username, String password, int utype) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("username", username);
        params.put("new_pwd", password);
        params.put("utype", 1);
        return urlString("login.php", "get_pass", params);
    }

    /**
     * 获取全部的列表
     *
     * @param page_num
     * @param nature    工作性质
     * @param category  工作类型
     * @param province  省
     * @param city         市
     * @param county       县
     * @param time         兼职时间
     * @param freetime     闲置时间
     * @param map_x        地图的坐标
     * @param map_y        地图的坐标
     * @param orderby      排序规则
     * @param keyword      搜索名字
     * @param company_id   企业的ID
     * @param audit        审核中1  或者 审核失败0  或者 审核通过2 或者下架3    1,2,3
     * @param context
     * @return
     */

    public static String queryJobsList(int page_num, String nature, String category, String province, String city, String county, String time, String freetime, String map_x, String map_y, String orderby, String keyword, String company_id, int audit, int sex, Context context) {
        // AppConfig.PAGE_SIZE is a shared static. Setting it to 20 here also affects every later
        // method that reads it.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        if (AppConfig.PAGE_SIZE == 0) {
            AppConfig.PAGE_SIZE = 20;
            params.put("page_size", AppConfig.PAGE_SIZE);
        }
        params.put("page_num", page_num);
        // Each optional filter is sent only when it is non-null. An empty string is still sent, as
        // "key=".
        if (nature != null)
            params.put("nature", nature);
        if (category != null)
            params.put("category", category);
        if (province != null)
            params.put("province", province);
        if (city != null)
            params.put("city", city);
        if (county != null)
            params.put("county", county);
        if (time != null)
            params.put("time", time);
        if (freetime != null)
            params.put("freetime", freetime);
        if (map_x != null)
            params.put("map_x", map_x);
        if (map_y != null)
            params.put("map_y", map_y);

        if (orderby != null)
            params.put("orderby", orderby);
        // The uid from SafePreference is always added; if it comes back null, urlString's null
        // filter drops it.
        params.put("uid", SafePreference.getUid(context));
        if (keyword != null)
            params.put("keyword", keyword);
        if (company_id != null)
            params.put("company_id", company_id);
        // audit and sex are primitive ints, so they are always sent, even when they are 0.
        params.put("audit", audit);
        params.put("sex", sex);

        return urlString("person.php", "job_list", params);
    }

    public static String queryJobsList1(int page_num, String nature, String category, String province, String city, String county,
                                        String time, String freetime, String map_x, String map_y,
                                        String orderby, String keyword, String company_id, int audit, int sex,
                                        Context context, String intention_jobs) {
        // Same parameter set and PAGE_SIZE default as queryJobsList, plus intention_jobs, sent to
        // act job_list1 instead of job_list.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        if (AppConfig.PAGE_SIZE == 0) {
            AppConfig.PAGE_SIZE = 20;
            params.put("page_size", AppConfig.PAGE_SIZE);
        }
        params.put("page_num", page_num);
        if (nature != null)
            params.put("nature", nature);
        if (category != null)
            params.put("category", category);
        if (province != null)
            params.put("province", province);
        if (city != null)
            params.put("city", city);
        if (county != null)
            params.put("county", county);
        if (time != null)
            params.put("time", time);
        if (freetime != null)
            params.put("freetime", freetime);
        if (map_x != null)
            params.put("map_x", map_x);
        if (map_y != null)
            params.put("map_y", map_y);

        if (orderby != null)
            params.put("orderby", orderby);
        params.put("uid", SafePreference.getUid(context));
        if (keyword != null)
            params.put("keyword", keyword);
        if (company_id != null)
            params.put("company_id", company_id);
        params.put("audit", audit);
        params.put("sex", sex);
        // Unlike the other filters, this is put without a null check, but a null value is still
        // dropped later by urlString's null filter.
        params.put("intention_jobs", intention_jobs);
        return urlString("person.php", "job_list1", params);
    }

    /**
     * Sends the job id, the company id and the stored uid to act job_info; both ids are ints and
     * always present.
     */
    public static String queryDetail(int id, int company_id, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("id", id);
        params.put("uid", SafePreference.getUid(context));
        params.put("company_id", company_id);
        return urlString("person.php", "job_info", params);
    }

    /**
     * Takes no parameters, so the URL carries only timestamp and sign for act get_category.
     */
    public static String queryHomeTitltLebal() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        return urlString("person.php", "get_category", params);
    }

    /**
     * dianweiId is sent under the key "marker". Null worktime, card_id, marker or did values are
     * dropped from the URL and the sign.
     */
    public static String applyJobs(int id, int state, String worktime, String card_id, Context context, String dianweiId, String did) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("id", id);
        params.put("uid", SafePreference.getUid(context));
        params.put("state", state);
        params.put("worktime", worktime);
        params.put("card_id", card_id);
        params.put("marker", dianweiId);
        params.put("did", did);
        return urlString("person.php", "apply_job_worktime", params);
    }

    public static String collectOrDelJobs(String jobsid, int state, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("jobsid", jobsid);
        params.put("uid", SafePreference.getUid(context));
        params.put("state", state);
        return urlString("person.php", "collect_or_del", params);
    }

    public static String getCompanyInfo(int company_id, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("company_id", company_id);
        params.put("uid", SafePreference.getUid(context));
        return urlString("person.php", "get_company_info", params);
    }

    /**
     * Sends company_id, the stored uid and state to act collect_company.
     */
    public static String collectOrDelCompany(int company_id, int state, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("company_id", company_id);
        params.put("uid", SafePreference.getUid(context));
        params.put("state", state);
        return urlString("person.php", "collect_company", params);
    }

    /**
     * Overload for a String company_id. Values are sent through toString, so "7" here and 7 in the
     * int version produce the same query text and the same sign.
     */
    public static String collectOrDelCompany(String company_id, int state, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("company_id", company_id);
        params.put("uid", SafePreference.getUid(context));
        params.put("state", state);
        return urlString("person.php", "collect_company", params);
    }

    /**
     * Null complaint texts are dropped. Non-null ones are URL-encoded, so spaces and CJK text
     * travel as percent-escapes.
     */
    public static String complainJobs(int id, String complain_result, String complain_des, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("id", id);
        params.put("uid", SafePreference.getUid(context));
        params.put("complain_result", complain_result);
        params.put("complain_des", complain_des);
        return urlString("person.php", "complain_job", params);
    }

    /**
     * page_size comes from the shared AppConfig.PAGE_SIZE, which is forced to 20 first if it is
     * zero.
     */
    public static String getJobsApplyers(int id, int page_num) {
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("id", id);
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        return urlString("person.php", "get_job_applyers", params);
    }

    /**
     * The uid comes from the argument, not from SafePreference, so any user's info can be
     * requested with it.
     */
    public static String getUsersInfo(String uid) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", uid);
        return urlString("person.php", "get_user_info", params);
    }

    /**
     * 搜索联系人
     *
     * @param map_x     x坐标
     * @param map_y     y坐标
     * @param school    学校
     * @param key       关键字
     */
    public static String getChatAdddContactsList(String map_x, String map_y, String school, String key, int page_num) {
        // PAGE_SIZE is defaulted to 20 the same way as in the signed list methods, because it is
        // concatenated into the query below.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        // Built by hand: no timestamp and no sign. map_x and map_y go in unencoded. key and school
        // pass through String.valueOf before changeUTF8, so a null arrives as the text "null".
        String url = AppConfig.url("http://203.0.113.10/lepin/mobile/leliao.php?&act=add_friend_list&map_x=") + map_x +
                "&map_y=" + map_y + "&keyword=" + changeUTF8(String.valueOf(key)) + "&school=" + changeUTF8(String.valueOf(school)) + "&page_num=" + page_num +
                "&page_size=" + AppConfig.PAGE_SIZE;
        // Prints the full URL to standard output on every call.
        System.out.println("==url==" + url);
        return url;
    }

    /**
     * 获得手机通信录里朋友的联系方式
     */
    public static String getChatAdddContactsListFor(String telephones,String username){
        // Built by hand, unsigned. telephones and username are encoded through changeUTF8, and a
        // null becomes the text "null".
        String url =  AppConfig.url("http://203.0.113.10/lepin/mobile/leliao.php?act=add_friend_list_contact&telephones=")+changeUTF8(String.valueOf(telephones))+"&username="+changeUTF8(String.valueOf(username));
        System.out.println("==url==" + url);
        return url;
    }

    /**
     * 消息列表
     */
    public static String userMessageList(int page_num, Context context) {
        // Paged list of messages for the stored uid; page_size uses the shared default of 20 when
        // unset.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("page_num", page_num);
        params.put("page_size", AppConfig.PAGE_SIZE);
        return urlString("message.php", "user_message_list", params);
    }

    /**
     * 删除消息
     */
    public static String delUserMessage(String message_ids, Context context) {
        // message_ids is sent as one string. A null value drops the parameter from both the URL
        // and the sign.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("message_ids", message_ids);
        return urlString("message.php", "user_message_del", params);
    }

    /**
     * 修改个人信息
     *
     * @param user
     * @return
     */
    public static String updateUsersInfo(Users user) {
        // Built by hand with no timestamp or sign. Only some fields go through
        // AppConstant.URLEncoderString. province, city, county, photo_img, free_time, coordinates,
        // health, edutime, education, deptId and card_id are concatenated as their raw text, so
        // they must already be URL-safe.
        String url = AppConfig.url("http://203.0.113.10/lepin/mobile/person.php?act=user_resume&uid=") + user.getUid() +
                "&fullname=" + AppConstant.URLEncoderString(user.getFullname()) + "&sex=" + AppConstant.URLEncoderString(user.getSex())
                + "&birthday=" + AppConstant.URLEncoderString(user.getBirthday()) + "&height=" + AppConstant.URLEncoderString(user.getHeight())
                + "&province=" + user.getProvince()
                + "&city=" + user.getCity() + "&county=" + user.getCounty() + "&telephone=" + AppConstant.URLEncoderString(user.getTelephone())
                + "&email=" + AppConstant.URLEncoderString(user.getEmail()) + "&qq=" + AppConstant.URLEncoderString(user.getQq()) +
                "&intention_jobs=" + AppConstant.URLEncoderString(user.getIntention_jobs()) + "&photo_img=" + user.getPhoto_img() + "&school=" + AppConstant.URLEncoderString(user.getSchool()) +
                "&free_time=" + user.getFree_time() + "&map_x=" + user.getMap_x() + "&map_y=" + user.getMap_y() + "&specialty=" + AppConstant.URLEncoderString(user.getSpecialty())
                + "&job_ex=" + AppConstant.URLEncoderString(user.getJob_ex()) + "&weight=" + AppConstant.URLEncoderString(user.getWeight()) + "&health=" + user.getHealth() + "&edutime=" + user.getEdutime() +
                "&education=" + user.getEducation() + "&deptId=" + user.getDeptId() + "&card_id=" + user.getCard_id();
        // Prints the full URL to standard output on every call.
        System.out.println("==url==" + url);
        return url;
    }

    /**
     * 查询我的面试以成交以失败记录
     *
     * @param page_num
     * @param audit    1待成交2已成交3失败
     * @param context
     */
    public static String queryMyJobs(int page_num, int audit, Context context) {
        // Uses the same act, my_do_job_list, as queryMyDakaJobs, but without usercomplete.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("audit", audit);
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        return urlString("person.php", "my_do_job_list", params);
    }

    /**
     * 我收藏的工作列表
     */
    public static String queryMyCollectJobs(int page_num, Context context) {
        // Paged saved-jobs list for the stored uid, with page_size from the shared default.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        return urlString("person.php", "my_collect_job_list", params);
    }

    /**
     * 我收藏的企业列表
     */
    public static String queryMyCollectCompany(int page_num, Context context) {
        // Paged saved-companies list for the stored uid, with page_size from the shared default.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        return urlString("person.php", "my_collect_company_list", params);
    }

    /**
     * 修改密码的接口
     *
     * @param username
     * @param oldpwd
     * @param newpwd
     * @param context
     * @return
     */
    public static String updatePWD(String username, String oldpwd, String newpwd, Context context) {
        // Sends the stored uid, both passwords and the username to act save_password. A null value
        // is dropped.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("oldpassword", oldpwd);
        params.put("password", newpwd);
        params.put("username", username);
        return urlString("login.php", "save_password", params);
    }

    /**
     * 意见反馈
     *
     * @param content
     * @return
     */
    public static String feedback(String content) {
        // The feedback text is URL-encoded, so it may contain spaces and non-ASCII characters.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("feedback", content);
        return urlString("login.php", "input_feedback", params);
    }

    /**
     * edittime is passed through as given; a null value leaves only timestamp and sign.
     */
    public static String getDistrict(String edittime) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("edittime", edittime);
        return urlString("person.php", "get_district", params);
    }

    /**
     * Same shape as getDistrict but for act get_crm_district on person.php, not on the CRM base.
     */
    public static String getCrmDistrict(String edittime) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("edittime", edittime);
        return urlString("person.php", "get_crm_district", params);
    }

    /**
     * Same shape as getDistrict, for act get_school.
     */
    public static String getSchool(String edittime) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("edittime", edittime);
        return urlString("person.php", "get_school", params);
    }

    /**
     * Sends the stored uid with the new and old numbers to act resetmobile on login.php.
     */
    public static String resetPhone(String new_mobile, String old_mobile, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("new_mobile", new_mobile);
        params.put("old_mobile", old_mobile);
        return urlString("login.php", "resetmobile", params);
    }

    public static String getNewVersion() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // type is the String "2". The int 2 would give the same query text and sign, because
        // values are sent through toString.
        params.put("type", "2");
        return urlString("person.php", "get_vision", params);
    }

    /**
     * 成交接口
     *
     * @param id
     * @param state 成交 2 更多
     * @param mid   单个数据是 0
     *              多加是1
     * @return
     */
    public static String makeSureToJobs(int id, int state, int mid, String worktime, Context context) {
        // worktime is optional in effect: if it is null it is dropped, while the int fields id,
        // state and mid are always sent.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SafePreference.getUid(context));
        params.put("id", id);
        params.put("state", state);
        params.put("mid", mid);
        params.put("worktime", worktime);//参见工作时间
        return urlString("person.php", "user_make_sure", params);
    }

    /**
     * 签到
     *
     * @param id      工作ID
     * @param time    签到时间 yyyy-MM-dd HH:mm
     * @param address 我所在的位置
     * @param map_x   x坐标
     * @param map_y   Y坐标
     * @param way     1或者2 1是手机端 2 是PC
     * @return
     */
    public static String signJobs(int id, String time, String address, String map_x, String map_y, int way, Context context) {
        // time is URL-encoded, so a value such as "12:30" appears as "12%3A30", and that encoded
        // form is what gets signed.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("uid", SafePreference.getUid(context));
        params.put("id", id);
        params.put("time", time);
        params.put("address", address);
        params.put("map_x", map_x);
        params.put("map_y", map_y);
        params.put("way", way);
        return urlString("person.php", "user_sign", params);
    }

    /**
     * 查询我的面试和兼职工作(接口)
     *
     * @param page_num
     * @param context
     * @param state    1面试未完成2面试完成3兼职完成
     * @return
     */
    public static String interviewMyJobList(int page_num, Context context, String state) {
        // state is a String here, so a null state is dropped; page_size uses the shared default.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        params.put("uid", SafePreference.getUid(context));
        params.put("state", state);
        return urlString("person.php", "my_interview_job_list", params
        );
    }

    /**
     * 查询我打卡的兼职中是否完成
     *
     * @param jobid
     * @param context
     */
    public static String queryMyDakaJobsComplete(int jobid, Context context) {
        // Sends the stored uid and jobid to act user_sign_status.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("jobid", jobid);
        return urlString("person.php", "user_sign_status", params);
    }

    /**
     * 查询我打卡的兼职
     *
     * @param page_num
     * @param audit        1待成交2已成交3失败
     * @param usercomplete 0未完成1已完成
     * @param context
     */
    public static String queryMyDakaJobs(int page_num, int audit, int usercomplete, Context context) {
        // Same act as queryMyJobs, plus usercomplete, which is always sent because it is an int.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        params.put("audit", audit);
        params.put("usercomplete", usercomplete);
        return urlString("person.php", "my_do_job_list", params);
    }

    /**
     * 同意或者拒绝报名兼职
     *
     * @param uids
     * @param jobs_id
     * @param state
     * @param context
     */
    public static String sayYesOrNoToUsers(int jobs_id, String uids, int state, Context context) {
        // uids is one string holding the chosen user ids. jobs_id and state are always sent.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uids", uids);
        params.put("jobs_id", jobs_id);
        params.put("state", state);
        return urlString("company.php", "operate_personal_apply", params);
    }

    /**
     * The doubles are converted with toString, so 116.5 is sent as "116.5", and that text is what
     * gets signed.
     */
    public static String setUserLocation(Context context, double map_x, double map_y) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("map_x", map_x);
        params.put("map_y", map_y);
        return urlString("person.php", "set_user_location", params);
    }

    /**
     * Sends edit_time to act get_jobs_list on api.php.
     */
    public static String getCity(String edit_time) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("edit_time", edit_time);
        return urlString("api.php", "get_jobs_list", params);
    }

    /**
     * Sends state and edit_time to act by_search on company.php.
     */
    public static String getType(int state, String edit_time) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("state", state);
        params.put("edit_time", edit_time);
        return urlString("company.php", "by_search", params);
    }

    /**
     * Only timestamp and sign are sent, to the same act as getCity.
     */
    public static String pushJobs(Jobs job) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        return urlString("api.php", "get_jobs_list", params);
    }

    /**
     * Paged payment log for the stored uid, with page_size from the shared default.
     */
    public static String getBalanceList(int page_num, Context context) {
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("page_num", page_num);
        params.put("page_size", AppConfig.PAGE_SIZE);
        return urlString("pay.php", "get_payment_log", params);
    }

    /**
     * Sends only the stored uid to act get_all_account.
     */
    public static String getMyBankList(int page_num, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        return urlString("pay.php", "get_all_account", params);
    }

    /**
     * Prefixing with "" turns a null field into the text "null", so these entries are never
     * dropped by urlString's null filter and always take part in the sign.
     */
    public static String addBank(Bank bank, int bid, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("account_type", "" + bank.getAccount_type()); //类型 支付宝0   银行卡 1
        params.put("uid", SafePreference.getUid(context));
        params.put("bank", "" + bank.getBank());//支付宝 公司 或个人  或者 银行卡 公司和个人
        params.put("branck", "" + bank.getBranck());//支付宝 账号  或者银行卡 卡号 作为传入账号
        params.put("card_namber", "" + bank.getCard_namber());//银行卡 卡号作为传入账号
        params.put("fullname", "" + bank.getFullname());//名字
        params.put("province", "" + bank.getProvince());
        params.put("city", "" + bank.getCity());
        return urlString("pay.php", "add_bank", params);
    }

    /**
     * The same "" prefix applies as in addBank. bankid is an int, so it is always sent.
     */
    public static String editBank(Bank bank, int bid) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("account_type", "" + bank.getAccount_type()); //类型 支付宝0   银行卡 1
        params.put("bank", "" + bank.getBank());//支付宝 公司 或个人  或者 银行卡 公司和个人
        params.put("branck", "" + bank.getBranck());//支付宝 账号  或者银行卡 卡号 作为传入账号
        params.put("card_namber", "" + bank.getCard_namber());//银行卡 卡号作为传入账号
        params.put("fullname", "" + bank.getFullname());//名字
        params.put("bankid", (bid));
        params.put("province", "" + bank.getProvince());
        params.put("city", "" + bank.getCity());
        return urlString("pay.php", "update_all_account", params);
    }

    /**
     * Both values are ints, so both are always sent and signed.
     */
    public static String delBank(int type, int bid) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("account_type", type); //类型 支付宝0   银行卡 1
        params.put("bankid", bid);//id
        return urlString("pay.php", "del_all_account", params);
    }

    /**
     * Takes no parameters, so the URL carries only timestamp and sign for act get_bank_list.
     */
    public static String bankList() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        return urlString("pay.php", "get_bank_list", params);
    }

    /**
     * The uid sent is the one stored through the Context. money and password are URL-encoded, and
     * a null value is dropped.
     */
    public static String getmoney(int id, int uid, String money, int account_type, String password, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("id", id); //提现的ID
        params.put("uid", SafePreference.getUid(context));
        params.put("money", money);//提现金额
        params.put("password", password);//password密码
        params.put("account_type", account_type);//1是银行卡   0是支付宝
        return urlString("pay.php", "withdrew_their_money", params);
    }

    /**
     * uid and c_uid are taken from the arguments, not from SafePreference. type is the String "2".
     */
    public static String getUsersDetail(int uid, int cid) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", uid);
        params.put("c_uid", cid);
        params.put("type", "2");
        return urlString("company.php", "personal_resume_info", params);
    }

    /**
     * 企业收藏人才
     *
     * @param uid      企业ID
     * @param uids     人才的ID 多个人才的ID用","分开的字符串
     * @param state    1收藏，2 取消
     * @param context
     * @return
     */
    public static String addOrDelUsersFrom(int uid, String uids, int state, Context context) {
        // The uid sent is the one stored through the Context. uids is one comma-separated string.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("uids", uids);
        params.put("state", state);
        return urlString("company.php", "add_or_del_company_favorites", params);
    }

    /**
     * 报名的时候查看是否满员之类的
     *
     * @param jobid
     * @param state
     * @param context
     * @return
     */
    public static String operate_company_interview(String jobid, int state, Context context) {
        // Sends the stored uid, jobid and state to act operate_company_interview.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("jobid", jobid);
        params.put("state", state);
        return urlString("person.php", "operate_company_interview", params);
    }

    /**
     * page_size comes from the caller here, not from AppConfig.PAGE_SIZE.
     */
    public static String company_other_jobs(int page_size, int page_num, int companyid, int jobid, Context context) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("uid", SafePreference.getUid(context));
        params.put("page_size", page_size);
        params.put("page_num", page_num);
        params.put("companyid", companyid);
        params.put("jobid", jobid);
        return urlString("person.php", "company_other_jobs", params);
    }

    /**
     * @param jobid
     * @param page_num
     * @return
     */
    public static String getProjectsUsersList(int jobid, int page_num) {
        // The job id is sent under the key "id", with page_size from the shared default.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("id", jobid);
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        return urlString("company.php", "get_project_persion_list", params);
    }

    /**
     * @param key        关键字
     * @param page_num
     * @return
     */
    public static String getSearchContactsList(String key, int page_num) {
        // The keyword is URL-encoded and signed; if it is null, only paging, timestamp and sign
        // remain.
        if (AppConfig.PAGE_SIZE == 0)
            AppConfig.PAGE_SIZE = 20;
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("keyword", key);
        params.put("page_size", AppConfig.PAGE_SIZE);
        params.put("page_num", page_num);
        return urlString("leliao.php", "add_friend_search", params);
    }


    /**
     * @param keyword  关键字
     * @param username
     * @return
     */
    public static String getChatFriendsList(String username, String keyword) {
        // The diamond LinkedHashMap behaves like the others; its insertion order does not matter
        // because urlString sorts the keys.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("username", username);
        params.put("keyword", keyword);
        return urlString("leliao.php", "get_friend_list", params);
    }

    /**
     * 查询工作详情
     *
     * @param id
     * @param company_id 通过哪个企业的ID查询
     * @param context
     * @return
     */
    public static String queryJobDetail(int id, int company_id, Context context) {
        // Same parameters as queryDetail but sent to act get_company_jobs_list.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("id", id);
        params.put("company_id", company_id);
        params.put("uid", SafePreference.getUid(context));
        return urlString("person.php", "get_company_jobs_list", params);
    }

    /**
     * 获得新页面的标题菜单
     */
    public static String getIndexMenu() {
        // Returns the fixed address unchanged, with no timestamp and no sign.
        String url = AppConfig.url("http://203.0.113.10/lepin/mobile/person.php?act=get_index_menu");
        return url;
    }

    /**
     * 设置消息状态(已读)
     */
    public static String queryNewMessageID(String messageid, Context context) {
        // Sends messageid and the stored uid to act new_messageid.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("messageid", messageid);
        params.put("uid", SafePreference.getUid(context));
        return urlString("message.php", "new_messageid", params);
    }

    /**
     * 按UTF-8进行URL编码
     * @param str
     * @return
     */
    public static String changeUTF8(String str){
        // Starts as "", so if the charset is unsupported the method returns an empty string
        // instead of throwing.
        String temp="";
        try
        {

            // URLEncoder.encode throws a NullPointerException on a null str. The callers in this
            // class wrap their values in String.valueOf first, so they never pass null.
            temp=URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return temp;
    }
}
