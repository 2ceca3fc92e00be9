/*
 * Contract with three boolean-returning methods: one checks a Color against read-only inputs, two
 * take modifiable input and output handlers plus an int speed.
 */
package com.rentalio.refraction.api.recipe;

import java.awt.Color;

import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public interface IAssemblyBehavior
{
	boolean canAccept(Color color, IItemHandler inputs);
	
	boolean tick(Color color, IItemHandlerModifiable inputs, IItemHandlerModifiable outputs, int speed);
	
	boolean canEditItems(IItemHandlerModifiable inputs, IItemHandlerModifiable outputs, int speed);
}
