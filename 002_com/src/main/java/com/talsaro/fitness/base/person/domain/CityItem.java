/*
 * Holds one city row's display name and key; a child row links to its parent through this key.
 */
package com.talsaro.fitness.base.person.domain;

public class CityItem {

	private String name;
	private String key;

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
	
		this.name = name;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		
		this.key = key;
	}
	
	@Override
	public String toString() {
		return "ChinaCitys [name=" + name + ", key=" + key + "]";
	}

}
