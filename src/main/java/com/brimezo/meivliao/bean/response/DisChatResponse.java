/*
 * Holds one page of chat-space users with a total. Total defaults to 0 and List to null when not
 * set.
 */
package com.brimezo.meivliao.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Page of the chat space (USER_CHAT): {"Total":n,"List":[ChatBean]}.
 */
public class DisChatResponse implements Serializable {
    private int Total;
    /**
     * Inside this class a bare List in an expression refers to this field, not to java.util.List.
     */
    private List<ChatBean> List;

    public int getTotal() {
        return Total;
    }

    public List<ChatBean> getList() {
        return List;
    }

    /**
     * One chat-space user. "Dispaly" is the server's spelling of the photo key.
     */
    public static class ChatBean implements Serializable {
        /**
         * All twelve fields are text, including the rates, distance and the online and status
         * flags, so callers compare or parse them as strings.
         */
        private String Userid;
        private String Nickname;
        private String Dispaly;
        private String Age;
        private String Sex;
        private String Ability;
        private String Distance;
        private String Online;
        private String Vorates;
        private String Vostatus;
        private String Virates;
        private String Vistatus;

        public String getUserid() {
            return Userid;
        }

        public String getNickname() {
            return Nickname;
        }

        public String getDispaly() {
            return Dispaly;
        }

        public String getAge() {
            return Age;
        }

        public String getSex() {
            return Sex;
        }

        public String getAbility() {
            return Ability;
        }

        public String getDistance() {
            return Distance;
        }

        public String getOnline() {
            return Online;
        }

        public String getVorates() {
            return Vorates;
        }

        public String getVostatus() {
            return Vostatus;
        }

        public String getVirates() {
            return Virates;
        }

        public String getVistatus() {
            return Vistatus;
        }
    }
}
