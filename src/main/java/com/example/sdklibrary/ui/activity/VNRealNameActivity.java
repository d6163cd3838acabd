/*
 * Collects a user's real-name details (full name, birthday, province, country, address, gender, ID
 * number, ID issue place and ID issue date), checks them on submit and sends them through
 * AsynchronousOperationUtil.VNRealName. onCreate inflates the layout and calls initView, which
 * binds the views and attaches the listeners. The two date fields open DatePicker popups, and the
 * gender field opens a two-item list. The birthday picker stores its age check in isAdult and the
 * issue-date picker stores its year check in isPeopleIdDateRight; submitRealName reads both flags,
 * so each date must be chosen through its picker for that check to pass. After a successful
 * request the login data is marked as real-named and the screen finishes.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.VNRealNameListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class VNRealNameActivity extends BaseActivity {

    private static final String TAG = "VNRealNameActivity";
    /**
     * The field initializer runs when the activity object is built, so this is the activity
     * itself; it is used for resource-name lookups, the inflater and toasts.
     */
    private Context mContext = this;
    private EditText fullNameEdit;
    private EditText birthdayEdit;
    private EditText provinceEdit;
    private EditText countryEdit;
    private EditText addressEdit;
    private EditText peopleIdEdit;
    private EditText peopleIdPlaceEdit;
    private EditText peopleIdDateEdit;
    private Button submitBtn;
    private TextView genderText;
    private DatePicker datePicker;
    private ImageView closeImg;
    /**
     * Both popup fields are non-null only while their popup is showing, because each onDismiss
     * listener sets its field back to null; the touch listeners check this so a second picker is
     * not opened over the first.
     */
    private PopupWindow birthDayPopupWindow;
    private PopupWindow peopleGetDatePopupWindow;
    /**
     * Stays false until a birthday is chosen in the picker, so a birthday that was never set
     * through the picker fails the check in submitRealName.
     */
    private boolean isAdult = false;
    /**
     * Set only when the issue-date picker closes; it stays false if that picker was never used.
     */
    private boolean isPeopleIdDateRight = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by its resource name at runtime through ResourceUtil, and the
        // view IDs in initView are found the same way.
        LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(ResourceUtil.getLayoutId(mContext,"activity_vn_realname_layout"),null);

        //安卓8.0不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initView();

    }

    private void initView() {
        closeImg = findViewById(ResourceUtil.getId(mContext,"img_close"));
        fullNameEdit = findViewById(ResourceUtil.getId(mContext,"et_full_name"));
        birthdayEdit = findViewById(ResourceUtil.getId(mContext,"et_birthday"));
        provinceEdit = findViewById(ResourceUtil.getId(mContext,"et_province"));
        countryEdit = findViewById(ResourceUtil.getId(mContext,"tv_country"));
        addressEdit = findViewById(ResourceUtil.getId(mContext,"et_address"));
        genderText = findViewById(ResourceUtil.getId(mContext,"et_gender"));
        peopleIdEdit = findViewById(ResourceUtil.getId(mContext,"et_people_id"));
        peopleIdPlaceEdit = findViewById(ResourceUtil.getId(mContext,"tv_people_id_place"));
        peopleIdDateEdit = findViewById(ResourceUtil.getId(mContext,"tv_people_id_date"));
        submitBtn = findViewById(ResourceUtil.getId(mContext,"btn_submit"));

        // Returning true consumes the touch, so the field does not start normal editing from it
        // and the picker opens instead; while the picker is already showing, false lets the
        // EditText handle the touch as usual.
        birthdayEdit.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (birthDayPopupWindow != null && birthDayPopupWindow.isShowing()) {
                    return false;
                }

                showDatePickerPopup(birthdayEdit);
                birthdayEdit.clearFocus();

                return true;
            }
        });

        genderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGenderPopup(v);
            }
        });

        // Works the same way as the birthday field: it opens the issue-date picker unless that
        // picker is already showing.
        peopleIdDateEdit.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (peopleGetDatePopupWindow != null && peopleGetDatePopupWindow.isShowing()) {
                    return false;
                }

                showPeopleIdDatePickerPopup(peopleIdDateEdit);
                peopleIdDateEdit.clearFocus();

                return true;
            }
        });
        // Closing leaves without a result and without submitting; because onBackPressed is empty,
        // this and a successful submit are the only ways out of the screen.
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRealName();
            }
        });
    }

    /**
     * Builds a new DatePicker and PopupWindow on each call, replacing the shared datePicker field,
     * and shows the popup at the anchor's left edge just below it on screen; the picker starts at
     * today's date, the DatePicker default.
     */
    private void showDatePickerPopup(EditText anchorView) {

        datePicker = new DatePicker(this);
        datePicker.setCalendarViewShown(false); // 只显示日期选择器，不显示日历视图
        birthDayPopupWindow = new PopupWindow(datePicker, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        birthDayPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        birthDayPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        birthDayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // PopupWindow消失时的操作
                // 清除PopupWindow引用，以便下次可以重新弹出
                birthDayPopupWindow = null;
            }
        });

        // 设置PopupWindow位置，根据需要调整
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        birthDayPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] + anchorView.getHeight());

        //记录选择日期
        int[] selectMonth = {datePicker.getMonth()};
        int[] selectYear = {datePicker.getYear()};

        // 设置日期选择后的监听
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 在这里处理选择的日期

                String selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                Calendar birthday = Calendar.getInstance();
                birthday.set(Calendar.YEAR,year);
                birthday.set(Calendar.MONTH,monthOfYear);
                birthday.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                LeLanLog.d("monthOfYear: " + monthOfYear);
                // Recomputed on every change, so the flag always matches the date most recently
                // written into the field.
                isAdult = isAdult(birthday);

                anchorView.setText(selectedDate);
                // 只改了年份时保持弹窗，否则关闭PopupWindow
                if (year != selectYear[0] && monthOfYear == selectMonth[0]){
                    selectYear[0] = year;
                }else {
                    birthDayPopupWindow.dismiss();
                }
                // Updated after both branches so that the next change is compared with the latest
                // month.
                selectMonth[0] = monthOfYear;
            }
        });
    }



    /**
     * Same popup set-up as showDatePickerPopup, but it uses its own popup field and, unlike the
     * birthday picker, writes the field text and the flag only when the popup closes.
     */
    private void showPeopleIdDatePickerPopup(EditText anchorView) {

        datePicker = new DatePicker(this);
        datePicker.setCalendarViewShown(false); // 只显示日期选择器，不显示日历视图
        peopleGetDatePopupWindow = new PopupWindow(datePicker, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        peopleGetDatePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        peopleGetDatePopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        peopleGetDatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // PopupWindow消失时的操作
                // 清除PopupWindow引用，以便下次可以重新弹出
                peopleGetDatePopupWindow = null;
            }
        });

        // 设置PopupWindow位置，根据需要调整
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        peopleGetDatePopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1] + anchorView.getHeight());

        //记录选择日期
        int[] selectMonth = {datePicker.getMonth()};
        int[] selectYear = {datePicker.getYear()};

        // 设置日期选择后的监听
        datePicker.init(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // 在这里处理选择的日期
                String selectedDate = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
                LeLanLog.d("xxxxxxxxxxxx year:" +year+"month:"+monthOfYear+"day:"+dayOfMonth);
                //如果年份不一样，并且月份一样的话，只记录年份，不关闭弹窗
                if (year != selectYear[0] && monthOfYear == selectMonth[0]){
                    selectYear[0] = year;
                }else {
                    // Only years after 1957 pass; the month and day play no part in this check.
                    if (year >1957){
                        isPeopleIdDateRight = true;
                    }else {
                        isPeopleIdDateRight = false;
                    }
                    anchorView.setText(selectedDate);
                    peopleGetDatePopupWindow.dismiss();
                }
                selectMonth[0] = monthOfYear;
            }
        });
    }


    /**
     * Offers two fixed strings; the chosen string is written into genderText and later sent
     * unchanged as the gender parameter.
     */
    private void showGenderPopup(View anchorView) {
        final List<String> genderOptions = new ArrayList<>();
        genderOptions.add("nam giới");
        genderOptions.add("nữ giới");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, genderOptions);

        final ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedGender = genderOptions.get(position);
                // 处理选择的选项
                // selectedGender 包含选择的选项
                genderText.setText(selectedGender);
                listPopupWindow.dismiss();
            }
        });

        listPopupWindow.show();
    }

    /**
     * 提交实名
     */
    private void submitRealName(){

        // Every value is trimmed here, so text made only of spaces counts as empty in the checks
        // below.
        String full_name = fullNameEdit.getText().toString().trim();
        String birthday = birthdayEdit.getText().toString().trim();
        String province = provinceEdit.getText().toString().trim();
        String country = countryEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String gender = genderText.getText().toString().trim();
        String people_id = peopleIdEdit.getText().toString().trim();
        String people_id_place_get = peopleIdPlaceEdit.getText().toString().trim();
        String people_id_date_get = peopleIdDateEdit.getText().toString().trim();

        // Every check runs even after one fails, so all bad fields are marked in a single pass;
        // any failure blocks the request.
        boolean hasEmptyField = false;

        // 检查每个EditText，如果是空，设置为红色
        if (isNullOrEmpty(full_name)) {
            LeLanLog.d(TAG,"姓名字段为空");
            setHintColor(fullNameEdit, Color.RED);
            hasEmptyField = true;
        }

        // Fails when the field is empty or isAdult is false; the toast appears only in the second
        // case, and an empty field always shows it too because isAdult starts false.
        if (isNullOrEmpty(birthday)||!isAdult) {
            if (!isAdult){
                Toast.makeText(mContext,"Bạn chưa đủ 18 tuổi, vui lòng xác minh lại.",Toast.LENGTH_SHORT).show();
            }
            LeLanLog.d(TAG,"生日字段为空");
            setHintColor(birthdayEdit, Color.RED);
            hasEmptyField = true;
        }

        if (isNullOrEmpty(province)) {
            setHintColor(provinceEdit, Color.RED);
            LeLanLog.d(TAG,"省份字段为空");
            hasEmptyField = true;
        }
        if (isNullOrEmpty(country)) {
            setHintColor(countryEdit, Color.RED);
            LeLanLog.d(TAG,"国家字段为空");
            hasEmptyField = true;
        }
        if (isNullOrEmpty(address)) {
            setHintColor(addressEdit, Color.RED);
            LeLanLog.d(TAG,"地址字段为空");
            hasEmptyField = true;
        }
        if (isNullOrEmpty(gender)) {
            genderText.setHintTextColor(Color.RED);
            LeLanLog.d(TAG,"性别字段为空");
            hasEmptyField = true;
        }
        // An ID shorter than 9 characters after trimming fails; an empty ID also gets the toast,
        // since its length of 0 is under 9.
        if (isNullOrEmpty(people_id) || peopleIdEdit.getText().toString().trim().length()<9) {
            setHintColor(peopleIdEdit, Color.RED);
            hasEmptyField = true;
            if (peopleIdEdit.getText().toString().trim().length()<9) {
                Toast.makeText(mContext, "Số chứng minh nhân dân không chính xác, vui lòng xác minh lại.", Toast.LENGTH_SHORT).show();
            }
            LeLanLog.d(TAG,"身份证号字段为空");
        }
        if (isNullOrEmpty(people_id_place_get)) {
            setHintColor(peopleIdPlaceEdit, Color.RED);
            LeLanLog.d(TAG,"身份证发放地字段为空");
            hasEmptyField = true;
        }
        // Fails when the field is empty or the picked year did not pass the year check; as with
        // the birthday, an empty field also shows the toast.
        if (isNullOrEmpty(people_id_date_get) || !isPeopleIdDateRight) {
            setHintColor(peopleIdDateEdit, Color.RED);
            if (!isPeopleIdDateRight){
                Toast.makeText(mContext,"Ngày đăng ký chứng minh nhân dân không chính xác, vui lòng xác minh lại.",Toast.LENGTH_SHORT).show();
            }
            LeLanLog.d(TAG,"身份证有效期字段为空");
            hasEmptyField = true;
        }

        // 根据是否有空字段显示相应的提示或处理
        if (hasEmptyField) {
            LeLanLog.d(TAG,"请填写所有必填字段");
        } else {
            // 执行提交操作
            LeLanLog.d(TAG,"所有字段均不为空");

            HashMap<String, String> params = new HashMap<>();
            // The user ID comes from the SDK's stored login data, so this step needs a logged-in
            // session.
            params.put("user_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
            params.put("fullname", full_name);
            params.put("birthday", birthday);
            params.put("province", province);
            params.put("country", country);
            params.put("address", address);
            params.put("gender", gender);
            params.put("peopleId", people_id);
            params.put("peopleId_place_get", people_id_place_get);
            params.put("peopleId_date_get", people_id_date_get);

            // The request runs asynchronously. On success the stored login data is marked as
            // real-named and the screen finishes; on failure the code and message are shown and
            // the form stays open for another try.
            AsynchronousOperationUtil.VNRealName(params, new VNRealNameListener() {
                @Override
                public void onSuccess(String result) {
                    LeLanLog.d(TAG + " onSuccess: " + result);

                    LeLanSDK.getInstance().getLoginData().getData().setIs_real(true);
                    VNRealNameActivity.this.finish();
                }

                @Override
                public void onFail(int code, String message) {
                    ToastUtil.showInfo(VNRealNameActivity.this, "code:" + code + " message:" + message);
                }
            });

        }
    }

    /**
     * Null and whitespace-only strings both count as empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Copies the current hint into a span-capable builder and colors its whole length; the color
     * shows only while the field is empty, because a hint is hidden once the field has text.
     */
    public static void setHintColor(EditText editText, int hintColor) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(editText.getHint());
        spannable.setSpan(new ForegroundColorSpan(hintColor), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(spannable);
    }


    /**
     * Months are shifted to 1-based on both sides before comparing. Example: with a year
     * difference of 18, a birth date of month 3 day 11 and today's date of month 3 day 10 lowers
     * the age to 17, which returns false; on day 10 itself the age stays 18 and returns true.
     */
    public static boolean isAdult(Calendar birthday) {
        Calendar today = Calendar.getInstance();

        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH) + 1; // Months are zero-based
        int currentDay = today.get(Calendar.DAY_OF_MONTH);

        int birthYear = birthday.get(Calendar.YEAR);
        int birthMonth = birthday.get(Calendar.MONTH) + 1; // Months are zero-based
        int birthDay = birthday.get(Calendar.DAY_OF_MONTH);

        int ageInYears = currentYear - birthYear;

        // Adjust age if birthday hasn't occurred yet this year
        if (birthMonth > currentMonth || (birthMonth == currentMonth && birthDay > currentDay)) {
            ageInYears--;
        }

        // Now, ageInYears contains the person's age
        // Check if the person is 18 or older
        return ageInYears >= 18;
    }

    @Override
    protected void onDestroy() {
        // A picker still showing when the screen closes is dismissed with it.
        if (birthDayPopupWindow != null) {
            // Dismissing fires the popup's onDismiss listener, which clears the field.
            birthDayPopupWindow.dismiss();
        }
        if (peopleGetDatePopupWindow != null) {
            peopleGetDatePopupWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The empty body without a call to super means the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
