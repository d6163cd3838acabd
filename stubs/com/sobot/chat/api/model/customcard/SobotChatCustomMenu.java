// Stand-in for the Sobot chat SDK's SobotChatCustomMenu: a button of a custom card, written to JSON by toJsonStr.
package com.sobot.chat.api.model.customcard;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class SobotChatCustomMenu implements Serializable {
    public String name;
    public String link;
    public int type;

    public JSONObject toJsonStr() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("link", link);
            json.put("type", type);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
