/*
 * Writes SystemBean objects into the ObjectBox store through a native cursor handle. put reads all
 * seventeen values through the bean's getters and sends them in four calls. Three collect400000
 * calls carry four strings each, then one collect313311 call carries keywords, the four int fields
 * and the id. Only the last call passes the bean's id and returns the id the store used, which put
 * then sets on the bean. The Factory lets SystemBean_ build these cursors for a transaction.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class SystemBeanCursor extends Cursor<SystemBean> {
    private static final SystemBean_.SystemBeanIdGetter ID_GETTER = SystemBean_.__ID_GETTER;
    /**
     * Property ids are read from SystemBean_ once when the class loads and tell the native side
     * which column each value fills, from shield at 2 through keywords at 18.
     */
    private static final int __ID_shield = SystemBean_.shield.id;
    private static final int __ID_yebinyun = SystemBean_.yebinyun.id;
    private static final int __ID_putgift = SystemBean_.putgift.id;
    private static final int __ID_putshop = SystemBean_.putshop.id;
    private static final int __ID_quietlyNews = SystemBean_.quietlyNews.id;
    private static final int __ID_quietlyPhoto = SystemBean_.quietlyPhoto.id;
    private static final int __ID_chattime = SystemBean_.chattime.id;
    private static final int __ID_ordertime = SystemBean_.ordertime.id;
    private static final int __ID_checkkeyStatus = SystemBean_.checkkeyStatus.id;
    private static final int __ID_checkkeySecretid = SystemBean_.checkkeySecretid.id;
    private static final int __ID_checkkeySecretkey = SystemBean_.checkkeySecretkey.id;
    private static final int __ID_checkkeyTextid = SystemBean_.checkkeyTextid.id;
    private static final int __ID_checkkeyImageid = SystemBean_.checkkeyImageid.id;
    private static final int __ID_chattips = SystemBean_.chattips.id;
    private static final int __ID_goddesspower = SystemBean_.goddesspower.id;
    private static final int __ID_goddessown = SystemBean_.goddessown.id;
    private static final int __ID_keywords = SystemBean_.keywords.id;

    public SystemBeanCursor(Transaction tx, long rawCursor, BoxStore boxStoreForEntities) {
        super(tx, rawCursor, SystemBean_.__INSTANCE, boxStoreForEntities);
    }

    public final long getId(SystemBean entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(SystemBean entity) {

        String str = entity.getShield();
        // A null string gets id 0, so that slot is skipped instead of being stored.
        int __id1 = str != null ? __ID_shield : 0;
        String str2 = entity.getYebinyun();
        int __id2 = str2 != null ? __ID_yebinyun : 0;
        String str3 = entity.getPutgift();
        int __id3 = str3 != null ? __ID_putgift : 0;
        String str4 = entity.getPutshop();
        int __id4 = str4 != null ? __ID_putshop : 0;
        // Flag 1 opens the put and key 0 is passed, because the bean's id only goes with the final
        // call, so this call has to come first.
        collect400000(this.cursor, 0, 1,
                __id1, str, __id2, str2, __id3, str3, __id4, str4);
        String str5 = entity.getCheckkeyStatus();
        int __id5 = str5 != null ? __ID_checkkeyStatus : 0;
        String str6 = entity.getCheckkeySecretid();
        int __id6 = str6 != null ? __ID_checkkeySecretid : 0;
        String str7 = entity.getCheckkeySecretkey();
        int __id7 = str7 != null ? __ID_checkkeySecretkey : 0;
        String str8 = entity.getCheckkeyTextid();
        int __id8 = str8 != null ? __ID_checkkeyTextid : 0;
        // Flag 0 adds four more strings to the open put without finishing it.
        collect400000(this.cursor, 0, 0,
                __id5, str5, __id6, str6, __id7, str7, __id8, str8);
        String str9 = entity.getCheckkeyImageid();
        int __id9 = str9 != null ? __ID_checkkeyImageid : 0;
        String str10 = entity.getChattips();
        int __id10 = str10 != null ? __ID_chattips : 0;
        String str11 = entity.getGoddesspower();
        int __id11 = str11 != null ? __ID_goddesspower : 0;
        String str12 = entity.getGoddessown();
        int __id12 = str12 != null ? __ID_goddessown : 0;
        collect400000(this.cursor, 0, 0,
                __id9, str9, __id10, str10, __id11, str11, __id12, str12);
        String str13 = entity.getKeywords();
        int __id13 = str13 != null ? __ID_keywords : 0;
        // Flag 2 finishes the put. If getId() is 0 the store picks a new id; otherwise it
        // overwrites the stored bean with that id. The four ints are passed with their real
        // property ids and so are always written, and every unused slot carries id 0.
        long __assignedId = collect313311(this.cursor, entity.getId(), 2,
                __id13, str13, 0, null,
                0, (String) null, 0, (String) null,
                __ID_quietlyNews, entity.getQuietlyNews(), __ID_quietlyPhoto, entity.getQuietlyPhoto(),
                __ID_chattime, entity.getChattime(), __ID_ordertime, entity.getOrdertime(),
                0, 0, 0, 0,
                0, (float) 0, 0, (double) 0);
        // Without this the bean would keep id 0, and a later put would insert another row instead
        // of updating this one.
        entity.setId(__assignedId);

        return __assignedId;
    }

    /**
     * INTERNAL USE ONLY.
     */
    @Internal
    static final class Factory implements CursorFactory<SystemBean> {
        public final Cursor<SystemBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SystemBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
