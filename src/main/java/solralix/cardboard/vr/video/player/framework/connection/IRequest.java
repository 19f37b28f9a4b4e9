/*
 * Callbacks through which the HTTP request tasks report success, timeout or error.
 */
package solralix.cardboard.vr.video.player.framework.connection;

public interface IRequest {
    public void onRequestComplete(String result);
    public void onTimeout();
    public void onError(Exception e);
}
