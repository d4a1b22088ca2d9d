/*
 * Lets a page switch the wizard's Back and Next buttons on or off.
 */
package com.RalraVia.ContactUs;

public interface ContactUsInterface
{
	public void disableBackButton();
	public void disableNextButton();
	public void enableBackButton();
	public void enableNextButton();
}
