package com.renravik.drivers.model;

/**
 * Object to collect the data for processing bitmap.
 */
public class ProcessedBase64
{
	private String base64;
	private Integer number;

	/**
	 * Creates a processedBase64 object.
	 *
	 * @param base64 to be processed.
	 * @param number that was processed (order, form, ..)
	 */
	public ProcessedBase64(String base64, Integer number)
	{
		// Both values are stored as given; null is allowed for either.
		this.base64 = base64;
		this.number = number;
	}

	/**
	 * @return the base64 which is encoded.
	 */
	public String getBase64()
	{
		return base64;
	}

	/**
	 * @return number that was processed (order, form, ..)
	 */
	public Integer getNumber()
	{
		return number;
	}
}
