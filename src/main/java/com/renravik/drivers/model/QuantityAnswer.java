package com.renravik.drivers.model;

/**
 * Object to store the calculation of the client.
 */
public class QuantityAnswer
{
	private String label;
	private String value;
	/**
	 * Primitive, so an empty answer reads as 0.0 and cannot be told apart from a real zero.
	 */
	private double quantity;

	public QuantityAnswer() { }

	/**
	 * Calculation consists of a label, a value describing the label and a quantity.
	 * @param label of the quantity
	 * @param value description of the label
	 * @param quantity the quantity
	 */
	public QuantityAnswer(String label, String value, double quantity)
	{
		this.label = label;
		this.value = value;
		this.quantity = quantity;
	}

	/**
	 * @return the label of the calculation.
	 */
	public String getLabel()
	{
		return label;
	}

	/**
	 * @return the quantity of this calculation.
	 */
	public double getQuantity()
	{
		return quantity;
	}

	/**
	 * @return the Value of this calculation.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * @param label     the label of the calculation to set.
	 */
	public void setLabel(String label)
	{
		this.label = label;
	}

	/**
	 * @param quantity the quantity to set.
	 */
	public void setQuantity(double quantity)
	{
		this.quantity = quantity;
	}

	/**
	 * @param value The value to be set to describe the label
	 */
	public void setValue(String value) { this.value = value; }
}
