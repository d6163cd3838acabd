/*
 * Keeps saved accounts in two lists and keeps them in step: an app list held by
 * SharedPreferencesUtils under the key "selectphone", and a local list serialized to the file
 * dacb.nip in the SDK context's files directory; keepLoginData and removeLocalUser also touch the
 * file john.data. Saving an account removes any entry with the same account_id and puts the new
 * one first, so index 0 is the most recent login. Writes through the update methods trim each
 * account list to its first eight entries. A separate list of payment parameters, keyed by order
 * ID, is stored under "pay_data" with no size cap. Readers return an empty list instead of null,
 * and most methods catch exceptions, often silently.
 */
package com.example.sdklibrary.utils;

import android.app.Activity;
import android.content.Context;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.bean.LoginData;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserUtils {

    private static UserUtils userUtils;


    private UserUtils() {

    }

    /**
     * Lazily creates the shared instance; the inner null check under the lock keeps two racing
     * threads from each creating one.
     */
    public static UserUtils getInstance() {
        if (userUtils == null) {
            synchronized (UserUtils.class) {
                if (userUtils == null) {
                    userUtils = new UserUtils();
                }
            }
        }
        return userUtils;
    }


    /**
     * selectphone  本地缓存
     * @param context
     * @return
     */
    public List<SelectPhone> getSelectPhoneList(Activity context) {
        // Reads only the app list; any exception yields a new empty list.
        try {
            return UserUtils.getInstance().getAppAccountInfoCache(context);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 获得缓存中的用户信息
     *
     * @param context
     * @return
     */
    public List<SelectPhone> allSelectPhones(Activity context) {
        // Appends local entries after app entries with no de-duplication, so an account stored in
        // both appears twice, app copy first: app [A,B] and local [B,C] give [A,B,B,C].
        try {
            List<SelectPhone> localuser= UserUtils.getInstance().getLocalAccountInfoCache();
            List<SelectPhone> appUser=UserUtils.getInstance().getAppAccountInfoCache(context);
            appUser.addAll(appUser.size(),localuser);
            return appUser;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
    /**
     * Returns the first entry in the combined list with this account_id, so the app copy wins over
     * the local one; it returns null when nothing matches or an exception occurs.
     */
    public SelectPhone getThisUser(Activity activity,String account_id){
        try {
            List<SelectPhone> selectPhones =allSelectPhones(activity);
            for (int index = 0; index <selectPhones.size() ; index++) {
                SelectPhone selectPhone=selectPhones.get(index);
                if (selectPhone.getAccount_id().equals(account_id)) {
                    return selectPhone;
                }
            }
        }catch (Exception e){

        }
        return null;
    }


    /**
     * Gives the refreshed token to every entry whose token equals local_token, in both lists, and
     * writes both back (trimmed to eight). If a step throws, the remaining steps are skipped
     * without notice.
     */
    public void updateUserToken(Activity context, String local_token, String refresh){
        try {
            List<SelectPhone> selectPhones = UserUtils.getInstance().getAppAccountInfoCache(context);
            for (int i = 0; i < selectPhones.size(); i++) {
                if(selectPhones.get(i).getToken().equals(local_token)){
                    selectPhones.get(i).setToken(refresh);
                }
            }
            UserUtils.getInstance().updateAppAccountInfoCache(context,selectPhones);

            List<SelectPhone> localUserCache=UserUtils.getInstance().getLocalAccountInfoCache();
            for (int i = 0; i <localUserCache.size() ; i++) {
                if(localUserCache.get(i).getToken().equals(local_token)){
                    localUserCache.get(i).setToken(refresh);
                }
            }
            UserUtils.getInstance().updateLocalAccountInfoCache(localUserCache);
        }catch (Exception e){

        }
    }




    public void saveLoginData(Context context, SelectPhone selectPhone) {
        try {
            List<SelectPhone> saveDataList = UserUtils.getInstance().getAppAccountInfoCache(context);
            // Removes at most one entry with the same account_id before inserting at the front:
            // [A,B,C] with a new B gives [B,A,C]. Only the app list changes here, and with eight
            // stored accounts a new account pushes the last one out.
            for (int i = 0; i < saveDataList.size(); i++) {
                String id = saveDataList.get(i).getAccount_id();
                String newId = selectPhone.getAccount_id();
                if (id.equals(newId)) {
                    saveDataList.remove(saveDataList.get(i));
                    break;
                }
            }
            saveDataList.add(0, selectPhone);
            UserUtils.getInstance().updateAppAccountInfoCache(context, saveDataList);
        } catch (Exception e) {
            LeLanLog.e("LoginSuccess saveLoginData Exception = " + e.toString());
        }
    }
    public void savePayData(Context context, LeLanPayParams payParams) {
        try {
            List<LeLanPayParams> saveDataList = UserUtils.getInstance().getLeLanPayParamsCache(context);
            // Uses the same move-to-front rule keyed on the order ID, but the pay list is written
            // without the eight-entry limit.
            for (int i = 0; i < saveDataList.size(); i++) {
                String orderId = saveDataList.get(i).getOrderID();
                String newOrderId= payParams.getOrderID();

                if (orderId.equals(newOrderId)) {
                    saveDataList.remove(saveDataList.get(i));
                    break;
                }
            }
            saveDataList.add(0, payParams);
            UserUtils.getInstance().updatePayDataCache(context, saveDataList);
        } catch (Exception e) {
            LeLanLog.e("LoginSuccess savePayData Exception = " + e.toString());
        }
    }


    /**
     * Copies only name, account_id, user_type and token from the login reply, so password and
     * email are not set on the stored entry. The entry is then moved to the front of both the app
     * list and the local file list. A null loginData changes nothing.
     */
    public void saveLoginData(Context context, LoginData.DataBean loginData) {

        try {

            if(loginData!=null){
                SelectPhone selectPhone =new SelectPhone();
                selectPhone.setName(loginData.getName());
                selectPhone.setAccount_id(loginData.getAccount_id());
                selectPhone.setUser_type(loginData.getUser_type());
                selectPhone.setToken(loginData.getToken());

                List<SelectPhone> saveDataList = UserUtils.getInstance().getAppAccountInfoCache(context);
                if (saveDataList == null || saveDataList.size() <= 0) {
                    saveDataList.add(selectPhone);
                } else {
                    for (int i = 0; i < saveDataList.size(); i++) {
                        String id = saveDataList.get(i).getAccount_id();
                        String newId = selectPhone.getAccount_id();
                        if (id.equals(newId)) {
                            saveDataList.remove(saveDataList.get(i));
                            break;
                        }
                    }
                    saveDataList.add(0, selectPhone);
                }
                UserUtils.getInstance().updateAppAccountInfoCache(context, saveDataList);//缓存app

                // Applies the same move-to-front step to the local file list, which is written
                // back through updateLocalAccountInfoCache and so trimmed to eight.
                List<SelectPhone> localUserData=UserUtils.getInstance().getLocalAccountInfoCache();
                if(localUserData.size()>0){
                    for (int i = 0; i < localUserData.size(); i++) {
                        String id =localUserData.get(i).getAccount_id();
                        String newId = selectPhone.getAccount_id();
                        if (id.equals(newId)) {
                            localUserData.remove(localUserData.get(i));
                            break;
                        }
                    }
                    localUserData.add(0, selectPhone);
                }else {
                    localUserData.add(selectPhone);
                }
                UserUtils.getInstance().updateLocalAccountInfoCache(localUserData);
            }

        } catch (Exception e) {

        }
    }

    /**
     * 获得app本地缓存中的第一个账号信息
     *
     * @param context
     */
    public SelectPhone getFirstUser(Activity context) {
        // Returns the first app-list entry, which is the most recently saved account, or null when
        // the list is empty or reading fails.
        try {
            List<SelectPhone> selectPhones = getSelectPhoneList(context);

            LeLanLog.d("AAAAAAAAAAAAAAAAA  "+selectPhones.size());
            if (selectPhones != null && selectPhones.size() > 0) {
                return selectPhones.get(0);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }



    /**
     * 获得app本地缓存中的账号信息（根据accountId）
     *
     * @param context
     */
    public SelectPhone getUserDataByAccountId(Activity context, String accountId) {
        try {
            // Searches only the app list for the first entry whose account_id equals accountId; a
            // null accountId throws inside the try and yields null.
            List<SelectPhone> selectPhones = getSelectPhoneList(context);

            LeLanLog.d("AAAAAAAAAAAAAAAAA  "+selectPhones.size());
            if (selectPhones ==null && selectPhones.size()==0) {
                return null;
            }
            LeLanLog.d("AAAAAAAAAAAAAAAAA  "+selectPhones.size());
            for (int i = 0; i <selectPhones.size() ; i++) {

                LeLanLog.d("AAAAAAAAAAAAAAAAA  selectPhones.get(i)  "+selectPhones.get(i).toString());
                LeLanLog.d("AAAAAAAAAAAAAAAAA  accountId  "+accountId);
                LeLanLog.d("AAAAAAAAAAAAAAAAA  selectPhones.get(i).getName()  "+selectPhones.get(i).getName());
                if(accountId.equals(selectPhones.get(i).getAccount_id())){
                    return selectPhones.get(i);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }



    /**
     * 获得app本地缓存中的账号信息（根据邮箱）
     *
     * @param context
     */
    public SelectPhone getUserDataByEmail(Activity context, String email) {
        try {
            // Searches only the app list for the first entry whose stored email equals the
            // argument; a null email ends in the catch and returns null.
            List<SelectPhone> selectPhones = getSelectPhoneList(context);

            LeLanLog.d("AAAAAAAAAAAAAAAAA  "+selectPhones.size());
            if (selectPhones ==null && selectPhones.size()==0) {
                return null;
            }
            LeLanLog.d("AAAAAAAAAAAAAAAAA  "+selectPhones.size());
            for (int i = 0; i <selectPhones.size() ; i++) {

                LeLanLog.d("AAAAAAAAAAAAAAAAA  selectPhones.get(i)  "+selectPhones.get(i).toString());
                LeLanLog.d("AAAAAAAAAAAAAAAAA  email  "+email);
                LeLanLog.d("AAAAAAAAAAAAAAAAA  selectPhones.get(i).getName()  "+selectPhones.get(i).getEmail());
                if(email.equals(selectPhones.get(i).getEmail())){
                    return selectPhones.get(i);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }



    /**
     * 移除用户（app私有目录）
     * @param selectPhone
     */
    public  void removeLocalUser(SelectPhone selectPhone){
        try {
            // Removes the first matching account_id from the local file list and rewrites it, but
            // only when that list was non-empty.
            List<SelectPhone> localUserData=UserUtils.getInstance().getLocalAccountInfoCache();//缓存到本地
            if(localUserData.size()>0){
                for (int i = 0; i < localUserData.size(); i++) {
                    String id =localUserData.get(i).getAccount_id();
                    String newId = selectPhone.getAccount_id();
                    if (id.equals(newId)) {
                        localUserData.remove(localUserData.get(i));
                        break;
                    }
                }
                UserUtils.getInstance().updateLocalAccountInfoCache(localUserData);
            }

            // The same removal is applied to john.data, which is rewritten only if the file exists
            // and held entries. This write goes straight to the file without the eight-entry trim.
            List<SelectPhone> saveDataList = new ArrayList<>();
            File file = new File(LeLanSDK.getInstance().getContext().getFilesDir(), "john.data");
            if (file.exists()) {
                saveDataList = SharedPreferencesUtils.readbysd(file);
            }
            if (saveDataList != null && saveDataList.size() > 0) {
                for (int i = 0; i < saveDataList.size(); i++) {
                    String id =saveDataList.get(i).getAccount_id();
                    String newId = selectPhone.getAccount_id();
                    if (id.equals(newId)) {
                        saveDataList.remove(saveDataList.get(i));
                        break;
                    }
                }
                if (file.exists()) {
                    SharedPreferencesUtils.storetosd(file, saveDataList);
                }
            }
        }catch (Exception e){

        }

    }



    /**
     * 移除用户（app缓存）
     * @param selectPhone
     */
    public  void removeAppUser(Activity activity,SelectPhone selectPhone){
        try {
            // Removes the first entry matching selectPhone's account_id and writes the app list
            // back even when nothing matched, which still trims it to eight.
            List<SelectPhone> saveDataList = UserUtils.getInstance().getAppAccountInfoCache(activity);
            if (saveDataList != null && saveDataList.size() > 0) {
                for (int i = 0; i < saveDataList.size(); i++) {
                    String id =saveDataList.get(i).getAccount_id();
                    String newId = selectPhone.getAccount_id();
                    if (id.equals(newId)) {
                        saveDataList.remove(saveDataList.get(i));
                        break;
                    }
                }
            }
            UserUtils.getInstance().updateAppAccountInfoCache(activity,saveDataList);
        }catch (Exception e){

        }

    }





    /**
     * 同步app侧和app私有目录的数据缓存
     * @param context
     */
    public void keepLoginData(Context context) {
        try {
            // Reads john.data when present; a null result is replaced by an empty list.
            List<SelectPhone> selectPhones =new ArrayList<>();
            File file = new File(context.getFilesDir(), "john.data");
            if (file.exists()) {
                selectPhones = SharedPreferencesUtils.readbysd(file);
            }

            if (selectPhones == null) {
                selectPhones =new ArrayList<>();
            }else if(selectPhones.size()>0){

                // A non-empty john.data list is copied into a new ArrayList and written straight
                // back with the same entries in the same order.
                List<SelectPhone> newSelectPhones =new ArrayList<>();
                for (int i = 0; i < selectPhones.size(); i++) {
                    newSelectPhones.add(selectPhones.get(i));
                }
                selectPhones =newSelectPhones;
                if (file.exists()) {
                    SharedPreferencesUtils.storetosd(file, selectPhones);
                }
            }

            List<SelectPhone> localUserData=UserUtils.getInstance().getLocalAccountInfoCache();

            // Appends entries from john.data whose account_id is not already in the local list to
            // its end: local [A,B] with john.data [B,C] gives [A,B,C]. The result is written back
            // and trimmed to eight.
            if(selectPhones.size()>0){
                if(localUserData.size()>0){
                    List<SelectPhone> sds =new ArrayList<>();
                    sds.addAll(selectPhones);
                    for (int i = 0; i < selectPhones.size(); i++) {
                        for (int j = 0; j < localUserData.size(); j++) {
                            SelectPhone sd =  selectPhones.get(i);
                            SelectPhone local =localUserData.get(j);
                            if(sd.getAccount_id().equals(local.getAccount_id())){
                                sds.remove(selectPhones.get(i));
                            }
                        }
                    }
                    localUserData.addAll(sds);
                }else {
                    localUserData.addAll(selectPhones);
                }
            }
            UserUtils.getInstance().updateLocalAccountInfoCache(localUserData);

            // Reads both lists afresh and reconciles them. An empty side is filled from the other.
            // Otherwise the app list keeps its order, gains the local entries whose account_id it
            // lacks, and the merged list is written to both: app [A,B] and local [B2,C], where B2
            // shares B's id, give [A,B,C].
            List<SelectPhone> appUserData=UserUtils.getInstance().getAppAccountInfoCache(context);
            List<SelectPhone> local=UserUtils.getInstance().getLocalAccountInfoCache();
            if(appUserData.size()==0){
                if(local.size()>0){
                    UserUtils.getInstance().updateAppAccountInfoCache(context,local);
                }
            }else {
                if(local.size()==0){
                    UserUtils.getInstance().updateLocalAccountInfoCache(appUserData);
                }else {
                    List<SelectPhone> newData=new ArrayList<>();
                    for (int index = 0; index <appUserData.size() ; index++) {
                        for (int i = 0; i < local.size(); i++) {
                            SelectPhone app_selectPhone =  appUserData.get(index);
                            SelectPhone local_select =local.get(i);
                            if(app_selectPhone.getAccount_id().equals(local_select.getAccount_id())){
                                newData.add(local_select);
                            }
                        }
                    }
                    // Drops the matched local entries, compared with equals, so only accounts
                    // missing from the app list are appended.
                    local.removeAll(newData);
                    appUserData.addAll(local);

                    UserUtils.getInstance().updateLocalAccountInfoCache(appUserData);
                    UserUtils.getInstance().updateAppAccountInfoCache(context,appUserData);
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Reads the local list from dacb.nip in the SDK context's files directory; a missing file, a
     * null result or any exception each give an empty list.
     */
    public  List<SelectPhone> getLocalAccountInfoCache(){

        try{
            List<SelectPhone> localUserData=new ArrayList<>();//缓存到本地
            File file = new File(LeLanSDK.getInstance().getContext().getFilesDir(), "dacb.nip");
            if (file.exists()) {
                localUserData    = SharedPreferencesUtils.readbysd(file);
            }
            if(localUserData==null){
                localUserData =new ArrayList<>();
                return localUserData;
            }
            return localUserData;
        }catch (Exception e){
            return new ArrayList<>();
        }
    }


    /**
     * 获得app缓存中的账号信息
     *
     * @param context
     * @return
     */
    public  List<SelectPhone> getAppAccountInfoCache(Context context) {
        // Reads the app list stored under "selectphone"; a null result or any exception becomes a
        // new empty list, so callers never get null.
        try {
            List<SelectPhone> selectPhoneList = SharedPreferencesUtils.getSelectBean(context, "selectphone");
            if (selectPhoneList == null) {
                selectPhoneList = new ArrayList<>();
            }
            return selectPhoneList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }



    /**
     * 获得app缓存中的支付参数
     *
     * @param context
     * @return
     */
    public  List<LeLanPayParams> getLeLanPayParamsCache(Context context) {
        // Reads the payment list stored under "pay_data", replacing null or a failed read with an
        // empty list.
        try {
            List<LeLanPayParams> payParamsList = SharedPreferencesUtils.getPayBean(context, "pay_data");
            if (payParamsList == null) {
                payParamsList = new ArrayList<>();
            }
            return payParamsList;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public void removePayParamsByOrderId(Context context,String orderId){
        try {
            // Reads the pay list directly instead of through getLeLanPayParamsCache, so a null
            // stored list ends in the catch, which only logs. Otherwise the first entry with this
            // order ID is removed and the list written back.
            List<LeLanPayParams> params = SharedPreferencesUtils.getPayBean(context, "pay_data");

            for (int i = 0; i < params.size(); i++) {
                if(orderId.equals(params.get(i).getOrderID())){
                    params.remove(params.get(i));
                    break;
                }
            }
            UserUtils.getInstance().updatePayDataCache(context,params);
        }catch (Exception exception){
            LeLanLog.d("removePayParamsByOrderId Excption = "+exception.toString());
        }
    }


    public  void updateLocalAccountInfoCache( List<SelectPhone> selectPhones) {
        try {

            // Trims to eight, then creates dacb.nip if absent; if creation fails the file still
            // does not exist, the write is skipped and nothing is saved.
            selectPhones= limitSize(selectPhones);

            if(selectPhones!=null){
                File file = new File(LeLanSDK.getInstance().getContext().getFilesDir(), "dacb.nip");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (file.exists()) {
                    SharedPreferencesUtils.storetosd(file, selectPhones);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 更新app读入缓存
     *
     * @param context
     * @param selectPhoneList
     */
    public  void updateAppAccountInfoCache(Context context, List<SelectPhone> selectPhoneList) {
        try {

            // Trimming happens before the null checks; a null context leaves the stored list as it
            // was.
            selectPhoneList= limitSize(selectPhoneList);

            if (context == null || selectPhoneList==null) {
                return;
            }
            SharedPreferencesUtils.putSelectBean(context, selectPhoneList, "selectphone");
        } catch (Exception e) {
            LeLanLog.e("saveLoginData updateAppAccountInfoCache Exception = " + e.toString());
        }
    }

    /**
     * Writes the payment list in full, with no eight-entry limit; a null context or list skips the
     * write.
     */
    public  void updatePayDataCache(Context context, List<LeLanPayParams> payParamsList) {
        try {

            if(context == null || payParamsList == null){
                return;
            }
            SharedPreferencesUtils.putPayParams(context,payParamsList, "pay_data");
        } catch (Exception e) {
            LeLanLog.e("savePayData updatePayDataCache Exception = " + e.toString());
        }
    }



    /**
     * 最多保留前八个数据
     * @param selectPhoneList
     * @return
     */
    private List<SelectPhone> limitSize( List<SelectPhone> selectPhoneList) {
        // Keeps the first eight entries, which are the eight newest because saves insert at index
        // 0. A list under eight is returned as the same object; eight or more give a new list, so
        // ten entries yield a copy of indices 0 to 7. Null becomes an empty list.
        try {
            if (selectPhoneList != null) {
                if (selectPhoneList.size() < 8) {
                    return selectPhoneList;
                }else {
                    List<SelectPhone> newList =new ArrayList<>();
                    for (int i = 0; i < selectPhoneList.size(); i++) {
                        if(i<8){
                            newList.add(selectPhoneList.get(i));
                        }
                    }
                    return newList;
                }
            } else {
                return new ArrayList<>();
            }
        }catch (Exception e){
            return new ArrayList<>();
        }


    }


    public String getUserPassword(Activity activity,String account_id){
        // Looks only in the app list and returns the password of the first entry with this
        // account_id, or an empty string when none matches; there is no try, so exceptions reach
        // the caller.
        List<SelectPhone> selectPhoneList=getSelectPhoneList(activity);
        for (int i = 0; i < selectPhoneList.size(); i++) {
            SelectPhone selectPhone = selectPhoneList.get(i);
            if (selectPhone.getAccount_id().equals(account_id)) {
                return selectPhone.getPassword();
            }
        }
        return "";
    }


    /**
     * Renames every app-list entry whose token matches. The local file keeps the old name, and the
     * app list is written directly without the eight-entry trim.
     */
    public void updateUserName(Activity activity,String token,String name) {
        List<SelectPhone> selectPhoneList=getSelectPhoneList(activity);
        for (int i = 0; i < selectPhoneList.size(); i++) {
            SelectPhone selectPhone = selectPhoneList.get(i);
            if (selectPhone.getToken().equals(token)) {
                selectPhone.setName(name);
            }
        }
        SharedPreferencesUtils.putSelectBean(activity, selectPhoneList, "selectphone");
    }

    /**
     * Sets the password on every app-list entry whose name equals the given name, so accounts that
     * share a name all change; the list is written directly like in updateUserName.
     */
    public void updateUserPassword(Activity activity,String name,String password) {
        List<SelectPhone> selectPhoneList=getSelectPhoneList(activity);
        for (int i = 0; i < selectPhoneList.size(); i++) {
            SelectPhone selectPhone = selectPhoneList.get(i);
            if (selectPhone.getName().equals(name)) {
                selectPhone.setPassword(password);
            }
        }
        SharedPreferencesUtils.putSelectBean(activity, selectPhoneList, "selectphone");
    }




}
