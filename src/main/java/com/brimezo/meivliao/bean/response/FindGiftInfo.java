/*
 * The gift sits one level down, so getGiftinfo() is null-checked before its fields are read.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;

/**
 * Gift that unlocks a random match (HOME_FRIEND_GIFT_INFO): {"Giftinfo":{"Picurl","Title","Price"}}.
 */
public class FindGiftInfo implements Serializable {
    private GiftinfoBean Giftinfo;

    public GiftinfoBean getGiftinfo() {
        return Giftinfo;
    }

    /**
     * The gift; Picurl arrives encrypted.
     */
    public static class GiftinfoBean implements Serializable {
        private String Picurl;
        private String Title;
        /**
         * Price is text; callers parse it before doing any arithmetic.
         */
        private String Price;

        public String getPicurl() {
            return Picurl;
        }

        public String getTitle() {
            return Title;
        }

        public String getPrice() {
            return Price;
        }
    }
}
