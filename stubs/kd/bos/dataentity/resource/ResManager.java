// Stand-in for the host platform's part, not the platform.
package kd.bos.dataentity.resource;

public class ResManager {
    public static String loadKDString(String text, String id, String system, Object... args) {
        return String.format(text, args);
    }
}
