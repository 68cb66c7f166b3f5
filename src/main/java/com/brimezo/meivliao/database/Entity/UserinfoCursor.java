/*
 * Turns a Userinfo object into a write on the ObjectBox store and returns the record id the write
 * gets. put reads every getter and sends the 41 String properties four at a time through the
 * collect calls inherited from Cursor, all on this cursor's handle. A last call then sends the
 * four int properties and returns the id, which put stores back on the entity. The batches have to
 * run in this order: the first carries the start flag, the middle ones carry no flag, and only the
 * last one completes the record. Property ids come from Userinfo_, and the nested Factory is how
 * the store builds this cursor for a transaction.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for Userinfo. Writes the entity's properties to the store in batches.
 */
public final class UserinfoCursor extends Cursor<Userinfo> {
    /**
     * Reads the key straight from the entity's id field, using the same getter object that
     * Userinfo_ exposes, so getId here and the store agree on where the key lives.
     */
    private static final Userinfo_.UserinfoIdGetter ID_GETTER = Userinfo_.__ID_GETTER;


    /**
     * Each property id is copied once into a static int so put does not look it up on every write;
     * a property added to Userinfo_ needs a constant here and a slot in one of the collect calls
     * in put, or it is never written.
     */
    private static final int __ID_Userid = Userinfo_.Userid.id;
    private static final int __ID_Icon = Userinfo_.Icon.id;
    private static final int __ID_Voicesign = Userinfo_.Voicesign.id;
    private static final int __ID_Txtsign = Userinfo_.Txtsign.id;
    private static final int __ID_Nickname = Userinfo_.Nickname.id;
    private static final int __ID_Age = Userinfo_.Age.id;
    private static final int __ID_Sex = Userinfo_.Sex.id;
    private static final int __ID_Job = Userinfo_.Job.id;
    private static final int __ID_Rate = Userinfo_.Rate.id;
    private static final int __ID_City = Userinfo_.City.id;
    private static final int __ID_Height = Userinfo_.Height.id;
    private static final int __ID_Birthday = Userinfo_.Birthday.id;
    private static final int __ID_Talent = Userinfo_.Talent.id;
    private static final int __ID_Status = Userinfo_.Status.id;
    private static final int __ID_Charm = Userinfo_.Charm.id;
    private static final int __ID_Money = Userinfo_.Money.id;
    private static final int __ID_Enjoyplay = Userinfo_.Enjoyplay.id;
    private static final int __ID_Follow = Userinfo_.Follow.id;
    private static final int __ID_Fans = Userinfo_.Fans.id;
    private static final int __ID_Vorates = Userinfo_.Vorates.id;
    private static final int __ID_Vostatus = Userinfo_.Vostatus.id;
    private static final int __ID_Voicecalltime = Userinfo_.Voicecalltime.id;
    private static final int __ID_Virates = Userinfo_.Virates.id;
    private static final int __ID_Vistatus = Userinfo_.Vistatus.id;
    private static final int __ID_Videocalltime = Userinfo_.Videocalltime.id;
    private static final int __ID_Callsuccesrate = Userinfo_.Callsuccesrate.id;
    private static final int __ID_Goddess = Userinfo_.Goddess.id;
    private static final int __ID_Goddessval = Userinfo_.Goddessval.id;
    private static final int __ID_Goddesstatus = Userinfo_.Goddesstatus.id;
    private static final int __ID_Goddesability = Userinfo_.Goddesability.id;
    private static final int __ID_Chatstatus = Userinfo_.Chatstatus.id;
    private static final int __ID_Chatforbid = Userinfo_.Chatforbid.id;
    private static final int __ID_Isauth = Userinfo_.Isauth.id;
    private static final int __ID_Isfollow = Userinfo_.Isfollow.id;
    private static final int __ID_Isvip = Userinfo_.Isvip.id;
    private static final int __ID_Isok = Userinfo_.Isok.id;
    private static final int __ID_Ispush = Userinfo_.Ispush.id;
    private static final int __ID_Level = Userinfo_.Level.id;
    private static final int __ID_Secretphoto = Userinfo_.Secretphoto.id;
    private static final int __ID_Secretvideo = Userinfo_.Secretvideo.id;
    private static final int __ID_Completratio = Userinfo_.Completratio.id;
    private static final int __ID_Gifthide = Userinfo_.Gifthide.id;
    private static final int __ID_Qinmivalue = Userinfo_.Qinmivalue.id;
    private static final int __ID_Isonline = Userinfo_.Isonline.id;
    private static final int __ID_Vipexpired = Userinfo_.Vipexpired.id;

