/*
 * Submits text or lists of image URLs to a remote content-moderation service over HTTP and reports
 * the verdict through a pass/delete callback. Each check builds a parameter map, signs it with a
 * key read from preferences via SignUtil, adds the signature, and posts every map entry as a form
 * parameter through OkGo. The JSON response is parsed on success and mapped to a single callback
 * invocation. A preference flag can switch checking off, in which case callers are told to pass at
 * once, and static timestamps limit each check kind to one request per second.
 */
package com.brimezo.meivliao.utils.censor;

import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.utils.log.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ContentChecker {

    private final static String TEXT_CHECK_URL = "https://as.dun.163yun.com/v3/text/check";
    private final static String IMAGE_CHECK_URL = "https://as.dun.163yun.com/v3/image/check";

    /**
     * Both start two seconds in the past so the first text and image checks after class load are
     * never throttled; they are unsynchronized statics shared by all callers.
     */
    private static long lastTextCheckTime = System.currentTimeMillis() - 2000;
    private static long lastImageCheckTime = System.currentTimeMillis() - 2000;

    /**
     * Receives the outcome of a check; at most one of the two methods is called per check, and
     * some paths call neither.
     */
    public interface CheckCallback {
        void pass();

        void del();
    }

    /**
     * Signs and posts the text, then calls pass for action 0 and del for action 2; a non-200 code,
     * any other action value, a throttled call or a request error invokes no callback, so callers
     * must not wait on one.
     */
    public static void checkText(String dataId, String content, final CheckCallback callback) {
        if (PrefsHelper.getBoolean("ischeck", true)) {

            // The signature is computed over exactly these entries, so every parameter sent must
            // be added before signing and none after except the signature itself.
            final Map<String, String> map = new HashMap<>(); //设置请求参数
            map.put("secretId", PrefsHelper.getStringOrDefault("secretid", ""));
            map.put("businessId", PrefsHelper.getStringOrDefault("businessid_text", ""));
            map.put("version", "v3.1");             //版本号, 固定值v3.1
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));       //当前时间戳的毫秒
            map.put("nonce", String.valueOf(new Random().nextInt()));               //产生随机数
            // Concatenating with an empty string turns a null dataId into the text "null" instead
            // of storing null.
            map.put("dataId", "" + dataId);
            map.put("content", content);

            String signature = null;
            try {
                signature = SignUtil.sign(PrefsHelper.getStringOrDefault("secretkey", ""), map); //生成签名信息
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Added after signing so the signature does not cover itself; if signing threw, a null
            // value is stored here.
            map.put("signature", signature);        //参数签名

            // 1秒内只允许一次请求
            if (System.currentTimeMillis() - lastTextCheckTime <= 1000) {
                return;
            } else {
                // The window is measured from the last request actually sent: a check at 0 ms goes
                // out, one at 800 ms returns, and one at 1001 ms goes out and resets the mark.
                lastTextCheckTime = System.currentTimeMillis();
            }

            PostRequest req = OkGo.<String>post(TEXT_CHECK_URL);
            Set<String> keySet = map.keySet();
            // Every map entry, signature included, becomes a form field, and each key and value is
            // also written to the log.
            for (String key : keySet) {
                String value = map.get(key);
                req.params(key, value);
                Logger.getInstance().log("OKGO_json_map: " + key + ":" + value);
            }
            req.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger.getInstance().log("OKGO_json_map_response: " + response.body());
                    JsonParser parser = new JsonParser();  //创建json解析器
                    // Assumes the body is a JSON object with numeric code and string msg; a
                    // missing field or non-object body throws inside this callback.
                    JsonObject json = parser.parse(response.body()).getAsJsonObject();  //创建jsonObject对象
                    int code = json.get("code").getAsInt();
                    String msg = json.get("msg").getAsString();
                    if (code == 200) {
                        JsonObject resultObj = json.getAsJsonObject("result");
                        // Only the action drives the verdict; labels are read solely for the
                        // rejection log message.
                        int action = resultObj.get("action").getAsInt();                //0: 通过; 2: 拒绝
                        JsonArray labelArray = resultObj.getAsJsonArray("labels");      //获取分类信息
                        if (action == 0) {
                            Logger.getInstance().log("文本查询结果：通过");
                            if (callback != null) {
                                callback.pass();
                            }
                        } else if (action == 2) {
                            Logger.getInstance().log("文本查询结果：不通过，分类信息如下" + labelArray.toString());
                            if (callback != null) {
                                callback.del();
                            }
                        }
                    } else {
                        Logger.getInstance().log("ERROR: code=" + code + ", msg=" + msg);
                    }
                }

                @Override
                public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);
                }
            });
        } else {
            // With checking disabled the content is accepted immediately, without any request or
            // throttling.
            if (callback != null) {
                callback.pass();
            }
        }
    }

    /**
     * Sends all URLs in one signed request and reduces the per-image results to one verdict:
     * highest level 0 or no labels at all passes, level 1 or 2 deletes, and a non-200 code also
     * deletes.
     */
    public static void checkImages(String dataId, List<String> imgUrls, final CheckCallback callback) {
        if (PrefsHelper.getBoolean("ischeck", true)) {
            final Map<String, String> map = new HashMap<>(); //设置请求参数
            map.put("secretId", PrefsHelper.getStringOrDefault("secretid", ""));
            map.put("businessId", PrefsHelper.getStringOrDefault("businessid_image", ""));
            map.put("version", "v3.2");
            map.put("timestamp", String.valueOf(System.currentTimeMillis()));
            map.put("nonce", String.valueOf(new Random().nextInt()));
            JsonArray images = new JsonArray();
            // Every image entry uses the same dataId as its name, so result entries cannot be told
            // apart by name.
            for (String imgUrl : imgUrls) {
                JsonObject img = new JsonObject();
                img.addProperty("name", "" + dataId);
                img.addProperty("type", 2);
                img.addProperty("data", imgUrl);
                images.add(img);
            }
            // The image list is serialized to a JSON string so it is signed and sent as an
            // ordinary string parameter.
            map.put("images", images.toString());

            String signature = null;
            try {
                signature = SignUtil.sign(PrefsHelper.getStringOrDefault("secretkey", ""), map); //生成签名信息
            } catch (UnsupportedEncodingException e) {
                // Unlike the text check, a signing failure here ends the call without sending a
                // request or calling back.
                return;
            }
            map.put("signature", signature);        //参数签名

            // 1秒内只允许一次请求
            if (System.currentTimeMillis() - lastImageCheckTime <= 1000) {
                return;
            } else {
                lastImageCheckTime = System.currentTimeMillis();
            }

            PostRequest req = OkGo.<String>post(IMAGE_CHECK_URL);
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                String value = map.get(key);
                req.params(key, value);
                Logger.getInstance().log("OKGO_json_map: " + key + ":" + value);
            }
            req.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Logger.getInstance().log("OKGO_json_map_response: " + response.body());
                    JsonParser parser = new JsonParser();  //创建json解析器
                    JsonObject json = parser.parse(response.body()).getAsJsonObject();  //创建jsonObject对象
                    int code = json.get("code").getAsInt();
                    String msg = json.get("msg").getAsString();
                    if (code == 200) {
                        JsonArray resultArray = json.getAsJsonArray("result");
                        // 取所有图片、所有分类中的最高嫌疑等级，结果只回调一次
                        int level = -1;
                        // Scans every label of every image and keeps the largest level; for
                        // example one image labelled 0 and another labelled 1 and 0 gives level 1,
                        // so del is called once.
                        for (JsonElement resultEle : resultArray) {
                            JsonObject resultObj = resultEle.getAsJsonObject();
                            String name = resultObj.get("name").getAsString();
                            int status = resultObj.get("status").getAsInt();
                            // name, status, taskId, label and rate are read but do not affect the
                            // verdict; they still must be present or parsing throws.
                            String taskId = resultObj.get("taskId").getAsString();

                            //获取分类信息
                            JsonArray labelArray = resultObj.get("labels").getAsJsonArray();
                            // 取所有分类中的最高嫌疑等级
                            for (JsonElement labelEle : labelArray) {
                                JsonObject labelObj = labelEle.getAsJsonObject();
                                int label = labelObj.get("label").getAsInt();        //分类
                                int likelihood = labelObj.get("level").getAsInt();    //嫌疑等级
                                double rate = labelObj.get("rate").getAsDouble();    //置信率
                                if (likelihood > level)
                                    level = likelihood;
                            }
                        }
                        switch (level) {
                            case 0:
                                Logger.getInstance().log("#" + "图片机器检测结果：最高等级为\"正常\"\n");
                                if (callback != null) {
                                    callback.pass();
                                }
                                break;
                            case 1:
                                Logger.getInstance().log("#" + "图片机器检测结果：最高等级为\"嫌疑\"\n");
                                if (callback != null) {
                                    callback.del();
                                }
                                break;
                            case 2:
                                Logger.getInstance().log("#" + "图片机器检测结果：最高等级为\"不通过\"\n");
                                if (callback != null) {
                                    callback.del();
                                }
                                break;
                            // Reached when the level is still -1 because no image returned any
                            // label, or for any level outside 0 to 2, and treats the images as
                            // acceptable.
                            default:
                                if (callback != null) {
                                    callback.pass();
                                }
                        }
                    } else {
                        // A service-side error is treated as a rejection here, whereas the text
                        // check gives no callback in this case.
                        Logger.getInstance().log("ERROR: code=" + code + ", msg=" + msg);
                        if (callback != null) {
                            callback.del();
                        }
                    }
                }
            });
        } else {
            // Same shortcut as in checkText: disabled checking always passes without contacting
            // the service.
            if (callback != null) {
                callback.pass();
            }
        }
    }
}
