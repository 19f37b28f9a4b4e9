/*
 * Declares an empty public class with no fields or methods.
 */
package solralix.cardboard.vr.video.player.framework;

public class FilesManager {

}
