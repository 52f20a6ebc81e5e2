/*
 * Stand-in for the EpMedia video library's listener (the library is not served by the registries
 * here): told the progress, then success or failure, of one ffmpeg run.
 */
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
