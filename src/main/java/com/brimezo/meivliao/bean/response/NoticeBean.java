package com.brimezo.meivliao.bean.response;

import java.io.Serializable;

/**
 * Server notice (login "Notice" block and USER_UPDATE_INFO), e.g. an upgrade prompt. The keys
 * match the stored Notice entity, including its spelling "Messgae".
 */
public class NoticeBean implements Serializable {
    private String Title;
    /**
     * Keep the spelling Messgae: it must match the JSON key and the Notice entity, or the message
     * stays null.
     */
    private String Messgae;
    private String Button;
    private String Target;

    public String getTitle() {
        return Title;
    }

    public String getMessgae() {
        return Messgae;
    }

    public String getButton() {
        return Button;
    }

    public String getTarget() {
        return Target;
    }
}
