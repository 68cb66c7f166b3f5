/*
 * Builds a QR code bitmap from text with ZXing: the builder holds the content, colours and size,
 * and into() encodes the text, turns the bit matrix into pixels and sets the bitmap on the view.
 */
package com.brimezo.meivliao.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/** Draws a QR code with ZXing: QrCodeUtil.create(text).backColor(..).frontColor(..).size(..).into(view). */
public class QrCodeUtil {

    private final String content;
    private int backColor = Color.WHITE;
    private int frontColor = Color.BLACK;
    private int size = 400;

    private QrCodeUtil(String content) {
        this.content = content;
    }

    public static QrCodeUtil create(String content) {
        return new QrCodeUtil(content);
    }

    public QrCodeUtil backColor(int color) {
        this.backColor = color;
        return this;
    }

    public QrCodeUtil frontColor(int color) {
        this.frontColor = color;
        return this;
    }

    /** Width and height of the image in pixels. */
    public QrCodeUtil size(int size) {
        this.size = size;
        return this;
    }

    /** Shows the code in the view and returns its bitmap, or null if the text cannot be encoded. */
    public Bitmap into(ImageView view) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The character set is named so that non-ASCII text, such as Chinese, is encoded as UTF-8
        // bytes; MARGIN 1 keeps a one-module quiet zone around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            // Encoding failures and invalid arguments both return null and leave the view as it
            // was.
            return null;
        }
        // The dimensions come from the matrix rather than from size, since the writer can return a
        // larger matrix when size is below the code's own module count.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: with width 400, the module at x 3, y 2 goes to
                // index 2*400+3 = 803.
                pixels[y * width + x] = matrix.get(x, y) ? frontColor : backColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(bitmap);
        return bitmap;
    }
}
