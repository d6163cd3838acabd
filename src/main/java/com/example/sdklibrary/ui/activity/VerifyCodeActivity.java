/*
 * Shows an image captcha for the operation named by the "type" intent extra and returns what the
 * user types to the calling activity. initview reads the extra, binds the views and requests a
 * captcha right away; tapping the change area requests a new one. getNumberVerifyCode sends type
 * as "func", decodes the base64 image in the reply and shows it. Confirming with non-empty input
 * sets RESULT_OK with "verify_code" and "verify_type" extras and finishes. The close area finishes
 * without setting a result, so the caller gets the default canceled result.
 */
package com.example.sdklibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.bean.NumberVerifyInfo;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.listener.NumberVerifyListener;
import com.example.sdklibrary.network.AsynchronousOperationUtil;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ToastUtil;
import com.example.sdklibrary.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片验证码
 */
public class VerifyCodeActivity extends BaseActivity {


    private Context mContext = this;
    private ImageView mImgVerifyCode;
    private TextView mTvChange;
    private LinearLayout mLlChange;
    private RelativeLayout mRlClose;
    private Button mBtConfirm;
    private EditText mEdtVerify;
    /**
     * Read from the intent extra and null if the extra is absent; it is sent as "func" and echoed
     * back as "verify_type".
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_verify_code"), null);

        //安卓8.0不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e( "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(view);
        initview();
    }

    private void initview() {

        Intent intent = getIntent();

        type = intent.getStringExtra("type");

        mTvChange = findViewById(ResourceUtil.getId(mContext, "change_verify_code"));
        // OR-ing in the flag keeps the paint's existing flags and adds only the underline.
        mTvChange.getPaint().setFlags(mTvChange.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);  //下划线
        mImgVerifyCode = findViewById(ResourceUtil.getId(mContext, "img_verify_code"));
        mLlChange = findViewById(ResourceUtil.getId(mContext, "change_ll"));
        mRlClose = findViewById(ResourceUtil.getId(mContext, "close_rl"));
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNumberVerifyCode();
            }
        });

        mBtConfirm = findViewById(ResourceUtil.getId(mContext, "confirm"));
        mEdtVerify = findViewById(ResourceUtil.getId(mContext, "verify_code_input"));
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only empty input is rejected; the text is not trimmed, so input made only of
                // spaces is returned as it is.
                if(TextUtils.isEmpty(mEdtVerify.getText().toString())){
                    ToastUtil.showInfo(mContext,"验证码输入不能为空");
                }else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("verify_code",mEdtVerify.getText().toString());
                    resultIntent.putExtra("verify_type",type);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        });

        //获取验证码
        getNumberVerifyCode();
    }

    /**
     * 获取图片验证码
     */
    private void getNumberVerifyCode(){
            //获取图片验证码
            Map<String, String> params = new HashMap<>();
            params.put("func", type);
            AsynchronousOperationUtil.getNumberVerifyCode(params, new NumberVerifyListener() {
                @Override
                public void onGetNumberVerifyCodeSuccess(NumberVerifyInfo bean) {
                    if (bean != null) {
                        // A code of 0 is treated as success; any other code shows the server's
                        // message instead.
                        if (bean.getCode() == 0) {
                            try {
                                //1. 从base64格式里取出图片的文本信息
                                String captcha = bean.getData().getCaptcha();
                                // The captcha is split on commas and the second piece is decoded
                                // as base64. A value with no comma throws, and the catch below
                                // shows the failure toast; bytes that are not a valid image make
                                // decodeByteArray return null, which clears the image view.
                                final String base64= captcha.split(",")[1];
                                //2. Base64解码
                                byte[] decodedImg=Base64.decode(base64, Base64.DEFAULT);
                                //3. 解码成bitmap
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedImg, 0, decodedImg.length);
                                mImgVerifyCode.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.showInfo(mContext, "验证码获取失败，请稍后再试");
                            }
                        } else {
                            ToastUtil.showInfo(mContext, bean.getMessage());
                        }
                    } else {
                        ToastUtil.showInfo(mContext, "验证码获取失败，请稍后再试");
                    }
                }
            });

    }

    /**
     * 确定输入验证码
     */
    public void onConfirmInput(){


    }
}
