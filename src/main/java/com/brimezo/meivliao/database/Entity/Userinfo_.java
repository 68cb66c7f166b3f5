/*
 * Describes the Userinfo entity to the ObjectBox store: its names, its entity id 5, its 46
 * properties, which of them is the key, how to read the key from an object, and how to make a
 * cursor for writing. The store reads this through the EntityInfo getters, while UserinfoCursor
 * takes its property ids and its id getter straight from the static fields here. Every field is
 * static and final, and __INSTANCE is the single object the getters are called on.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.annotation.apihint.Internal;
import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * Properties for entity "Userinfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Userinfo_ implements EntityInfo<Userinfo> {
    /**
     * __DB_NAME and __ENTITY_NAME hold the same text that getDbName and getEntityName return as
     * literals, so a rename must change all four places.
     */
    public static final String __DB_NAME = "Userinfo";
    /**
     * getEntityId returns the literal 5 rather than this field, so the two must be kept equal.
     */
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "Userinfo";
    public static final Class<Userinfo> __ENTITY_CLASS = Userinfo.class;
    public static final CursorFactory<Userinfo> __CURSOR_FACTORY = new UserinfoCursor.Factory();
    /**
     * Package-private so UserinfoCursor can share this object as its ID_GETTER.
     */
    @Internal
    static final UserinfoIdGetter __ID_GETTER = new UserinfoIdGetter();
    /**
     * The key property, a long, and the only entry with the true flag and a second name; it is
     * also __ID_PROPERTY. In every entry the first number is its position in __ALL_PROPERTIES and
     * the second is the id UserinfoCursor reads through .id, running from 1 for id to 46 for
     * Vipexpired.
     */
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    public static final Property Userid = new Property(1, 2, String.class, "Userid");
    public static final Property Icon = new Property(2, 3, String.class, "Icon");
    public static final Property Voicesign = new Property(3, 4, String.class, "Voicesign");
    public static final Property Txtsign = new Property(4, 5, String.class, "Txtsign");
    public static final Property Nickname = new Property(5, 6, String.class, "Nickname");
    public static final Property Age = new Property(6, 7, String.class, "Age");
    public static final Property Sex = new Property(7, 8, String.class, "Sex");
    public static final Property Job = new Property(8, 9, String.class, "Job");
    public static final Property Rate = new Property(9, 10, String.class, "Rate");
    public static final Property City = new Property(10, 11, String.class, "City");
    public static final Property Height = new Property(11, 12, String.class, "Height");
    public static final Property Birthday = new Property(12, 13, String.class, "Birthday");
    /**
     * Talent is one of four int properties, with Voicecalltime, Videocalltime and Level; every
     * other property besides id is a String, which is why UserinfoCursor writes these four in its
     * final call.
     */
    public static final Property Talent = new Property(13, 14, int.class, "Talent");
    public static final Property Status = new Property(14, 15, String.class, "Status");
    public static final Property Charm = new Property(15, 16, String.class, "Charm");
    public static final Property Money = new Property(16, 17, String.class, "Money");
    public static final Property Enjoyplay = new Property(17, 18, String.class, "Enjoyplay");
    public static final Property Follow = new Property(18, 19, String.class, "Follow");
    public static final Property Fans = new Property(19, 20, String.class, "Fans");
    public static final Property Vorates = new Property(20, 21, String.class, "Vorates");
    public static final Property Vostatus = new Property(21, 22, String.class, "Vostatus");
    public static final Property Voicecalltime = new Property(22, 23, int.class, "Voicecalltime");
    public static final Property Virates = new Property(23, 24, String.class, "Virates");
    public static final Property Vistatus = new Property(24, 25, String.class, "Vistatus");
    public static final Property Videocalltime = new Property(25, 26, int.class, "Videocalltime");
    public static final Property Callsuccesrate = new Property(26, 27, String.class, "Callsuccesrate");
    public static final Property Goddess = new Property(27, 28, String.class, "Goddess");
    public static final Property Goddessval = new Property(28, 29, String.class, "Goddessval");
    public static final Property Goddesstatus = new Property(29, 30, String.class, "Goddesstatus");
    public static final Property Goddesability = new Property(30, 31, String.class, "Goddesability");
    public static final Property Chatstatus = new Property(31, 32, String.class, "Chatstatus");
    public static final Property Chatforbid = new Property(32, 33, String.class, "Chatforbid");
    public static final Property Isauth = new Property(33, 34, String.class, "Isauth");
    public static final Property Isfollow = new Property(34, 35, String.class, "Isfollow");
    public static final Property Isvip = new Property(35, 36, String.class, "Isvip");
    public static final Property Isok = new Property(36, 37, String.class, "Isok");
    public static final Property Ispush = new Property(37, 38, String.class, "Ispush");
    public static final Property Level = new Property(38, 39, int.class, "Level");
    public static final Property Secretphoto = new Property(39, 40, String.class, "Secretphoto");
    public static final Property Secretvideo = new Property(40, 41, String.class, "Secretvideo");
    public static final Property Completratio = new Property(41, 42, String.class, "Completratio");
    public static final Property Gifthide = new Property(42, 43, String.class, "Gifthide");
    public static final Property Qinmivalue = new Property(43, 44, String.class, "Qinmivalue");
    public static final Property Isonline = new Property(44, 45, String.class, "Isonline");
    public static final Property Vipexpired = new Property(45, 46, String.class, "Vipexpired");
    /**
     * The order must follow the first number of each Property, so index 13 is Talent and index 45
     * is Vipexpired.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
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
    public static final Property __ID_PROPERTY = id;
    /**
     * UserinfoCursor hands this shared instance to the base Cursor constructor.
     */
    public static final Userinfo_ __INSTANCE = new Userinfo_();

    @Override
    public Class<Userinfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "Userinfo";
    }

    @Override
    public int getEntityId() {
        return 5;
    }

    @Override
    public Property[] getAllProperties() {
        // Returns the same array every time, not a copy, so changing an element would change what
        // every caller sees.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.internal.IdGetter<Userinfo> getIdGetter() {
        // The same UserinfoIdGetter object that UserinfoCursor uses in getId.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Userinfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return "Userinfo";
    }

    @Internal
    static final class UserinfoIdGetter implements io.objectbox.internal.IdGetter<Userinfo> {
        @Override
        public long getId(Userinfo entity) {
            // Reads the public id field directly; after a put it holds the id that put wrote back.
            return entity.id;
        }
    }


}
