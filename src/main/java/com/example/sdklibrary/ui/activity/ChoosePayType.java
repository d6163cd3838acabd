/*
 * Lets the user pick a payment channel for an order passed in the pay_params intent extra. The
 * screen first shows the product name and price. Each of the four channel rows then shows a
 * progress dialog on the SDK's context, hands the same LeLanPayParams and this activity to its own
 * pay helper singleton, and closes the chooser. Without the extra, the screen closes straight
 * away. Portrait mode loads a separate portrait layout.
 */
package com.example.sdklibrary.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.LeLanPayParams;
import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ProgressDialogUtil;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.log.LeLanLog;
import com.example.sdklibrary.utils.pay.MolPayUtils;
import com.example.sdklibrary.utils.pay.MyCardPayUtils;
import com.example.sdklibrary.utils.pay.PayMentUtils;
import com.example.sdklibrary.utils.pay.PayerMaxUtils;

/**
 * 选择支付方式界面
 *
 */
public class ChoosePayType extends BaseActivity {
    private static final String TAG = "ChoosePayType";
    private LinearLayout mLayoutMol;
    private LinearLayout mLayoutMycard;
    private LinearLayout mLayoutPaypal;
    private LinearLayout mLayoutPayerMax;
    private RelativeLayout mClose;
    private TextView mShowPayTitle;
    private TextView mShowPayPrice;
    private LeLanPayParams payParams;
    private Context mContext=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife UserCenter onCreate");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // 必写布局
        View root = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_choose_pay"), null);
        //Android 8.0 上不指定屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (LeLanConfig.screen_orientation == 1002){
                Log.e(TAG, "onCreate: 横屏");
                // Landscape inflates the same default layout again, which replaces the view
                // inflated first.
                root = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_choose_pay"), null);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if (LeLanConfig.screen_orientation == 1001){
                Log.e(TAG, "onCreate: 竖屏");
                // Portrait is the only case that swaps in a different layout, so both layouts need
                // every view id that initview looks up.
                root = inflater.inflate(ResourceUtil.getLayoutId(mContext, "activity_choose_pay_portrait"), null);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(root);
        initview();

    }

    private void initview() {
        // getSerializableExtra returns null when the caller did not put pay_params, and the check
        // below handles that case.
        payParams = (LeLanPayParams) getIntent().getSerializableExtra("pay_params");
        // The return matters: finish only schedules the close, so without the return the lines
        // below would dereference a null payParams.
        if (payParams == null){
            finish();
            return;
        }
        mClose = findViewById(ResourceUtil.getId(mContext,"pay_goback_rl"));
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePayType.this.finish();
            }
        });
        mShowPayTitle = findViewById(ResourceUtil.getId(mContext,"pay_title"));
        mShowPayTitle.setText(payParams.getProductName());
        mShowPayPrice = findViewById(ResourceUtil.getId(mContext,"pay_price"));
        // Only the currency TWD gets the NT$ prefix; any other code, including a null currency,
        // gets $. For example, a price of 150 in TWD shows as NT$150.
        if ("TWD".equals(payParams.getCurrency())){
            mShowPayPrice.setText("NT$"+payParams.getPrice());
        }else {
            mShowPayPrice.setText("$"+payParams.getPrice());
        }
        
        mLayoutMol = findViewById(ResourceUtil.getId(mContext,"layout_mol"));
        mLayoutMycard = findViewById(ResourceUtil.getId(mContext,"layout_mycard"));
        mLayoutPaypal = findViewById(ResourceUtil.getId(mContext,"layout_paypal"));
        mLayoutPayerMax = findViewById(ResourceUtil.getId(mContext,"layout_payer_max"));
        mLayoutMol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog uses the SDK's stored context rather than this activity, which
                // finishes two lines later.
                ProgressDialogUtil.getInstance().showProgressDialog(LeLanSDK.getInstance().getContext());
                MolPayUtils.getInstance().pay(ChoosePayType.this,payParams,null);
                // The chooser closes as soon as pay returns, so it is no longer on screen while
                // the chosen channel carries on.
                ChoosePayType.this.finish();
            }
        });
        mLayoutMycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.getInstance().showProgressDialog(LeLanSDK.getInstance().getContext());
                MyCardPayUtils.getInstance().pay(ChoosePayType.this,payParams,null);
                ChoosePayType.this.finish();
            }
        });
        mLayoutPaypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.getInstance().showProgressDialog(LeLanSDK.getInstance().getContext());
                PayMentUtils.getInstance().pay(ChoosePayType.this,payParams,null);
                ChoosePayType.this.finish();
            }
        });

        mLayoutPayerMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressDialogUtil.getInstance().showProgressDialog(LeLanSDK.getInstance().getContext());
                PayerMaxUtils.getInstance().pay(ChoosePayType.this,payParams,null);
                ChoosePayType.this.finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
