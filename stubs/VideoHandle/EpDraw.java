/*
 * Stand-in for the EpMedia video library: a picture drawn over a video, with its place, size,
 * extra filter and time window. Nothing here creates one (EpVideo's list of them stays empty),
 * so only the getters EpEditorCustom reads are declared.
 */
package VideoHandle;

public abstract class EpDraw {
    public abstract String getPicPath();

    public abstract int getPicX();

    public abstract int getPicY();

    public abstract int getPicWidth();

    public abstract int getPicHeight();

    public abstract boolean isAnimation();

    public abstract String getPicFilter();

    public abstract String getTime();
}
