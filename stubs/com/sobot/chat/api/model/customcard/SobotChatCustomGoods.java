// Stand-in for the Sobot chat SDK's SobotChatCustomGoods: a goods entry of a custom card, written to JSON by toJsonStr.
package com.sobot.chat.api.model.customcard;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class SobotChatCustomGoods implements Serializable {
    public String goodsId;
    public String name;
    public String link;
    public String image;
    public String price;

    public JSONObject toJsonStr() {
        try {
            JSONObject json = new JSONObject();
            json.put("goodsId", goodsId);
            json.put("name", name);
            json.put("link", link);
            json.put("image", image);
            json.put("price", price);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
