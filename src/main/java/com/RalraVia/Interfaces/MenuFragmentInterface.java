package com.RalraVia.Interfaces;

/**
 * Interface for callbacks from the menu fragment.
 */
public abstract interface MenuFragmentInterface {
	/**
	 * Replace the main fragment with the fragment found from the String fragmentIdentifier. 
	 * @param fragmentIdentifier New fragment name string identifier.
	 */
	public abstract void replaceMainFragment(String fragmentIdentifier);
}
