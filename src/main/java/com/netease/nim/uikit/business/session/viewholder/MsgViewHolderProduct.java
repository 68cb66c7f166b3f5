/*
 * Shows a product card message from a ProductAttachment: picture, name, price in two text sizes
 * and a struck-through old price. When the attachment's isShow is "1", a send button is visible.
 * Tapping it sends a copy of the product with isShow "0" as a custom P2P message to account
 * "bingo2", deletes the original card from local history, then refreshes. Tapping the card itself
 * opens the product detail screen.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.ProductAttachment;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MsgViewHolderProduct extends MsgViewHolderBase {

    private RelativeLayout rlProduct;
    private ImageView ivProduct;
    private TextView tvProductName;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private TextView tvSendProduct;

    private ProductAttachment productAttachment;

    public MsgViewHolderProduct(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rlProduct = findViewById(R.id.rl_product);
        ivProduct = findViewById(R.id.iv_product);
        tvProductName = findViewById(R.id.tv_product_name);
        tvPrice = findViewById(R.id.tv_price);
        tvOldPrice = findViewById(R.id.tv_old_price);
        tvSendProduct = findViewById(R.id.tv_send_product);
    }

    @Override
    protected void bindContentView() {
        productAttachment = (ProductAttachment) message.getAttachment();

        if (productAttachment == null) {
            return;
        }

        // Any value other than "1" hides the button with INVISIBLE, which keeps its space in the
        // layout, unlike GONE, so the card does not shift.
        if (productAttachment.getIsShow().equals("1")) {
            tvSendProduct.setVisibility(View.VISIBLE);
        } else {
            tvSendProduct.setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstance().displayImage(productAttachment.getProductPic(), ivProduct);
        tvProductName.setText(productAttachment.getProductName());
        // Passes "¥" + price, e.g. "¥99", with sizes 10 and 18 to AppUiUtils.buildDualSizeText.
        tvPrice.setText(AppUiUtils.buildDualSizeText("¥" + productAttachment.getProductPrice(), 10, 18));
        // setFlags replaces the paint's whole flag set with STRIKE_THRU_TEXT_FLAG rather than
        // adding to it.
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOldPrice.setText("¥" + productAttachment.getProductOldPrice());

        tvSendProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing unless this bind's attachment still has isShow "1".
                if (!productAttachment.getIsShow().equals("1")) {
                    return;
                }
                ProductAttachment attachment = new ProductAttachment();
                attachment.setProductId(productAttachment.getProductId());
                attachment.setProductPic(productAttachment.getProductPic());
                attachment.setProductName(productAttachment.getProductName());
                attachment.setProductPrice(productAttachment.getProductPrice());
                attachment.setProductOldPrice(productAttachment.getProductOldPrice());
                // The copy carries isShow "0", so the card that arrives as a result shows no send
                // button and cannot be re-sent from.
                attachment.setIsShow("0");//是否显示发送按钮

                IMMessage imMessage = MessageBuilder.createCustomMessage("bingo2", SessionTypeEnum.P2P, attachment);
                NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
                // Removes the local record of the card that offered the button; refresh then
                // redraws this item.
                NIMClient.getService(MsgService.class).deleteChattingHistory(message);

                refresh();
            }
        });

        rlProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false and "0" as they stand, plus the product id and picture for the
                // detail screen.
                DetailMainActivity.startProduct(v.getContext(), false, productAttachment.getProductId(),
                        "0", productAttachment.getProductPic());
            }
        });

    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_product;
    }
}
