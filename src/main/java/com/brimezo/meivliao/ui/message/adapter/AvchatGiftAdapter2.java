/*
 * Renders the in-call message list of a chat. Each entry is a raw string whose content picks one
 * of five row layouts: gift JSON, text JSON, guessing-game moves, game rule cards and game tip
 * lines. getItemViewType sorts each string by substring. getView then inflates or reuses the
 * matching holder and fills it, and it parses JSON only for gift and text rows. The partner's
 * display name lives in one field, set by the constructor or setNickname and read while rows are
 * bound. Taps on row controls go to the OnclickSendGift callback supplied by the host.
 */
package com.brimezo.meivliao.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.message.bean.AvchatGiftBean;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AvchatGiftAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * Each element is one message, read by position in getItemViewType and getView. The list is
     * stored as given, not copied, so items the host adds to it are what getCount and getView see.
     */
    private List<String> messageList;
    private OnclickSendGift onclickSendGift;
    /**
     * Name shown for the other party in gift, text and guess rows. It is set only through the
     * constructor or setNickname, and both replace a name starting with "bingo" by "TA".
     */
    private String userchatNickname;
    protected DropFake tvUnread;

    /**
     * userchatNickname must not be null, because startsWith is called on it first. For example
     * "bingo123" is stored as "TA", while a name without that prefix is kept unchanged.
     */
    public AvchatGiftAdapter2(Context context, List<String> messageList, OnclickSendGift onclickSendGift, String userchatNickname) {
        this.onclickSendGift = onclickSendGift;
        this.mContext = context;
        this.messageList = messageList;
        if (userchatNickname.startsWith("bingo")) {
            this.userchatNickname = "TA";

        } else {
            this.userchatNickname = userchatNickname;
        }
    }

    /**
     * Applies the same "bingo" rule as the constructor. Rows already on screen keep the old name
     * until they are bound again.
     */
    public void setNickname(String userchatNickname) {
        if (userchatNickname.startsWith("bingo")) {
            this.userchatNickname = "TA";

        } else {
            this.userchatNickname = userchatNickname;
        }
    }

    /**
     * Implemented by the host. getView routes the send-gift link and the prompt row to the first
     * two methods, and the two rule-card buttons to the last two.
     */
    public interface OnclickSendGift {
        void onclickSendGift();

        void onclickSetVisiable();

        void onclickSendWord();

        void onclickSendRaokouling();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type decides which holder class a reused convertView carries. Because
        // getViewTypeCount reports five types, the list only passes back a view inflated for the
        // same type, so the getTag casts below match.
        int type = getItemViewType(position);
        Holder holder = null;
        TxTHolder txtHolder = null;
        GuessHolder guessHolder = null;
        RuleHolder ruleHolder = null;
        GameHolder gameHolder = null;
        if (type == GIFT_MESSAGE) {
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.avchat_gift_list_item, null);
                holder.prompt_sendgift_layout = (LinearLayout) convertView.findViewById(R.id.prompt_sendgift_layout);
                holder.send_gift_btn = (TextView) convertView.findViewById(R.id.send_gift_btn);
                // The underline flag is set once at inflation and stays on the recycled TextView.
                holder.send_gift_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.forname = (TextView) convertView.findViewById(R.id.forname);
                holder.recive_gift_layout = (RelativeLayout) convertView.findViewById(R.id.recive_gift_layout);
                holder.recive_nickname = (TextView) convertView.findViewById(R.id.recive_nickname);
                holder.recive_gift_name = (TextView) convertView.findViewById(R.id.recive_gift_name);
                holder.recive_gift_img = (ImageView) convertView.findViewById(R.id.recive_gift_img);
                holder.send_gift_layout = (RelativeLayout) convertView.findViewById(R.id.send_gift_layout);
                holder.send_nickname = (TextView) convertView.findViewById(R.id.send_nickname);
                holder.send_gift_name = (TextView) convertView.findViewById(R.id.send_gift_name);
                holder.send_gift_img = (ImageView) convertView.findViewById(R.id.send_gift_img);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            String jsonStr = messageList.get(position);

            // Null or blank strings are skipped entirely, so a reused row keeps whatever it showed
            // for its previous item.
            if (jsonStr != null && !"".equals(jsonStr.trim())) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    AvchatGiftBean avchatGiftBean = new AvchatGiftBean();
                    // optString returns an empty string for a missing key, so absent fields show
                    // as empty text rather than failing the parse.
                    avchatGiftBean.setGiftUrl(jsonObject.optString("giftUrl"));
                    avchatGiftBean.setGiftTitle(jsonObject.optString("giftTitle"));
                    avchatGiftBean.setGiftId(jsonObject.optString("giftId"));
                    avchatGiftBean.setNickName(userchatNickname);
                    avchatGiftBean.setGiftNums(jsonObject.optString("giftNums"));
                    avchatGiftBean.setFrom(jsonObject.optString("from"));
                    // Listeners are reattached on every bind so a recycled row calls the current
                    // callback. Both clicks assume onclickSendGift is not null, unlike the
                    // rule-card button below.
                    holder.send_gift_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onclickSendGift.onclickSendGift();
                        }
                    });
                    holder.prompt_sendgift_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onclickSendGift.onclickSetVisiable();
                        }
                    });

                    holder.forname.setText(avchatGiftBean.getNickName());
                    //第一条消息显示送礼物提示文字
                    if (position == 0) {
                        //渠道为2005且开启屏蔽时，隐藏全部布局
                        if (BApplication.channelCode == 2005 && "1".equals(PrefsHelper.getString("shield"))) {
                            // The send-gift prompt can appear only on the first row. On channel
                            // 2005 with the "shield" preference equal to "1", it is hidden
                            // together with both gift layouts.
                            holder.prompt_sendgift_layout.setVisibility(View.GONE);
                            holder.recive_gift_layout.setVisibility(View.GONE);
                            holder.send_gift_layout.setVisibility(View.GONE);
                        } else {
                            // getSex must not return null here, since equals is called on it. A
                            // value of "1" hides the prompt and every other value shows it.
                            if (UserSession.getInstance().getSex().equals("1")) {
                                holder.prompt_sendgift_layout.setVisibility(View.GONE);
                            } else {
                                holder.prompt_sendgift_layout.setVisibility(View.VISIBLE);
                            }
                        }
                        // The first row starts with both gift layouts hidden. The from check that
                        // follows then makes one of them visible again for this item.
                        holder.recive_gift_layout.setVisibility(View.GONE);
                        holder.send_gift_layout.setVisibility(View.GONE);
                    } else {
                        // Every later row hides the prompt, which a view recycled from the first
                        // row may have left visible.
                        holder.prompt_sendgift_layout.setVisibility(View.GONE);
                    }
                    //别人给自己送礼物
                    if ("recive".equals(avchatGiftBean.getFrom())) {
                        // Only a from value of exactly "recive" is drawn as a gift received. Any
                        // other value, including an empty or missing one, is drawn as a gift the
                        // user sent.
                        holder.recive_gift_layout.setVisibility(View.VISIBLE);
                        holder.send_gift_layout.setVisibility(View.GONE);
                        // For example, giftNums "3" with the stored name "TA" reads TA送给您3个.
                        holder.recive_nickname.setText(avchatGiftBean.getNickName() + "送给您" + avchatGiftBean.getGiftNums() + "个");
                        holder.recive_gift_name.setText(avchatGiftBean.getGiftTitle());
                        // The stored giftUrl is passed through UserSession.decrypt, and the result
                        // is what ImageLoader fetches into the row's image.
                        String giftUrl = UserSession.getInstance().decrypt(avchatGiftBean.getGiftUrl());
                        ImageLoader.getInstance().displayImage(giftUrl, holder.recive_gift_img);

                    } else {//自己给别人送礼物
                        holder.recive_gift_layout.setVisibility(View.GONE);
                        holder.send_gift_layout.setVisibility(View.VISIBLE);
                        // The sent caption joins the you and send_text string resources, then the
                        // partner name, the count and 个.
                        holder.send_nickname.setText(mContext.getResources().getString(R.string.you) + mContext.getResources().getString(R.string.send_text) + avchatGiftBean.getNickName() + avchatGiftBean.getGiftNums() + "个");
                        holder.send_gift_name.setText(avchatGiftBean.getGiftTitle());
                        String giftUrl = UserSession.getInstance().decrypt(avchatGiftBean.getGiftUrl());
                        ImageLoader.getInstance().displayImage(giftUrl, holder.send_gift_img);

                    }
                } catch (JSONException e) {
                    // A malformed gift string is only printed, and the row keeps its recycled
                    // contents.
                    e.printStackTrace();
                }
            }
        } else if (type == TXT_MESSAGE) {
            if (convertView == null) {
                txtHolder = new TxTHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.avchat_txt_list_item, null);
                txtHolder.llTxtReciver = (LinearLayout) convertView.findViewById(R.id.ll_txt_reciver);
                txtHolder.tvNicknameReciver = (TextView) convertView.findViewById(R.id.tv_nickname_reciver);
                txtHolder.tvContentReciver = (TextView) convertView.findViewById(R.id.tv_content_reciver);
                txtHolder.llTxtSend = (LinearLayout) convertView.findViewById(R.id.ll_txt_send);
                txtHolder.tvNicknameSend = (TextView) convertView.findViewById(R.id.tv_nickname_send);
                txtHolder.tvContentSend = (TextView) convertView.findViewById(R.id.tv_content_send);

                convertView.setTag(txtHolder);
            } else {
                txtHolder = (TxTHolder) convertView.getTag();
            }

            String jsonStr = messageList.get(position);
            Logger.getInstance().log("txt: " + jsonStr);
            // Unlike the gift branch there is no blank check, so an empty string reaches the
            // JSONObject constructor and ends in the catch below with the row unchanged.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String from = jsonObject.optString("from");
                String msg = jsonObject.optString("content");
                // Same from rule as gift rows. Only "recive" uses the partner's bubble, prefixed
                // with the stored name and a colon; anything else is shown as the user's own line.
                if ("recive".equals(from)) {
                    txtHolder.llTxtReciver.setVisibility(View.VISIBLE);
                    txtHolder.llTxtSend.setVisibility(View.GONE);
                    txtHolder.tvNicknameReciver.setText(userchatNickname + ":");
                    txtHolder.tvContentReciver.setText(msg);
                } else {
                    txtHolder.llTxtReciver.setVisibility(View.GONE);
                    txtHolder.llTxtSend.setVisibility(View.VISIBLE);
                    txtHolder.tvNicknameSend.setText("我:");
                    txtHolder.tvContentSend.setText(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (type == GUESS_MESSAGE) {
            if (convertView == null) {
                guessHolder = new GuessHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.avchat_guess_list_item, null);
                guessHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                guessHolder.ivGuess = (ImageView) convertView.findViewById(R.id.iv_guess);
                convertView.setTag(guessHolder);
            } else {
                guessHolder = (GuessHolder) convertView.getTag();
            }
            String jsonStr = messageList.get(position);
            // The move image is chosen by substring, with shitou tested first. A string containing
            // none of the three keeps the image the recycled ImageView already had.
            if (jsonStr.contains("guess_game_shitou")) {
                guessHolder.ivGuess.setImageResource(R.drawable.guess);
            } else if (jsonStr.contains("guess_game_jiandao")) {
                guessHolder.ivGuess.setImageResource(R.drawable.luck_guess_jiandao);
            } else if (jsonStr.contains("guess_game_bu")) {
                guessHolder.ivGuess.setImageResource(R.drawable.luck_guess_bu);
            }
            // An occurrence of "recive" anywhere in the string labels the row with the partner's
            // name; otherwise the row is labeled as the user.
            if (jsonStr.contains("recive")) {
                guessHolder.tvName.setText(userchatNickname);
            } else {
                guessHolder.tvName.setText("我");
            }
        } else if (type == RULE_MESSAGE) {
            if (convertView == null) {
                ruleHolder = new RuleHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.avchat_rule_list_item, null);
                ruleHolder.tvRule = (TextView) convertView.findViewById(R.id.tv_rule);
                ruleHolder.tvGo = (TextView) convertView.findViewById(R.id.tv_go);
                convertView.setTag(ruleHolder);
            } else {
                ruleHolder = (RuleHolder) convertView.getTag();
            }
            String content = messageList.get(position);
            // Only the exact strings "word_rule" and "raokouling_rule" set text. Any other string
            // containing "_rule" keeps the recycled TextView's text.
            if (content.equals("word_rule")) {
                SpannableString ss = new SpannableString("#疯狂猜词游戏规则# 可以用语言来提示描述，但是不能描述某个字的读音或写法，不能出现“词语”中的同音字及外语翻译，一起来挑战吧！");
                ForegroundColorSpan cs = new ForegroundColorSpan(Color.parseColor("#FFD855"));
                // The span runs from index 0 to 10, exactly the ten characters of the #...#
                // heading, so only the heading is drawn in yellow.
                ss.setSpan(cs, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ruleHolder.tvRule.setText(ss);
            } else if (content.equals("raokouling_rule")) {
                SpannableString ss = new SpannableString("#绕口令游戏规则# 一个互动绕口令挑战，你需要用最快的速度在15S内念完高难度的绕口令！");
                ForegroundColorSpan cs = new ForegroundColorSpan(Color.parseColor("#FFD855"));
                // Here the heading between the two # marks is nine characters long, hence the end
                // index 9.
                ss.setSpan(cs, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ruleHolder.tvRule.setText(ss);
            }
            // The handler captures this position's string, so a recycled button is rebound to the
            // right game each time. Unlike the gift-row listeners, it tolerates a null callback.
            ruleHolder.tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content.equals("raokouling_rule")) {
                        if (onclickSendGift != null) {
                            onclickSendGift.onclickSendRaokouling();
                        }
                    } else if (content.equals("word_rule")) {
                        if (onclickSendGift != null) {
                            onclickSendGift.onclickSendWord();
                        }
                    }
                }
            });
        } else if (type == GAME_MESSAGE) {
            if (convertView == null) {
                gameHolder = new GameHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.avchat_game_list_item, null);
                gameHolder.tvGame = (TextView) convertView.findViewById(R.id.tv_game);
                gameHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(gameHolder);
            } else {
                gameHolder = (GameHolder) convertView.getTag();
            }
            String content = messageList.get(position);
            // Strings containing "raokouling" get the first title and lose the
            // "game_tips_raokouling#" prefix, so "game_tips_raokouling#abc" shows abc. Every other
            // game_tips_ string is treated as the word game and loses "game_tips_word#".
            if (content.contains("raokouling")) {
                gameHolder.tvGame.setText("绕口令");
                gameHolder.tvContent.setText(content.replace("game_tips_raokouling#",""));
            } else {
                gameHolder.tvGame.setText("疯狂猜词");
                gameHolder.tvContent.setText(content.replace("game_tips_word#",""));
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order and the first match wins: "giftId", then "guess_", "_rule"
        // and "game_tips_", with text as the fallback. So "word_rule" is a rule card,
        // "guess_game_bu" is a guess row, and a string containing both "giftId" and "_rule" is a
        // gift row.
        if (messageList.get(position).contains("giftId")) {
            return GIFT_MESSAGE;
        } else if (messageList.get(position).contains("guess_")) {
            return GUESS_MESSAGE;
        } else if (messageList.get(position).contains("_rule")) {
            return RULE_MESSAGE;
        } else if (messageList.get(position).contains("game_tips_")) {
            return GAME_MESSAGE;
        }else {
            return TXT_MESSAGE;
        }
    }

    /**
     * The five values run from 0 to 4, which keeps them inside the range getViewTypeCount allows.
     */
    private static final int GIFT_MESSAGE = 0;
    private static final int TXT_MESSAGE = 1;
    private static final int GUESS_MESSAGE = 2;
    private static final int RULE_MESSAGE = 3;
    private static final int GAME_MESSAGE = 4;

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of type constants, because getItemViewType can return any
        // value from 0 to 4 and the list keeps one recycle pool per type.
        return 5;
    }

    /**
     * Views of the gift row: the first-row prompt, then a received block and a sent block, of
     * which getView makes one visible for each parsed gift.
     */
    class Holder {
        LinearLayout prompt_sendgift_layout;
        TextView send_gift_btn;
        TextView forname;

        RelativeLayout recive_gift_layout;
        TextView recive_nickname;
        TextView recive_gift_name;
        ImageView recive_gift_img;

        RelativeLayout send_gift_layout;
        TextView send_nickname;
        TextView send_gift_name;
        ImageView send_gift_img;
    }

    /**
     * The text row holds both a partner bubble and an own bubble, and binding toggles which one is
     * visible.
     */
    class TxTHolder {
        TextView tvNicknameReciver;
        TextView tvContentReciver;
        LinearLayout llTxtReciver;
        TextView tvNicknameSend;
        TextView tvContentSend;
        LinearLayout llTxtSend;
    }

    class GuessHolder {
        TextView tvName;
        ImageView ivGuess;
    }

    class RuleHolder {
        TextView tvRule;
        TextView tvGo;
    }

    class GameHolder {
        TextView tvContent;
        TextView tvGame;
    }
}
