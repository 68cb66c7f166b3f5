/*
 * Builds a two-wheel popup from a fixed table. The constructor splits each DATA entry into a
 * province name and its city list, fills the province wheel and the first province's cities, and
 * refills the city wheel whenever the province wheel moves. setAddress selects both wheels by name
 * prefix, and onConfirm reads both wheel positions and maps them back to names.
 */
package com.brimezo.meivliao.wdiget.CityWheelView;

import android.content.Context;
import android.view.View;

import com.brimezo.meivliao.wdiget.popupwindow.WheelPopupBase;
import com.brimezo.meivliao.wdiget.wheelView.OnWheelChangedListener;
import com.brimezo.meivliao.wdiget.wheelView.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Province / city picker in a bottom popup. The city wheel follows the chosen province (for the
 * four municipalities it lists their districts). "确定" reports the full names, e.g. "广东省" and
 * "深圳市"; the third value (county) is empty because the picker stops at city level.
 */
public class ChangeAddressPopwindow extends WheelPopupBase {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    /** Each entry: province name, then its cities, separated by commas. */
    private static final String[] DATA = {
            "北京市,东城区,西城区,朝阳区,丰台区,石景山区,海淀区,门头沟区,房山区,通州区,顺义区,昌平区,大兴区,怀柔区,平谷区,密云区,延庆区",
            "天津市,和平区,河东区,河西区,南开区,河北区,红桥区,东丽区,西青区,津南区,北辰区,武清区,宝坻区,滨海新区,宁河区,静海区,蓟州区",
            "上海市,黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,闵行区,宝山区,嘉定区,浦东新区,金山区,松江区,青浦区,奉贤区,崇明区",
            "重庆市,渝中区,江北区,南岸区,九龙坡区,沙坪坝区,大渡口区,渝北区,巴南区,北碚区,万州区,涪陵区,黔江区,长寿区,江津区,合川区,永川区,南川区",
            "河北省,石家庄市,唐山市,秦皇岛市,邯郸市,邢台市,保定市,张家口市,承德市,沧州市,廊坊市,衡水市",
            "山西省,太原市,大同市,阳泉市,长治市,晋城市,朔州市,晋中市,运城市,忻州市,临汾市,吕梁市",
            "内蒙古自治区,呼和浩特市,包头市,乌海市,赤峰市,通辽市,鄂尔多斯市,呼伦贝尔市,巴彦淖尔市,乌兰察布市,兴安盟,锡林郭勒盟,阿拉善盟",
            "辽宁省,沈阳市,大连市,鞍山市,抚顺市,本溪市,丹东市,锦州市,营口市,阜新市,辽阳市,盘锦市,铁岭市,朝阳市,葫芦岛市",
            "吉林省,长春市,吉林市,四平市,辽源市,通化市,白山市,松原市,白城市,延边朝鲜族自治州",
            "黑龙江省,哈尔滨市,齐齐哈尔市,鸡西市,鹤岗市,双鸭山市,大庆市,伊春市,佳木斯市,七台河市,牡丹江市,黑河市,绥化市,大兴安岭地区",
            "江苏省,南京市,无锡市,徐州市,常州市,苏州市,南通市,连云港市,淮安市,盐城市,扬州市,镇江市,泰州市,宿迁市",
            "浙江省,杭州市,宁波市,温州市,嘉兴市,湖州市,绍兴市,金华市,衢州市,舟山市,台州市,丽水市",
            "安徽省,合肥市,芜湖市,蚌埠市,淮南市,马鞍山市,淮北市,铜陵市,安庆市,黄山市,滁州市,阜阳市,宿州市,六安市,亳州市,池州市,宣城市",
            "福建省,福州市,厦门市,莆田市,三明市,泉州市,漳州市,南平市,龙岩市,宁德市",
            "江西省,南昌市,景德镇市,萍乡市,九江市,新余市,鹰潭市,赣州市,吉安市,宜春市,抚州市,上饶市",
            "山东省,济南市,青岛市,淄博市,枣庄市,东营市,烟台市,潍坊市,济宁市,泰安市,威海市,日照市,临沂市,德州市,聊城市,滨州市,菏泽市",
            "河南省,郑州市,开封市,洛阳市,平顶山市,安阳市,鹤壁市,新乡市,焦作市,濮阳市,许昌市,漯河市,三门峡市,南阳市,商丘市,信阳市,周口市,驻马店市,济源市",
            "湖北省,武汉市,黄石市,十堰市,宜昌市,襄阳市,鄂州市,荆门市,孝感市,荆州市,黄冈市,咸宁市,随州市,恩施土家族苗族自治州,仙桃市,潜江市,天门市,神农架林区",
            "湖南省,长沙市,株洲市,湘潭市,衡阳市,邵阳市,岳阳市,常德市,张家界市,益阳市,郴州市,永州市,怀化市,娄底市,湘西土家族苗族自治州",
            "广东省,广州市,韶关市,深圳市,珠海市,汕头市,佛山市,江门市,湛江市,茂名市,肇庆市,惠州市,梅州市,汕尾市,河源市,阳江市,清远市,东莞市,中山市,潮州市,揭阳市,云浮市",
            "广西壮族自治区,南宁市,柳州市,桂林市,梧州市,北海市,防城港市,钦州市,贵港市,玉林市,百色市,贺州市,河池市,来宾市,崇左市",
            "海南省,海口市,三亚市,三沙市,儋州市,五指山市,琼海市,文昌市,万宁市,东方市",
            "四川省,成都市,自贡市,攀枝花市,泸州市,德阳市,绵阳市,广元市,遂宁市,内江市,乐山市,南充市,眉山市,宜宾市,广安市,达州市,雅安市,巴中市,资阳市,阿坝藏族羌族自治州,甘孜藏族自治州,凉山彝族自治州",
            "贵州省,贵阳市,六盘水市,遵义市,安顺市,毕节市,铜仁市,黔西南布依族苗族自治州,黔东南苗族侗族自治州,黔南布依族苗族自治州",
            "云南省,昆明市,曲靖市,玉溪市,保山市,昭通市,丽江市,普洱市,临沧市,楚雄彝族自治州,红河哈尼族彝族自治州,文山壮族苗族自治州,西双版纳傣族自治州,大理白族自治州,德宏傣族景颇族自治州,怒江傈僳族自治州,迪庆藏族自治州",
            "西藏自治区,拉萨市,日喀则市,昌都市,林芝市,山南市,那曲市,阿里地区",
            "陕西省,西安市,铜川市,宝鸡市,咸阳市,渭南市,延安市,汉中市,榆林市,安康市,商洛市",
            "甘肃省,兰州市,嘉峪关市,金昌市,白银市,天水市,武威市,张掖市,平凉市,酒泉市,庆阳市,定西市,陇南市,临夏回族自治州,甘南藏族自治州",
            "青海省,西宁市,海东市,海北藏族自治州,黄南藏族自治州,海南藏族自治州,果洛藏族自治州,玉树藏族自治州,海西蒙古族藏族自治州",
            "宁夏回族自治区,银川市,石嘴山市,吴忠市,固原市,中卫市",
            "新疆维吾尔自治区,乌鲁木齐市,克拉玛依市,吐鲁番市,哈密市,昌吉回族自治州,博尔塔拉蒙古自治州,巴音郭楞蒙古自治州,阿克苏地区,克孜勒苏柯尔克孜自治州,喀什地区,和田地区,伊犁哈萨克自治州,塔城地区,阿勒泰地区,石河子市",
            "台湾省,台北市,新北市,桃园市,台中市,台南市,高雄市,基隆市,新竹市,嘉义市",
            "香港特别行政区,香港岛,九龙,新界",
            "澳门特别行政区,澳门半岛,氹仔,路环"
    };

