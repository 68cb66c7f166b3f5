// Stand-in for the Meihu beauty SDK (com.meihu, not served; its GL filters need a device GPU):
// renders the beauty effect on a camera texture. Without the SDK's GL filters the texture is
// passed through: render4 returns the texture it was given, which callers treat as "unchanged".
package com.meihu.beautylibrary.manager;

public class MHBeautyManager {
    public int render4(int textureId, int width, int height, int faceDirection, int flipMode, int cameraType) {
        return textureId;
    }
}
