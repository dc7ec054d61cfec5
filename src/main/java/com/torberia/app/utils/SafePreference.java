/*
 * Static helpers that keep login, profile, location and UI-flag values in a private
 * SharedPreferences file named "configPerson". Every write goes through save, which picks the
 * typed put method by the value's runtime class. Reads go through getStr, getBoolean,
 * getBooleanDefault and the getInteger overloads, each of which supplies a default when the key is
 * absent. The named accessors pair a fixed key string with each value, so a getter finds data only
 * when its setter used the same key, and several pairs share one key. Nothing is cached between
 * calls, putLong and getLong use their own files, and getPackageInfo and psdIsRequire are
 * stand-alone helpers.
 */
package com.torberia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 本地存储帮助类.
 */

public class SafePreference {
    /**
     * Central writer: a String, Boolean or Integer goes to the matching put method, and any other
     * non-null type (Long, Float, etc.) falls through every branch and is not stored. A null value
     * is written as the empty string, so a key normally holding a boolean or int then holds a
     * String, and the platform's typed getters throw ClassCastException on such a type mismatch.
     */
    public static void save(Context context, String key, Object value) {

        // Every call reopens the same private file, so all accessors that use save, getStr,
        // getBoolean or getInteger see one shared store.
        SharedPreferences sp = context.getSharedPreferences("configPerson", Context.MODE_PRIVATE);
        if (value != null) {
            if (value instanceof String) {
                // commit() writes synchronously and returns a success flag, which is discarded
                // here, so a failed write is not reported to callers.
                sp.edit().putString(key, (String) value).commit();
            } else if (value instanceof Boolean) {
                sp.edit().putBoolean(key, (Boolean) value).commit();
            } else if (value instanceof Integer) {
                sp.edit().putInt(key, (Integer) value).commit();
            }
        } else {
            // Storing "" rather than removing the key means getStr later returns "" for a cleared
            // value, the same result as for a key never written.
            sp.edit().putString(key, "").commit();
        }
    }

