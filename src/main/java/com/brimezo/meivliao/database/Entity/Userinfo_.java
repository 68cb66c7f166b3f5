package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.a.c;
import io.objectbox.d;
import io.objectbox.i;
import io.objectbox.internal.b_2;

/**
 * Properties for entity "Userinfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Userinfo_ implements d<Userinfo> {
    public static final String __DB_NAME = "Userinfo";
    /**
     * The entity id must match the value returned by getEntityId, which repeats the literal 5.
     * Changing one without the other splits the model.
     */
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "Userinfo";
    public static final Class<Userinfo> __ENTITY_CLASS = Userinfo.class;
    public static final b_2<Userinfo> __CURSOR_FACTORY = new UserinfoCursor.Factory();
    @c
    static final UserinfoIdGetter __ID_GETTER = new UserinfoIdGetter();
    /**
     * The id property is the only one marked as the primary key, with type long. It backs
     * entity.id, which UserinfoCursor.put overwrites with the assigned value.
     */
    public static final i id = new i(0, 1, long.class, "id", true, "id");
    public static final i Userid = new i(1, 2, String.class, "Userid");
    public static final i Icon = new i(2, 3, String.class, "Icon");
    public static final i Voicesign = new i(3, 4, String.class, "Voicesign");
    public static final i Txtsign = new i(4, 5, String.class, "Txtsign");
    public static final i Nickname = new i(5, 6, String.class, "Nickname");
    public static final i Age = new i(6, 7, String.class, "Age");
    public static final i Sex = new i(7, 8, String.class, "Sex");
    public static final i Job = new i(8, 9, String.class, "Job");
    public static final i Rate = new i(9, 10, String.class, "Rate");
    public static final i City = new i(10, 11, String.class, "City");
    public static final i Height = new i(11, 12, String.class, "Height");
    public static final i Birthday = new i(12, 13, String.class, "Birthday");
    /**
     * Talent, Voicecalltime, Videocalltime and Level are the only int properties. The cursor
     * writes them through numeric slots in its final batch rather than with the strings.
     */
    public static final i Talent = new i(13, 14, int.class, "Talent");
    public static final i Status = new i(14, 15, String.class, "Status");
    public static final i Charm = new i(15, 16, String.class, "Charm");
    public static final i Money = new i(16, 17, String.class, "Money");
    public static final i Enjoyplay = new i(17, 18, String.class, "Enjoyplay");
    public static final i Follow = new i(18, 19, String.class, "Follow");
    public static final i Fans = new i(19, 20, String.class, "Fans");
    public static final i Vorates = new i(20, 21, String.class, "Vorates");
    public static final i Vostatus = new i(21, 22, String.class, "Vostatus");
    public static final i Voicecalltime = new i(22, 23, int.class, "Voicecalltime");
    public static final i Virates = new i(23, 24, String.class, "Virates");
    public static final i Vistatus = new i(24, 25, String.class, "Vistatus");
    public static final i Videocalltime = new i(25, 26, int.class, "Videocalltime");
    public static final i Callsuccesrate = new i(26, 27, String.class, "Callsuccesrate");
    public static final i Goddess = new i(27, 28, String.class, "Goddess");
    public static final i Goddessval = new i(28, 29, String.class, "Goddessval");
    public static final i Goddesstatus = new i(29, 30, String.class, "Goddesstatus");
    public static final i Goddesability = new i(30, 31, String.class, "Goddesability");
    public static final i Chatstatus = new i(31, 32, String.class, "Chatstatus");
    public static final i Chatforbid = new i(32, 33, String.class, "Chatforbid");
    public static final i Isauth = new i(33, 34, String.class, "Isauth");
    public static final i Isfollow = new i(34, 35, String.class, "Isfollow");
    public static final i Isvip = new i(35, 36, String.class, "Isvip");
    public static final i Isok = new i(36, 37, String.class, "Isok");
    public static final i Ispush = new i(37, 38, String.class, "Ispush");
    public static final i Level = new i(38, 39, int.class, "Level");
    public static final i Secretphoto = new i(39, 40, String.class, "Secretphoto");
    public static final i Secretvideo = new i(40, 41, String.class, "Secretvideo");
    public static final i Completratio = new i(41, 42, String.class, "Completratio");
    public static final i Gifthide = new i(42, 43, String.class, "Gifthide");
    public static final i Qinmivalue = new i(43, 44, String.class, "Qinmivalue");
    public static final i Isonline = new i(44, 45, String.class, "Isonline");
    public static final i Vipexpired = new i(45, 46, String.class, "Vipexpired");
    /**
     * The array order follows the ordinals 0 to 45 given in the constructors above. It is the list
     * returned by getAllProperties, so a new property belongs here as well as in the cursor's put.
     */
    public static final i[] __ALL_PROPERTIES = new i[]{
            id,
            Userid,
            Icon,
            Voicesign,
            Txtsign,
            Nickname,
            Age,
            Sex,
            Job,
            Rate,
            City,
            Height,
            Birthday,
            Talent,
            Status,
            Charm,
            Money,
            Enjoyplay,
            Follow,
            Fans,
            Vorates,
            Vostatus,
            Voicecalltime,
            Virates,
            Vistatus,
            Videocalltime,
            Callsuccesrate,
            Goddess,
            Goddessval,
            Goddesstatus,
            Goddesability,
            Chatstatus,
            Chatforbid,
            Isauth,
            Isfollow,
            Isvip,
            Isok,
            Ispush,
            Level,
            Secretphoto,
            Secretvideo,
            Completratio,
            Gifthide,
            Qinmivalue,
            Isonline,
            Vipexpired
    };
    public static final i __ID_PROPERTY = id;
    public static final Userinfo_ __INSTANCE = new Userinfo_();

    @Override
    public Class<Userinfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // This returns the literal rather than __ENTITY_NAME; both must be changed together to
        // stay consistent.
        return "Userinfo";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public i[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public i getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.c<Userinfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public b_2<Userinfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // The database name equals the entity name here; renaming the class constant alone would
        // not change what the store uses.
        return "Userinfo";
    }

    /**
     * This getter has no null check, so passing a null entity throws NullPointerException. It
     * returns the raw field, so 0 means the entity has not been stored yet.
     */
    @c
    static final class UserinfoIdGetter implements io.objectbox.internal.c<Userinfo> {
        @Override
        public long getId(Userinfo entity) {
            return entity.id;
        }
    }


}
