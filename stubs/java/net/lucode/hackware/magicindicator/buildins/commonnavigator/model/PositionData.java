// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, hackware1993/MagicIndicator; not served):
// where one title sits in the navigator: its bounds and the bounds of its text.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * The library's class also has mContentTop, mContentBottom and size helpers.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;
}
