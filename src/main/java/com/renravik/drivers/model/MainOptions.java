package com.renravik.drivers.model;

import java.util.List;

/**
 * Class for storing the menu-screen-sequence.
 */
public class MainOptions
{

	/**
	 * First: index of the first fragment to be shown (int)
	 * Menu: List of DashBoardButtons
	 */
	int firstFragment;
	/**
	 * The list is kept as passed in, not copied, so changes made by the caller show up in
	 * getButtons.
	 */
	List<DashboardButton> menu;

	/**
	 * @param firstFragment The first fragment
	 * @param buttons       List of DashBoardButtons
	 */
	public MainOptions(int firstFragment, List<DashboardButton> buttons)
	{
		// Not checked against the size of the button list; any int is accepted.
		this.firstFragment = firstFragment;
		this.menu = buttons;
	}

	/**
	 * @return List of DashBoardButtons
	 */
	public List<DashboardButton> getButtons()
	{
		return menu;
	}

	/**
	 * @return the index of the first fragment
	 */
	public int getFirstFragment()
	{
		return firstFragment;
	}

	/**
	 * @param buttons List of DashBoardButtons
	 */
	public void setButtons(List<DashboardButton> buttons)
	{
		this.menu = buttons;
	}

	/**
	 * @param firstFragment the index of the fragment to be set.
	 */
	public void setFirstFragment(int firstFragment)
	{
		this.firstFragment = firstFragment;
	}
}
