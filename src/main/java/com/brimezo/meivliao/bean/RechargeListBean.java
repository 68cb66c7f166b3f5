/*
 * Three nested levels mirror the response: values, then Productlist, then the products. Any level
 * left unset reads as null, so a caller walking getValues().getProductlist() must check each step.
 * Every nested class is Serializable, so the whole tree can be serialized as long as the list
 * instance itself is serializable.
 */
package com.brimezo.meivliao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Whole PRODUCTS_LIST response, read synchronously: {"values":{"Productlist":[ProductlistBean]}}.
 * Non-final with a public no-arg constructor so an empty subclass can serve as a type token.
 */
public class RechargeListBean implements Serializable {
    /**
     * Null until filled; getValues returns it as stored.
     */
    private ValuesBean values;

    public ValuesBean getValues() {
        return values;
    }

    /**
     * The payload.
     */
    public static class ValuesBean implements Serializable {
        /**
         * Returned as stored, not copied, so changes made through the getter change this object;
         * it is null when unset.
         */
        private List<ProductlistBean> Productlist;

        public List<ProductlistBean> getProductlist() {
            return Productlist;
        }

        /**
         * One recharge product; the keys are those of RechargeBean.
         */
        public static class ProductlistBean implements Serializable {
            /**
             * Every product field is text, including Money, Ratio and Countdown, so callers parse
             * numbers themselves. grade is the only lower-case name and is read by getGrade.
             */
            private String Paymark;
            private String Porid;
            private String Appid;
            private String Title;
            private String Subtitle;
            private String Desc;
            private String Ico;
            private String Paytype;
            private String Money;
            private String Ratio;
            private String Chooseid;
            private String Tags;
            private String grade;
            private String Countdown;
            private String Tmatch;
            private String Smatch;
            private String Cash;
            private String Label;
            private String Seckill;

            public String getPaymark() {
                return Paymark;
            }

            public String getPorid() {
                return Porid;
            }

            public String getAppid() {
                return Appid;
            }

            public String getTitle() {
                return Title;
            }

            public String getSubtitle() {
                return Subtitle;
            }

            public String getDesc() {
                return Desc;
            }

            public String getIco() {
                return Ico;
            }

            public String getPaytype() {
                return Paytype;
            }

            public String getMoney() {
                return Money;
            }

            public String getRatio() {
                return Ratio;
            }

            public String getChooseid() {
                return Chooseid;
            }

            public String getTags() {
                return Tags;
            }

            public String getGrade() {
                return grade;
            }

            public String getCountdown() {
                return Countdown;
            }

            public String getTmatch() {
                return Tmatch;
            }

            public String getSmatch() {
                return Smatch;
            }

            public String getCash() {
                return Cash;
            }

            public String getLabel() {
                return Label;
            }

            public String getSeckill() {
                return Seckill;
            }
        }
    }
}