    /**
     * provinces and cities are parallel lists: cities.get(i) holds the city names of
     * provinces.get(i).
     */
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private OnAddressCListener listener;

    public ChangeAddressPopwindow(Context context) {
        super(context);
        for (String entry : DATA) {
            // For example, "海南省,海口市,三亚市,..." gives 海南省 as the province and the remaining names as
            // its cities; subList is a view over the split array.
            List<String> parts = Arrays.asList(entry.split(","));
            provinces.add(parts.get(0));
            cities.add(parts.subList(1, parts.size()));
        }
        // Both wheels start at index 0, that is, 北京市 and its first district 东城区.
        provinceWheel = addWheel(provinces, 0);
        cityWheel = addWheel(cities.get(0), 0);
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // On each province change the city wheel gets that province's list and goes back
                // to its first entry, so the city index always stays inside the new list.
                setItems(cityWheel, cities.get(newValue), 0);
            }
        });
    }

    /**
     * Preselects the province and city whose names start with the given ones (e.g. "广东" and
     * "深圳"); empty or unknown names leave the first entry selected. There is no county wheel, so
     * area is not used.
     */
    public void setAddress(String province, String city, String area) {
        // For example, "广东" matches 广东省 at index 19, and then "深圳" matches 深圳市 at index 2 of its
        // cities.
        int p = indexOf(provinces, province);
        if (p < 0) {
            // An unmatched province changes nothing, not even the city.
            return;
        }
        provinceWheel.setCurrentItem(p);
        int c = indexOf(cities.get(p), city);
        // An unmatched city selects the province's first city.
        setItems(cityWheel, cities.get(p), Math.max(c, 0));
    }

    private static int indexOf(List<String> names, String prefix) {
        // Null or blank names never match; otherwise the trimmed name is compared as a prefix, and
        // the first matching entry wins.
        if (prefix == null || prefix.trim().isEmpty()) {
            return -1;
        }
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).startsWith(prefix.trim())) {
                return i;
            }
        }
        return -1;
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (listener != null) {
            int p = provinceWheel.getCurrentItem();
            // The city index is read from cityWheel and looked up in the current province's list,
            // which the change listener keeps in step with the province wheel.
            listener.onClick(provinces.get(p), cities.get(p).get(cityWheel.getCurrentItem()), "");
        }
    }
}
