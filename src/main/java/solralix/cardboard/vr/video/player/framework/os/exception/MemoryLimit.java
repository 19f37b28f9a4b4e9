/*
 * Checked exception with no message or fields, signalling a memory limit by its type alone.
 */
package solralix.cardboard.vr.video.player.framework.os.exception;

public class MemoryLimit extends Exception {

    public MemoryLimit() {
    }
}