    /**
     * Passes Userinfo_.__INSTANCE so the base Cursor has the entity's property description; the
     * Factory below is what calls this.
     */
    public UserinfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Userinfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Userinfo entity) {
        // getId and put both use the same id field, so right after put returns, getId yields the
        // id it just assigned.
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the id under which the entity is stored. Each String value travels with an id that
     * is 0 when the value is null, and collect skips a slot whose id is 0, so a null field is left
     * out of the record rather than written. For example, a Userinfo with only Userid and Nickname
     * set sends __ID_Userid and __ID_Nickname in the first two batches and 0 in every other String
     * slot.
     */
    @Override
    public final long put(Userinfo entity) {
        String Userid = entity.getUserid();
        // The same null test is repeated for every String below, so a value and its slot id always
        // agree.
        int __id1 = Userid != null ? __ID_Userid : 0;
        String icon = entity.getIcon();
        int __id2 = icon != null ? __ID_Icon : 0;
        String voicesign = entity.getVoicesign();
        int __id3 = voicesign != null ? __ID_Voicesign : 0;
        String txtsign = entity.getTxtsign();
        int __id4 = txtsign != null ? __ID_Txtsign : 0;

        // flag 1: first batch of this put
        collect400000(this.cursor, 0, 1, __id1, Userid, __id2, icon, __id3, voicesign, __id4, txtsign);

        String nickname = entity.getNickname();
        int __id5 = nickname != null ? __ID_Nickname : 0;
        String age = entity.getAge();
        int __id6 = age != null ? __ID_Age : 0;
        String sex = entity.getSex();
        int __id7 = sex != null ? __ID_Sex : 0;
        String job = entity.getJob();
        int __id8 = job != null ? __ID_Job : 0;

        // Every batch between the first and the last uses flag 0 and key 0; only the final call
        // carries the entity's real id.
        collect400000(this.cursor, 0, 0, __id5, nickname, __id6, age, __id7, sex, __id8, job);

        String rate = entity.getRate();
        int __id9 = rate != null ? __ID_Rate : 0;
        String city = entity.getCity();
        int __id10 = city != null ? __ID_City : 0;
        String height = entity.getHeight();
        int __id11 = height != null ? __ID_Height : 0;
        String birthday = entity.getBirthday();
        int __id12 = birthday != null ? __ID_Birthday : 0;

        collect400000(this.cursor, 0, 0, __id9, rate, __id10, city, __id11, height, __id12, birthday);

        String status = entity.getStatus();
        int __id13 = status != null ? __ID_Status : 0;
        String charm = entity.getCharm();
        int __id14 = charm != null ? __ID_Charm : 0;
        String money = entity.getMoney();
        int __id15 = money != null ? __ID_Money : 0;
        String enjoyplay = entity.getEnjoyplay();
        int __id16 = enjoyplay != null ? __ID_Enjoyplay : 0;

        collect400000(this.cursor, 0, 0, __id13, status, __id14, charm, __id15, money, __id16, enjoyplay);

        String follow = entity.getFollow();
        int __id17 = follow != null ? __ID_Follow : 0;
        String fans = entity.getFans();
        int __id18 = fans != null ? __ID_Fans : 0;
        String vorates = entity.getVorates();
        int __id19 = vorates != null ? __ID_Vorates : 0;
        String vostatus = entity.getVostatus();
        int __id20 = vostatus != null ? __ID_Vostatus : 0;

        collect400000(this.cursor, 0, 0, __id17, follow, __id18, fans, __id19, vorates, __id20, vostatus);

        String virates = entity.getVirates();
        int __id21 = virates != null ? __ID_Virates : 0;
        String vistatus = entity.getVistatus();
        int __id22 = vistatus != null ? __ID_Vistatus : 0;
        String Callsuccesrate = entity.getCallsuccesrate();
        int __id23 = Callsuccesrate != null ? __ID_Callsuccesrate : 0;
        String Goddess = entity.getGoddess();
        int __id24 = Goddess != null ? __ID_Goddess : 0;

        collect400000(this.cursor, 0, 0, __id21, virates, __id22, vistatus, __id23, Callsuccesrate, __id24, Goddess);

        String Goddessval = entity.getGoddessval();
        int __id25 = Goddessval != null ? __ID_Goddessval : 0;
        String Goddesstatus = entity.getGoddesstatus();
        int __id26 = Goddesstatus != null ? __ID_Goddesstatus : 0;
        String Goddesability = entity.getGoddesability();
        int __id27 = Goddesability != null ? __ID_Goddesability : 0;
        String Chatstatus = entity.getChatstatus();
        int __id28 = Chatstatus != null ? __ID_Chatstatus : 0;

        collect400000(this.cursor, 0, 0, __id25, Goddessval, __id26, Goddesstatus, __id27, Goddesability, __id28, Chatstatus);

        String Chatforbid = entity.getChatforbid();
        int __id29 = Chatforbid != null ? __ID_Chatforbid : 0;
        String Isauth = entity.getIsauth();
        int __id30 = Isauth != null ? __ID_Isauth : 0;
        String Isfollow = entity.getIsfollow();
        int __id31 = Isfollow != null ? __ID_Isfollow : 0;
        String Isvip = entity.getIsvip();
        int __id32 = Isvip != null ? __ID_Isvip : 0;

        collect400000(this.cursor, 0, 0, __id29, Chatforbid, __id30, Isauth, __id31, Isfollow, __id32, Isvip);

        String Isok = entity.getIsok();
        int __id33 = Isok != null ? __ID_Isok : 0;
        String Ispush = entity.getIspush();
        int __id34 = Ispush != null ? __ID_Ispush : 0;
        String Secretphoto = entity.getSecretphoto();
        int __id35 = Secretphoto != null ? __ID_Secretphoto : 0;
        String Secretvideo = entity.getSecretvideo();
        int __id36 = Secretvideo != null ? __ID_Secretvideo : 0;

        collect400000(this.cursor, 0, 0, __id33, Isok, __id34, Ispush, __id35, Secretphoto, __id36, Secretvideo);

        String Completratio = entity.getCompletratio();
        int __id37 = Completratio != null ? __ID_Completratio : 0;
        String Gifthide = entity.getGifthide();
        int __id38 = Gifthide != null ? __ID_Gifthide : 0;
        String Qinmivalue = entity.getQinmivalue();
        int __id39 = Qinmivalue != null ? __ID_Qinmivalue : 0;
        String Isonline = entity.getIsonline();
        int __id40 = Isonline != null ? __ID_Isonline : 0;

        collect400000(this.cursor, 0, 0, __id37, Completratio, __id38, Gifthide, __id39, Qinmivalue, __id40, Isonline);

        String Vipexpired = entity.getVipexpired();
        // Vipexpired is the 41st String and the only one left, so it goes in the final call, and
        // the unused slots there are sent as id 0 with a null or zero value. Talent,
        // Voicecalltime, Videocalltime and Level are ints with no null case, so they always go
        // with their real ids, and an int 0 is written as 0 rather than skipped.
        int __id41 = Vipexpired != null ? __ID_Vipexpired : 0;

        // flag 2: last batch, completes the put and yields the assigned id
        long __assignedId0 = collect313311(
                this.cursor, entity.id, 2,
                __id41, Vipexpired, 0, null, 0, null, 0, null,
                __ID_Talent, entity.getTalent(), __ID_Voicecalltime, entity.getVoicecalltime(),
                __ID_Videocalltime, entity.getVideocalltime(), __ID_Level, entity.getLevel(),
                0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        // entity.id is also the key passed to the final call, and a key of 0 makes the store pick
        // a new id; writing the result back means a later put of the same object updates this
        // record instead of adding another.
        entity.id = __assignedId0;

        return __assignedId0;
    }

    /**
     * Gives the store a way to build this cursor for a transaction; Userinfo_ keeps one instance
     * of it as __CURSOR_FACTORY.
     */
    @Internal
    static final class Factory implements CursorFactory<Userinfo> {
        @Override
        public Cursor<Userinfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Builds a new cursor on every call; nothing is cached here.
            return new UserinfoCursor(tx, cursor, boxStore);
        }

    }
}
