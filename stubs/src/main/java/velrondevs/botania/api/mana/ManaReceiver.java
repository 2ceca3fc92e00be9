// Stand-in for Botania: not served here; only what the mod calls.
package velrondevs.botania.api.mana;

/** A block that accepts mana. */
public interface ManaReceiver {
    boolean isFull();

    void receiveMana(int mana);

    boolean canReceiveManaFromBursts();
}
