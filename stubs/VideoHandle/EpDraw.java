/*
 * Stand-in for the EpMedia video library: a picture drawn over a video, with its place, size,
 * extra filter and time window.
 */
package VideoHandle;

public class EpDraw {
    private final String picPath;
    private final int picX, picY;
    private final int picWidth, picHeight;
    private final boolean animation;
    private final String picFilter;
    private final String time;

    public EpDraw(String picPath, int picX, int picY, int picWidth, int picHeight, boolean animation,
                  String picFilter, String time) {
        this.picPath = picPath;
        this.picX = picX;
        this.picY = picY;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        this.animation = animation;
        this.picFilter = picFilter;
        this.time = time;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getPicX() {
        return picX;
    }

    public int getPicY() {
        return picY;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public boolean isAnimation() {
        return animation;
    }

    public String getPicFilter() {
        return picFilter;
    }

    public String getTime() {
        return time;
    }
}
