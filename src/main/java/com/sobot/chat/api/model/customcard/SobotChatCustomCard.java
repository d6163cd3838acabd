/*
 * Holds the data of one custom card in a chat message: its link, style, type, guide text, logo,
 * description, free-form custom fields, a list of button menus and a list of goods entries, plus
 * view flags such as open state, history and display mode. Callers fill it through the setters,
 * and toJsonStr turns it into a JSON object, handing each menu and goods entry to its own
 * toJsonStr. The isOpen and showCustomCardAllMode flags stay on the object and are never written
 * to the JSON.
 */
package com.sobot.chat.api.model.customcard;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobotChatCustomCard implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable across builds of this class, as long
     * as its fields remain compatible.
     */
    private static final long serialVersionUID = 9015309639202625966L;

    private String cardId;//卡片id
    private String cardLink;//卡片链接地址
    private int cardStyle;//卡片样式
    /**
     * View state for whether the card is expanded; it starts false and toJsonStr leaves it out.
     */
    private boolean isOpen=false;
    private int cardType; //卡片类型
    private String cardGuide;  //卡片引导语
    private String cardImg; //卡片LOGO图片链接
    private String cardDesc; //卡片描述
    private Map<String, Object> customField; //自定义字段
    /**
     * This field is public as well as reachable through getters, and toJsonStr reads it directly,
     * so a list assigned here is serialized the same way as one passed to setCardMenus.
     */
    public List<SobotChatCustomMenu> cardMenus;//卡片按钮
    public List<SobotChatCustomGoods> customCards; //商品卡列表
    private String customCardLink;//移动端访问地址
    /**
     * Stored as an int rather than a boolean and written unchanged to the JSON under the same key.
     */
    private int isCustomerIdentity;//是否显示当前身份
    private boolean isHistory;//是否是历史消息
    private boolean showCustomCardAllMode; //true卡片全量模式，false：卡片简约模式


    public boolean isShowCustomCardAllMode() {
        return showCustomCardAllMode;
    }

    public void setShowCustomCardAllMode(boolean showCustomCardAllMode) {
        this.showCustomCardAllMode = showCustomCardAllMode;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardGuide() {
        return cardGuide;
    }

    public void setCardGuide(String cardGuide) {
        this.cardGuide = cardGuide;
    }

    public String getCardImg() {
        return cardImg;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public Map<String, Object> getCustomField() {
        return customField;
    }

    public void setCustomField(Map<String, Object> customField) {
        this.customField = customField;
    }

    public String getCardLink() {
        return cardLink;
    }

    public void setCardLink(String cardLink) {
        this.cardLink = cardLink;
    }

    public List<SobotChatCustomMenu> getCardMenus() {
        return cardMenus;
    }

    public void setCardMenus(List<SobotChatCustomMenu> cardMenus) {
        this.cardMenus = cardMenus;
    }

    public List<SobotChatCustomGoods> getCustomCards() {
        return customCards;
    }

    public void setCustomCards(List<SobotChatCustomGoods> customCards) {
        this.customCards = customCards;
    }


    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }


    public String getCustomCardLink() {
        return customCardLink;
    }

    public void setCustomCardLink(String customCardLink) {
        this.customCardLink = customCardLink;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public int getIsCustomerIdentity() {
        return isCustomerIdentity;
    }

    public void setIsCustomerIdentity(int isCustomerIdentity) {
        this.isCustomerIdentity = isCustomerIdentity;
    }

    /**
     * 将当前对象转化为json 数据
     *
     * @return 当前对象的json数据
     */

    public JSONObject toJsonStr() {
        // A new object is built on each call, so later changes to this card do not show up in a
        // JSON object returned earlier.
        JSONObject jsonObject = new JSONObject();

        try {

            // With org.json, putting a null value removes the key, so any of these string fields
            // left null is absent from the output rather than written as null.
            jsonObject.put("cardId",this.cardId);//卡片id
            jsonObject.put("cardLink",this.cardLink);//卡片链接地址
            jsonObject.put("cardStyle",this.cardStyle);//卡片样式
            jsonObject.put("cardType",this.cardType);//卡片类型
            jsonObject.put("cardGuide",this.cardGuide);//卡片引导语
            jsonObject.put("cardImg",this.cardImg);//卡片LOGO图片链接
            jsonObject.put("cardDesc",this.cardDesc);//卡片描述
            jsonObject.put("customCardLink",this.customCardLink);//移动端访问地址
            jsonObject.put("isCustomerIdentity",this.isCustomerIdentity);//是否展示客户身份
            jsonObject.put("isHistory",this.isHistory);//是否是历史消息

            if (customField != null) {
                //将自定义字段转换为json
                JSONObject customFieldJsonObject = new JSONObject(customField);
                jsonObject.put("customField",customFieldJsonObject);//键值对
            }else {
                // Because a null value removes the mapping, the result ends up with no customField
                // key at all.
                jsonObject.put("customField",null);
            }
            // The goods list is always written: a null list gives an empty array, and entry i goes
            // to index i through its own toJsonStr, so two goods give a two-element array in list
            // order.
            JSONArray customCardsArray = new JSONArray();
            if (customCards != null) {
                for (int i = 0; i < customCards.size(); i++) {
                    SobotChatCustomGoods customGoods = customCards.get(i);
                    customCardsArray.put(i,customGoods.toJsonStr());
                }
            }
            jsonObject.put("customCards",customCardsArray);//商品卡列表
            // Menus follow the same rule as goods, with a null list becoming an empty array.
            JSONArray cardMenusArray = new JSONArray();
            if (cardMenus != null) {
                for (int i = 0; i < cardMenus.size(); i++) {
                    SobotChatCustomMenu customMenu = cardMenus.get(i);
                    cardMenusArray.put(i,customMenu.toJsonStr());
                }
            }
            jsonObject.put("cardMenus",cardMenusArray);//按钮列表


            return jsonObject;
        } catch (JSONException e) {
            // The exception is rethrown unchecked so callers need no try block, and a normal
            // return is never null.
            throw new RuntimeException(e);
        }

    }
}
