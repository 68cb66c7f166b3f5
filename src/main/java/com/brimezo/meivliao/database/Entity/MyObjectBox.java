package com.brimezo.meivliao.database.Entity;

import io.objectbox.b_2;
import io.objectbox.g;

/**
 * Creates the BoxStore builder with all entities of the app registered.
 */
public class MyObjectBox {

    /**
     * Every entity meta object must be registered here; an entity left out has no box in the store
     * built from this.
     */
    public static b_2 builder() {
        b_2 builder = new b_2(MyObjectBox.getModel());
        builder.a(CallRecord_.__INSTANCE);
        builder.a(Dynamic_.__INSTANCE);
        builder.a(Notice_.__INSTANCE);
        builder.a(SearchHistory_.__INSTANCE);
        builder.a(SystemBean_.__INSTANCE);
        builder.a(Userinfo_.__INSTANCE);

        return builder;
    }

    private static byte[] getModel() {
        g modelBuilder = new g();
        // The last entity id passed here must be the highest in use, 6 for CallRecord, with the
        // same uid as that entity.
        modelBuilder.a(6, 6211769382516457607L);
        // The last index id is 3 with the uid of the startTime index on CallRecord, the highest
        // index id given.
        modelBuilder.b(3, 6679137511525557795L);
        modelBuilder.c(0, 0L);


        g.a_2 entity = modelBuilder.a("CallRecord");
        // The last property id given for an entity always matches its final property, here 9 with
        // the uid used for age.
        entity.a(6, 6211769382516457607L).b(9, 532424924888855502L);
        entity.a(1);
        // Each property takes its model id and uid pair, which must stay fixed so stored data
        // keeps mapping to the same field.
        entity.a("id", 6).a(1, 8090076736221234567L).a(5);
        // The second b call attaches index 3, the same pair passed to modelBuilder.b above.
        entity.a("startTime", 6).a(2, 3696351637126601339L).a(12).b(3, 6679137511525557795L);
        entity.a("isComing", 1).a(3, 4748416529661280583L).a(4);
        entity.a("activeTime", 6).a(4, 7596272395497497716L).a(4);
        entity.a("userid", 9).a(5, 8567930748854463137L);
        entity.a("username", 9).a(6, 7801487467225123032L);
        entity.a("header", 9).a(7, 7932215244950418351L);
        entity.a("sex", 9).a(8, 7395067739564042381L);
        entity.a("age", 9).a(9, 532424924888855502L);
        entity.b();


        entity = modelBuilder.a("Dynamic");
        entity.a(1, 8793099297506288319L).b(2, 6104667076531012212L);
        entity.a(1);
        // The keyid flags differ from those on the other id properties, which use 5.
        entity.a("keyid", 6).a(1, 3928364493468253395L).a(133);
        entity.a("dynamicid", 9).a(2, 6104667076531012212L);
        entity.b();

        entity = modelBuilder.a("Notice");
        entity.a(2, 1786551828911028951L).b(5, 6979224279201252030L);
        entity.a(1);
        entity.a("id", 6).a(1, 5040389030919118739L).a(5);
        entity.a("title", 9).a(2, 1217303122002632414L);
        entity.a("messgae", 9).a(3, 1911993662015131369L);
        entity.a("button", 9).a(4, 664477717531699483L);
        entity.a("target", 9).a(5, 6979224279201252030L);
        entity.b();

        entity = modelBuilder.a("SearchHistory");
        entity.a(3, 933995794623637583L).b(2, 5696148161198084322L);
        entity.a(1);
        entity.a("id", 6).a(1, 6419210942441486035L).a(5);
        // history gets index 1, so the text lookup in SearchHistoryDao goes through an index.
        entity.a("history", 9).a(2, 5696148161198084322L).a(8).b(1, 3610769054084197403L);
        entity.b();

        entity = modelBuilder.a("SystemBean");
        // The last property pair, 18, is the uid of keywords, the final property below.
        entity.a(4, 3233963294229037362L).b(18, 5058156900417935774L);
        entity.a(1);
        entity.a("id", 6).a(1, 6611446518052851246L).a(5);
        entity.a("shield", 9).a(2, 7423178587350103312L);
        entity.a("yebinyun", 9).a(3, 8923297712419971630L);
        entity.a("putgift", 9).a(4, 1656783482655244373L);
        entity.a("putshop", 9).a(5, 1916937634789564174L);
        entity.a("quietlyNews", 5).a(6, 3974610637926257012L).a(4);
        entity.a("quietlyPhoto", 5).a(7, 4090249700140434065L).a(4);
        entity.a("chattime", 5).a(8, 9214793034207514794L).a(4);
        entity.a("ordertime", 5).a(9, 415940820086213773L).a(4);
        entity.a("checkkeyStatus", 9).a(10, 4322223425412373711L);
        entity.a("checkkeySecretid", 9).a(11, 2262610553949878577L);
        entity.a("checkkeySecretkey", 9).a(12, 3613297286947259080L);
        entity.a("checkkeyTextid", 9).a(13, 1964974696719289526L);
        entity.a("checkkeyImageid", 9).a(14, 2567843616140341063L);
        entity.a("chattips", 9).a(15, 4844443370337413076L);
        entity.a("goddesspower", 9).a(16, 8790367994774258257L);
        entity.a("goddessown", 9).a(17, 2669916824271987525L);
        entity.a("keywords", 9).a(18, 5058156900417935774L);
        entity.b();

        entity = modelBuilder.a("Userinfo");
        // The last property pair, 46, is the uid of Vipexpired, the final property below.
        entity.a(5, 8274555589080065059L).b(46, 3028653084912960919L);
        entity.a(1);
        entity.a("id", 6).a(1, 934750661355590449L).a(5);
        // Userid gets index 2, which backs the UserinfoDao.findById lookup.
        entity.a("Userid", 9).a(2, 5680651661400650315L).a(8).b(2, 4829743660784660220L);
        entity.a("Icon", 9).a(3, 5991653661535626713L);
        entity.a("Voicesign", 9).a(4, 6548247307118542658L);
        entity.a("Txtsign", 9).a(5, 2600328637098562924L);
        entity.a("Nickname", 9).a(6, 4669986097085081600L);
        entity.a("Age", 9).a(7, 209262726186581972L);
        entity.a("Sex", 9).a(8, 3553336519122341864L);
        entity.a("Job", 9).a(9, 5885894738512370417L);
        entity.a("Rate", 9).a(10, 4151964799079886922L);
        entity.a("City", 9).a(11, 6050802332717135922L);
        entity.a("Height", 9).a(12, 3921015490510135735L);
        entity.a("Birthday", 9).a(13, 7096292160430425588L);
        entity.a("Talent", 5).a(14, 6855505159137944472L).a(4);
        entity.a("Status", 9).a(15, 5177287278848228620L);
        entity.a("Charm", 9).a(16, 8015200060574119998L);
        entity.a("Money", 9).a(17, 6132977251579496813L);
        entity.a("Enjoyplay", 9).a(18, 7429836546586560876L);
        entity.a("Follow", 9).a(19, 1650909652946687187L);
        entity.a("Fans", 9).a(20, 3303051081861790598L);
        entity.a("Vorates", 9).a(21, 8687301052899556591L);
        entity.a("Vostatus", 9).a(22, 185726934471259133L);
        entity.a("Voicecalltime", 5).a(23, 3661403458216439309L).a(4);
        entity.a("Virates", 9).a(24, 5402791312874191802L);
        entity.a("Vistatus", 9).a(25, 2195930426638297194L);
        entity.a("Videocalltime", 5).a(26, 4822316311878797138L).a(4);
        entity.a("Callsuccesrate", 9).a(27, 1803243744569968536L);
        entity.a("Goddess", 9).a(28, 717954064212060598L);
        entity.a("Goddessval", 9).a(29, 4047243480383703521L);
        entity.a("Goddesstatus", 9).a(30, 7710659196431835480L);
        entity.a("Goddesability", 9).a(31, 8022707719954846570L);
        entity.a("Chatstatus", 9).a(32, 4652100285952859529L);
        entity.a("Chatforbid", 9).a(33, 6369510431575872235L);
        entity.a("Isauth", 9).a(34, 1127277671244277409L);
        entity.a("Isfollow", 9).a(35, 5161422030687191625L);
        entity.a("Isvip", 9).a(36, 3031620791781598075L);
        entity.a("Isok", 9).a(37, 8639192845272986276L);
        entity.a("Ispush", 9).a(38, 2186552490345569994L);
        entity.a("Level", 5).a(39, 3207888801186600016L).a(4);
        entity.a("Secretphoto", 9).a(40, 3931177770903347495L);
        entity.a("Secretvideo", 9).a(41, 6335130241753518264L);
        entity.a("Completratio", 9).a(42, 183523599979330938L);
        entity.a("Gifthide", 9).a(43, 7196983950552065594L);
        entity.a("Qinmivalue", 9).a(44, 8882509346120517934L);
        entity.a("Isonline", 9).a(45, 275310644383751201L);
        entity.a("Vipexpired", 9).a(46, 3028653084912960919L);
        entity.b();

        // The finished model is returned as bytes and handed to the builder in builder.
        return modelBuilder.a();
    }
}