    // 取String
    public static String getStr(Context context, String key) {
        // Starts as "" so that the method still returns the empty string if the lookup below
        // throws.
        String value = "";
        // Any exception, such as a null context or a non-String value stored under the key, is
        // swallowed, and the caller gets "" instead of a crash.
        try {
            SharedPreferences sp = context.getSharedPreferences("configPerson", Context.MODE_PRIVATE);
            value = sp.getString(key, "");
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Reads an int with 0 as the default; unlike getStr there is no try/catch, so a null context
     * or a key holding another type throws.
     */
    public static int getStr1(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("configPerson", Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    // 取Boolean
    public static Boolean getBoolean(Context context, String key) {
        // Absent keys read as false, so flags such as isLogin or isFirst start out false until
        // something sets them.
        SharedPreferences sp = context.getSharedPreferences("configPerson", Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    // 取Boolean
    public static Boolean getBooleanDefault(Context context, String key, boolean moren) {
        // Same as getBoolean but with a caller-chosen default; getIsPush uses this to default to
        // true.
        SharedPreferences sp = context.getSharedPreferences("configPerson", Context.MODE_PRIVATE);
        return sp.getBoolean(key, moren);
    }

    /**
     * Int read with an explicit default; getSex and getUserSex pass 3, so 3 is returned until a
     * sex value is saved.
     */
    public static Integer getInteger(Context context, String key, int moren) {
        SharedPreferences sp = context.getSharedPreferences("configPerson", Context.MODE_PRIVATE);
        return sp.getInt(key, moren);
    }

    /**
     * Unlike the other readers, this overload checks for a null context and returns 0 instead of
     * throwing.
     */
    public static Integer getInteger(Context context, String key) {
        Integer isPerson = 0;
        // With context == null the preferences are never opened and the initial 0 is returned,
        // e.g. getCityId(null) gives 0.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("configPerson", Context.MODE_PRIVATE);
            isPerson = sp.getInt(key, 0);
        }
        return isPerson;
    }

    /**
     * 保存用户名到本地
     */
    public static void saveUserName(Context context, String username) {
        // A null username is stored as "", because save converts null to the empty string.
        save(context, "loginedusername", username);
    }

    /**
     * 读取用户名
     */
    public static String getUserName(Context context) {
        return getStr(context, "loginedusername");
    }

    /**
     * 保存企业用户名到本地
     */
    public static void saveComName(Context context, String username) {
        // Company name uses its own key, separate from the personal username above.
        save(context, "comloginedusername", username);
    }

    /**
     * 读取企业用户名
     */
    public static String getComName(Context context) {
        return getStr(context, "comloginedusername");
    }

    /**
     * 读取省份
     */
    public static String getProvince(Context context) {
        return getStr(context, "province");
    }

    /**
     * 保存省份到本地
     */
    public static void saveProvince(Context context, String province) {
        // "province" and "city" are separate keys from the "guide_province" and "guide_city" keys
        // used by the guide-page accessors further down.
        save(context, "province", province);
    }

    /**
     * 读取用户所在地
     */
    public static String getLocationCity(Context context) {
        return getStr(context, "locationCity");
    }

    /**
     * 保存用户所在地
     */
    public static void saveLocationCity(Context context, String city) {
        save(context, "locationCity", city);
    }

    /**
     * 保存城市到本地
     */
    public static void saveCity(Context context, String city) {
        save(context, "city", city);
    }

    /**
     * 读取城市
     */
    public static String getCity(Context context) {
        return getStr(context, "city");
    }

    /**
     * 保存密码
     */
    public static void savePassword(Context context, String password) {
        // Stored in the same preferences file as every other value, under the plain key
        // "password".
        save(context, "password", password);
    }

    /**
     * 读取密码
     */
    public static String getPassword(Context context) {
        return getStr(context, "password");
    }

    /**
     * 保存是否记住密码
     */
    public static void setRememberPWD(Context context, boolean flag) {
        // Remembered-password flag; an unset key reads back as false through getBoolean.
        save(context, "isRememberPassword", flag);
    }

    /**
     * 读取是否记住密码
     */
    public static boolean getRememberPWD(Context context) {
        return getBoolean(context, "isRememberPassword");
    }

    /**
     * 保存企业密码
     */
    public static void saveComPassword(Context context, String password) {
        // Writes the same "password" key as savePassword, so saving a company password replaces
        // the personal one and the reverse.
        save(context, "password", password);
    }

    /**
     * 读取企业密码
     */
    public static String getComPassword(Context context) {
        // Reads the shared "password" key, so it returns whichever of the personal or company
        // password was saved last.
        return getStr(context, "password");
    }

    /**
     * 保存企业是否记住密码
     */
    public static void setRememberComPWD(Context context, boolean flag) {
        // Shares the "isRememberPassword" key with setRememberPWD, so the personal and company
        // flags always hold the same value.
        save(context, "isRememberPassword", flag);
    }

    /**
     * 读取企业是否记住密码
     */
    public static boolean getRememberComPWD(Context context) {
        return getBoolean(context, "isRememberPassword");
    }

    /**
     * 获取pakcageInfo
     */
    public static PackageInfo getPackageInfo(Context context) {
        // Remains null if the package lookup fails, and that null is what callers receive.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // Flag 0 asks for the basic package record only, with no activities, permissions or
            // signatures filled in.
            pi = pm.getPackageInfo(context.getPackageName(), 0);

            return pi;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Reached only after NameNotFoundException, so this returns null and callers must
        // null-check.
        return pi;
    }

    /**
     * 判断与旧密码是否相等
     */
    public static boolean isEqualsOldPassword(Context context, String password) {
        // Compared against the shared "password" key, which savePassword and saveComPassword both
        // write.
        String oldPassword = getStr(context, "password");
        // An empty or absent stored password always yields false, even if the argument is also "".
        if (TextUtils.isEmpty(oldPassword)) {
            return false;
        } else {
            // equals is called on the stored value, so a null argument simply gives false rather
            // than throwing.
            if (oldPassword.equals(password)) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Accepts a string of 6 to 30 characters inclusive; the argument must not be null, because
     * "".equals(null) is false and length() is then called on null.
     */
    public static boolean psdIsRequire(String string) {
        // Example: "abc12" has length 5 and returns false, "abcdef" has length 6 and returns true,
        // and a 31-character string returns false.
        if ("".equals(string) || string.length() < 6 || string.length() > 30) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否登陆
     */
    public static boolean isLogin(Context context) {
        // Personal login flag; the company flag below uses the different key "isComlogin", so the
        // two are independent.
        return getBoolean(context, "islogin");
    }

    /**
     * 设置是否登陆
     */
    public static void setIsLogin(Context context, boolean islogin) {
        save(context, "islogin", islogin);
    }

    /**
     * 企业是否登陆
     */
    public static boolean isComLogin(Context context) {
        // False until setIsComLogin(context, true) has been called.
        return getBoolean(context, "isComlogin");
    }

    /**
     * 设置企业是否登陆
     */
    public static void setIsComLogin(Context context, boolean islogin) {
        save(context, "isComlogin", islogin);
    }

    /**
     * 个人是否注册
     */
    public static boolean isUserReg(Context context) {
        return getBoolean(context, "userisreg");
    }

    /**
     * 设置个人是否注册
     */
    public static void setIsUserReg(Context context, boolean islogin) {
        save(context, "userisreg", islogin);
    }

    /**
     * 企业是否注册
     */
    public static boolean isComReg(Context context) {
        return getBoolean(context, "comisreg");
    }

    /**
     * 设置企业是否注册
     */
    public static void setIsComReg(Context context, boolean islogin) {
        save(context, "comisreg", islogin);
    }

    /**
     * 是否已经存在简历
     */
    public static boolean isResume(Context context) {
        return getBoolean(context, "isresume");
    }

    /**
     * 设置简历状态
     */
    public static void setIsResume(Context context, boolean hasresume) {
        save(context, "isresume", hasresume);
    }

    /**
     * 是否第一次运行
     */
    public static boolean isFirst(Context context) {
        return getBoolean(context, "isfirst");
    }

    /**
     * 设置第一次运行属性
     */
    public static void setIsFirst(Context context, boolean isfirst) {
        save(context, "isfirst", isfirst);
    }

    /**
     * 读取个人还是企业
     */
    public static int isPersonOrCompany(Context context) {
        // Returns 0 when nothing has been saved or the context is null, via the null-checked
        // getInteger overload.
        return getInteger(context, "personorcompany");
    }

    /**
     * 保存个人还是企业
     */
    public static void savePersonOrCompany(Context context, int personorcomy) {
        // Stored as an int through save's Integer branch; the reader above returns the same
        // number.
        save(context, "personorcompany", personorcomy);
    }

    // 保存职位条件
    public static void saveState(Context context, String cityid, String Sate) {
        // Maps a selector string to a key: "1" gives nature, "2" catege_cn, "3" order, "4" school,
        // and any other value, including null, gives xueli.
        if ("1".equals(Sate)) {
            save(context, "nature", cityid);
        } else if ("2".equals(Sate)) {
            save(context, "catege_cn", cityid);
        } else if ("3".equals(Sate)) {
            save(context, "order", cityid);
        } else if ("4".equals(Sate)) {
            save(context, "school", cityid);
        } else {
            // Example: saveState(ctx, "10", "9") stores "10" under "xueli", because "9" matches
            // none of the four cases above.
            save(context, "xueli", cityid);
        }
    }

    // 取职位条件
    public static String getState(Context context, String Sate) {
        // Uses the same selector-to-key mapping as saveState, so a value must be read back with
        // the same selector it was saved with.
        if ("1".equals(Sate)) {
            return getStr(context, "nature");
        } else if ("2".equals(Sate)) {
            return getStr(context, "catege_cn");
        } else if ("3".equals(Sate)) {
            return getStr(context, "order");
        } else if ("4".equals(Sate)) {
            return getStr(context, "school");
        } else {
            // Any unmatched selector, including null, reads "xueli", so getState(ctx, "0") and
            // getState(ctx, "5") both return the same value.
            return getStr(context, "xueli");
        }
    }

    /**
     * 积分
     */
    public static String getPoints(Context context) {
        return getStr(context, "person_points");
    }

    /**
     * 积分
     */
    public static void savePoints(Context context, String person_points) {
        save(context, "person_points", person_points);
    }

    public static String getUid(Context context) {
        // A null context returns "" directly, the same value getStr gives for an absent key.
        if (context != null) {
            return getStr(context, "personuid");
        } else {
            return "";
        }
    }

    public static void saveUid(Context context, String uid) {
        save(context, "personuid", uid);
    }

    public static String getFullname(Context context) {
        return getStr(context, "fullname");
    }

    public static void saveFullname(Context context, String fullname) {
        save(context, "fullname", fullname);
    }

    public static String getphotoImg(Context context) {
        return getStr(context, "photoimage");
    }

    public static void savephotoImg(Context context, String photoimage) {
        save(context, "photoimage", photoimage);
    }

    public static String getcard_id(Context context) {
        return getStr(context, "card_id");
    }

    public static void savecard_id(Context context, String card_id) {
        save(context, "card_id", card_id);
    }

    public static String getDistrictTime(Context context) {
        return getStr(context, "district_update_time");
    }

    public static void saveDistrictTime(Context context, String time) {
        save(context, "district_update_time", time);
    }

    public static String getNatureTime(Context context) {
        return getStr(context, "nature_update_time");
    }

    public static void saveNatureTime(Context context, String time) {
        save(context, "nature_update_time", time);
    }

    /**
     * 是否查看提醒登记
     */
    public static String getIsSeedDengJi(Context context) {
        return getStr(context, "see_dengji");
    }

    public static void saveIsSeeDengJi(Context context, String districtId) {
        save(context, "see_dengji", districtId);
    }

    /**
     * 是否是从注册调过来的
     */
    public static String getIsFromRegister(Context context) {
        return getStr(context, "is_from_register");
    }

    public static void saveIsFromRegister(Context context, String districtId) {
        save(context, "is_from_register", districtId);
    }

    public static String getCounty(Context context) {
        return getStr(context, "county");
    }

    public static void saveCounty(Context context, String name) {
        save(context, "county", name);
    }

    public static int getCityId(Context context) {
        // Goes through the null-checked getInteger overload, so a null context or an unsaved id
        // gives 0.
        return getInteger(context, "cityid");
    }

    public static void saveCityId(Context context, int cityid) {
        save(context, "cityid", cityid);
    }

    public static String getCategory(Context context) {
        return getStr(context, "category");
    }

    public static void saveCategory(Context context, String category) {
        save(context, "category", category);
    }

    public static String getFreeTime(Context context) {
        return getStr(context, "freetime");
    }

    public static void saveFreeTime(Context context, String freetime) {
        save(context, "freetime", freetime);
    }

    public static int getSex(Context context) {
        // The default 3 marks an unset value, since savable values come from saveSex.
        return getInteger(context, "sex", 3);
    }

    public static void saveSex(Context context, int sex) {
        save(context, "sex", sex);
    }


    public static int getUserSex(Context context) {
        // Separate key from getSex, with the same default of 3 when nothing has been saved.
        return getInteger(context, "userSex", 3);
    }

    public static void saveUserSex(Context context, int sex) {
        save(context, "userSex", sex);
    }

    /**
     * 当前的通知id
     */
    public static String getNowTongzhiId(Context context) {
        return getStr(context, "tongzhiid");
    }

    public static void saveNowTongzhiId(Context context, String tongzhiid) {
        save(context, "tongzhiid", tongzhiid);
    }

    /**
     * 当前的消息id
     */
    public static String getNowMessageId(Context context) {
        return getStr(context, "message_id");
    }

    public static void saveNowMessageId(Context context, String message_id) {
        save(context, "message_id", message_id);
    }

    /**
     * 原始的通知id
     */
    public static String getYuanTongzhiId(Context context) {
        return getStr(context, "yuantongzhiid");
    }

    public static void saveYuanTongzhiId(Context context, String tongzhiid) {
        save(context, "yuantongzhiid", tongzhiid);
    }

    /**
     * 是否定位
     */
    public static Boolean getIsLocation(Context context) {
        // Returns a boxed Boolean from getBoolean, which reads false when the key has never been
        // written.
        return getBoolean(context, "isLocation");
    }

    public static void saveIsLocation(Context context, boolean isLocation) {
        save(context, "isLocation", isLocation);
    }

    public static String getTitle1(Context context) {
        return getStr(context, "title1");
    }

    public static void saveTitle1(Context context, String title) {
        save(context, "title1", title);
    }

    public static String getTitle2(Context context) {
        return getStr(context, "title2");
    }

    public static void saveTitle2(Context context, String title) {
        save(context, "title2", title);
    }

    public static String getTitle3(Context context) {
        return getStr(context, "title3");
    }

    public static void saveTitle3(Context context, String title) {
        save(context, "title3", title);
    }

    public static String getTitle4(Context context) {
        return getStr(context, "title4");
    }

    public static void saveTitle4(Context context, String title) {
        save(context, "title4", title);
    }

    public static String getTitle5(Context context) {
        return getStr(context, "title5");
    }

    public static void saveTitle5(Context context, String title) {
        save(context, "title5", title);
    }

    public static String getTitle6(Context context) {
        return getStr(context, "title6");
    }

    public static void saveTitle6(Context context, String title) {
        save(context, "title6", title);
    }

    public static String getTitle7(Context context) {
        return getStr(context, "title7");
    }

    public static void saveTitle7(Context context, String title) {
        save(context, "title7", title);
    }

    public static String getTitle8(Context context) {
        return getStr(context, "title8");
    }

    public static void saveTitle8(Context context, String title) {
        save(context, "title8", title);
    }

    public static void saveLAT(Context context, String LAT) {
        save(context, "lat", LAT);
    }

    public static String getLAT(Context context) {
        return getStr(context, "lat");
    }

    public static void saveLongitude(Context context, String Longitude) {
        save(context, "longitude", Longitude);
    }

    public static String getLongitude(Context context) {
        return getStr(context, "longitude");
    }

    public static void saveQQ(Context context, String qq) {
        save(context, "qq", qq);
    }

    public static String getQQ(Context context) {
        return getStr(context, "qq");
    }

    public static void saveEmail(Context context, String Email) {
        save(context, "email", Email);
    }

    public static String getEmail(Context context) {
        return getStr(context, "email");
    }

    public static void saveSchool(Context context, String school) {
        // Writes the same "school" key that saveState uses for selector "4", so the two overwrite
        // each other.
        save(context, "school", school);
    }

    public static String getSchool(Context context) {
        return getStr(context, "school");
    }

    public static void saveIsPush(Context context, boolean isPush) {
        save(context, "isPush", isPush);
    }

    public static boolean getIsPush(Context context) {
        // Defaults to true, so push counts as enabled until saveIsPush(context, false) is called.
        return getBooleanDefault(context, "isPush", true);
    }

    /**
     * 是否显示了遮罩
     */
    public static boolean getIsLookZheZhao(Context context) {
        return getBoolean(context, "isLookZheZhao");
    }

    public static void setIsLookZheZhao(Context context, boolean isZhe) {
        save(context, "isLookZheZhao", isZhe);
    }

    /**
     * 是否显示了查看职位遮罩
     */
    public static boolean getIsLookJobZheZhao(Context context) {
        return getBoolean(context, "isLookJobZheZhao");
    }

    public static void setIsLookJobZheZhao(Context context, boolean isZhe) {
        save(context, "isLookJobZheZhao", isZhe);
    }


    /**
     * 登陆类型
     */

    public static void saveLoginType(Context context, String type) {
        // Stored as a String; the getter below returns "" when no login type has been saved.
        save(context, "login_type", type);
    }

    public static String getLoginType(Context context) {
        return getStr(context, "login_type");
    }


    /**
     * token
     */

    public static void saveToken(Context context, String token) {
        // Kept in the shared "configPerson" file under "login_token"; saving null clears it to "".
        save(context, "login_token", token);
    }

    public static String getToken(Context context) {
        return getStr(context, "login_token");
    }


    /**
     * 存储第三方登陆用户name
     */

    public static void saveThirdNickName(Context context, String nickname) {
        save(context, "third_nick_name", nickname);
    }

    public static String getThirdNickName(Context context) {
        return getStr(context, "third_nick_name");
    }


    /**
     * 存储融云的token
     */

    public static void saveRongCloudToken(Context context, String rongToken) {
        // Kept separately from the connection value saved under "rongcloudConn" below.
        save(context, "rongcloudtoken", rongToken);
    }

    public static String getRongCloudToken(Context context) {
        return getStr(context, "rongcloudtoken");
    }


    /**
     * 融云连接connect
     */

    public static void saveRongCloudConnect(Context context, String rongConnect) {
        save(context, "rongcloudConn", rongConnect);
    }

    public static String getRongCloudTokenConnect(Context context) {
        return getStr(context, "rongcloudConn");
    }


    /**
     * 搜索历史记录
     */
    public static void saveSearchHistory(Context context, String hisotry) {
        // Held as a single String, so any list structure has to be encoded into and decoded from
        // that string by the caller.
        save(context, "search_history", hisotry);
    }

    public static String getSearchHistory(Context context) {
        return getStr(context, "search_history");
    }

    // 存储引导页的信息

    public static void saveGuideName(Context context, String name) {
        save(context, "guide_name", name);
    }

    public static String getGuideName(Context context) {
        return getStr(context, "guide_name");
    }

    public static void saveGuideSex(Context context, String guideSex) {
        // Stored as a String, unlike saveSex and saveUserSex, which store an int.
        save(context, "guide_sex", guideSex);
    }

    public static String getGuideSex(Context context) {
        return getStr(context, "guide_sex");
    }

    public static void saveGuideBirthday(Context context, String birthday) {
        save(context, "guide_birthday", birthday);
    }

    public static String getGuideBirthday(Context context) {
        return getStr(context, "guide_birthday");
    }


    public static void saveGuideProvince(Context context, String province) {
        save(context, "guide_province", province);
    }

    public static String getGuideProvince(Context context) {
        return getStr(context, "guide_province");
    }

    public static void saveGuideCity(Context context, String city) {
        save(context, "guide_city", city);
    }

    public static String getGuideCity(Context context) {
        return getStr(context, "guide_city");
    }

    public static void saveGuideCounty(Context context, String county) {
        save(context, "guide_county", county);
    }

    public static String getGuideCounty(Context context) {
        return getStr(context, "guide_county");
    }

    public static void saveGuideQiuZhiYiXiang(Context context, String qiuzhiyixiang) {
        save(context, "guide_qiuzhiyixiang", qiuzhiyixiang);
    }

    public static String getGuideQiuZhiYiXiang(Context context) {
        return getStr(context, "guide_qiuzhiyixiang");
    }

    public static void saveGuideIsTongBuJianLi(Context context, boolean isTongBuJianLi) {
        // Boolean flag whose key lacks the "guide_" prefix used by the other guide-page values.
        save(context, "isTongBuJianLi", isTongBuJianLi);
    }

    public static boolean getGuideIsTongBuJianLi(Context context) {
        return getBoolean(context, "isTongBuJianLi");
    }


    public static void saveIsLookShouYeZheZhao(Context context, boolean isLook) {
        // False until set, like the other mask flags isLookZheZhao and isLookJobZheZhao.
        save(context, "islookshouye", isLook);
    }

    public static boolean getIsLookShouYeZheZhao(Context context) {
        return getBoolean(context, "islookshouye");
    }

    /**
     * sp存长整型。
     *
     * @param context
     * @param key     键
     * @param value   值
     * @return 成功or失败
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences settings = null;
        // Opens a preferences file named after the key itself rather than "configPerson", so
        // putLong(ctx, "t", 5) writes key "t" in file "t", and getStr cannot see it.
        settings = context.getSharedPreferences(key, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        // Unlike save, this returns the commit() result, true when the write reached disk.
        return editor.putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        // Must be called with the same key as putLong, which also selects the file; a value never
        // written reads as 0L.
        return context.getSharedPreferences(key, Context.MODE_PRIVATE).
                getLong(key, 0L);
    }

    public static String getRongCloudId(Context context) {
        return getStr(context, "rongcloudid");
    }

    public static void saveRongCloudId(Context context, String name) {
        // Plain String under "rongcloudid", separate from the token and connection keys above.
        save(context, "rongcloudid", name);
    }

}
