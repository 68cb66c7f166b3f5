/*
 * Builds the ObjectBox store configuration: builder registers the EntityInfo instance of all six
 * entities on top of a binary model that getModel assembles. The model gives each entity and
 * property a local id paired with a long uid, and records the highest entity, index and relation
 * ids in use. These ids must agree with the ids in the *_ metadata classes and with any database
 * already on disk. Callers open the BoxStore from the returned builder.
 */
package com.brimezo.meivliao.database.Entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Creates the BoxStore builder with all entities of the app registered.
 */
public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The model bytes come first; each entity call after it supplies the info class for one
        // entity named in that model.
        BoxStoreBuilder builder = new BoxStoreBuilder(MyObjectBox.getModel());
        builder.entity(CallRecord_.__INSTANCE);
        builder.entity(Dynamic_.__INSTANCE);
        builder.entity(Notice_.__INSTANCE);
        builder.entity(SearchHistory_.__INSTANCE);
        builder.entity(SystemBean_.__INSTANCE);
        builder.entity(Userinfo_.__INSTANCE);

        return builder;
    }

    /**
     * Each entity block runs in the same order: entity id and uid, highest property id, entity
     * flags, then one line per property with name, type code, id and uid, optional flags and
     * index, closed by entityDone.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id in use is 6, CallRecord's, so a new entity would take 7.
        modelBuilder.lastEntityId(6, 6211769382516457607L);
        // Index 3, on CallRecord.startTime, is the highest index id; the other two sit on
        // SearchHistory.history and Userinfo.Userid.
        modelBuilder.lastIndexId(3, 6679137511525557795L);
        // No entity here declares a relation.
        modelBuilder.lastRelationId(0, 0L);


        ModelBuilder.EntityBuilder entity = modelBuilder.entity("CallRecord");
        // lastPropertyId repeats the id and uid of age, the last property listed below.
        entity.id(6, 6211769382516457607L).lastPropertyId(9, 532424924888855502L);
        entity.flags(1);
        // Type code 6 is long, and flags 5 mark an id property that cannot be null; every other
        // entity's numeric id uses the same pair.
        entity.property("id", 6).id(1, 8090076736221234567L).flags(5);
        // The indexId call attaches index 3, the same pair passed to modelBuilder.lastIndexId above.
        entity.property("startTime", 6).id(2, 3696351637126601339L).flags(12).indexId(3, 6679137511525557795L);
        // Type 1 is boolean; flags 4 mark it non-null, as for the primitive long and int fields
        // elsewhere.
        entity.property("isComing", 1).id(3, 4748416529661280583L).flags(4);
        entity.property("activeTime", 6).id(4, 7596272395497497716L).flags(4);
        // Type 9 is string; string properties carry no flags, which lets the cursor leave them
        // unwritten when null.
        entity.property("userid", 9).id(5, 8567930748854463137L);
        entity.property("username", 9).id(6, 7801487467225123032L);
        entity.property("header", 9).id(7, 7932215244950418351L);
        entity.property("sex", 9).id(8, 7395067739564042381L);
        entity.property("age", 9).id(9, 532424924888855502L);
        entity.entityDone();


        entity = modelBuilder.entity("Dynamic");
        entity.id(1, 8793099297506288319L).lastPropertyId(2, 6104667076531012212L);
        entity.flags(1);
        // Flags 133 add the self-assignable bit to the usual id flags 5, matching Dynamic's
        // assignable key.
        entity.property("keyid", 6).id(1, 3928364493468253395L).flags(133);
        entity.property("dynamicid", 9).id(2, 6104667076531012212L);
        entity.entityDone();

        entity = modelBuilder.entity("Notice");
        // Notice has five properties, all strings except the id.
        entity.id(2, 1786551828911028951L).lastPropertyId(5, 6979224279201252030L);
        entity.flags(1);
        entity.property("id", 6).id(1, 5040389030919118739L).flags(5);
        entity.property("title", 9).id(2, 1217303122002632414L);
        entity.property("messgae", 9).id(3, 1911993662015131369L);
        entity.property("button", 9).id(4, 664477717531699483L);
        entity.property("target", 9).id(5, 6979224279201252030L);
        entity.entityDone();

        entity = modelBuilder.entity("SearchHistory");
        entity.id(3, 933995794623637583L).lastPropertyId(2, 5696148161198084322L);
        entity.flags(1);
        entity.property("id", 6).id(1, 6419210942441486035L).flags(5);
        // Flags 8 with index 1 index the history string that SearchHistoryDao queries by.
        entity.property("history", 9).id(2, 5696148161198084322L).flags(8).indexId(1, 3610769054084197403L);
        entity.entityDone();

        entity = modelBuilder.entity("SystemBean");
        // SystemBean has 18 properties, numbered 1 to 18 without gaps.
        entity.id(4, 3233963294229037362L).lastPropertyId(18, 5058156900417935774L);
        entity.flags(1);
        entity.property("id", 6).id(1, 6611446518052851246L).flags(5);
        entity.property("shield", 9).id(2, 7423178587350103312L);
        entity.property("yebinyun", 9).id(3, 8923297712419971630L);
        entity.property("putgift", 9).id(4, 1656783482655244373L);
        entity.property("putshop", 9).id(5, 1916937634789564174L);
        // Type 5 is int and flags 4 make it non-null; the other int properties follow the same
        // pattern.
        entity.property("quietlyNews", 5).id(6, 3974610637926257012L).flags(4);
        entity.property("quietlyPhoto", 5).id(7, 4090249700140434065L).flags(4);
        entity.property("chattime", 5).id(8, 9214793034207514794L).flags(4);
        entity.property("ordertime", 5).id(9, 415940820086213773L).flags(4);
        entity.property("checkkeyStatus", 9).id(10, 4322223425412373711L);
        entity.property("checkkeySecretid", 9).id(11, 2262610553949878577L);
        entity.property("checkkeySecretkey", 9).id(12, 3613297286947259080L);
        entity.property("checkkeyTextid", 9).id(13, 1964974696719289526L);
        entity.property("checkkeyImageid", 9).id(14, 2567843616140341063L);
        entity.property("chattips", 9).id(15, 4844443370337413076L);
        entity.property("goddesspower", 9).id(16, 8790367994774258257L);
        entity.property("goddessown", 9).id(17, 2669916824271987525L);
        entity.property("keywords", 9).id(18, 5058156900417935774L);
        entity.entityDone();

        entity = modelBuilder.entity("Userinfo");
        // lastPropertyId 46 matches the final property, Vipexpired; a new property would take id
        // 47 with a fresh uid.
        entity.id(5, 8274555589080065059L).lastPropertyId(46, 3028653084912960919L);
        entity.flags(1);
        entity.property("id", 6).id(1, 934750661355590449L).flags(5);
        // Userid is indexed as index 2 and is the property UserinfoDao.findById queries.
        entity.property("Userid", 9).id(2, 5680651661400650315L).flags(8).indexId(2, 4829743660784660220L);
        entity.property("Icon", 9).id(3, 5991653661535626713L);
        entity.property("Voicesign", 9).id(4, 6548247307118542658L);
        entity.property("Txtsign", 9).id(5, 2600328637098562924L);
        entity.property("Nickname", 9).id(6, 4669986097085081600L);
        entity.property("Age", 9).id(7, 209262726186581972L);
        entity.property("Sex", 9).id(8, 3553336519122341864L);
        entity.property("Job", 9).id(9, 5885894738512370417L);
        entity.property("Rate", 9).id(10, 4151964799079886922L);
        entity.property("City", 9).id(11, 6050802332717135922L);
        entity.property("Height", 9).id(12, 3921015490510135735L);
        entity.property("Birthday", 9).id(13, 7096292160430425588L);
        entity.property("Talent", 5).id(14, 6855505159137944472L).flags(4);
        entity.property("Status", 9).id(15, 5177287278848228620L);
        entity.property("Charm", 9).id(16, 8015200060574119998L);
        entity.property("Money", 9).id(17, 6132977251579496813L);
        entity.property("Enjoyplay", 9).id(18, 7429836546586560876L);
        entity.property("Follow", 9).id(19, 1650909652946687187L);
        entity.property("Fans", 9).id(20, 3303051081861790598L);
        entity.property("Vorates", 9).id(21, 8687301052899556591L);
        entity.property("Vostatus", 9).id(22, 185726934471259133L);
        entity.property("Voicecalltime", 5).id(23, 3661403458216439309L).flags(4);
        entity.property("Virates", 9).id(24, 5402791312874191802L);
        entity.property("Vistatus", 9).id(25, 2195930426638297194L);
        entity.property("Videocalltime", 5).id(26, 4822316311878797138L).flags(4);
        entity.property("Callsuccesrate", 9).id(27, 1803243744569968536L);
        entity.property("Goddess", 9).id(28, 717954064212060598L);
        entity.property("Goddessval", 9).id(29, 4047243480383703521L);
        entity.property("Goddesstatus", 9).id(30, 7710659196431835480L);
        entity.property("Goddesability", 9).id(31, 8022707719954846570L);
        entity.property("Chatstatus", 9).id(32, 4652100285952859529L);
        entity.property("Chatforbid", 9).id(33, 6369510431575872235L);
        entity.property("Isauth", 9).id(34, 1127277671244277409L);
        entity.property("Isfollow", 9).id(35, 5161422030687191625L);
        entity.property("Isvip", 9).id(36, 3031620791781598075L);
        entity.property("Isok", 9).id(37, 8639192845272986276L);
        entity.property("Ispush", 9).id(38, 2186552490345569994L);
        entity.property("Level", 5).id(39, 3207888801186600016L).flags(4);
        entity.property("Secretphoto", 9).id(40, 3931177770903347495L);
        entity.property("Secretvideo", 9).id(41, 6335130241753518264L);
        entity.property("Completratio", 9).id(42, 183523599979330938L);
        entity.property("Gifthide", 9).id(43, 7196983950552065594L);
        entity.property("Qinmivalue", 9).id(44, 8882509346120517934L);
        entity.property("Isonline", 9).id(45, 275310644383751201L);
        entity.property("Vipexpired", 9).id(46, 3028653084912960919L);
        entity.entityDone();

        // Serializes the finished model into the byte array the BoxStoreBuilder constructor takes.
        return modelBuilder.build();
    }
}
