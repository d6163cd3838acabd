/*
 * Builds the JSON body of a crash report for upload, along two paths. buildReport turns a map of
 * fields parsed from a crash log into the payload, together with the "expend_data" JSON section
 * that saveExpandData appended to that same log when the crash happened. buildErrorReport fills
 * the same top-level keys from values it reads live at call time, for an error reported while the
 * app is running. Both paths sign a few fields by calling a getSign method that they load by
 * reflection, and buildSignParams does the same for a flat map. buildReport depends on
 * saveExpandData having written its section to the log first.
 */
package xcrash.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import xcrash.SYMonitorCrash;

/**
 * Holds no state apart from the lazily created singleton, so a caller may call the builders in any
 * order.
 */
public class ReportBuilder {

    /**
     * volatile is needed for the double-checked locking below; without it, another thread could
     * see a non-null reference to an object that is not yet fully constructed.
     */
    private static volatile ReportBuilder instance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private ReportBuilder() {
    }

    /**
     * 单例模式，获得唯一的ReportBuilder实例
     * @return ReportBuilder实例
     */
    public static ReportBuilder getInstance() {
        // The first check skips taking the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both passed the first check from each creating an
        // instance.
        if (instance == null){
            synchronized (ReportBuilder.class) {
                if (instance == null) {
                    instance = new ReportBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * 匹配原始日志及HashMap，转换为Json格式
     * @param map HashMap 保存匹配好的键值对
     * @return Json
     */
    public String buildReport(Context context, Map<String, String> map){
        // A null map yields an empty string rather than a JSON object, so callers must handle ""
        // as well as JSON text.
        if (map == null) {
            return "";
        }
        // Each key is a section or header label from the parsed crash log. A missing key gives
        // null, and org.json's put with a null value drops the key, so that field is simply absent
        // from the output.
        String buildId = map.get("build id");
        String backtrace = map.get("backtrace");
        String otherThreads = map.get("other threads");
        String managedBacktrace = map.get("managed backtrace");
        String logcat = map.get("logcat");
        String javaStacktrace = map.get("java stacktrace");
        String pname = map.get("pname");
        String ABI = map.get("ABI");
        String crashType = map.get("Crash type");
        String signal = map.get("signal");
        String code = map.get("code");
        String crashTime = map.get("Crash time");
        String startTime = map.get("Start time");
        String isRooted = map.get("Rooted");
        String causeBy = map.get("Cause by");
        String appId = map.get("App ID");
        String OSVersion = map.get("OS version");
        String model = map.get("Model");
        // Brand is upper-cased, and a missing or empty brand becomes "" instead of null.
        String brand = TextUtils.isEmpty(map.get("Brand")) ? "" : map.get("Brand").toUpperCase();
        String appVersion = map.get("App version");
         /*补充上传参数*/
        String ext_server_dev_str = "";
        String ext_account_id = "";
        int ext_around_status = 0;
        int ext_is_root = 0;
        String ext_sdk_ver = "";
        String ext_resolution = "";
        String ext_system_region = "";
        String ext_rom_info = "";
        String ext_operator_name = "";
        String ext_network_type = "";
        String ext_time_zone = "";
        String ext_app_id = "";
        String ext_app_name = "";
        String ext_crash_plugin_ver = "";
        String ext_channel_source = "";
        String ext_rhsdk_ver = "";
        String ext_crash_page = "";
        String ext_total_memory = "";
        String ext_available_memory = "";
        String ext_available_storage = "";
        String ext_total_storage = "";
        String ext_available_system_memory = "";
        String ext_total_system_memory = "";
        String ext_totole_data_list_memory = "";
        String ext_available_data_list_memory= "";
        String ext_page_info = "";
        String ext_expand = "";
        long ext_vm_size = 0;
        long ext_app_used_memory = 0;
        long ext_app_available_memory = 0;

        try {
            // Any exception in this block is swallowed. Fields assigned before the failing line
            // keep their parsed values and the rest keep their defaults. optString gives "" and
            // optInt/optLong give 0 for absent keys.
            JSONObject jsonExpand = new JSONObject(map.get("expend_data"));
            ext_server_dev_str = jsonExpand.optString("server_dev_str");
            ext_account_id = jsonExpand.optString("account_id");
            ext_around_status = jsonExpand.optInt("around_status");
            ext_sdk_ver = jsonExpand.optString("sdk_ver");
            ext_resolution = jsonExpand.optString("resolution");
            ext_system_region = jsonExpand.optString("system_region");
            ext_rom_info = jsonExpand.optString("rom_info");
            ext_operator_name = jsonExpand.optString("operator_name");
            ext_network_type = jsonExpand.optString("network_type");
            ext_time_zone = jsonExpand.optString("time_zone");
            ext_app_id = jsonExpand.optString("app_id");
            ext_app_name = jsonExpand.optString("app_name");
            ext_crash_plugin_ver = jsonExpand.optString("crash_plugin_ver");
            ext_channel_source = jsonExpand.optString("channel_source").toUpperCase();
            ext_rhsdk_ver = jsonExpand.optString("rhsdk_ver");
            ext_crash_page = jsonExpand.optString("crash_page");
            ext_total_memory = jsonExpand.optString("total_memory");
            ext_available_memory = jsonExpand.optString("available_memory");
            ext_available_storage = jsonExpand.optString("available_storage");
            ext_total_storage = jsonExpand.optString("total_storage");
            ext_available_system_memory = jsonExpand.optString("available_system_memory");
            ext_total_system_memory = jsonExpand.optString("total_system_memory");
            ext_totole_data_list_memory = jsonExpand.optString("totole_data_list_memory");
            ext_available_data_list_memory = jsonExpand.optString("available_data_list_memory");
            ext_page_info = jsonExpand.optString("page_info");
            ext_expand = jsonExpand.optString("expand");
            // vm_size does not appear in the output itself; it is only passed to singularType
            // below.
            ext_vm_size = jsonExpand.optLong("vm_size");
            ext_is_root = jsonExpand.optInt("is_root");
            ext_app_used_memory = jsonExpand.optLong("app_used_memory");
            ext_app_available_memory = jsonExpand.optLong("app_available_memory");
        } catch (Exception e){

        }

        //解析数据
        JSONArray contentArray = new JSONArray();
        JSONArray uuidInfoArray = new JSONArray();
        JSONObject paramsBodyObject = null;
        try {
            paramsBodyObject = new JSONObject();
            //解析uuid_info参数
            if (!TextUtils.isEmpty(buildId)){
                // Each line of the build id section describes one loaded library.
                String [] buildIdLines = buildId.split("\n");
                if (buildIdLines.length > 0 && "native".equals(crashType)){//判断是否为native类型 build id
                    for (int i = 0; i < buildIdLines.length ; i++) {
                        // uuid is the text between "(BuildId: " (10 characters, hence the +10) and
                        // ". FileSize". libraryName is the text after the last "/" up to "
                        // (BuildId:". For "/system/lib64/libc.so (BuildId: 1a2b. FileSize: 9)"
                        // this gives uuid "1a2b" and libraryName "libc.so". A line missing either
                        // marker makes substring throw, which ends the whole first try block.
                        String uuid = buildIdLines[i].substring(buildIdLines[i].indexOf("(BuildId: ") + 10, buildIdLines[i].indexOf(". FileSize"));
                        String libraryName = buildIdLines[i].substring(buildIdLines[i].lastIndexOf("/") + 1, buildIdLines[i].indexOf(" (BuildId:"));
                        JSONObject uuidInfoObjectContent = new JSONObject();
                        uuidInfoObjectContent.put("uuid",uuid);
                        uuidInfoObjectContent.put("library_name",libraryName);
                        // Only names containing ".so" are added to uuid_info, but every build id
                        // line still adds an entry to content.
                        if (libraryName.contains(".so")){
                            JSONObject uuidinfoMapper = new JSONObject();
                            uuidinfoMapper.put("name",libraryName);
                            uuidinfoMapper.put("uuid",uuid);
                            uuidInfoArray.put(uuidinfoMapper);
                        }
                        JSONObject simpleInfoObject = new JSONObject();
                        uuidInfoObjectContent.put("abi",ABI);
                        JSONArray singleInfoArray = new JSONArray();
                        // Splitting on "#" gives one piece per native frame, such as "00 pc
                        // 0001a2b3 /system/lib64/libc.so". Only the pieces that mention this
                        // library are kept.
                        String [] traces = backtrace.split("#");
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < traces.length ; j++) {
                            if (traces[j].contains(libraryName)){//筛选含有libraryName字符串的文本
                                // The pc is the text after "pc " up to one character before the
                                // first "/". The "00 pc 0001a2b3 /system/lib64/libc.so" frame
                                // yields "0001a2b3".
                                String pc = traces[j].substring(traces[j].indexOf("pc ") + 3, traces[j].indexOf("/") - 1);
                                list.add(pc);
                            }
                        }
                        if (list.size() > 0){
                            // Each kept pc becomes {"singular_symbol": pc}, in frame order, under
                            // this library's single_info.
                            for (int j = 0; j < list.size(); j++) {
                                JSONObject singularSymbolObject = new JSONObject();
                                singularSymbolObject.put("singular_symbol",list.get(j));
                                singleInfoArray.put(singularSymbolObject);
                            }
                        }
                        uuidInfoObjectContent.put("single_info",singleInfoArray);
                        contentArray.put(uuidInfoObjectContent);
                    }
                }
            }
            // uuid_info is always put, even when empty. content holds the serialized array as a
            // string, not as a nested JSON array.
            paramsBodyObject.put("uuid_info",uuidInfoArray);
            //java 类型日志 content 参数为空
            if ("java".equals(crashType)){
                paramsBodyObject.put("content","");
            } else{
                paramsBodyObject.put("content",contentArray.toString());
            }
            // Prefixing with "" turns any value into a String, and a null into "null". The
            // (String) casts when building signParams depend on this.
            paramsBodyObject.put("game_id",("" + AppInfoUtils.getMetaDataValue(context, "LeLanProjectId")));
            paramsBodyObject.put("account_id", ext_account_id);
            paramsBodyObject.put("extra_app_id",("" + AppInfoUtils.getExtraAppId(context)));
            paramsBodyObject.put("singular_type",("" + xcrash.TombstoneReader.singularType(crashType,javaStacktrace,backtrace,logcat,ext_vm_size)));
            // singular_name and singular_explain are URL-encoded as UTF-8, so spaces arrive as "+"
            // and non-ASCII text as %XX sequences.
            paramsBodyObject.put("singular_name", URLEncoder.encode(xcrash.TombstoneReader.singularName(signal,backtrace,causeBy,crashType,javaStacktrace),"UTF-8"));
            paramsBodyObject.put("singular_explain", URLEncoder.encode(xcrash.TombstoneReader.singularExplain(signal,code,causeBy,backtrace,crashType,javaStacktrace),"UTF-8"));

            // Only these four fields go into the signed string; every other field in the body is
            // sent unsigned.
            Map<String,String> signParams = new HashMap<String,String>();
            signParams.put("game_id", (String) paramsBodyObject.get("game_id"));
            signParams.put("account_id", (String) paramsBodyObject.get("account_id"));
            signParams.put("extra_app_id", (String) paramsBodyObject.get("extra_app_id"));
            signParams.put("singular_type", (String) paramsBodyObject.get("singular_type"));
            // Wherever the joined string contains the escape "%2A", it is turned back into a
            // literal "*" before signing.
            String param = SignUtils.joinParams(signParams);
            if (param.contains("%2A")){
                param = param.replace("%2A","*");
            }
            // The secret and the joined parameter string are the two strings passed to getSign.
            String secret = "YOUR_SIGN_SECRET";// 线上密钥
            // A signature is computed only when there is an extra app id; otherwise sign is sent
            // as "".
            if (!TextUtils.isEmpty(AppInfoUtils.getExtraAppId(context))){
                String sign = "";
                try {
                    // The class is looked up by name at run time. If it is absent, or any
                    // reflective step fails, the stack trace is printed and sign stays "".
                    Class nativeUtilsClass = Class.forName("com.taldalia.game.utils.NativeUtils");
                    Method getSign = nativeUtilsClass.getMethod("getSign", new Class[]{Context.class,String.class,String.class});
                    // newInstance needs an accessible no-argument constructor, because getSign is
                    // invoked as an instance method.
                    Object nativeObject=nativeUtilsClass.newInstance();
                    getSign.setAccessible(true);//获得访问权限
                    sign = getSign.invoke( nativeObject, new Object[]{context,param,secret}).toString();
                } catch (Exception e){
                    e.printStackTrace();
                }
                paramsBodyObject.put("sign",sign);
            } else {
                paramsBodyObject.put("sign","");
            }
            try {
                // The raw "expand" string from expend_data is parsed into a JSON array. A parse
                // failure is only logged and leaves "expand" out, while the other fields remain.
                if(!TextUtils.isEmpty(ext_expand)) {
                    paramsBodyObject.put("expand", new JSONArray(ext_expand));
                }else{
                    paramsBodyObject.put("expand", new JSONArray());
                }
            } catch (Exception e) {
                Log.e("AAA",e.toString());
            }
        }catch (Exception  e){
            // If the first block fails, the method returns the keys put so far and skips
            // detail_info and every later section.
            Log.e("AAA",e.toString());
            return paramsBodyObject.toString();
        }

        // detail_info Json解析
        try {
            // In this block a failure stops at the step that threw, but the sections already added
            // are kept and returned. Sections are added in the order detail_info, origin_stacks,
            // console_info, memory_info, page_info.
            JSONObject detailInfo = new JSONObject();
            detailInfo.put("server_dev_str",ext_server_dev_str);
            detailInfo.put("around_status",ext_around_status);
            detailInfo.put("is_root",ext_is_root);
            // ts is the time this report is built, in whole seconds. client_ts and use_duration
            // come from the times recorded in the log.
            detailInfo.put("ts",("" + System.currentTimeMillis() / 1000));
            detailInfo.put("client_ts",xcrash.TombstoneReader.clientTimestamp(crashTime));
            detailInfo.put("use_duration",("" + xcrash.TombstoneReader.useDuration(startTime,crashTime)));
            // os_type is the constant 1 in all three builders.
            detailInfo.put("os_type",(1));
            detailInfo.put("os_version",OSVersion);
            detailInfo.put("app_version",appVersion);
            detailInfo.put("sdk_ver",ext_sdk_ver);
            detailInfo.put("device_model",model);
            detailInfo.put("device_brand",brand);
            detailInfo.put("resolution", ext_resolution);
            detailInfo.put("system_region", ext_system_region);
            // is_emulator is checked at report-building time, unlike most fields here, which come
            // from the log or from expend_data.
            detailInfo.put("is_emulator",(EmulatorChecker.isEmulator() ? 1 : 0));
            detailInfo.put("rom_info",ext_rom_info);
            detailInfo.put("cpu_framework",ABI);
            detailInfo.put("operator_name",ext_operator_name);
            detailInfo.put("network_type",ext_network_type);
            detailInfo.put("time_zone",ext_time_zone);
            detailInfo.put("app_id",ext_app_id);
            detailInfo.put("app_name",ext_app_name);
            detailInfo.put("sdk_package_name",appId);
            detailInfo.put("crash_plugin_ver",ext_crash_plugin_ver);
            detailInfo.put("rhsdk_ver",ext_rhsdk_ver);
            detailInfo.put("crash_process",pname);
            detailInfo.put("channel_source",ext_channel_source);
            detailInfo.put("crash_page",ext_crash_page);
            paramsBodyObject.put("detail_info",detailInfo);

            // origin_stacks Json解析
            List<ThreadInfo> stackList = xcrash.TombstoneReader.threads(javaStacktrace,crashType,backtrace,otherThreads,causeBy,managedBacktrace);
            JSONArray originStacksArray = new JSONArray();
            for (int i = 0; i < stackList.size(); i++) {
                JSONObject originStacksObject = new JSONObject();
                originStacksObject.put("thread_no",(stackList.get(i).getThreadNo()));
                originStacksObject.put("thread_pid",(stackList.get(i).getThreadPid()));
                originStacksObject.put("thread_name",(stackList.get(i).getThreadName()));
                String[] stackArray = stackList.get(i).getStacks();
                JSONArray stackInfoArray = new JSONArray();
                for (int j = 0; j < stackArray.length ; j++) {
                    stackInfoArray.put(stackArray[j]);
                }
                originStacksObject.put("stacks",stackInfoArray);
                originStacksArray.put(originStacksObject);
            }
            paramsBodyObject.put("origin_stacks",originStacksArray);

            // console_info Json解析
            List<ConsoleInfo> consoleLines = xcrash.TombstoneReader.consoleLines(logcat);
            JSONArray consoleInfoArray = new JSONArray();
            for (int i = 0; i < consoleLines.size(); i++) {
                JSONObject consoleInfoObject = new JSONObject();
                consoleInfoObject.put("shops",consoleLines.get(i).getShops());
                consoleInfoObject.put("time",consoleLines.get(i).getTime());
                consoleInfoObject.put("thread_info",consoleLines.get(i).getThreadInfo());
                consoleInfoObject.put("level",consoleLines.get(i).getLevel());
                consoleInfoObject.put("details",consoleLines.get(i).getDetails());
                consoleInfoArray.put(consoleInfoObject);
            }
            paramsBodyObject.put("console_info",consoleInfoArray);

            // memory_info Json解析
            JSONObject memoryInfoObject = new JSONObject();
            // These values are the snapshot saveExpandData took at crash time. Most are strings,
            // and the two app memory figures are longs.
            memoryInfoObject.put("available_memory", ext_available_memory);
            memoryInfoObject.put("total_memory", ext_total_memory);
            memoryInfoObject.put("total_storage", ext_total_storage);
            memoryInfoObject.put("available_storage", ext_available_storage);
            memoryInfoObject.put("available_system_memory", ext_available_system_memory);
            memoryInfoObject.put("total_system_memory", ext_total_system_memory);
            memoryInfoObject.put("totole_data_list_memory", ext_totole_data_list_memory);
            memoryInfoObject.put("available_data_list_memory", ext_available_data_list_memory);
            /*程序占用内存*/
            memoryInfoObject.put("app_used_memory", ext_app_used_memory);
            memoryInfoObject.put("app_available_memory", ext_app_available_memory);
            paramsBodyObject.put("memory_info",memoryInfoObject);
            /*页面跳转信息*/
            JSONObject page_infoObject = new JSONObject(ext_page_info);
            JSONArray page_infoArray = page_infoObject.optJSONArray("page_info_save");
            paramsBodyObject.put("page_info",page_infoArray);
        } catch (Exception e){
           Log.e("AAA",e.toString());
        }
        return paramsBodyObject.toString();
    }

    /**
     * 构建java错误日志Json数据包
     */
    public String buildErrorReport(final Context context, String title, String buildInfo, String errmsg, String singularType) {
        // Produces the same shape as buildReport, but every value is gathered at call time rather
        // than read from a crash log.
        JSONObject paramsBodyObject = null;
        JSONArray contentArray = new JSONArray();
        JSONArray uuidInfoArray = new JSONArray();
        try {
            paramsBodyObject = new JSONObject();
            paramsBodyObject.put("uuid_info", uuidInfoArray);
            paramsBodyObject.put("content", "");
            paramsBodyObject.put("game_id", ("" + AppInfoUtils.getMetaDataValue(context, "LeLanProjectId")));
            // The account id is read from the current monitor state instead of from a saved
            // snapshot.
            paramsBodyObject.put("account_id", SYMonitorCrash.getInstance().getAccountId());
            paramsBodyObject.put("extra_app_id", ("" + AppInfoUtils.getExtraAppId(context)));
            // title becomes singular_name and buildInfo becomes singular_explain, both URL-encoded
            // as UTF-8.
            paramsBodyObject.put("singular_name", URLEncoder.encode(title, "UTF-8"));
            paramsBodyObject.put("singular_explain", URLEncoder.encode(buildInfo, "UTF-8"));
            // A null or empty singularType is sent as "".
            paramsBodyObject.put("singular_type", TextUtils.isEmpty(singularType) ? "" : singularType);
            // Only three fields are signed here, because singular_type is not part of the signed
            // string in this path. A signature is attempted whether or not there is an extra app
            // id.
            Map<String, String> signParams = new HashMap<String, String>();
            signParams.put("game_id", (String) paramsBodyObject.get("game_id"));
            signParams.put("account_id", (String) paramsBodyObject.get("account_id"));
            signParams.put("extra_app_id", (String) paramsBodyObject.get("extra_app_id"));
            String param = SignUtils.joinParams(signParams);
            if (param.contains("%2A")) {
                param = param.replace("%2A", "*");
            }
            String sign = "";
            try {
                Class nativeUtilsClass = Class.forName("com.taldalia.game.utils.NativeUtils");
                Method getSign = nativeUtilsClass.getMethod("getSign", new Class[]{Context.class,String.class,String.class});
                Object nativeObject=nativeUtilsClass.newInstance();
                getSign.setAccessible(true);//获得访问权限
                String secret = "YOUR_SIGN_SECRET";// 线上密钥
                sign = getSign.invoke( nativeObject, new Object[]{context,param,secret}).toString();
            } catch (Exception e){
                e.printStackTrace();
            }
            paramsBodyObject.put("sign", sign);
            // expand comes from the monitor's current expand JSON, which must parse as a JSON
            // array; otherwise the catch below returns early.
            if (!TextUtils.isEmpty(SYMonitorCrash.getInstance().getExpandJson())) {
                paramsBodyObject.put("expand", new JSONArray(SYMonitorCrash.getInstance().getExpandJson()));
            } else {
                paramsBodyObject.put("expand", new JSONArray());
            }
        } catch (Exception e) {
            Log.e("AAA", "报错了" + e.toString());
            return paramsBodyObject.toString();
        }
        // detail_info Json解析
        try {
            JSONObject detailInfo = new JSONObject();
            detailInfo.put("server_dev_str", AppInfoUtils.getServerDevStr(context));
            // around_status is 0 while the app is in the foreground and 1 otherwise, the same rule
            // saveExpandData uses.
            detailInfo.put("around_status", AppInfoUtils.isForeground(context)? 0 : 1);
            detailInfo.put("is_root", RootChecker.isRooted(context) ? 1 : 0);
            detailInfo.put("ts", ("" + System.currentTimeMillis() / 1000));
            // ts and client_ts are both the current time in seconds, because the error is reported
            // as it happens.
            detailInfo.put("client_ts", ("" + System.currentTimeMillis() / 1000));
            // use_duration runs from the monitor's recorded start time to the current time in
            // seconds.
            detailInfo.put("use_duration", xcrash.TombstoneReader.useDuration(SYMonitorCrash.getInstance().startAppTime, System.currentTimeMillis() / 1000));
            detailInfo.put("os_type", (1));
            detailInfo.put("os_version", android.os.Build.VERSION.RELEASE);
            detailInfo.put("app_version", AppInfoUtils.getAppVersion(context));
            detailInfo.put("sdk_ver", AppInfoUtils.getMetaDataString(context, "CHANNEL_SDK_VERSION_NAME"));
            detailInfo.put("device_model", xcrash.SystemInfo.getMobileModel());
            String brand = android.os.Build.MANUFACTURER;
            detailInfo.put("device_brand", TextUtils.isEmpty(brand) ? "" : brand.toUpperCase());
            detailInfo.put("resolution", AppInfoUtils.getResolution(context));
            detailInfo.put("system_region", AppInfoUtils.getSystemRegion(context));
            detailInfo.put("is_emulator", (EmulatorChecker.isEmulator()? 1 : 0));
            detailInfo.put("rom_info", AppInfoUtils.getRomInfo());
            detailInfo.put("cpu_framework", xcrash.SystemInfo.getAbiList());
            detailInfo.put("operator_name", OperatorUtils.getOperatorName(context));
            detailInfo.put("network_type", AppInfoUtils.getNetworkType(context));
            detailInfo.put("time_zone", AppInfoUtils.getTimeZone());
            detailInfo.put("app_id", "" + AppInfoUtils.getMetaDataValue(context, "EffectProjectId"));
            detailInfo.put("app_name", AppInfoUtils.getAppName(context));
            detailInfo.put("sdk_package_name", context.getPackageName());
            // The plugin version string is repeated in buildSignParams and saveExpandData, so a
            // change must be made in all three places.
            detailInfo.put("crash_plugin_ver", "2.1.7");
            detailInfo.put("rhsdk_ver", AppInfoUtils.getMetaDataString(context, "TALDALIA_SDK_VERSION_NAME"));
            detailInfo.put("crash_process", AppInfoUtils.getProcessName());
            detailInfo.put("channel_source", AppInfoUtils.getMetaDataString(context, "TALDALIA_CHANNEL_DEALER"));
            detailInfo.put("crash_page", PageTracker.getInstance().getCurrentPage(context));
            paramsBodyObject.put("detail_info", detailInfo);

            // origin_stacks Json解析
            List<ThreadInfo> stackList = new ArrayList<>();
            // Builds one pseudo-thread named "错误信息" whose stack lines are the lines of errmsg. Its
            // thread number and pid are left at the ThreadInfo defaults.
            ThreadInfo thread = new ThreadInfo();
            thread.setThreadName("错误信息");
            String [] stackLines ;
            try {
                 // A message with no newline becomes a one-element array. A null errmsg throws
                 // here and falls to the catch, giving a one-element array holding null.
                 if(errmsg.contains("\n")){
                     stackLines = errmsg.split("\n");
                 }else{
                     stackLines = new String[]{errmsg};
                 }
            } catch (Exception e) {
                stackLines = new String[]{errmsg};
            }
            thread.setStacks(stackLines);
            stackList.add(thread);
            JSONArray originStacksArray = new JSONArray();
            for (int i = 0; i < stackList.size(); i++) {
                JSONObject originStacksObject = new JSONObject();
                originStacksObject.put("thread_no", (stackList.get(i).getThreadNo()));
                originStacksObject.put("thread_pid", (stackList.get(i).getThreadPid()));
                originStacksObject.put("thread_name", (stackList.get(i).getThreadName()));
                String[] stackArray = stackList.get(i).getStacks();
                JSONArray stackInfoArray = new JSONArray();
                for (int j = 0; j < stackArray.length; j++) {
                    stackInfoArray.put(stackArray[j]);
                }
                originStacksObject.put("stacks", stackInfoArray);
                originStacksArray.put(originStacksObject);
            }
            paramsBodyObject.put("origin_stacks", originStacksArray);

            // console_info Json解析
            List<ConsoleInfo> consoleLines = xcrash.TombstoneReader.consoleLines(new String(xcrash.SystemInfo.getLogcat(400, 200, 200).getBytes("UTF-8")));
            JSONArray consoleInfoArray = new JSONArray();
            for (int i = 0; i < consoleLines.size(); i++) {
                JSONObject consoleInfoObject = new JSONObject();
                consoleInfoObject.put("shops", consoleLines.get(i).getShops());
                consoleInfoObject.put("time", consoleLines.get(i).getTime());
                consoleInfoObject.put("thread_info", consoleLines.get(i).getThreadInfo());
                consoleInfoObject.put("level", consoleLines.get(i).getLevel());
                consoleInfoObject.put("details", consoleLines.get(i).getDetails());
                consoleInfoArray.put(consoleInfoObject);
            }
            paramsBodyObject.put("console_info", consoleInfoArray);

            // memory_info Json解析
            JSONObject memoryInfoObject = new JSONObject();
            memoryInfoObject.put("available_memory", MemoryUtils.getAvailableMemory(context));
            memoryInfoObject.put("total_memory", MemoryUtils.getTotalMemory(context));
            memoryInfoObject.put("total_storage", MemoryUtils.getTotalStorage() + "");
            memoryInfoObject.put("available_storage", MemoryUtils.getAvailableStorage() + "");
            // Index 0 of getSystemMemory and getDataListMemory is used as the total and index 1 as
            // the available amount. Each method is called twice.
            memoryInfoObject.put("available_system_memory", MemoryUtils.getSystemMemory()[1]);
            memoryInfoObject.put("total_system_memory", MemoryUtils.getSystemMemory()[0]);
            memoryInfoObject.put("totole_data_list_memory", MemoryUtils.getDataListMemory()[0]);
            memoryInfoObject.put("available_data_list_memory", MemoryUtils.getDataListMemory()[1]);
            /*程序占用内存*/
            Runtime runtime = Runtime.getRuntime();
            // Used heap is total minus free, and available is the maximum minus used. With a
            // maximum of 256 MB, a total of 64 MB and 16 MB free, used is 48 MB and available is
            // 208 MB.
            long usedSize = runtime.totalMemory() - runtime.freeMemory();//已使用内存
            long maxUse = runtime.maxMemory() - usedSize; //最多能够申请的内存
            memoryInfoObject.put("app_used_memory", usedSize);
            memoryInfoObject.put("app_available_memory", maxUse);
            paramsBodyObject.put("memory_info", memoryInfoObject);
            /*页面跳转信息*/
            JSONArray page_infoArray = new JSONArray();
            List<PageInfo> page_infoList = PageTracker.getInstance().getPageList();
            if (page_infoList.size() > 0 ){
                // The page list is walked from its last element to its first, so the last entry in
                // the list comes first in the array. saveExpandData orders pages the same way.
                for (int i = page_infoList.size() - 1; i >= 0 ; i--) {
                    PageInfo pageInfo = page_infoList.get(i);
                    JSONObject pageObject = new JSONObject();
                    pageObject.put("order", pageInfo.getOrder());
                    pageObject.put("step", pageInfo.getStep());
                    pageObject.put("time", pageInfo.getTime() + "");
                    pageObject.put("name", pageInfo.getName());
                    page_infoArray.put(pageObject);
                }
            }
            paramsBodyObject.put("page_info", page_infoArray);
        } catch (Exception e) {
            Log.e("AAA", "报错了" + e.toString());
        }
        return paramsBodyObject.toString();
    }

    /**
     * Returns a flat map of app and device fields plus a "sign" value computed over all the other
     * entries in the map.
     */
    public Map<String, String> buildSignParams(final Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("ts", System.currentTimeMillis() / 1000 + "");
        map.put("server_dev_str", AppInfoUtils.getServerDevStr(context));
        // account_id is always sent empty in this map.
        map.put("account_id", "");
        map.put("app_version", AppInfoUtils.getAppVersion(context));
        map.put("sdk_ver", AppInfoUtils.getMetaDataString(context, "CHANNEL_SDK_VERSION_NAME"));
        map.put("extra_app_id", "" + AppInfoUtils.getExtraAppId(context));
        map.put("game_id", "" + AppInfoUtils.getMetaDataValue(context, "LeLanProjectId"));
        map.put("app_id", "" + AppInfoUtils.getMetaDataString(context, "TALDALIA_APPID"));
        map.put("os_type", "1");
        map.put("os_version", AppInfoUtils.getOsVersion());
        map.put("is_emulator", String.valueOf(EmulatorChecker.isEmulator()? 1 : 0));
        map.put("device_model", AppInfoUtils.getDeviceModel());
        String brand = android.os.Build.MANUFACTURER;
        map.put("device_brand", TextUtils.isEmpty(brand) ? "" : brand.toUpperCase());
        map.put("crash_plugin_ver", "2.1.7");
        map.put("sdk_package_name", context.getPackageName());
        // The string is joined before "sign" is added, so the signature does not cover itself.
        String param = SignUtils.joinParams(map);
        if (param.contains("%2A")) {
            param = param.replace("%2A", "*");
        }
        String sign = "";
        try {
            Class nativeUtilsClass = Class.forName("com.taldalia.game.utils.NativeUtils");
            Method getSign = nativeUtilsClass.getMethod("getSign", new Class[]{Context.class, String.class, String.class});
            Object nativeObject = nativeUtilsClass.newInstance();
            getSign.setAccessible(true);//获得访问权限
            String secret = "YOUR_SIGN_SECRET";// 线上密钥
            sign = getSign.invoke(nativeObject, new Object[]{context, param, secret}).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // sign is "" when getSign could not be loaded or the call failed.
        map.put("sign", sign);
        return map;
    }

    /**
     * Snapshots device, memory and page state at crash time. The JSON is passed to xcrash.TombstoneManager.appendSection
     * under the key "expend_data", the map key buildReport parses. All exceptions are swallowed,
     * so this call never throws into the caller.
     */
    public void saveExpandData(String logpath, Context context) {
        try {
            JSONObject jsonExpand = new JSONObject();
            jsonExpand.put("server_dev_str", AppInfoUtils.getServerDevStr(context));
            jsonExpand.put("account_id", SYMonitorCrash.getInstance().getAccountId());

            // 0 means foreground and 1 means background; buildReport copies this value into
            // detail_info unchanged.
            jsonExpand.put("around_status", AppInfoUtils.isForeground(context)? 0 : 1);

            jsonExpand.put("sdk_ver", AppInfoUtils.getMetaDataString(context, "CHANNEL_SDK_VERSION_NAME"));
            jsonExpand.put("resolution", AppInfoUtils.getResolution(context));
            jsonExpand.put("system_region", AppInfoUtils.getSystemRegion(context));
            jsonExpand.put("rom_info", AppInfoUtils.getRomInfo());
            jsonExpand.put("operator_name", OperatorUtils.getOperatorName(context));
            jsonExpand.put("network_type", AppInfoUtils.getNetworkType(context));
            jsonExpand.put("time_zone", AppInfoUtils.getTimeZone());
            jsonExpand.put("app_id","" + AppInfoUtils.getMetaDataString(context, "TALDALIA_APPID"));
            jsonExpand.put("app_name", AppInfoUtils.getAppName(context));
            jsonExpand.put("crash_plugin_ver", "2.1.7");
            jsonExpand.put("rhsdk_ver", AppInfoUtils.getMetaDataString(context, "TALDALIA_SDK_VERSION_NAME"));
            jsonExpand.put("channel_source", AppInfoUtils.getMetaDataString(context, "TALDALIA_CHANNEL_DEALER"));
            jsonExpand.put("crash_page", PageTracker.getInstance().getCurrentPage(context));
            /*内存相关信息*/
            jsonExpand.put("available_memory", MemoryUtils.getAvailableMemory(context));
            jsonExpand.put("total_memory", MemoryUtils.getTotalMemory(context));
            jsonExpand.put("total_storage", MemoryUtils.getTotalStorage() + "");
            jsonExpand.put("available_storage", MemoryUtils.getAvailableStorage() + "");
            jsonExpand.put("available_system_memory", MemoryUtils.getSystemMemory()[1]);
            jsonExpand.put("total_system_memory", MemoryUtils.getSystemMemory()[0]);
            jsonExpand.put("totole_data_list_memory", MemoryUtils.getDataListMemory()[0]);
            jsonExpand.put("available_data_list_memory", MemoryUtils.getDataListMemory()[1]);
            jsonExpand.put("is_root", RootChecker.isRooted(context)? 1 : 0);
            // vm_size is saved only so that buildReport can pass it to singularType.
            jsonExpand.put("vm_size", MemoryUtils.getVmSize());
            Runtime runtime = Runtime.getRuntime();
            long usedSize = runtime.totalMemory() - runtime.freeMemory();//已使用内存
            long maxUse = runtime.maxMemory() - usedSize; //最多能够申请的内存
            jsonExpand.put("app_used_memory", usedSize);
            jsonExpand.put("app_available_memory", maxUse);
            // expand is stored as a raw string; buildReport parses it into a JSON array when it
            // builds the report.
            jsonExpand.put("expand", SYMonitorCrash.getInstance().getExpandJson());
            /*页面跳转信息*/
            JSONArray page_infoArray = new JSONArray();
            List<PageInfo> page_infoList = PageTracker.getInstance().getPageList();
            if (page_infoList.size() > 0 ){
                for (int i = page_infoList.size() - 1; i >= 0 ; i--) {
                    PageInfo pageInfo = page_infoList.get(i);
                    JSONObject pageObject = new JSONObject();
                    pageObject.put("order", pageInfo.getOrder());
                    pageObject.put("step", pageInfo.getStep());
                    pageObject.put("time", pageInfo.getTime() + "");
                    pageObject.put("name", pageInfo.getName());
                    page_infoArray.put(pageObject);
                }
            }
            // The wrapper key "page_info_save" must match the key buildReport reads back with
            // optJSONArray.
            JSONObject page_infoObj = new JSONObject();
            page_infoObj.put("page_info_save", page_infoArray);
            jsonExpand.put("page_info", page_infoObj);
            // The snapshot is appended as its own section of the crash log at logpath. When that
            // log is later parsed into a map, it appears under "expend_data".
            xcrash.TombstoneManager.appendSection(logpath, "expend_data", jsonExpand.toString());
        }catch (Exception e ){

        }
    }
}
