/*
 * Carries a product card inside a chat message. parseData fills the six string fields from the
 * attachment's JSON object, and packData writes the same six keys back, so each method reads what
 * the other writes as long as the key names stay matched. The setters let a sender fill a card
 * before it is packed.
 */
package com.brimezo.meivliao.ui.message;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.demo.session.extension.CustomAttachment;

/**
 * Chat attachment of type 9: a shop product card (id, picture, name, price, old price) and
 * whether its send button is shown ("1").
 */
public class ProductAttachment extends CustomAttachment {

    /**
     * Prices are kept as the strings the JSON carries; nothing here parses, compares or formats
     * them.
     */
    private String productId;
    private String productPic;
    private String productName;
    private String productPrice;
    private String productOldPrice;
    private String isShow;

    public ProductAttachment() {
        // Type code 9 tags this attachment kind for the superclass.
        super(9);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null object leaves every field as it was, which is null for a new instance, instead of
        // failing.
        if (data == null) {
            return;
        }
        // Keys that are missing from data read as null through getString, so a partial card keeps
        // nulls in those fields.
        productId = data.getString("productId");
        productPic = data.getString("productPic");
        productName = data.getString("productName");
        productPrice = data.getString("productPrice");
        productOldPrice = data.getString("productOldPrice");
        isShow = data.getString("isShow");
    }

    @Override
    protected JSONObject packData() {
        JSONObject j = new JSONObject();
        j.put("productId", productId);
        j.put("productPic", productPic);
        j.put("productName", productName);
        j.put("productPrice", productPrice);
        j.put("productOldPrice", productOldPrice);
        j.put("isShow", isShow);
        return j;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductOldPrice() {
        return productOldPrice;
    }

    public void setProductOldPrice(String productOldPrice) {
        this.productOldPrice = productOldPrice;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
