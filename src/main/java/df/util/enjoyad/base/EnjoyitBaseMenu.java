/*
 * Holds the volume-type enum shared by its menu subclasses.
 */
package df.util.enjoyad.base;

public class EnjoyitBaseMenu {

    public enum EVolumType {
        e_volum_music
    }
}
