package com.brimezo.meivliao.bean;

/**
 * Recharge package for the quick pay dialog: product id, price in yuan and coins received.
 */
public class PayBean {
    /**
     * All three are whole numbers; the no-arg constructor leaves each at 0.
     */
    private int productId;
    private int rmb;
    private int coinNum;

    public PayBean() {
    }

    public PayBean(int productId, int rmb, int coinNum) {
        this.productId = productId;
        this.rmb = rmb;
        this.coinNum = coinNum;
    }

    public int getProductId() {
        return productId;
    }

    public int getRmb() {
        return rmb;
    }

    public int getCoinNum() {
        return coinNum;
    }
}
