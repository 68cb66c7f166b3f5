package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Server menu (HOME_TASKS_INFO): {"Menu":[{"Icon","Title","Target"}]}.
 */
public class HomeMenuResponse implements Serializable {
    /**
     * Each item is the subclass below, so the GuoYuan MenuBean fields are read through it.
     */
    private List<MenuBean> Menu;

    public List<MenuBean> getMenu() {
        return Menu;
    }

    /**
     * Same item as the GuoYuan home menu: Icon, Title and Target come from that class.
     */
    public static class MenuBean extends com.brimezo.meivliao.ui.guoYuan.bean.MenuBean {
    }
}
