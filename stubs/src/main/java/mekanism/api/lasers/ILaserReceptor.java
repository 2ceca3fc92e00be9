// Stand-in for Mekanism: not served here; only what the mod calls.
package mekanism.api.lasers;

/** A block that takes energy (Joules) from Mekanism lasers. */
public interface ILaserReceptor {
    void receiveLaserEnergy(long energy);

    boolean canLasersDig();
}
