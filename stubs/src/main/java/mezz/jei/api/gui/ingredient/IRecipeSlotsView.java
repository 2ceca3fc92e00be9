// Stand-in for JEI: not served here; only what the mod calls.
package mezz.jei.api.gui.ingredient;

/** The slots of a drawn recipe layout. */
public interface IRecipeSlotsView {
}
