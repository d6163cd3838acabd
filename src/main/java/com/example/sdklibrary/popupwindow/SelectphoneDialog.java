/*
 * Shows a centred, untitled dialog that lists SelectPhone entries through SelectPhoneAdapter and
 * reports the index of the tapped row to a SelectPhoneListener before it closes. The list data and
 * the RemoveUserinfoListner are fixed in the constructor, and both are handed to the adapter only
 * when onCreate builds the window. The selection listener must be set with
 * setAuthenticationListener before any row is tapped, because the click handler calls it directly.
 */
package com.example.sdklibrary.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.sdklibrary.adapter.SelectPhoneAdapter;
import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.listener.RemoveUserinfoListner;
import com.example.sdklibrary.listener.SelectPhoneListener;
import com.example.sdklibrary.utils.ResourceUtil;

import java.util.List;

/**
 * 选择手机信息的弹窗
 */

public class SelectphoneDialog extends Dialog {
    private Context context;
    private List<SelectPhone> data;
    private ListView mListview;
    private SelectPhoneAdapter adapter;//显示用户手机信息
    private SelectPhoneListener listener;
    private RemoveUserinfoListner removeUserinfoListner;//删除本地登录信息
    /**
     * The listener set here receives the row position when an entry is tapped; it is read at click
     * time, so it can be set before or after the dialog is shown.
     */
    public void  setAuthenticationListener(SelectPhoneListener listener){
        this.listener=listener;
    }
    public SelectphoneDialog(Context context, List<SelectPhone> data, RemoveUserinfoListner removeUserinfoListner) {
        super(context);
        this.context = context;
        this.data=data;
        this.removeUserinfoListner=removeUserinfoListner;

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A window feature must be requested before any content is added, which is why this comes
        // before initview calls setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initview();

    }

    private void initview() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        lp.x = 0; // 新位置X坐标
        lp.y = 20; // 新位置Y坐标
        // These sizes are raw pixel values, so the dialog's on-screen size changes with screen
        // density.
        lp.width = 300; // 宽度
        lp.height = 300; // 高度

        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and view ids are looked up by name through ResourceUtil rather than through
        // generated R constants.
        View layout =inflater.inflate(ResourceUtil.getLayoutId(context,"select_phonedialog"),null);
        this.setContentView(layout);


        mListview= findViewById(ResourceUtil.getId(context,"select_listview"));
        adapter=new SelectPhoneAdapter(context,data,removeUserinfoListner);
        mListview.setAdapter(adapter);


        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The position is the ListView row index, which is what the listener gets to pick
               // the matching entry.
               listener.getseletphonesuccess(position);
                SelectphoneDialog.this.dismiss();


            }
        });


    }

}
