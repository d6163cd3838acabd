/*
 * Builds the floating ball's second-level panel as a PopupWindow with a horizontal row of four
 * icon-and-label items (help, news, gift bag, account), all created in code. Each item uses a
 * red-dot icon when its LeLanConfig flag is set. Window and icon sizes are multiplied by an
 * integer factor from getWindowScreen, which is based on the screen width or height depending on
 * LeLanConfig.screen_orientation. Each item carries a tag from 100 to 103 and sends its clicks to
 * onClick. jumpActicity dismisses the panel, hides the float window through a new
 * FloatWindowManager and starts an activity with a page key.
 */
package com.example.sdklibrary.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.sdklibrary.config.LeLanConfig;
import com.example.sdklibrary.utils.ResourceUtil;

/**
 * 悬浮球二层主视图
 */
public class SubFloatWindow extends PopupWindow implements View.OnClickListener {
    private static final String TAG = "SubFloatWindo";
    /**
     * The three arrays are read in parallel by item index, so they must keep the same length and
     * order.
     */
    private static final String[] itemPicRes = {
            "float_window_help", "float_window_consult", "float_window_gift_bag", "float_window_admin"};

    private static final String[] itemDotPicRes = {
            "float_window_help_dot", "float_window_consult_dot", "float_window_gift_bag_dot", "float_window_admin_dot"};
    private static final String[] itemContent = {
            "帮助", "资讯", "礼包", "账户"};
    private boolean isOnLeft;
    private Activity mActivity;
    /**
     * 悬浮球二层宽，高
     */
    private int subFloatWindowWidth;
    private int subFloatWindowHeight;

    public SubFloatWindow(Activity activity) {
        //外部传入上下文
        mActivity = activity;
        // getWindowView runs before the size fields are set, but it calls getWindowScreen itself
        // and so does not depend on them.
        setContentView(getWindowView());
        // 设置弹窗内可点击
        setFocusable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        //允许弹窗超出屏幕边界
        setClippingEnabled(false);
        ColorDrawable dw = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        // The factor comes from integer division, so a 1080 px dimension gives 2, a width of 638
        // and a height of 120. Any dimension under 480 gives 0 and a zero-sized window.
        subFloatWindowWidth = 319 * getWindowScreen();
        subFloatWindowHeight = 60 * getWindowScreen();
        Log.e(TAG, "SubFloatWindow: subFloatWindowWidth   >>>   " + subFloatWindowWidth + "subFloatWindowHeight  " + subFloatWindowHeight);
        setWidth(subFloatWindowWidth);
        setHeight(subFloatWindowHeight);
        setBackgroundDrawable(dw);
    }

    /**
     * @return 二级悬浮窗的缩放比
     */
    public int getWindowScreen(){
        // The value 1002 makes the screen width the base, and any other value uses the height.
        if (LeLanConfig.screen_orientation == 1002){
            return  WindowUtil.getScreenWidth(mActivity) / 480;
        } else {
            return  WindowUtil.getScreenHeight(mActivity) / 480;
        }
    }

    /**
     * 初始化悬浮球二层视图
     */
    private View getWindowView() {
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.setBackgroundResource(ResourceUtil.getDrawableId(mActivity, "floatingbackgroundnew"));
        // The padding is in raw pixels and is not scaled, and the negative top value shifts the
        // items upward.
        linearLayout.setPadding(15,-10,10,0);
        // Item i gets tag 100 + i, so help is 100 and account is 103, and each dot flag only
        // affects its own index.
        for (int i = 0; i < itemPicRes.length; i++) {
            if (i == 0 && LeLanConfig.is_help_dot){//帮助有小红点
                linearLayout.addView(getItemView(100 + i, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else if (i == 1 && LeLanConfig.is_consult_dot){//新闻资讯
                linearLayout.addView(getItemView(100 + i, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else if (i == 2 && LeLanConfig.is_git_bag_dot) {//礼包有小红点
                linearLayout.addView(getItemView(100 + i, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else if(i == 3 && LeLanConfig.is_admin_dot){//账号有小红点
               linearLayout.addView(getItemView(100 + i, ResourceUtil.getDrawableId(mActivity, itemDotPicRes[i]), itemContent[i]));
            }else{
               linearLayout.addView(getItemView(100 + i, ResourceUtil.getDrawableId(mActivity, itemPicRes[i]), itemContent[i]));
            }
        }

        return linearLayout;
    }

    /**
     * 添加悬浮球二层布局元素
     *
     * @param itemId   要添加的元素标记
     * @param imageRes 元素图标资源
     * @param content  元素文字
     * @return 创建的控件
     */
    private View getItemView(int itemId, int imageRes, String content) {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Weight 1 on every item splits the row width equally among the four items.
        layout.setLayoutParams(new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT, 1));
        ImageView image = new ImageView(mActivity);
        image.setImageResource(imageRes);
        // The icon size of 42 by 40 is scaled by the same factor as the window, so with a factor
        // of 2 it is 84 by 80.
        android.view.ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(42* getWindowScreen(), 40*getWindowScreen());
        image.setLayoutParams(layoutParams);
        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(content);
        // setTextSize with one argument uses scaled pixels, so the label does not follow the
        // window's scale factor.
        textView.setTextSize(11);
        textView.setTextColor(mActivity.getResources().getColor(ResourceUtil.getColorId(mActivity, "floatballtext")));
        layout.addView(image);
        layout.addView(textView);
        layout.setTag(itemId);
        layout.setOnClickListener(this);
        return layout;
    }

    @Override
    public void onClick(View view) {
        // 读取条目标记，点击暂不处理
        ((Integer) view.getTag()).intValue();
    }

    /**
     *
     * @param aClass  要跳转的页面
     * @param key  传给页面的初始页面标识
     */
    private void jumpActicity(Class aClass, String key) {
        FloatWindowManager floatWindowManager = new FloatWindowManager(mActivity);
        // The panel is dismissed only if it is showing, and then the float ball is hidden so
        // neither stays over the new page.
        if (isShowing()) {
            this.dismiss();
        }
        floatWindowManager.hideFloatWindow();//跳转新的页面时，隐藏
        Intent intent = new Intent(mActivity,aClass);
        // The new-task flag is added whatever kind of context starts the activity, and the key
        // reaches the target as the "page" extra.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page",key);
        mActivity.startActivity(intent);
    }


}
