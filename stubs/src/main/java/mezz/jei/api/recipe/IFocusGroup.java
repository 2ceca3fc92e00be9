// Stand-in for JEI: not served here; only what the mod calls.
package mezz.jei.api.recipe;

/** The ingredients the player is looking up (none in the stand-in). */
public interface IFocusGroup {
}
