package com.example.sdklibrary.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdklibrary.bean.SelectPhone;
import com.example.sdklibrary.listener.RemoveUserinfoListner;
import com.example.sdklibrary.utils.ResourceUtil;
import com.example.sdklibrary.utils.ShowUtils;

import java.util.List;

/***
 * 选择手机弹框的适配器
 */
public class SelectPhoneAdapter extends BaseAdapter {

    /**
     * Adapter for the phone-selection dialog. It keeps the caller's list by reference, so the
     * caller's changes appear after notifyDataSetChanged.
     */
    private static final String TAG = "SelectPhoneAdapter";
    private Context context;
    private List<SelectPhone> data;
    private RemoveUserinfoListner listner;//删除回调

    public SelectPhoneAdapter(Context context, List<SelectPhone> data, RemoveUserinfoListner listner) {
        this.context = context;
        this.data = data;
        this.listner = listner;
    }

    @Override
    public int getCount() {
        // Throws if the list passed in was null.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the ID, so IDs are not stable when rows are removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHodler hodler;
        final SelectPhone selectPhone = data.get(position);
        // Views are inflated only when none is recycled. A recycled row reuses the holder stored
        // in its tag.
        if (view == null) {
            // Layout and view IDs are looked up by name at runtime, so the host app must ship
            // these resource names.
            view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "selectphone_item"), viewGroup, false);
            hodler = new ViewHodler();
            hodler.phonetextview = view.findViewById(ResourceUtil.getId(context, "account_textview"));
            hodler.imageview = view.findViewById(ResourceUtil.getId(context, "account_image"));
            hodler.deleteimage = view.findViewById(ResourceUtil.getId(context, "delete_account_image"));
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        Log.e("SelectPhoneAdapter","getView: usertpye ");
        hodler.phonetextview.setText(selectPhone.getName());
        hodler.imageview.setImageResource(ShowUtils.getInstance().showImgId(context, selectPhone.getUser_type()));

        // The listener is set again on every bind, so a recycled row always reports its current
        // position, not an old one.
        hodler.deleteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //刷新列表
                //进行删除账号的回调
                notifyDataSetChanged();
                // The listener receives the same list object this adapter displays, so removing
                // from it changes what the dialog shows.
                listner.removeuserinfosuccess(position, data);
            }
        });
        return view;
    }

    public class ViewHodler {
        TextView phonetextview;
        ImageView imageview;
        ImageView deleteimage;
    }

}
