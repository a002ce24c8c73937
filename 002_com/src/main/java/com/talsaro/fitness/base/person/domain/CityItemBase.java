/*
 * Abstract shape for city entries: subclasses supply a name and their own toString.
 */
package com.talsaro.fitness.base.person.domain;

public abstract class CityItemBase {
	public abstract String getName();
		
	@Override
	public abstract String toString();
}
