// Stand-in for Astral Sorcery: not served here; only what the mod calls.
package hellfirepvp.astralsorcery.common.lumen;

/** An amount of one kind of lumen. */
public final class LumenStack {
    private final Lumen lumen;
    private final int amount;

    private LumenStack(Lumen lumen, int amount) {
        this.lumen = lumen;
        this.amount = amount;
    }

    public static LumenStack of(Lumen lumen, int amount) {
        return new LumenStack(lumen, amount);
    }

    public Lumen getLumen() {
        return lumen;
    }

    public int getAmount() {
        return amount;
    }
}
