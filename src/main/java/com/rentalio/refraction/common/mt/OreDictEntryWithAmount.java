/*
 * A mutable public pair of a name string and an integer amount, unvalidated.
 */
package com.rentalio.refraction.common.mt;

public class OreDictEntryWithAmount {

    public String oreDictName;
    public int amount;

    public OreDictEntryWithAmount(String name, int amount) {
        oreDictName = name;
        this.amount = amount;
    }
}
