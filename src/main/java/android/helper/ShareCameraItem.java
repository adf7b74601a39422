/*
 * Holds one shared camera entry (its time window, device serial, channel, password, view counts
 * and URL), with toString as its only method.
 */
package android.helper;

public final class ShareCameraItem {
    private String uuid;
    private String beginTime;//开始时间
    private String endTime;//结束时间
    private String deviceSN;//设备序列号
    private int channelNo;//通道号
    private String password;//密码
    private int viewedCount;//预览次数
    private int viewingCount;//正在预览
    private int likeCount;//点赞次数
    private String url;

    @Override
    public final String toString() {
        // Prints every field in declaration order, password included, as ShareCameraItem
        // [uuid=..., ..., url=...]; null strings print as null.
        StringBuilder sb = new StringBuilder();
        sb.append("ShareCameraItem");
        sb.append(" [uuid=");
        sb.append(uuid);
        sb.append(", beginTime=");
        sb.append(beginTime);
        sb.append(", endTime=");
        sb.append(endTime);
        sb.append(", deviceSN=");
        sb.append(deviceSN);
        sb.append(", channelNo=");
        sb.append(channelNo);
        sb.append(", password=");
        sb.append(password);
        sb.append(", viewedCount=");
        sb.append(viewedCount);
        sb.append(", viewingCount=");
        sb.append(viewingCount);
        sb.append(", likeCount=");
        sb.append(likeCount);
        sb.append(", url=");
        sb.append(url);
        sb.append("]");

        return sb.toString();
    }
}
