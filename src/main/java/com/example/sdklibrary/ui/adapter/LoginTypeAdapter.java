/*
 * Supplies RecyclerView rows, one per login option, each with a localized label, an icon and a
 * button background. The constructor builds the whole list once. It adds four fixed entries, then
 * a twitter or line entry for each matching code in the SDK's show-login-type list.
 * onCreateViewHolder picks one of two item layouts by list size. onBindViewHolder fills the views
 * and forwards a tap to the listener set through setOnClickListener, passing the entry's type key.
 */
package com.example.sdklibrary.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.sdklibrary.base.LeLanSDK;
import com.example.sdklibrary.bean.LoginTypeBean;
import com.example.sdklibrary.utils.LanguageUtils;
import com.example.sdklibrary.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * function:登录方式适配器
 */

public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.ViewHolder> {
    /**
     * Filled only in the constructor; insertion order is display order.
     */
    private List<LoginTypeBean> loginTypeBeans = new ArrayList<>();
    private LoginTypeAdapter.OnClickListener onClickListener;

    public LoginTypeAdapter(Context context) {
        loginTypeBeans.clear();
        loginTypeBeans.add(new LoginTypeBean(LanguageUtils.lanuage(context, "syhw_sy_login"),
                ResourceUtil.getDrawableId(context, "sy_login_icon"),
                ResourceUtil.getDrawableId(context, "sylogin_button_style"),
                "sylogin"));
        //facebook登录:type=4
        loginTypeBeans.add(new LoginTypeBean(LanguageUtils.lanuage(context, "syhw_facebook_login"),
                ResourceUtil.getDrawableId(context, "facebook_icon"),
                ResourceUtil.getDrawableId(context, "purple_button_style"),
                "facebook"));
        //google登录:type=5
        loginTypeBeans.add(new LoginTypeBean(LanguageUtils.lanuage(context, "syhw_google_login"),
                ResourceUtil.getDrawableId(context, "google_icon"),
                ResourceUtil.getDrawableId(context, "red_button_style"),
                "google"));
        loginTypeBeans.add(new LoginTypeBean(LanguageUtils.lanuage(context, "syhw_visitor_login"),
                ResourceUtil.getDrawableId(context, "visitor_icon"),
                ResourceUtil.getDrawableId(context, "visitor_login_button_style"),
                "visitor"));

        //展示的登录方式
        ArrayList<String> leLanShowLoginType = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanShowLoginType();
        //twitter(8)和line(9)在展示登录方式集合中时添加登录图标
        if (leLanShowLoginType != null && leLanShowLoginType.size() > 0) {
            // Each occurrence adds a row, so duplicates repeat: ["4","8","9"] yields six entries
            // (four fixed, twitter, line), while ["8","8"] yields two twitter rows; codes other
            // than 8 and 9 add nothing.
            for (int i = 0; i < leLanShowLoginType.size(); i++) {
                if ("8".equals(leLanShowLoginType.get(i))) {
                    loginTypeBeans.add(new LoginTypeBean(LanguageUtils.lanuage(context, "syhw_twitter_login"),
                            ResourceUtil.getDrawableId(context, "twitter_icon"),
                            ResourceUtil.getDrawableId(context, "wathet_button_style"),
                            "twitter"));
                }
                if ("9".equals(leLanShowLoginType.get(i))) {
                    loginTypeBeans.add(new LoginTypeBean(LanguageUtils.lanuage(context, "syhw_line_login"),
                            ResourceUtil.getDrawableId(context, "line_icon"),
                            ResourceUtil.getDrawableId(context, "line_login_button_style"),
                            "line"));
                }
            }
        }
    }

    public LoginTypeAdapter.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(LoginTypeAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public LoginTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        //超过四种登录方式时使用另一种布局
        if (loginTypeBeans != null && loginTypeBeans.size() > 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), "login_layout_other_item"), parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), "login_layout_item"), parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LoginTypeAdapter.ViewHolder holder, int position) {
        try {
            // The font is loaded from assets on every bind; any failure is ignored and the default
            // typeface stays.
            Typeface robotton = Typeface.createFromAsset(LeLanSDK.getInstance().getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            holder.loginTypeName.setTypeface(robotton);
        } catch (Exception e) {
        }

        holder.loginTypeIcon.setImageResource(loginTypeBeans.get(position).getLoginTypeIconRes());
        holder.loginTypeName.setText(loginTypeBeans.get(position).getLoginTypeName());
        holder.loginTypeRl.setBackgroundResource(loginTypeBeans.get(position).getLoginTypeDrawableRes());
        // The handler captures the bind-time position, and onClickListener must already be set
        // when a row is tapped.
        holder.loginTypeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(loginTypeBeans.get(position).getLoginType());
            }
        });

    }

    @Override
    public int getItemCount() {
        return loginTypeBeans.size();
    }

    /**
     * Same count as getItemCount, but it returns 0 instead of throwing if the list is null.
     */
    public int getListSize() {
        if (loginTypeBeans != null) return loginTypeBeans.size();
        return 0;
    }

    /**
     * Receives the entry's type key: "sylogin", "facebook", "google", "visitor", "twitter" or
     * "line".
     */
    public interface OnClickListener {
        void onClick(String loginType);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout loginTypeRl;
        ImageView loginTypeIcon;
        TextView loginTypeName;

        /**
         * Ids are resolved by name through the SDK context, so both item layouts must define
         * icon_show, tv_show and rl_login.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            loginTypeIcon = itemView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon_show"));
            loginTypeName = itemView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "tv_show"));
            loginTypeRl = itemView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "rl_login"));
        }
    }

}
